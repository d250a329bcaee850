/*
 * Hosts a React Native screen inside a VelmefenReactActivity. setupReactView installs the loading,
 * reload, error and render listeners once. It then calls loadReactView, which merges any link
 * entry for the full source into the view's fields, builds a ReactAdapter from those fields and
 * hands it to ReactLoader. Each failure goes through fallbackToH5: an empty module, a thrown
 * exception, an error from the listener or a loader onException. That method first retries the
 * same adapter with local assets, then tries the H5 page, then shows the tip state. The adapter
 * field is shared by the first load, reload and fallback, so fallback choices depend on what
 * createAdapter last produced.
 */
package com.quavolix.android.react.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.oblatia.framework.ui.views.LoadingView;
import com.quavolix.android.react.ReactLinksManager;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.exception.VelmefenReactExceptionHandler;
import com.quavolix.android.react.producers.AbstractProducer;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A React Native container view that resolves its module, bundle and fallback page, and falls back
 * to local assets or an H5 page when the module is missing or loading fails. Its context must be a
 * VelmefenReactActivity, because the view casts getContext() to that type.
 */
public class QuavolixReactView extends ReactView implements AbstractProducer.ProducerListener {
    public static final String TAG = "QuavolixReactView";
    /**
     * These public fields can be set through setters, but processSource2 overwrites them whenever
     * a link entry matches, so setter values may not survive setupReactView.
     */
    public String source;
    public String h5Source;
    public String module;
    public String extra;
    public boolean showLoadingView = true;
    /**
     * Unlike the other fields, a link entry only fills this when it is still empty, so an asset
     * name set beforehand wins over the link data.
     */
    public String localAssets;
    /**
     * Stays null until createAdapter succeeds in loadReactView; fallbackToH5 treats null as "no
     * adapter was ever built".
     */
    protected ReactAdapter adapter;
    private boolean cool;//是否隐藏头部
    /**
     * Key passed to ReactLinksManager.findLinkData; when no entry matches, the fields keep
     * whatever was set on the view.
     */
    private String fullSource;
    private String shareBridge = "0";//为"1"时为每个视图生成独立的viewId
    /**
     * view是否初始化完成
     */
    private boolean viewInitialized = false;

    /**
     * Static and shared by every instance, so view ids strictly increase across the whole process,
     * not just within one view.
     */
    private static final AtomicLong LAST_VIEW_ID = new AtomicLong();



    public QuavolixReactView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuavolixReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixReactView(Context context) {
        super(context);
    }

    @Override
    public boolean getCool() {
        return cool;
    }

