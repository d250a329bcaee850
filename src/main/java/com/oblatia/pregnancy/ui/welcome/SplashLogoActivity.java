/*
 * Full-screen splash that shows an image from the starting intent, asks ADViewController to show
 * an ad, and then moves on. Callers start it through startSplashActivity, which sets the imageurl,
 * ADType and intent_for_notify extras read back in onCreate. It leaves when the controller posts
 * an ADViewEvent, or on any onResume after the first. Both ways pass the saved notification intent
 * on to MainActivity where they open it.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.welcome.ADViewController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import javax.inject.Inject;

/**
 * 启动页 logo页
 *
 */
public class SplashLogoActivity extends PregnancyActivity {
    @Inject ADViewController adViewController;
    @Bind(R.id.ivImage) LoaderImageView ivImage;
    private boolean resumed;
    private Intent notifyIntent;
    private int adType = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(com.quavolix.eco.R.anim.activity_animation_none, com.quavolix.eco.R.anim.activity_animation_none);
        // The window feature is requested before super.onCreate and setContentView, since features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash_logo);
        titleBarCommon.setCustomTitleBar(-1);
        adViewController.setActivity(this);
        // adType must be read from the intent before showAd uses it; it stays 1 when the extra is
        // missing.
        onExtraAction();
        String adUrl = getIntent().getStringExtra("imageurl");
        ImageLoader.getInstance().displayImage(PregnancyApp.getContext(),ivImage, adUrl,
                new ImageLoadParams(), null);
        adViewController.showAd(this,adType);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(),"yunqi-splash-screen");
        readNotifyIntent(getIntent());
    }


    private void readNotifyIntent(Intent intent) {
        notifyIntent = intent.getParcelableExtra("intent_for_notify");
    }

    /**
     * 初始化其他数据
     *
     */
    public void onExtraAction() {
        adType = getIntent().getIntExtra("ADType", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. Any later resume, after another screen has covered
        // this one, opens MainActivity with the notify intent and closes the splash.
        if (resumed) {
            Intent intent = new Intent(SplashLogoActivity.this, MainActivity.class);
            if (notifyIntent != null) {
                intent.putExtra("intent_for_notify", notifyIntent);
            }
            startActivity(intent);
            finish();
        }
        resumed = true;
    }


    static void startSplashActivity(Context context,String adurl, int adType, Intent notifyIntent) {
        Intent intent = new Intent();
        intent.setClass(context, SplashLogoActivity.class);
        intent.putExtra("intent_for_notify", notifyIntent);
        intent.putExtra("imageurl", adurl);
        intent.putExtra("ADType", adType);
        // NEW_TASK lets callers pass a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSplashActivity(Context context,String adUrl, int adType) {
        startSplashActivity(context, adUrl, adType, null);
    }
    public void onEventMainThread(ADViewController.ADViewEvent event) {
        if (event != null) {
            // Only type 1 goes on to MainActivity. Every non-null event closes the splash, so
            // other types just finish.
            if(adType == 1){
                MainActivity.startWithNotifyIntent(this, notifyIntent);
            }
            finish();
        }
    }

    @Override
    public void finish() {
        // No transition animation when leaving, matching the one set in onCreate.
        overridePendingTransition(com.quavolix.eco.R.anim.activity_animation_none, com.quavolix.eco.R.anim.activity_animation_none);
        super.finish();
    }
}
