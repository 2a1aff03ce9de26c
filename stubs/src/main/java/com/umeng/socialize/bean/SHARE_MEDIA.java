/*
 * Stand-in for Umeng share's platform enum com.umeng.socialize.bean.SHARE_MEDIA: the Umeng share
 * SDK is not served by the registry. Holds the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
