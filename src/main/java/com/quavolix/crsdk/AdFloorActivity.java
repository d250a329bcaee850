/*
 * Opens a translucent full-screen page that loads index.html from the local second-floor directory
 * into a HomeADWebViewFragment. When SecondFloorHelper reports a launch preload, a full-screen
 * cover image is shown over the page and faded out by a delayed task. The close button appears 500
 * ms after the page finishes, and again after the fade if the page had finished by then. Leaving
 * the foreground finishes the activity, and every finish plays the second-floor exit transition.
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

import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.tworefresh.HomeADWebViewFragment;
import com.quavolix.crsdk.view.tworefresh.SecondFloorHelper;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.io.File;

public class AdFloorActivity extends FragmentActivity implements View.OnClickListener {
    private HomeADWebViewFragment webViewFragment;
    private LoaderImageView ivAdBg;
    private ImageView ivClose;
    /**
     * Set from adLuanchPreload; the fade listener sets it false while the fade runs and true once
     * the image is gone.
     */
    private boolean preReload;
    /**
     * Becomes true once the web page reports onPageFinished; the end of the fade checks it to
     * decide whether to show the close button.
     */
    private boolean h5Reload;
    AlphaAnimation mHideAnimation;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ad_activity_floor);
        init();
    }

    private void init() {
        ivAdBg = (LoaderImageView) findViewById(R.id.ivAdBg);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        // Hidden until the page has loaded; bringToFront keeps it above the web container once
        // shown.
        ivClose.setVisibility(View.GONE);
        ivClose.setOnClickListener(this);
        ivClose.bringToFront();

        WebViewParams webViewParams = WebViewParams.newBuilder()
                .withUrl("file:///" + VideoDownManager.getSecondFloorDir(getBaseContext()) + File.separator + "index.html")
                .withTitle("")
                .withUseWebTitle(false)
                .withIgnoreNight(true)
                .withShowTitleBar(false)
                .withRefresh(false)
                .build();

        preReload = SecondFloorHelper.newInstance().adLuanchPreload();
        if (preReload) {
            String preloadImage = SecondFloorHelper.newInstance().getADLoadImg(this);
            ImageLoadParams imageloadParams = new ImageLoadParams();
            imageloadParams.anim = false;
            imageloadParams.placeholderRes = R.color.trans_color;
            // Requests the image at full screen size, matching the view it covers, with a
            // transparent placeholder and no load animation; the load callbacks do nothing.
            imageloadParams.width = AdSytemUtil.getScreenWidth();
            imageloadParams.height = AdSytemUtil.getScreenHeight();
            ImageLoader.getInstance().displayImage(getBaseContext(), ivAdBg, preloadImage, imageloadParams, new AbstractImageLoader.onCallBack() {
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
        } else {
            // Without a preload, the cover image is hidden at once and no fade is scheduled below.
            ivAdBg.setVisibility(View.GONE);
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        webViewFragment = HomeADWebViewFragment
                .newInstance(WebViewActivity.getIntent(this, webViewParams).getExtras(), null);
        webViewFragment.setCallBack(new HomeADWebViewFragment.CallBack() {
            @Override
            public void onPageFinished() {
                h5Reload = true;
                // Shows close half a second after load, whether or not the cover is still fading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        });
        mFragmentTransaction.replace(R.id.container, webViewFragment);
        mFragmentTransaction.commitAllowingStateLoss();

        if (preReload) {
            // Runs one second after init. With the 390 ms start offset and 500 ms duration, the
            // cover finishes fading about 1000 + 390 + 500 = 1890 ms after init and is then set
            // GONE.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHideAnimation(ivAdBg, 500, 390);
                }
            }, 1000);
        }

    }

    /**
     * Ignores a null view or a negative duration, and cancels any earlier fade so two never run at
     * once. It then fades the view from full to 0.2 opacity; setFillAfter holds it at 0.2 until
     * the end listener hides the view.
     */
    public void setHideAnimation(final View view, int duration, long offset) {
        if (null == view || duration < 0) {
            return;
        }
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.2f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setStartOffset(offset);
        mHideAnimation.setFillAfter(true);

        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                preReload = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                preReload = true;

                if (h5Reload) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivClose.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(mHideAnimation);
    }

    @Override
    protected void onPause() {
        // Any pause, such as switching apps or opening another screen, closes this page rather
        // than leaving it in the back stack.
        super.onPause();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the second-floor in and out animations replace the default
        // exit transition, including for finishes from onPause and from the close button.
        overridePendingTransition(R.anim.fragment_second_floor_in, R.anim.fragment_second_floor_out);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
