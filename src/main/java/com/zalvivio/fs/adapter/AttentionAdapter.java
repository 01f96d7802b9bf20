/*
 * Binds user rows with an avatar, a nickname, fan and post counts and a follow button,
 * highlighting the current search keyword in the nickname. A tap follows straight away when the
 * user isn't followed, and asks for confirmation before unfollowing. focusOrNoOther then posts the
 * change with the stored user's token, updates the model's attention flag on rtcode 200 and
 * refreshes the list. The button is disabled on tap and re-enabled when the dialog is cancelled,
 * when the request fails, or after any response.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.FansModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionAdapter extends CommonAdapter<FansModel> {
    /**
     * Keyword set through setSearchText; while it is empty, names are shown without highlighting.
     */
    private String searchText;
    /**
     * Enter and exit animations shared by every unfollow dialog this adapter opens.
     */
    private BaseAnimatorSet bas_in = new BounceTopEnter();
    private BaseAnimatorSet bas_out = new SlideBottomExit();

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public AttentionAdapter(Context context, List<FansModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final FansModel item) {
        helper.setAvatarImageByUrl(R.id.riv_fans_photo, item.getUserPhotoUrl());
        if (StringUtils.isEmpty(searchText)) {
            helper.setText(R.id.tv_fans_name, item.getUserNkname());
        } else {
            //搜索并高亮关键字
            if (item.getUserNkname().contains(searchText)) {
                // Only the first match is colored, e.g. the name "abcab" with the keyword "ab"
                // gives a fabYellow span from 0 to 2.
                int fstart = item.getUserNkname().indexOf(searchText);
                int fend = fstart + searchText.length();
                SpannableStringBuilder style = new SpannableStringBuilder(item.getUserNkname());
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fabYellow)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                TextView title = (TextView) helper.getView(R.id.tv_fans_name);
                title.setText(style);
            } else {
                helper.setText(R.id.tv_fans_name, item.getUserNkname());
            }
        }
        helper.setText(R.id.tv_search_fans, String.format("粉丝数:%d", item.getFansCount()));
        helper.setText(R.id.tv_search_post_num, String.format("帖子数:%d",item.getTipCount()));
        //判断是否已关注
        helper.getView(R.id.tv_fans_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不可重复点击
                helper.getView(R.id.tv_fans_focus).setClickable(false);
                // isAttention 0 means not followed, so the tap sends tag 1 to follow; any other
                // value goes through the unfollow dialog, which sends tag 0.
                if (item.getIsAttention() == 0) {
                    focusOrNoOther(1, item,helper);
                } else {
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.content("是否取消关注")
                            .style(1)
                            .titleTextSize(23)
                            .showAnim(bas_in)
                            .dismissAnim(bas_out)
                            .show();
                    // The first button listener only dismisses the dialog and re-enables the
                    // button; the second dismisses it and leaves the button disabled until
                    // focusOrNoOther's request finishes.
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    helper.getView(R.id.tv_fans_focus).setClickable(true);
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    focusOrNoOther(0, item,helper);
                                }
                            });
                }
            }
        });

    }

    /* 关注与取消关注用户
    *
    * @param currentTag
    *            当前操作的标志
    * @param item
    *            关注的item
    * */
    private void focusOrNoOther(final int currentTag, final FansModel item,final ViewHolder helper) {
        UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
        // VolleyParams builds the request body from the stored token, Params.appSign, the own user
        // id, the target user's id and the tag, the last two as strings.
        JSONObject jsonObject = VolleyParams.getInstance().operationAttention(user.getToken(), Params.appSign, user.getUserId(), item.getUserId() + "", currentTag + "");
        OkHttpUtils
                .postString()
                .url("https://app.example/ROSE/app/operationAttention")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the model is left unchanged; only the button is made
                        // clickable again.
                        helper.getView(R.id.tv_fans_focus).setClickable(true);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null response or any rtcode other than 200 leaves the attention
                            // flag as it was.
                            if (response != null && response.getInt("rtcode") == 200) {
                                // The flag ends up equal to currentTag: 0 after unfollowing, 1
                                // after following.
                                if (currentTag == 0) {
                                    item.setIsAttention(0);
                                } else {
                                    item.setIsAttention(1);
                                }
                                // Redraws the rows so convert runs again with the updated flag.
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            //恢复可点击状态
                            helper.getView(R.id.tv_fans_focus).setClickable(true);
                        }
                    }
                });
    }

}
