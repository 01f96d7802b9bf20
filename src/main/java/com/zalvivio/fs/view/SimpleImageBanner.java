/*
 * Banner carousel of BannerModel items: it fills the base class's title view and builds one
 * full-width image page per position. Each page keeps a 750:360 ratio of the widthPixels of dm.
 * Glide loads its image from a fixed prefix plus the item's image path, and the page is plain grey
 * when that path is empty.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.view.banner.widget.banner.BaseIndicaorBanner;

/**
 * 自定义图片轮播
 */
public class SimpleImageBanner extends BaseIndicaorBanner<BannerModel,SimpleImageBanner> {


    /**
     * Grey fill reused by every item that has no image path.
     */
    private ColorDrawable colorDrawable ;

    private Context context;
    public SimpleImageBanner(Context context) {
        this(context, null, 0);

    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colorDrawable=new ColorDrawable(Color.parseColor("#555555"));
        this.context=context;
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
    	// position indexes the base class's list; a null title just leaves the text empty.
    	BannerModel item = list.get(position);
        final String title =item.getBtitle();
        tv.setText(title);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context,R.layout.rose_banner, null);
        ImageView iv =(ImageView) inflate.findViewById(R.id.iv);
        BannerModel item = list.get(position);
        int itemWidth=dm.widthPixels;
		// Height keeps a 750:360 ratio: a 1080 px width gives 1080*360/750 = 518.4, truncated to
		// 518.
		int itemHeight =(int) (itemWidth * 360 * 1.0f / 750);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
   		iv.setLayoutParams(layoutParams);
        // The URL is only used when the image path is non-empty; otherwise the grey drawable is
        // set instead.
        String imgUrl ="http://banner.example/ROSE"+ item.getBimgUrl();
		if(!TextUtils.isEmpty(item.getBimgUrl())){
			// The same drawable shows while loading and on failure.
			Glide.with(context)
			.load(imgUrl)
			.placeholder(R.drawable.defau_img_big)
			.error(R.drawable.defau_img_big)
			.into(iv);
		}else{
			iv.setImageDrawable(colorDrawable);
		}
        return inflate;
    }
}
