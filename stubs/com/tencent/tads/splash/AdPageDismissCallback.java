// Stand-in for AdPageDismissCallback of the Tencent ad SDK; shows the share panel of the landing page through the app's service handler.
package com.tencent.tads.splash;

import com.tencent.tads.mraid.MraidBridge;
import com.tencent.tads.service.AppAdConfig;
import com.tencent.tads.view.AdServiceHandler;
import com.tencent.tads.view.AdServiceListener;

public class AdPageDismissCallback implements MraidBridge.SharePanelProvider {

    private final AdLandingPageActivity mActivity;

    public AdPageDismissCallback(AdLandingPageActivity activity) {
        mActivity = activity;
    }

    @Override
    public void showSharePanel(String title, String summary, String targetUrl, String imagePath,
                               boolean outsidePanelShareable, AdServiceListener listener) {
        AdServiceHandler handler = AppAdConfig.getInstance().getAdServiceHandler();
        if (handler != null) {
            handler.showSharePanel(mActivity, title, summary, targetUrl, imagePath, outsidePanelShareable, listener);
        }
    }
}
