package com.umeng.socialize.bean;

/** Stand-in for Umeng share's SHARE_MEDIA (not served from Maven Central): the platforms the app names. */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
