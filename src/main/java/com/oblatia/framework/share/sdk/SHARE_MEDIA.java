package com.oblatia.framework.share.sdk;

/**
 * The platforms the share SDK can reach.
 */
public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
