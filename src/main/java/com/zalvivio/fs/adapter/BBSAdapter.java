/*
 * Binds each BBSModel in the community list to one row: the forum logo is loaded from a fixed base
 * address joined with the item's logo path, and the forum name is shown as text.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.BBSModel;

import java.util.List;

/**
 * 社区列表
 */
public class BBSAdapter extends CommonAdapter<BBSModel> {

    public BBSAdapter(Context context, List<BBSModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, BBSModel item) {
        TextView tv = ((TextView) helper.getView(R.id.forum_bbs_name_tv));
        helper.setImageByUrl(R.id.forum_bbs_item, "http://api.example/ROSE" + item.getForumLogoUrl());
        helper.setText(R.id.forum_bbs_name_tv, item.getForumName());
    }

}
