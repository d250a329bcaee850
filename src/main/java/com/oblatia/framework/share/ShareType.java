package com.oblatia.framework.share;

import com.oblatia.framework.share.sdk.SHARE_MEDIA;

/**
 * The places a share can go, with the code the web pages and the server use, the platform of the
 * share SDK and the title and icon shown in the share lists (an application may change both).
 */
public enum ShareType {
    SINA(1, SHARE_MEDIA.SINA, R.string.share_type_sina, R.drawable.share_icon_sina),
    WX_FRIENDS(2, SHARE_MEDIA.WEIXIN, R.string.share_type_wx_friends, R.drawable.share_icon_wx_friends),
    WX_CIRCLES(3, SHARE_MEDIA.WEIXIN_CIRCLE, R.string.share_type_wx_circles, R.drawable.share_icon_wx_circles),
    QQ_ZONE(4, SHARE_MEDIA.QZONE, R.string.share_type_qq_zone, R.drawable.share_icon_qq_zone),
    QQ_FRIENDS(5, SHARE_MEDIA.QQ, R.string.share_type_qq_friends, R.drawable.share_icon_qq_friends),
    SMS(6, SHARE_MEDIA.SMS, R.string.share_type_sms, R.drawable.share_icon_sms),
    COPY_URL(7, null, R.string.share_type_copy_url, R.drawable.share_icon_copy_url),
    SHARE_TALK(8, null, R.string.share_type_share_talk, R.drawable.share_icon_share_talk);

    private final int shareType;
    private final SHARE_MEDIA origin;
    private int titleId;
    private int iconId;
    private int hashCode;

    ShareType(int shareType, SHARE_MEDIA origin, int titleId, int iconId) {
        this.shareType = shareType;
        this.origin = origin;
        this.titleId = titleId;
        this.iconId = iconId;
    }

    /**
     * The platforms of the default share list.
     */
    public static ShareType[] getDefaultShareTypeValues() {
        return new ShareType[]{WX_CIRCLES, WX_FRIENDS, QQ_FRIENDS, QQ_ZONE, SINA, SMS};
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * The platform of the share SDK (null for the places the application handles itself).
     */
    public SHARE_MEDIA getShareTypeOrigin() {
        return origin;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * The hash code of the callback that is being told about this share.
     */
    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }
}
