/*
 * Stand-in for the UMeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), written
 * only for this app's share sheet. Plain enum; reaches no network.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    SMS,
    EMAIL
}
