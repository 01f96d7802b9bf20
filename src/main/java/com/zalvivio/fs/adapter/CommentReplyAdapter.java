/*
 * Lists replies that others made to the user's article comments and lets the user answer them.
 * convert fills each row and shows a red dot until the reply is marked read. It opens the
 * replier's profile from the avatar and wires the reply button either to a bottom popup or, for a
 * muted user, to a toast. The popup's send button validates the typed text and calls replyContent,
 * which sends two independent requests: one marks the reply as read and one posts the answer. The
 * popup is held in a shared field that each opening replaces, and the send handler reads the text
 * from it.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.zalvivio.fs.R;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.CommentReplyModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.SheetPopupWindow;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.tip.AppMsg;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论adapter
 * 
 */
public class CommentReplyAdapter extends CommonAdapter<CommentReplyModel> {
	private Context context;
	/**
	 * Anchor view that the reply popup is shown against, at the bottom center.
	 */
	private View view;
	// 全局的用户model类
	private UserModel userInfo;
	// 记录发言条弹出框
	private SheetPopupWindow mSheeetView;
	/**
	 * activity对象
	 */
	private Activity activity;

	public CommentReplyAdapter(Context context, List<CommentReplyModel> mDatas,
			View view, int itemLayoutId, Activity mActivity) {
		super(context, mDatas, itemLayoutId);
		// Read once here and reused as the sender's token and id for every reply posted later.
		userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		this.context = context;
		this.view = view;
		this.activity = mActivity;
	}

	@Override
	public void convert(ViewHolder helper, final CommentReplyModel item) {
		// 用户头像
		helper.setAvatarImageByUrl(R.id.riv_reply_photo, item.getUserPhotoUrl());
		// 用户昵称
		helper.setText(R.id.tv_reply_nkname, item.getUserNkname());
		// 评论时间
		helper.setText(R.id.tv_reply_date, item.getArticleCommentTime());
		// 回复内容
		helper.setText(R.id.tv_reply_content, item.getArticleCommentContent());
		// 我的回复
		helper.setText(R.id.tv_reply_of_content,
				"我的回复：" + item.getYuanarticleCommentContent());
		// 文章标题
		helper.setText(R.id.tv_reply_of_source,
				"来自文章《" + item.getArticleTitle() + "》");

		// 已阅回复的状态
		if (item.getArvsCommentStatus() == 1) {
			// Status 1 means read and hides the dot; any other value shows it.
			helper.getView(R.id.comment_reply_red_point).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.comment_reply_red_point).setVisibility(View.VISIBLE);
		}

		helper.getView(R.id.riv_reply_photo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 查看作者信息
						Intent intent = new Intent(context,OtherUserInfoActivity.class);
						intent.putExtra("userId",item.getUserId() + "");
						intent.putExtra("userName",item.getUserNkname());
						context.startActivity(intent);
					}
				});

		// 当前用户未被禁言时才可回复，否则提示已被禁言
		if (Params.userStatus.equals(SPHelperUtils.getInstance(mContext).getShutupState())) {
			helper.getView(R.id.tv_reply).setOnClickListener(
					new Replylistener(item, helper));
		} else {
			helper.getView(R.id.tv_reply).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastView.showToast(mContext,
									mContext.getResources()
											.getString(R.string.shutup));
						}
					});
		}
	}

	/**
	 * 回复评论的内容
	 * 
	 * @param content
	 */
	public void replyContent(String content, final CommentReplyModel item,
			final ViewHolder helper) {
		// This read-mark request and the reply request below are started back to back without
		// waiting for each other, so either may finish first.
		JSONObject object = VolleyParams.getInstance()
				.articleHasBeenViewed(Params.token,
						Params.appSign,
						item.getArvsCommentReplyId() + "");
		OkHttpUtils
				.postString()
				.url("https://app.example/ROSE/app/articleHasBeenViewed")
				.content(object.toString())
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						// Any response, whatever its rtcode, marks the reply read and redraws to
						// hide the dot; an error leaves the dot showing.
						item.setArvsCommentStatus(1);
						notifyDataSetChanged();
					}

					@Override
					public void onError(Call call, Exception e) {

					}
				});


		JSONObject jsonObject = VolleyParams.getInstance()
				.replyComment(userInfo.getToken(), Params.appSign, userInfo.getUserId(),
						item.getArticleId() + "", item.getUserId() + "", content,
						item.getArvsCommentReplyId() + "");
		// OKhttp
		OkHttpUtils
				.postString()
				.url("https://app.example/ROSE/app/replyComment")
				.content(jsonObject.toString())
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only rtcode 200 counts as success; any other code, or an rtcode that
							// cannot be read as an int, shows the failure tip.
							if (response.getInt("rtcode") == 200) { // 评论成功
								showTipView("评论成功");
							} else {
								showTipView("评论失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showTipView("评论失败");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						showTipView("评论失败");
					}
				});
	}

	/**
	 * 弹出成功或失败提示
	 * 
	 * @param msg
	 */
	protected void showTipView(String msg) {
		// The tip is shown on the activity passed to the constructor, not the context, at the
		// bottom with push animations.
		AppMsg.Style style = new AppMsg.Style(3000, R.color.custom);
		AppMsg appMsg = AppMsg.makeText(activity, msg, style);
		appMsg.setLayoutGravity(Gravity.BOTTOM);
		appMsg.setAnimation(R.anim.push_bottom_in, R.anim.push_bottom_out);
		appMsg.show();
	}

	// 弹出软件盘按钮的回调
	class Replylistener implements View.OnClickListener {
		CommentReplyModel item;
		private ViewHolder helper;

		public Replylistener(CommentReplyModel item, ViewHolder helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void onClick(View v) {
			// 实例化SheetPopupWindow
			mSheeetView = new SheetPopupWindow(context, new ItemsOnClick(item,
					helper));
			// 显示窗口
			mSheeetView
					.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置 
			EditText et = mSheeetView.getEtContent();
			// The hint reads 回复： followed by the replier's nickname.
			et.setHint(String.format("回复：%s", item.getUserNkname()));
		}
	}

	// 回复监听
	class ItemsOnClick implements View.OnClickListener {
		private CommentReplyModel item;
		private ViewHolder helper;

		public ItemsOnClick(CommentReplyModel item, ViewHolder helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the clicked view is checked, so any click closes it;
			// only tv_send goes further.
			mSheeetView.dismiss();
			switch (v.getId()) {
			case R.id.tv_send:
				// Without a connection, nothing is sent and no message is shown.
				if (NetUtils.isConnected(mContext)) {
					EditText et = mSheeetView.getEtContent();
					String content = et.getText().toString();
					if (StringUtils.isEmpty(content)) {
						ToastView.showToast(context, "回复内容不能为空！");
						return;
					} else if (content.length() > 1000) {
						ToastView.showToast(context, "评论不能多余1000字");
						return;
					}
					replyContent(content, item, helper);
				}
				break;
			}
		}
	}
}
