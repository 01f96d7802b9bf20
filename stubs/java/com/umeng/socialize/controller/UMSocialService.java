// Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project; sign-in and sharing are not available here.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** Every sign-in is cancelled and every share fails with eCode 40000. */
public class UMSocialService {
    public void setShareContent(String content) {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, 40000);
    }
}
