package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.ui.homepager.AdWebViewActivity;
import com.zalvivio.fs.utils.OptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner images for the hot list's ViewFlow. The list repeats without end, so the carousel can
 * keep flipping forward; position n shows banner n modulo the number of banners. A tap opens the
 * banner's page (burl) in AdWebViewActivity.
 */
public class ViewFlowAdapter extends BaseAdapter {
	private Context context;
	private List<BannerModel> bannerList;

	public ViewFlowAdapter(Context context, List<BannerModel> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		return bannerList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public BannerModel getItem(int position) {
		return bannerList.get(position % bannerList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("http://server.example/FLYSHOW" + getItem(position).getBimgUrl(),
				imageView, OptionsUtil.getListOptions());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AdWebViewActivity.class).putExtra("url", getItem(position).getBurl()));
			}
		});
		return imageView;
	}
}
