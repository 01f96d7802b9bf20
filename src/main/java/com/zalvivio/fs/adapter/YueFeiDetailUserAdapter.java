/*
 * Shows the joined users of a yuefei entry as avatar items and sends a tap on an avatar to the
 * right profile screen. convert draws a fixed background, the name and the avatar. On a tap it
 * compares that user's id with the signed-in user's id read from SPHelperUtils, and this picks the
 * own-profile screen or the other-user screen.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.SimplePeopleInfo;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.ui.aty.user.MyUserInfoActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.SPHelperUtils;

import java.util.List;

public class YueFeiDetailUserAdapter extends CommonAdapter<SimplePeopleInfo> {


    public YueFeiDetailUserAdapter(Context context, List<SimplePeopleInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /** One page of the engine version's loffe details (ui.yuefei.YueFeiInfoFrag); page is its number. */
    public YueFeiDetailUserAdapter(FragmentActivity activity, Context context, List<SimplePeopleInfo> mDatas, int page) {
        // Always uses the people-item layout; only the context and the data reach the base
        // constructor.
        this(context, mDatas, R.layout.yuefei_info_people_item);
    }

    @Override
    public void convert(ViewHolder helper, final SimplePeopleInfo item) {
        helper.setImageResource(R.id.yuefei_info_people_item_avator_bg_iv, R.drawable.joinpeople_bg);
        helper.setText(R.id.yuefei_info_people_item_username_tv, item.getJoinUserName());
        helper.setAvatarImageByUrl(R.id.yuefei_info_people_item_avator_riv, item.getJoinUserPhotoUrl());

        helper.getView(R.id.yuefei_info_people_item_avator_bg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user is read when the tap happens, so the comparison uses the
                // current login, not the one at the time the row was drawn.
                UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (item.getJoinUserId().equals(userModel.getUserId())) {// 自己
                    intent.setClass(mContext, MyUserInfoActivity.class);
                } else {
                    intent.setClass(mContext, OtherUserInfoActivity.class);
                    // Only the other-user screen gets the id and name extras; the own-profile
                    // screen gets none.
                    intent.putExtra("userId", item.getJoinUserId());
                    intent.putExtra("userName", item.getJoinUserName());
                }
                mContext.startActivity(intent);
            }
        });
    }
}
