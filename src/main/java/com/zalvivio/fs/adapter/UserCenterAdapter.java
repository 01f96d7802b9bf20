/*
 * Fills each user-center menu row from a UsercenterItem: a left icon, a title, and two optional
 * views whose visibility follows the item's flags.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.UsercenterItem;

import java.util.List;

/**
 * 用户中心适配器
 */
public class UserCenterAdapter extends CommonAdapter<UsercenterItem> {


    public UserCenterAdapter(Context context, List<UsercenterItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, UsercenterItem item) {
        helper.setImageResource(R.id.iv_user_left, item.getLeftImg());
        helper.setText(R.id.tv_user_title, item.getTitle());
        // A false flag uses GONE rather than INVISIBLE, so the divider and the dot take up no
        // space in the row.
        helper.getView(R.id.v_divider).setVisibility(item.isShowTopDivider() ? View.VISIBLE : View.GONE);
        if (item.isShowImgDot()) {
            helper.getView(R.id.img_user_flag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_user_flag).setVisibility(View.GONE);
        }
    }

}
