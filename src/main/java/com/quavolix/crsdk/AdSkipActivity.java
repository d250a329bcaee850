/*
 * Base for the ad screens: subclasses supply their layout through getLayout, and onCreate removes
 * the title bar, sets a black background and applies skin and night-mode dimming. Night mode shows
 * either as an untouchable overlay view added to the WindowManager or, when App.useBackgroundAlpha
 * is set, as a half-alpha window with dimming behind it. A UIUpdateEvent reapplies this, and
 * onDestroy removes any attached overlay.
 */
package com.quavolix.crsdk;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.common.event.UIUpdateEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.common.App;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenActivity;

public abstract class AdSkipActivity extends VelmefenActivity {

    private WindowManager.LayoutParams lp;
    private WindowManager windowManager;
    private View vMask;

    private boolean isShowNightMengban = true;

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Fetched before updateSkin, because the night overlay is added and removed through it.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (getParentView() != null) {
            getParentView().setBackgroundColor(getResources().getColor(R.color.black_f));
        }
        updateSkin();
    }

    @SuppressLint("ResourceAsColor")
    public void updateSkin() {
        // Exceptions are printed and swallowed, so a skin or overlay failure leaves the screen
        // usable.
        try {
            handleShowNightMengban();
            if (titleBarCommon != null) {
                SkinManager.getInstance().setDrawable(titleBarCommon, R.drawable.apk_default_titlebar_bg);
                SkinManager.getInstance().setDrawable(baseLayout, R.drawable.bottom_bg);
                SkinManager.getInstance().setDrawable(titleBarCommon.getIvLeft(), R.drawable.nav_btn_back);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(UIUpdateEvent event) {
        updateSkin();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super, the window dim that backgroundAlpha adds in night mode is cleared so it
        // does not linger while the screen closes.
        if (BeanManager.getInstance().getIsNightMode(getApplicationContext())) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//取消昏暗
        }
    }

    private void handleShowNightMengban() {
        try {
            // The layout params and the mask view are built once and reused; leaving night mode
            // removes the mask or restores alpha 1.
            if (BeanManager.getInstance().getIsNightMode(getApplicationContext()) && isShowNightMengban) {
                if (lp == null) {
                    initNightMengbanLp();
                }

                if (!App.useBackgroundAlpha()) {
                    if (vMask == null) {
                        vMask = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_webview_mengban, null);
                        vMask.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                    windowManager.addView(vMask, lp);
                } else {

                    backgroundAlpha(0.5f);
                }
            } else {
                if (!App.useBackgroundAlpha()) {
                    if (vMask != null) {
                        windowManager.removeView(vMask);
                    }
                } else {
                    backgroundAlpha(1f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // A value of 1 clears the dim flag; any other value, such as the 0.5 used for night mode,
        // keeps the window partly transparent and dims what is behind it.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        if (bgAlpha != 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//昏暗
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//取消昏暗
        }
    }

    private void initNightMengbanLp() {
        // Not touchable and not focusable, so the full-screen mask lets touches and keys reach the
        // activity beneath; gravity BOTTOM with y = 10 offsets it 10 px up from the bottom edge.
        lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The mask is removed before super.onDestroy, and only if it is still attached.
        // removeViewImmediate detaches it synchronously, so the added window is not leaked when
        // the activity goes away.
        if (vMask != null && vMask.getParent() != null) {
            windowManager.removeViewImmediate(vMask);
        }
        super.onDestroy();
    }


}
