/*
 * Shows the local second-floor page index.html in a HomeADWebViewFragment, with a cover image that
 * is loaded when the PRELOAD_IMAGE extra is true or missing. 200 ms after the page finishes, the
 * cover fades out, the close button appears, and SecondFloorAdView3's static load listener is
 * notified and cleared. onDestroy notifies the listener too if it is still set, so it hears from
 * this screen at most once and still hears if the activity ends before the page loads. Any pause
 * finishes the activity with the second-floor transition.
 */
package com.quavolix.crsdk;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.tworefresh.HomeADWebViewFragment;
import com.quavolix.crsdk.view.tworefresh.SecondFloorAdView3;
import com.quavolix.crsdk.view.tworefresh.SecondFloorHelper;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.io.File;

public class AdFloorNewActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG = "AdFloorNewActivity";
    /**
     * Boolean extra key; callers pass false to skip the cover image, and onCreate reads it with a
     * default of true.
     */
    public static final String PRELOAD_IMAGE = "preload_ad";
    private HomeADWebViewFragment webViewFragment;
    private ImageView ivClose;
    private boolean preloadAd;
    LoaderImageView ivBg;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ad_activity_floor_new);
        // Read before init, since initWebView and the page-finished task both branch on it.
        preloadAd = getIntent().getBooleanExtra(PRELOAD_IMAGE, true);
        init();
    }

    private void init() {

        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivBg = (LoaderImageView) findViewById(R.id.ivBg);
        ivClose.setVisibility(View.GONE);
        ivClose.setOnClickListener(this);
        ivClose.bringToFront();
        initWebView();
    }

    private void initWebView() {
        // Looked up even when preloadAd is false, in which case the URL goes unused.
        String preloadImage = SecondFloorHelper.newInstance().getADLoadImg(this);
        if (preloadAd) {
            ImageLoadParams imageloadParams = new ImageLoadParams();
            ImageLoader.getInstance().displayImage(this, ivBg, preloadImage, imageloadParams, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView vImage, Bitmap bitmap, String url, Object... options) {

                }

                @Override
                public void onFail(String url, Object... options) {

                }

                @Override
                public void onProgress(int total, int current) {

                }

                @Override
                public void onExtend(Object... options) {

                }
            });
        }

        WebViewParams webViewParams = WebViewParams.newBuilder()
                .withUrl("file:///" + VideoDownManager.getSecondFloorDir(getBaseContext()) + File.separator + "index.html")
                .withTitle("")
                .withUseWebTitle(false)
                .withIgnoreNight(true)
                .withShowTitleBar(false)
                .withRefresh(false)
                .build();

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        webViewFragment = HomeADWebViewFragment
                .newInstance(WebViewActivity.getIntent(this, webViewParams).getExtras(), null);
        webViewFragment.setCallBack(new HomeADWebViewFragment.CallBack() {
            @Override
            public void onPageFinished() {
                // The 200 ms delay runs the fade, the close button and the listener call together.
                // The listener is cleared after its call, so the same check in onDestroy finds
                // null and does not notify twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (preloadAd) {
                            setHideAnimation(ivBg);
                        }
                        ivClose.setVisibility(View.VISIBLE);
                        if (SecondFloorAdView3.mLoadListener != null) {
                            SecondFloorAdView3.mLoadListener.onPageFinished();
                            SecondFloorAdView3.mLoadListener = null;
                        }
                    }
                }, 200);
            }
        });
        mFragmentTransaction.replace(R.id.container, webViewFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fades the view from full to 0.2 opacity over 300 ms, keeps that level through fillAfter,
     * then sets it GONE at the end; a null view is ignored.
     */
    public void setHideAnimation(final View view) {
        if (null == view) {
            return;
        }
        final Animation hideAlphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        hideAlphaAnimation.setDuration(300);
        hideAlphaAnimation.setFillAfter(true);
        hideAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(hideAlphaAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause closes the page, which later runs onDestroy and with it the pending listener
        // call if the page never finished.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity ends before the delayed page-finished task has run,
        // so a waiting SecondFloorAdView3 listener is still called.
        if (SecondFloorAdView3.mLoadListener != null) {
            SecondFloorAdView3.mLoadListener.onPageFinished();
            SecondFloorAdView3.mLoadListener = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the second-floor animations for every finish,
        // including from onPause and from the close button.
        overridePendingTransition(R.anim.fragment_second_floor_in, R.anim.fragment_second_floor_out);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
