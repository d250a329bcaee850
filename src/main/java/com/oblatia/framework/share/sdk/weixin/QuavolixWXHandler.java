package com.oblatia.framework.share.sdk.weixin;

import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.QuavolixShareListener;
import com.oblatia.framework.share.sdk.QuavolixSSOHandler;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.SocializeException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat friends and moments through the WeChat SDK. The target is the "platform" of
 * the share config (WEIXIN unless it says WEIXIN_CIRCLE).
 */
public class QuavolixWXHandler extends QuavolixSSOHandler {
    public static final String CONFIG_PLATFORM = "platform";

    private IWXAPI api;

    @Override
    public SHARE_MEDIA getPlatform() {
        Object platform = shareConfig.get(CONFIG_PLATFORM);
        return platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    private String appId() {
        return config instanceof PlatformConfig.APPIDPlatform ? ((PlatformConfig.APPIDPlatform) config).appId : null;
    }

    private IWXAPI api() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getContext(), appId());
        }
        return api;
    }

    @Override
    public boolean isInstalled() {
        return api().isWXAppInstalled();
    }

    @Override
    public boolean share(ShareContent content, QuavolixShareListener listener) {
        SHARE_MEDIA platform = getPlatform();
        if (!isInstalled()) {
            if (listener != null) {
                listener.onError(platform, new SocializeException(2008, "没有安装微信"));
            }
            return false;
        }
        WeiXinShareContent wxContent = new WeiXinShareContent(content);
        wxContent.shareType = content.shareType > 0 ? content.shareType : wxContent.getMediaType();
        WXMediaMessage message = wxContent.buildMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        boolean sent = message != null && api().sendReq(req);
        if (listener != null) {
            if (sent) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new SocializeException("微信分享失败"));
            }
        }
        return sent;
    }
}
