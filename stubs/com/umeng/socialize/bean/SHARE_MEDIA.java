// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms the callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
