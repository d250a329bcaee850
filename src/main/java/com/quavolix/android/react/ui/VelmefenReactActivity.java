package com.quavolix.android.react.ui;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.bridge.IVelmefenReactBridge;
import com.quavolix.android.react.host.VelmefenReactHost;
import com.quavolix.android.react.pkg.FacebookReactPackage;
import com.quavolix.android.react.pkg.VectorIconsPackage;
import com.quavolix.android.react.pkg.VelmefenReactBridgePackage;
import com.quavolix.android.react.supportlibs.LinearGradient.LinearGradientPackage;
import com.quavolix.android.react.svg.SvgPackage;
import com.quavolix.android.react.utils.ReactUtils;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens that show React pages. It starts the React application of each of its
 * ReactViews (one React instance per view, or one shared instance per view id when the view has
 * one), passes its lifecycle and the back key on to them, and keeps the title bar's right button
 * for the pages. A page whose bundle is missing fails at once through onRenderFail, and its view
 * reports the error (a QuavolixReactView then opens the page's web version).
 */
public abstract class VelmefenReactActivity extends VelmefenActivity
        implements IVelmefenReactBridge, VelmefenReactHost, DefaultHardwareBackBtnHandler {

    private static final String TAG = "VelmefenReactActivity";

    private final List<ReactView> reactViews = new ArrayList<ReactView>();
    private final Map<ReactView, ReactInstanceManager> managers = new HashMap<ReactView, ReactInstanceManager>();
    private final Map<ReactView, ReactAdapter> adapters = new HashMap<ReactView, ReactAdapter>();
    private boolean interceptBack;
    private String rightBtnText;
    private String rightBtnImageUrl;

    /** The page's module. */
    public abstract String getModule();

    /** The address the page's bundle is downloaded from; null for a packaged bundle. */
    public abstract String getSource();

    /** The H5 page opened when the React page fails. */
    public abstract String getH5Source();

    /** The packaged bundle of the page. */
    public abstract String getLocalAssets();

    /** Whether the page has no native title bar. */
    public abstract boolean isCool();

    /** The title shown over the page. */
    public String getUITitle() {
        return getTitle() == null ? "" : getTitle().toString();
    }

    /** Opened with debugMode: the bundle comes from a development server. */
    public boolean isDebugMode() {
        return getIntent() != null && getIntent().getBooleanExtra(ReactProtocol.debugModeKey, false);
    }

    /** The name the screen is known by when it is swiped closed. */
    protected String getSwipeName() {
        return getModule();
    }

    @Override
    public List<ReactView> getReactViews() {
        return reactViews;
    }

    @Override
    public List<ReactInstanceManager> getReactInstanceManagers() {
        List<ReactInstanceManager> list = new ArrayList<ReactInstanceManager>();
        for (ReactView view : reactViews) {
            list.add(managers.get(view));
        }
        return list;
    }

    @Override
    public void startReactApplication(final ReactView reactView, final ReactAdapter adapter) {
        if (reactView == null || adapter == null) {
            return;
        }
        if (!reactViews.contains(reactView)) {
            reactViews.add(reactView);
        }
        adapters.put(reactView, adapter);
        reactView.attachActivity(this);
        reactView.setModuleName(adapter.getModule());
        reactView.setH5Source(adapter.h5Source);
        if (reactView.getAppRenderListener() != null) {
            reactView.getAppRenderListener().onApplicationStart(reactView, adapter);
        }
        adapter.whenBundleReady(new Runnable() {
            @Override
            public void run() {
                launch(reactView, adapter);
            }
        });
    }

    private void launch(ReactView reactView, ReactAdapter adapter) {
        try {
            boolean hasFile = !StringUtils.isNull(adapter.getBundle())
                    && ReactUtils.isBundleAvailable(this, adapter.getBundle(), adapter.getAssetsName());
            boolean hasAsset = !StringUtils.isNull(adapter.getAssetsName()) && assetExists(adapter.getAssetsName());
            if (!hasFile && !hasAsset && !adapter.debugMode) {
                throw new IllegalStateException("no bundle for " + adapter.getModule());
            }
            ReactInstanceManager manager = managerFor(reactView, adapter, hasFile);
            Bundle options = new Bundle();
            options.putString("params", adapter.getParams());
            for (Map.Entry<String, String> e : adapter.getQueryParams().entrySet()) {
                options.putString(e.getKey(), e.getValue());
            }
            if (reactView.getViewId() != null) {
                options.putString("viewId", reactView.getViewId());
            }
            reactView.startApplication(manager, adapter.getModule(), options);
            manager.onHostResume(this, this);
        } catch (Exception e) {
            if (adapter.getExceptionHandler() != null) {
                adapter.getExceptionHandler().handleException(e);
            }
            LogUtils.log(TAG, "React page failed: " + e.getMessage());
            onRenderFail(adapter);
            reactView.reportError(e);
        }
    }

    private boolean assetExists(String name) {
        try {
            getAssets().open(name).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The view's instance: a shared one per view id, else one of its own. */
    private ReactInstanceManager managerFor(ReactView reactView, ReactAdapter adapter, boolean hasFile) {
        String id = reactView.getViewId();
        ReactInstanceManager manager = id == null ? managers.get(reactView) : ReactLoader.getInstance().getManager(id);
        if (manager == null) {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setJSMainModuleName("index.android")
                    .addPackage(new FacebookReactPackage())
                    .addPackage(new VelmefenReactBridgePackage(reactView.hashCode()))
                    .addPackage(new VectorIconsPackage())
                    .addPackage(new LinearGradientPackage())
                    .addPackage(new SvgPackage())
                    .setUseDeveloperSupport(adapter.debugMode)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
            if (hasFile) {
                builder.setJSBundleFile(adapter.getBundle());
            } else if (!StringUtils.isNull(adapter.getAssetsName())) {
                builder.setBundleAssetName(adapter.getAssetsName());
            }
            manager = builder.build();
            if (id != null) {
                ReactLoader.getInstance().registerManager(id, manager);
                ReactLoader.getInstance().registerView(id, reactView);
            }
        }
        if (!manager.equals(managers.get(reactView))) {
            managers.put(reactView, manager);
            ReactLoader.getInstance().retainManager(manager);
        }
        return manager;
    }

    /** The view's page began to draw. */
    public void onRenderStart(ReactView view) {
    }

    /** The view's page is drawn: its loading view goes. */
    public void onRenderFinish(ReactView view) {
        view.setLoadingVisible(View.GONE);
    }

    /** A page could not be started: the views started with that adapter show the failure. */
    public void onRenderFail(ReactAdapter adapter) {
        for (Map.Entry<ReactView, ReactAdapter> e : adapters.entrySet()) {
            if (e.getValue() == adapter) {
                e.getKey().setLoadingStatus(LoadingView.STATUS_TIP);
                e.getKey().setLoadingVisible(View.VISIBLE);
            }
        }
    }

    /** The H5 page standing for a failed React page was opened. */
    public void onEnterWebView() {
        LogUtils.log(TAG, "H5 page opened for " + getModule());
    }

    /** While on, the back key goes to the React page first. */
    public void interceptNativeBack(boolean intercept) {
        this.interceptBack = intercept;
    }

    @Override
    public void onBackPressed() {
        if (interceptBack) {
            for (ReactInstanceManager manager : managers.values()) {
                manager.onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public void setTitleBarTitle(String title) {
        if (titleBarCommon != null) {
            titleBarCommon.setTitle(title);
        }
    }

    public void setRightBtnText(String text) {
        rightBtnText = text;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnImageUrl(String url) {
        rightBtnImageUrl = url;
    }

    public String getRightBtnImageUrl() {
        return rightBtnImageUrl;
    }

    public void setRightBtnTextColor(int color) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextColor(color);
        }
    }

    public void setRightBtnTextEnable(boolean enable) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextEnabled(enable);
        }
    }

    /** The right button sends the event tag to the page when clicked. */
    public void setRightBtnOnClickListener(final String tag) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ReactView view : reactViews) {
                        view.emitEvent(tag, null);
                    }
                }
            });
        }
    }

    /** A right button with the title, or the image at url, that sends the event tag. */
    public void setRightBtn(String title, String url, String tag) {
        if (StringUtils.isNull(url)) {
            setRightBtnText(title);
            if (titleBarCommon != null) {
                titleBarCommon.setRightText(title);
            }
        } else {
            setRightBtnImageUrl(url);
            if (titleBarCommon != null) {
                titleBarCommon.setRightImageUrl(url);
            }
        }
        setRightBtnOnClickListener(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ReactInstanceManager manager : managers.values()) {
            manager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        for (ReactInstanceManager manager : managers.values()) {
            manager.onHostPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (Map.Entry<ReactView, ReactInstanceManager> e : managers.entrySet()) {
            ReactView view = e.getKey();
            view.detachActivity(this);
            view.unmountReactView();
            if (view.getViewId() != null) {
                ReactLoader.getInstance().unregisterView(view.getViewId());
            }
            if (ReactLoader.getInstance().releaseManager(e.getValue()) == 0) {
                if (view.getViewId() != null) {
                    ReactLoader.getInstance().unregisterManager(view.getViewId());
                }
                e.getValue().destroy();
            }
        }
        managers.clear();
        adapters.clear();
        reactViews.clear();
        super.onDestroy();
    }
}
