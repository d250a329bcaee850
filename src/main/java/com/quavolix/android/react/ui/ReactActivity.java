/*
 * Activity that hosts a single ReactFragment in react_container and serves the view its settings
 * through getters. The fields tagged with ActivityProtocolExtra must already hold their values
 * when onCreate reads them for title bar setup. After that setup, onCreate adds the fragment with
 * the intent extras as arguments. On recreation with saved state, it reuses the restored fragment
 * instead of adding a second one. Lifecycle events, render failures and right-button clicks are
 * forwarded to the fragment, and entering the H5 fallback finishes the activity.
 */
package com.quavolix.android.react.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.quavolix.android.react.R;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.debug.DebugAnimator;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class ReactActivity extends VelmefenReactActivity {

    private DebugAnimator debugAnimator = new DebugAnimator();
    /**
     * 模块名
     */
    @ActivityProtocolExtra("moduleName")
    public String mModule;
    /**
     * jsbundle的地址
     */
    @ActivityProtocolExtra("source")
    public String mSource;
    /**
     * 回退h5的地址
     */
    @ActivityProtocolExtra("url")
    public String mH5Source;
    /**
     * js的入参
     */
    @ActivityProtocolExtra("params")
    public String mExtra;
    /**
     * 是否debug模式
     */
    @ActivityProtocolExtra("debugMode")
    public boolean mIsDebugMode;
    /**
     * 自定义标题
     */
    @ActivityProtocolExtra("title")
    public String mUiTitle;
    /**
     * 标题导航栏隐藏
     */
    @ActivityProtocolExtra("cool")
    public boolean mCool;
    /**
     * 标题导航栏底线隐藏
     */
    @ActivityProtocolExtra("hideNavBarBottomLine")
    public int mShowBootomLine;
    /**
     * 是否展示loading
     */
    @ActivityProtocolExtra("showLoadingView")
    public boolean mShowLoadingView = true;
    /**
     * 本地bundle; 如果加载失败,则读取本地bundle
     */
    @ActivityProtocolExtra("localBundle")
    public String mLocalAssets;
    /**
     * Null until onCreate assigns it; every forwarding method checks it, so calls arriving earlier
     * are dropped.
     */
    private ReactFragment fragment;

    @ActivityProtocolExtra("navBarStyle")
    public String mNavBarStytle;

    @ActivityProtocolExtra("convertKey")
    public String mCoverKey;

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds the module name to the parent's map; a null module is stored as a null value, which
        // HashMap allows.
        HashMap<String, Object> extra = super.buildGaExtra();
        extra.put("moduleName", mModule);
        return extra;
    }

    @Override
    public void onRenderFail(ReactAdapter adapter) {
        if (fragment != null) {
            // Error handling is left to the fragment; a failure arriving before the fragment
            // exists is ignored.
            fragment.processException();
        }
    }


    @Override
    @NonNull
    public LayoutInflater getLayoutInflater() {
        // 使用Window的LayoutInflater
        return getWindow().getLayoutInflater();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The test-time logs time super.onCreate, setContentView and the title bar setup
        // separately.
        long start1 = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        LogUtils.log("test-time", "super.concreate() time:" + (System.currentTimeMillis() - start1));
        long start2 = System.currentTimeMillis();
        // Must come before the fragment transaction, which targets R.id.react_container.
        setContentView(R.layout.activity_react_container);
        LogUtils.log("test-time", "setcontent() time:" + (System.currentTimeMillis() - start2));
        long start3 = System.currentTimeMillis();
        setupActivityUI2();
        LogUtils.log("test-time", "setupActivityUI() time:" + (System.currentTimeMillis() - start3));
        // After recreation, the fragment manager has already restored the ReactFragment, and
        // adding a new one would stack two. The restored instance still needs isReactActivity set,
        // because a plain field set before commit does not survive recreation.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.react_container) instanceof ReactFragment) {
            fragment = (ReactFragment) getSupportFragmentManager().findFragmentById(R.id.react_container);
            fragment.isReactActivity = true;
            return;
        }
        fragment = new ReactFragment();

        fragment.isReactActivity = true;
        // The fragment receives the same intent extras the activity was started with.
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(R.id.react_container, fragment);
        // commitAllowingStateLoss avoids an IllegalStateException if the state was already saved,
        // but then this transaction can be lost.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏ReactView的生命周期
     */
    public boolean onInterceptViewDidChange() {
        // Subclasses return true to stop onResume and onStop from forwarding to the fragment.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null && !onInterceptViewDidChange()) {
            fragment.viewOnResume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fragment != null && !onInterceptViewDidChange()) {
            fragment.viewOnStop(this);
        }
    }

    @Override
    protected String getSwipeName() {
        return getModule();
    }

    private void showDevMenu() {
        if (null != fragment) {
            fragment.showDev();
        }
    }

    /**
     * Reads mCool, mShowBootomLine and the title, so it must run after those fields are set; the
     * title click that opens the developer menu is wired only in debug mode.
     */
    private void setupActivityUI2() {
        if (mCool) {
            titleBarCommon.setVisibility(View.GONE);
        }
        // Only the value 1 hides the bottom line; any other value, including the default 0, leaves
        // it visible.
        if (mShowBootomLine == 1) {
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        }

        titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));

        if (isDebugMode()) {
            titleBarCommon.getTvTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(ReactActivity.this, "将弹出开发者设置,如果是MIUI请设置弹窗权限");
                    showDevMenu();
                }
            });
        }
        setTitleBarTitle(getUITitle());

    }

    @Override
    public String getUITitle() {
        return mUiTitle;
    }

    public String getAssetsName() {
        return mLocalAssets;
    }

    @Override
    public String getLocalAssets() {
        return mLocalAssets;
    }

    protected boolean isShowLoadingView() {
        return mShowLoadingView;
    }

    @Override
    public boolean isCool() {
        return mCool;
    }

    @Override
    public String getH5Source() {
        return mH5Source;
    }

    @Override
    protected void onDestroy() {
        // The fragment is torn down before the activity's own destroy runs.
        if (null != fragment) {
            fragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getSource() {
        return mSource;
    }


    @Override
    public String getModule() {
        return mModule;
    }

    @Override
    public void onRenderStart(ReactView view) {
        super.onRenderStart(view);
    }

    @Override
    public void onRenderFinish(ReactView view) {
        super.onRenderFinish(view);
    }

    /**
     * Finishing after super means the web page replaces this screen, so Back from the page does
     * not return to the failed React screen.
     */
    @Override
    public void onEnterWebView() {
        super.onEnterWebView();
        finish();
    }


    @Override
    public void setTitleBarTitle(String title) {
        // Each title bar setter checks titleBarCommon first, so calls made while it is null do
        // nothing.
        if (titleBarCommon != null) {
            titleBarCommon.setTitle(title);
        }
    }

    @Override
    public void setRightBtnOnClickListener(final String tag) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick(v, tag);
                }
            });
            titleBarCommon.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick(v, tag);
                }
            });
        }
    }

    @Override
    public void setRightBtnTextColor(int color) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextColor(color);
        }
    }

    @Override
    public void setRightBtnTextEnable(boolean enable) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextEnabled(enable);
        }
    }


    @Override
    public void setRightBtnImageUrl(String url) {
        // The parent handles the call first, then the title bar is updated directly.
        super.setRightBtnImageUrl(url);
        if (titleBarCommon != null) {
            titleBarCommon.setRightImageUrl(url);
        }
    }

    @Override
    public void setRightBtnText(String text) {
        super.setRightBtnText(text);
        if (titleBarCommon != null) {
            titleBarCommon.setRightText(text);
        }
    }

    @Override
    public void setRightBtn(String title, String url, final String tag) {
        if (titleBarCommon != null) {
            // A non-empty url wins: the image is set and the title ignored; otherwise the text is
            // shown. Click listeners are attached to both forms either way.
            if (!StringUtils.isNull(url)) {
                //标题栏按钮是URL
                titleBarCommon.setRightImageUrl(url);
            } else {
                titleBarCommon.setRightText(title);
            }
            titleBarCommon.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick(v, tag);
                }
            });
            titleBarCommon.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick(v, tag);
                }
            });
        }
    }


    public void onRightButtonClick(View v, String tag) {
        // Clicks before the fragment exists are dropped; otherwise the tag travels with the view
        // to the fragment.
        if (fragment != null) {
            fragment.onRightButtonClick(v, tag);
        }
    }


}
