package com.zalvivio.fs.adapter;

import android.content.Context;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.BannerInfo;

import java.util.List;

public class VFAdapter extends CommonAdapter<BannerInfo> {

    public VFAdapter(Context context, List<BannerInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, BannerInfo item) {
        helper.setImageByUrl(R.id.imgView, "http://server.example/FLYSHOW"+item.getBimgUrl());
    }
}
