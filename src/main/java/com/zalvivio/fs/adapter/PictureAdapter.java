/*
 * Pages through picture paths, creating a fit-centred ImageView for each page in instantiateItem
 * and loading it through the shared ImageLoader with the big-image options. A tap on a page calls
 * controlHide on the listener from setOnHideTopAndBottomListener, when one is set. destroyItem
 * removes the same view that instantiateItem added.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvivio.fs.utils.OptionsUtil;

import java.util.ArrayList;

/**
 * Pager of big pictures (file paths or URLs); a tap on a picture calls the listener.
 */
public class PictureAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> paths;
    /**
     * Optional; it is read when the tap happens, so it may be set after the pages exist.
     */
    private OnHideTopAndBottomListener listener;

    public interface OnHideTopAndBottomListener {
        void controlHide();
    }

    public PictureAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        // Kept as the same list, so getCount follows it; a ViewPager needs notifyDataSetChanged
        // after the list changes.
        this.paths = paths;
    }

    public void setOnHideTopAndBottomListener(OnHideTopAndBottomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = paths.get(position);
        ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, image,
                OptionsUtil.getBigImgOptions());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.controlHide();
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView added in instantiateItem.
        container.removeView((View) object);
    }
}
