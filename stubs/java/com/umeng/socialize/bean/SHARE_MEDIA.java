// Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project; sign-in and sharing are not available here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, QZONE, SINA, TENCENT
}
