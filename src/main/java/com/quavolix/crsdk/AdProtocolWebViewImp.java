/*
 * Turns a landing request from a web page into either an animated transition, announced as a
 * ChangeAnimEvent, or a plain web activity.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quavolix.crsdk.event.ChangeAnimEvent;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import de.greenrobot.event.EventBus;

/**
 * Web protocol handler for ad landing pages. It uses the application context from QuavolixFramework
 * for events and activity starts.
 */
public class AdProtocolWebViewImp extends ProtocolWebBaseImp {

    private Context mContext;

    public AdProtocolWebViewImp() {
        mContext = QuavolixFramework.getContext();
    }

    /**
     * An originalWidth above 0 selects the animation path: every geometry value is converted from
     * dp to px and posted, and each int flag becomes true only when it equals 1 (2 or 0 give
     * false). Otherwise the landing URL opens in AnimWvActivity with the page's own title shown.
     * An empty URL or a missing context does nothing.
     */
    public void handleWebSpecial(String landingUrl, String imageUrl, float x, float y, float width, float height, float originalWidth, float originalHeight, int hideNavBar, int showAnim) {
        if (!TextUtils.isEmpty(landingUrl) && mContext != null) {
            if (originalWidth > 0) {
                ChangeAnimEvent changeAnimEvent = new ChangeAnimEvent();
                changeAnimEvent.landingUrl = landingUrl;
                changeAnimEvent.imageUrl = imageUrl;
                changeAnimEvent.x = convertDpToPixel(x, mContext);
                changeAnimEvent.y = convertDpToPixel(y, mContext);
                changeAnimEvent.width = convertDpToPixel(width, mContext);
                changeAnimEvent.height = convertDpToPixel(height, mContext);
                changeAnimEvent.originalWidth = convertDpToPixel(originalWidth, mContext);
                changeAnimEvent.originalHeight = convertDpToPixel(originalHeight, mContext);
                changeAnimEvent.hideNavBar = hideNavBar == 1 ? true : false;
                changeAnimEvent.showAnim = showAnim == 1 ? true : false;
                EventBus.getDefault().post(changeAnimEvent);
            } else {
                WebViewParams webViewParams = WebViewParams
                        .newBuilder()
                        .withUrl(landingUrl)
                        .withUseWebTitle(true)
                        .withShowTitleBar(true)
                        .build();
                Intent intent = WebViewActivity.getIntent(mContext, webViewParams);
                // setClass keeps the extras built for WebViewActivity but targets AnimWvActivity
                // instead.
                intent.setClass(mContext, AnimWvActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi the factor is 3, so 100 dp
     * becomes 300 px.
     */
    private static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
}
