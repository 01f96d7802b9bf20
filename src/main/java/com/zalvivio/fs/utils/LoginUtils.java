/*
 * Runs third-party login through the Umeng social SDK. addCustomPlatforms registers the Sina,
 * WeChat and QQ handlers, and threadLogin starts OAuth. On success it fetches the platform's user
 * info and packs it into a User for the LoginListener. There is one shared instance, and each
 * getInstance call swaps in the Activity used for toasts and SDK calls. The host Activity must
 * pass its onActivityResult data to activityResult so SSO results reach the handler. Failures show
 * a toast and store the login flag NORMAL.
 */
package com.zalvivio.fs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.zalvivio.fs.model.User;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * 友盟登录授权等操作
 * 
 */
public class LoginUtils {
	/** 实体 */
	private static LoginUtils loginHelper = null;
	/** 上下文 */
	private Activity mContext;
	/** 友盟提供的分享类 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	/**
	 * packageDate calls the listener directly, so it has to be set before a login completes.
	 */
	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	private LoginUtils(Activity act) {
		mContext = act;
	}

	private LoginListener listener;

	/** 单例对象 */
	public static LoginUtils getInstance(Activity ctx) {
		// The latest caller's Activity is kept.
		if (loginHelper == null) {
			loginHelper = new LoginUtils(ctx);
		} else {
			loginHelper.mContext = ctx;
		}
		return loginHelper;
	}

	/**
	 * @功能描述 : 添加所需平台支持
	 * */
	public void addCustomPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, appID, appSecret);
		wxHandler.addToSocialSDK();
		String appId2 = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, appId2,
				appKey);
		qqSsoHandler.addToSocialSDK();
		// Limits the platforms the SDK offers to these five.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
	}

	/**
	 * @功能描述 : 授权登录
	 * @param platform
	 *            授权的对象
	 * */
	public void threadLogin(final SHARE_MEDIA platform) {
		// Results arrive through these callbacks, and only onComplete with a non-empty uid goes on
		// to fetch user info.
		mController.doOauthVerify(mContext, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						T.showShort(mContext, "授权开始");
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						T.showShort(mContext, "授权失败");
						SPHelperUtils.getInstance(mContext).saveLoginFlag(
								"NORMAL");
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						T.showShort(mContext, "授权成功");
						String uid = value.getString("uid");
						if (!StringUtils.isEmpty(uid)) {
							getUserInfo(platform, uid);
						} else {
							T.showShort(mContext, "授权失败");
							SPHelperUtils.getInstance(mContext).saveLoginFlag(
									"NORMAL");
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						// A cancel only shows a toast and, unlike a failure, leaves the stored
						// login flag as it was.
						T.showShort(mContext, "授权取消");
					}
				});
	}

	/**
	 * @功能描述 : 获取个人信息
	 * @param uid
	 *            用户id
	 * @param platform
	 *            授权的对象
	 * */
	private void getUserInfo(final SHARE_MEDIA platform, final String uid) {
		mController.getPlatformInfo(mContext, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// status is not looked at, so what happens next depends only on whether info is
				// null in packageDate.
				packageDate(uid, platform, info);
			}
		});
	}

	/**
	 * @功能描述 : 组装数据
	 * @param uid
	 *            用户id
	 * @param info
	 *            授权获得的数据
	 * */
	private void packageDate(String uid, SHARE_MEDIA platform,
			Map<String, Object> info) {
		if (info != null) {
			try {
				User userBean = new User();
				JSONObject json = new JSONObject(info);
				if (platform == SHARE_MEDIA.SINA) {
					String sina_description = json.getString("description");
					String description = Base64.encodeToString(
							sina_description.getBytes("utf-8"),
							Base64.DEFAULT);
				}
				// WeChat data is read from nickname and headimgurl, and other platforms use
				// screen_name and profile_image_url. The nickname is stored as its UTF-8 bytes in
				// Base64 with DEFAULT flags, which appends a line break.
				if (platform == SHARE_MEDIA.WEIXIN) {
					userBean.setNkName(Base64.encodeToString(
							(json.getString("nickname") + "")
									.getBytes("utf-8"), Base64.DEFAULT));
					userBean.setPhotoUrl((json.getString("headimgurl"))+"");
				} else {
					userBean.setNkName(Base64.encodeToString((json
							.getString("screen_name") + "").getBytes("utf-8"),
							Base64.DEFAULT));
					userBean.setPhotoUrl((json.getString("profile_image_url")+"")+"");
				}
				userBean.setUserId(uid);
				listener.login(platform, userBean);
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(mContext, "授权失败");
				SPHelperUtils.getInstance(mContext).saveLoginFlag("NORMAL");
			}
		} else {
			// A null info map only gives this toast, and the login flag is not reset.
			T.showText(mContext, "info is null");
		}
	}

	/**
	 * @功能描述 : 获取授权结果
	 * */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// With no handler for this request code there is nothing to forward, and the result is
		// ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public interface LoginListener {
		void login(SHARE_MEDIA platform, User user);
	}
}
