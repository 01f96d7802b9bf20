/*
 * Lays out album covers three to a row: row p shows albums 3p, 3p+1 and 3p+2. getCount rounds the
 * album count up to whole rows. getView binds up to three covers through the shared ImageLoader
 * and tags each button with its album index. A tap then opens AlbumDetailsActivity for that album
 * through the given Activity with request code 60. A static listener fades in each image URI the
 * first time it finishes loading.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AlbumAllAdapter extends BaseAdapter {
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Holds the remainder of album count modulo 3 from the latest getCount call. It is only read
     * inside getCount.
     */
    private int albumNumberEnd = 0;
    private Context context;
    private ArrayList<IndexAlbunsBean> albumList;
    private Activity act;
    private ImageLoader imageLoder;
    DisplayImageOptions options;

    public AlbumAllAdapter(Context context, ArrayList<IndexAlbunsBean> albumList, Activity myAct) {
        this.context = context;
        this.albumList = albumList;
        act = myAct;

        imageLoder = ImageLoader.getInstance();
        // Shows ic_stub while loading, ic_empty for an empty URI and ic_error on failure. Images
        // are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        int size;
        // A null or empty list yields zero rows.
        if (null != albumList && albumList.size() != 0) {

            // three albums per row
            albumNumberEnd = albumList.size() % 3;
            // Example: 7 albums give remainder 1, so 7/3 + 1 = 3 rows. 6 albums give remainder 0,
            // so 2 rows.
            if (albumNumberEnd == 0) {
                size = albumList.size() / 3;
            } else {
                size = albumList.size() / 3 + 1;
            }

        } else {
            size = 0;
        }

        return size;
    }

    @Override
    public IndexAlbunsBean getItem(int position) {
        // Indexes albumList directly by the value passed in, with no conversion between row and
        // album index.
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_album_all_image_layout,
                    null);
            holder.albumImage1 = (ImageButton) convertView.findViewById(R.id.usercenter_album_iv1);
            holder.albumImage2 = (ImageButton) convertView.findViewById(R.id.usercenter_album_iv2);
            holder.albumImage3 = (ImageButton) convertView.findViewById(R.id.usercenter_album_iv3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have had buttons hidden for a short last row. initHolder makes all
        // three visible and shows the stub again before the new data is bound.
        initHolder(holder);
        setHolderDate(holder, position);

        // Each button's tag is the index of its album. Example: row 2 tags 6, 7 and 8, which
        // onClicks reads back.
        holder.albumImage1.setTag(position * 3);
        holder.albumImage2.setTag(position * 3 + 1);
        holder.albumImage3.setTag(position * 3 + 2);

        // Fresh listeners are set on every bind, replacing those from the row's earlier position.
        holder.albumImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicks(v);
            }

        });

        holder.albumImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicks(v);
            }

        });

        holder.albumImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicks(v);
            }

        });

        return convertView;
    }

    private void setHolderDate(ViewHolder holder, int position) {
        try {
            // For any row below getCount, 3p is less than the size, so the first slot needs no
            // hiding branch.
            if (position * 3 < albumList.size()) {
                imageLoder.displayImage("http://img.example/app" + albumList.get(position * 3).getCimgUrl(),
                        holder.albumImage1, options, animateFirstListener);
            }
            // Example: with 7 albums, row 2 shows album 6 and hides the second and third buttons.
            if (position * 3 + 1 < albumList.size()) {
                imageLoder.displayImage("http://img.example/app" + albumList.get(position * 3 + 1).getCimgUrl(),
                        holder.albumImage2, options, animateFirstListener);
            } else {
                holder.albumImage2.setVisibility(View.GONE);
            }
            if (position * 3 + 2 < albumList.size()) {
                imageLoder.displayImage("http://img.example/app" + albumList.get(position * 3 + 2).getCimgUrl(),
                        holder.albumImage3, options, animateFirstListener);
            } else {
                holder.albumImage3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while binding shows a test toast. Slots after the failing one stay as
            // initHolder left them.
            PromptManager.showToastTest(context, "AlbumAdapter setHolderDate error");
        }

    }

    private void initHolder(ViewHolder holder) {
        holder.albumImage1.setVisibility(View.VISIBLE);
        holder.albumImage2.setVisibility(View.VISIBLE);
        holder.albumImage3.setVisibility(View.VISIBLE);
        holder.albumImage1.setImageResource(R.drawable.ic_stub);
        holder.albumImage2.setImageResource(R.drawable.ic_stub);
        holder.albumImage3.setImageResource(R.drawable.ic_stub);
    }

    /**
     * Reads the album index from the clicked button's tag. It passes that album under "bean" with
     * showDelete false, and starts the details screen for a result with code 60 on the host
     * Activity.
     */
    private void onClicks(View v) {
        int position = (Integer) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", albumList.get(position));
        bundle.putBoolean("showDelete", false);
        Intent intent = new Intent(context, AlbumDetailsActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, 60);
    }

    class ViewHolder {
        ImageButton albumImage1, albumImage2, albumImage3;
    }

    /**
     * The URI list is static, so it is shared by every instance of this adapter and grows by one
     * entry per new URI. contains scans the whole list.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap triggers no animation and is not recorded. A URI that loaded fades in
            // for 500 ms only the first time.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
