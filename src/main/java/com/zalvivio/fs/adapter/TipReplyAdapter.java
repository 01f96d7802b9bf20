/*
 * Binds each reply-to-me record to a list row and handles two taps on that row. convert fills the
 * avatar, names, texts and unread dot from a ReplyTipModel, then sets listeners: the avatar opens
 * the replier's profile, and the reply button first asks the server to mark the tip viewed, then
 * opens the post composer with this reply's ids. The model's read flag is the shared state:
 * cancelRedPoint sets it once the server answers and refreshes the list, so the next convert hides
 * the dot.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvivio.fs.R;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.PostModel;
import com.zalvivio.fs.model.ReplyTipModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.SendPostActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 帖子回复的Adapter
 */
public class TipReplyAdapter extends CommonAdapter<ReplyTipModel> {

    public TipReplyAdapter(Context context, List<ReplyTipModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(final ViewHolder helper, final ReplyTipModel item) {
        helper.setAvatarImageByUrl(R.id.riv_reply_photo, item.getUserPhotoUrl());
        helper.setText(R.id.tv_reply_nkname, item.getUserNkname());
        helper.setText(R.id.tv_reply_date, item.getTipCreateTime());
        helper.setText(R.id.tv_reply_content, item.getTipTextInfo());
        // Equal ids mean the replied-to tip is the main post, so the label says the reply was to
        // my post; any other id gets the reply-to-my-reply label.
        if (item.getYuanTipId() == item.getTipMainTipId()) {
            helper.setText(R.id.tv_reply_of_content, "回复我的帖子：" + item.getYuantipTextInfo());
        } else {
            helper.setText(R.id.tv_reply_of_content, "回复我的回帖：" + item.getYuantipTextInfo());
        }
        helper.setText(R.id.tv_reply_of_source, "来自\"" + item.getForumName() + "\"论坛");
        // Only a read flag of exactly 1 hides the dot; 0 or any other value leaves it visible.
        if (item.getTrvsIsReaded() == 1) {
            helper.getView(R.id.comment_reply_red_point).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.comment_reply_red_point).setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.riv_reply_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
                // The id is appended to an empty string so it travels as a String extra; id 12
                // becomes "12".
                intent.putExtra("userId", item.getUserId() + "");
                intent.putExtra("userName", item.getUserNkname());
                mContext.startActivity(intent);
            }
        });

        //点击回复
        helper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The read request runs asynchronously and is not awaited, so the composer opens
                // at once; the dot disappears only if the server later answers.
                cancelRedPoint(helper, item);
                Intent intent = new Intent(mContext, SendPostActivity.class);
                Bundle bundle = new Bundle();
                PostModel postModel = new PostModel();
                // replyId carries this tip's own id, while tipId carries the id of its main post;
                // all three ids go as strings inside a PostModel under the "post" key.
                postModel.setReplyId(item.getTipId() + "");
                postModel.setTipId(item.getTipMainTipId() + "");
                postModel.setForumId(item.getForumId() + "");
                bundle.putSerializable("post", postModel);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void cancelRedPoint(final ViewHolder helper, final ReplyTipModel item) {
        // The request body is built from the static session token and app sign plus the tip id,
        // then sent as JSON text.
        JSONObject jsonObject = VolleyParams.getInstance().tipHasBeenViewed(Params.token, Params.appSign, item.getTipId() + "");
        OkHttpUtils
                .postString()
                .url(ApiUrlConstant.TIP_HASBEEN_VIEWED)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any response that reaches onResponse marks the item read without
                        // checking its content; notifyDataSetChanged then reruns convert, which
                        // hides the dot.
                        item.setTrvsIsReaded(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }
}
