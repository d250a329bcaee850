package com.quavolix.crsdk;

import com.oblatia.framework.ui.webview.WebViewActivity;

/**
 * 动图广告的落地页：与普通网页页面相同，进出使用淡入淡出
 */
public class AnimWvActivity extends WebViewActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
    }
}
