/*
 * Share hook that corrects the image URL for SINA image shares and records analytics events when a
 * tip page is shared. onShare counts a forward, and beforeShare can rewrite the image before
 * sharing. afterShare counts a success and uses the application context, because no activity is
 * passed to it.
 */
package com.oblatia.pregnancy.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareInterceptor;
import com.oblatia.framework.share.controller.ShareResult;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

/**
 * 摘要: 分享拦截处理类
 */
public class ShareHandler extends ShareInterceptor {

    @Inject
    public ShareHandler() {
    }

    @Override
    public void onShare(Activity activity, BaseShareInfo shareInfo) {
        //转发统计
        recordShareStat(activity, shareInfo.getCurrentUrl(), true);
    }

    @Override
    public BaseShareInfo beforeShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        // 新浪微博分享时修正图片地址
        if (shareType == ShareType.SINA && shareInfo.isCanIntercept() && shareInfo.getShareMediaInfo() instanceof ShareImage) {
            ShareImage image = (ShareImage) shareInfo.getShareMediaInfo();
            String imageUrl = image.getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                image.setImageUrl(AppSwitcher.getDefaultShareImageUrl());
            } else if (imageUrl.contains("https")) {
                image.setImageUrl(imageUrl.replace("https", "http"));
            }
        }
        return shareInfo;
    }

    @Override
    public BaseShareInfo afterShare(ShareType shareType, BaseShareInfo shareInfo, ShareResult shareResult) {
        //分享成功后统计
        if (shareResult == ShareResult.SUCCESS) {
            // PregnancyApp.getContext returns the Application stored during onCreate.
            recordShareStat(PregnancyApp.getContext(), shareInfo.getCurrentUrl(), false);
        }
        return shareInfo;
    }

    /**
     * 分享统计，转发和分享成功
     *
     * @param shareUrl 分享链接
     * @param isForward true：表示转发；false：表示分享成功
     */
    private void recordShareStat(Context context, String shareUrl, boolean isForward) {
        // Only URLs containing "/tips_client?" record an event, "ts-fx" for a forward and
        // "ts-cgfx" for a success; any other URL records nothing.
        if (!StringUtils.isEmpty(shareUrl)) {
            String statCode = null;
            if (shareUrl.contains("/tips_client?")) {
                statCode = isForward ? "ts-fx" : "ts-cgfx";
            }
            if (statCode != null) {
                AnalysisClickAgent.onEvent(context, statCode);
            }
        }
    }
}
