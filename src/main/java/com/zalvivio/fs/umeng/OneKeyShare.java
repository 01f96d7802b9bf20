/*
 * Share panel that builds a link from the launch extras in init. It sets the share text to title,
 * text and link joined by spaces, for example "T X L". It also shows the title and text. One click
 * listener serves all seven views. Copy puts the link on the clipboard and closes. The four
 * platform buttons post through the Umeng controller and close when posting completes. The root
 * and cancel views fall to the default branch and close at once.
 */
package com.zalvivio.fs.umeng;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.view.ToastView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share panel. Extras: "shareModel" (1 article/post with "linkUrl", 0 loffe with "specialId"),
 * "title", "text", "photoUrl".
 */
public class OneKeyShare extends BaseActivity implements View.OnClickListener {
	/**
	 * One Umeng service under the descriptor "com.umeng.share"; share content is set on it in init
	 * before any postShare.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String linkUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_share_layout);
		init();
		setListener();
	}

	@Override
	protected void init() {
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. With shareModel 0, specialId must be a decimal
		// integer string, because it is parsed before being formatted into SHARE_IOFFE. Any other
		// shareModel takes linkUrl as given.
		linkUrl = extras.getInt("shareModel") == 0
				? String.format(ApiUrlConstant.SHARE_IOFFE, Integer.parseInt(extras.getString("specialId")))
				: extras.getString("linkUrl");
		mController.setShareContent(extras.getString("title") + " " + extras.getString("text") + " " + linkUrl);
		((TextView) findViewById(R.id.tv_share_title)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.tv_share_text)).setText(extras.getString("text"));
	}

	@Override
	protected void setListener() {
		// The root view is included so a tap outside the inner panel reaches the default case and
		// closes the panel.
		int[] ids = {R.id.llt_share_root, R.id.tv_share_cancel, R.id.tv_share_copy, R.id.tv_share_weixin,
				R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_sina};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_share_copy:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("link", linkUrl));
				ToastView.showToast(mContext, "链接已复制");
				finish();
				break;
			case R.id.tv_share_weixin:
				share(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.tv_share_qq:
				share(SHARE_MEDIA.QQ);
				break;
			case R.id.tv_share_qzone:
				share(SHARE_MEDIA.QZONE);
				break;
			case R.id.tv_share_sina:
				share(SHARE_MEDIA.SINA);
				break;
			// The panel root and the cancel button both end here.
			default: // outside the panel, or cancel
				finish();
				break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		// The activity stays open while posting and finishes only in onComplete. An eCode of 200
		// shows the success toast and any other code the failure toast.
		mController.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				ToastView.showToast(mContext, eCode == 200 ? "分享成功" : "分享失败");
				finish();
			}
		});
	}
}
