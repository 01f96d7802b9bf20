/*
 * Binds each HotTipModel in the collect or history list to a row, showing the tip subject as the
 * row text and hiding or showing the row's divider from the item's own flag.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.HotTipModel;

import java.util.List;

/**
 * 收藏历史Adapter
 */
public class CollectOrHistoryAdapter extends CommonAdapter<HotTipModel> {

    public CollectOrHistoryAdapter(Context context, List<HotTipModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, HotTipModel item) {
        // Visibility is set in both branches, so the divider depends only on this item and never
        // on what the row showed before.
        if (item.isNoShowDivide()) {
            helper.getView(R.id.forum_collect_divide_v).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.forum_collect_divide_v).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.forum_collect_name_tv, item.getTipSubject());
    }
}
