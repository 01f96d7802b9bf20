/*
 * Binds each BannerModel to an item by loading its image into imgView, with the item's bimgUrl
 * appended to a fixed image host prefix, the same as UrlConstant.IMAGE_IP.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.BannerModel;

import java.util.List;

public class VFAdapter extends CommonAdapter<BannerModel> {

    public VFAdapter(Context context, List<BannerModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, BannerModel item) {
        helper.setImageByUrl(R.id.imgView, "http://server.example/FLYSHOW"+item.getBimgUrl());
    }
}
