/*
 * Renders each follower or followed-user row with avatar, nickname and a follow button, and
 * toggles the follow state through a server call. convert picks the button's look from the item's
 * isAttention flag and hides the button on the signed-in user's own row. A tap goes straight to
 * focusOrNoOther with 1, or, for an already-followed user, through a confirm dialog that calls it
 * with 0. The button is made unclickable on tap and clickable again on each exit path shown:
 * dialog cancel, response or error. A successful response writes the new flag into the item and
 * redraws the list, so the button updates through convert.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivio.fs.R;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.FansModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.SPHelperUtils;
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

/**
 * 关注 粉丝 条目 adapter
 * 
 */
public class AttentionAdapter2 extends CommonAdapter<FansModel> {
	// 搜素关键字
	private String searchText;
	// 入场动画
	private BaseAnimatorSet bas_in = new BounceTopEnter();
	// 出场动画
	private BaseAnimatorSet bas_out = new SlideBottomExit();

	/**
	 * 设置搜素关键字
	 * 
	 * @param searchText
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public AttentionAdapter2(Context context, List<FansModel> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(final ViewHolder helper, final FansModel item) {
		// 头像
		helper.setAvatarImageByUrl(R.id.riv_fans_photo, item.getUserPhotoUrl());
		// 昵称
		helper.setText(R.id.tv_fans_name, item.getUserNkname());
		// Both branches set background and text, so the button reflects only this item's flag.
		if (item.getIsAttention() == 0) { // 0 代表没有关注过此人
			helper.getView(R.id.tv_fans_focus).setBackgroundResource(
					R.drawable.rotate_green_bg);

			((TextView) helper.getView(R.id.tv_fans_focus)).setText("关注");
		} else {
			helper.getView(R.id.tv_fans_focus).setBackgroundResource(
					R.drawable.rotate_blue_bg);
			((TextView) helper.getView(R.id.tv_fans_focus)).setText("已关注");
		}
		UserModel userInfo = SPHelperUtils.getInstance(mContext)
				.getUserInfo();
		// The item id is turned into a string to compare with the stored user id; equal ids mean
		// the row is the current user, who gets no follow button.
		if (userInfo.getUserId().equals(item.getUserId() + "")) {
			helper.getView(R.id.tv_fans_focus).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.tv_fans_focus).setVisibility(View.VISIBLE);
		}
		helper.getView(R.id.tv_fans_focus).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Blocks repeat taps while the dialog or request is pending; the callbacks
						// below re-enable it.
						helper.getView(R.id.tv_fans_focus).setClickable(false);
						if (item.getIsAttention() == 0) {
							focusOrNoOther(1, item, helper);
						} else {
							final NormalDialog dialog = new NormalDialog(
									mContext);
							dialog.content("是否取消关注").style(1)
									.titleTextSize(23.0F).showAnim(bas_in)
									.dismissAnim(bas_out).show();

							dialog.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
									// The first button callback only dismisses the dialog and
									// re-enables the button, leaving the follow state unchanged.
									helper.getView(R.id.tv_fans_focus).setClickable(true);
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialog.dismiss();
									focusOrNoOther(0, item, helper);
								}
							});
						}
					}
				});

	}

	/**
	 * 加入关注取消关注
	 * 
	 * @param currentTag
	 */
	private void focusOrNoOther(final int currentTag, final FansModel item,
			final ViewHolder helper) {
		UserModel userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		// currentTag is sent as a string: 1 to follow, 0 to unfollow, matching the values passed
		// from convert.
		JSONObject jsonObject = VolleyParams.getInstance().operationAttention(
				userInfo.getToken(), Params.appSign, userInfo.getUserId(),
				item.getUserId() + "", currentTag + "");
		// OkHttp
		OkHttpUtils
				.postString()
				.url("https://app.example/ROSE/app/operationAttention")
				.content(jsonObject.toString())
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response != null
									&& response.getInt("rtcode") == 200) {
								// 加关注或取消关注成功
								if (currentTag == 0) {
									// Stores the requested state. For example, tag 1 sets
									// isAttention to 1, so the redraw shows 已关注. A null response
									// or any other rtcode changes nothing.
									item.setIsAttention(0);
								} else {
									item.setIsAttention(1);
								}
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs on success, on another rtcode and on a parse error alike, so
							// the button is not left disabled after a response.
							helper.getView(R.id.tv_fans_focus).setClickable(
									true);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// A failed request keeps the old follow state and only shows a toast.
						helper.getView(R.id.tv_fans_focus).setClickable(true);
						Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

}
