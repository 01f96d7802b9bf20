/*
 * Shows each ImageBean as a picture whose height is recomputed when the picture is larger than the
 * screen, and restored to the layout's own params otherwise. The first params seen for a view are
 * kept in a view tag so a reused row can return to them.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ImageBean;
import com.zalvivio.fs.utils.ScreenUtils;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ImageAdapter extends CommonAdapter<ImageBean> {

	@SuppressWarnings("unchecked")
	public ImageAdapter(Context context, List<ImageBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ImageBean item) {
		helper.setImageByUrl(R.id.img_list, "http://img.example/photos" + item.getPurl());
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		int screenHeight = ScreenUtils.getScreenHeight(mContext);
		ImageView view = helper.getView(R.id.img_list);
		// The tag keyed by R.id.img_list holds the view's first params; it is set only once, so
		// later overrides never replace it.
		if (view.getTag(R.id.img_list) == null) {
			view.setTag(R.id.img_list, view.getLayoutParams());
		}
		// Example: screen 1080x1920, image 2160x1000 gives sx 0.5 and sy 1.92; s takes the larger,
		// 1.92, so the height is 1000*1.92-200 = 1720.
		if (item.getPwidth() > screenWidth || item.getPheight() > screenHeight) {
			float sx = (float) screenWidth / item.getPwidth();
			float sy = (float) screenHeight / item.getPheight();
			float s = 1;
			if (sx > sy) {
				s = sx;
			} else {
				s = sy;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((int) (item.getPheight() * s))-200);
			Matrix matrix = new Matrix();
			matrix.postScale(s, s);
			ImageView img = helper.getView(R.id.img_list);
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// Smaller pictures get the stored original params back, undoing any resize left from
			// an earlier bind.
			view.setLayoutParams((ViewGroup.LayoutParams) view.getTag(R.id.img_list));
		}

	}
}