    @Override
    public void setCool(boolean cool) {
        this.cool = cool;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setH5Source(String h5Source) {
        this.h5Source = h5Source;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    public void setLocalAssets(String localAssets) {
        this.localAssets = localAssets;
    }

    /**
     * Listener setup is guarded by viewInitialized and happens on the first call only, but
     * loadReactView runs on every call, so calling this again re-resolves the source and builds a
     * new adapter.
     */
    public void setupReactView() {
        if (!viewInitialized) {
            viewInitialized = true;
            if (shouldShowLoading()) {
                setLoadingStatus(LoadingView.STATUS_LOADING);
            } else {
                setLoadingStatus(0);
            }
            setOnReloadListener(new OnReloadListener() {


                @Override
                public void onReload(ReactView view1) {
                    if (shouldShowLoading()) {
                        setLoadingStatus(LoadingView.STATUS_LOADING);
                    } else {
                        setLoadingStatus(0);
                    }
                    try {
                        // Without a view id (shareBridge not "1"), the view reloads itself; with
                        // one, the mounted app is unmounted and the existing adapter is started
                        // again, so the id set in createAdapter is kept.
                        if (StringUtils.isEmpty(getViewId())) {
                            view1.reload();
                        } else {
                            view1.getReactView().unmountReactApplication();
                            ReactLoader.getInstance().startReact(getReactActivity(), view1, adapter);
                        }
                    } catch (Exception e) {
                        // A failed reload takes the same fallback path as a failed first load.
                        e.printStackTrace();
                        fallbackToH5();
                    }
                }
            });
            setErrorListener(new OnErrorListener() {

                @Override
                public void onError(Exception e) {
                    fallbackToH5();
                }
            });
            setOnRenderListener(new OnRenderListener() {

                @Override
                public void onRenderStart(ReactView view) {
                    // This casts the context again, so rendering outside a VelmefenReactActivity
                    // throws a ClassCastException here.
                    getReactActivity().onRenderStart(view);
                }

                @Override
                public void onRenderFinish(ReactView view) {
                    getReactActivity().onRenderFinish(view);
                }
            });
        }
        loadReactView();
    }

    protected boolean shouldShowLoading() {
        return showLoadingView;
    }



    public String getAssetsName() {
        return localAssets;
    }

    @Override
    public String getH5Source() {
        return h5Source;
    }

    private VelmefenReactActivity getReactActivity() {
        return (VelmefenReactActivity) getContext();
    }

    /**
     * Shows the loading view in its tip status rather than the spinner; used when neither local
     * assets nor an H5 page can take over.
     */
    private void showLoadingState(ReactAdapter adapter) {
        setLoadingStatus(LoadingView.STATUS_TIP);
        setLoadingVisible(VISIBLE);
    }

    public String getFullSource() {
        return this.fullSource;
    }

    public void setFullSource(String source) {
        this.fullSource = source;
    }

    public String getShareBridge() {
        return shareBridge;
    }

    public void setIsShareBridge(String shareBridge) {
        this.shareBridge = shareBridge;
    }

    protected void processSource2() {
        LogUtils.log(TAG, "processSource() start");
        // A matching entry replaces module, extra, source, showLoadingView, cool and shareBridge,
        // even with null values it carries; localAssets is the only field it fills conditionally.
        ReactLinksData data = ReactLinksManager.getInstance().findLinkData(getFullSource());
        if (null != data) {
            module = data.getModule();
            extra = data.getExtra();
            source = data.getSource();
            showLoadingView = data.isShowLoading();
            if (StringUtils.isEmpty(localAssets)) {
                localAssets = data.getLocalAssets();
            }
            cool = data.isCool();
            shareBridge = data.getShareBridge();
        }
        LogUtils.log(TAG, "processSource() end : module =" + module + ";extra=" + extra + ";source:" + source + ";showLoading:" + showLoadingView + ";local:" + localAssets + ";cool:" + cool);
    }


    protected ReactAdapter createAdapter() throws Exception {
        ReactAdapter adapter = new ReactAdapter();
        adapter.setModuleName(module);
        adapter.setExtra(extra);
        adapter.h5Source = getH5Source();
        adapter.debugMode = getReactActivity().isDebugMode();
        if (StringUtils.isEqual(shareBridge, "1")) {
            // A millisecond timestamp becomes the view id, moved past the last id handed out so
            // two views built in the same millisecond still get distinct ids.
            setViewId(String.valueOf(nextViewId()));
        } else {
            // A null id makes the reload listener call view1.reload() instead of unmounting and
            // restarting.
            setViewId(null);
        }
        // A remote source takes precedence, so the asset name is set only when there is no source.
        // With a source, the adapter's assets stay empty, which is what lets fallbackToH5 later
        // retry with localAssets.
        if (!StringUtils.isNull(getSource())) {
            // The view passes itself as the listener, so a loading failure reaches onException and
            // then fallbackToH5.
            adapter.loadSource(getSource(), this);
        } else if (!StringUtils.isNull(getAssetsName())) {
            adapter.setAssetsName(getAssetsName());
        }
        // Each query parameter of the H5 URL becomes an adapter param; for example, a fallback URL
        // ending in ?id=7&tab=2 yields params id=7 and tab=2.
        if (!StringUtils.isNull(getH5Source())) {
            Uri uri = Uri.parse(getH5Source());
            Set<String> keySets = uri.getQueryParameterNames();
            if (keySets != null) {
                for (String key : keySets) {
                    adapter.putParam(key, uri.getQueryParameter(key));
                }
            }
        }
        adapter.setExceptionHandler(new VelmefenReactExceptionHandler(this.hashCode()));//设置exception
        return adapter;
    }

    /**
     * Lock-free: reads the last id, takes the larger of the clock and last+1, and retries if
     * another thread changed LAST_VIEW_ID in between. Example: with last=1000 and the clock
     * reading 1000, it returns 1001; a later call at clock 1500 returns 1500. Ids stay unique even
     * if the clock moves backwards.
     */
    static long nextViewId() {
        while (true) {
            long last = LAST_VIEW_ID.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (LAST_VIEW_ID.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    @Override
    public String getSource() {
        return source;
    }

    public String getModule() {
        return module;
    }

    private void loadReactView() {
        try {
            // The module is checked after processSource2 runs, so a module that only a link entry
            // supplies is still used.
            processSource2();
            if (StringUtils.isNull(getModule())) {
                LogUtils.log(TAG, "React Native module 为空");
                fallbackToH5();
            } else {
                adapter = createAdapter();
                ReactLoader.getInstance().startReact(getReactActivity(), this, adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fallbackToH5();
        }
    }

    /**
     * The local-asset retry clears the bundle URL so the loader reads the bundled assets instead.
     * It fires at most once per adapter, because it sets the asset name that its own condition
     * needs to be empty, so a second failure goes on to the H5 page. The H5 page opens with its
     * title bar hidden when cool is true.
     */
    public void fallbackToH5() {
        // Without an adapter, the tip state is shown first, and the H5 page may still open
        // afterwards in the else branch.
        if (null == adapter) {
            showLoadingState(adapter);
        }
        if (null != adapter && !StringUtils.isNull(localAssets)
                && !StringUtils.isNull(adapter.getModuleName())
                && StringUtils.isNull(adapter.getAssetsName())) {
            adapter.setBundleUrl(null);
            adapter.setAssetsName(localAssets);
            ReactLoader.getInstance().startReact(getReactActivity(), this, adapter);
        } else {
            if (!StringUtils.isNull(getH5Source())) {
                WebViewActivity.enterActivityWithoutRNCheck(getReactActivity(), WebViewParams.newBuilder().withUrl(getH5Source()).withShowTitleBar(!cool).withTitle(getReactActivity().getUITitle()).build());
                // Lets the activity respond to leaving React; ReactActivity finishes itself here.
                getReactActivity().onEnterWebView();
            } else {
                showLoadingState(adapter);
            }
        }
    }


    @Override
    public void onException(String key, Exception e) {
        // A failure for any producer key ends in the same fallback chain.
        fallbackToH5();
    }

    @Override
    public void onFinish(String key) {
    }
}
