/*
 * Hosts a React root view with a loading overlay stacked above it, and times how long the React
 * application takes to start and render. startApplication stamps the load start. The render-start
 * and render-finish callbacks turn the gaps between timestamps into analytics events and forward
 * them to the render listener. Visibility changes (setActiveState and setInactiveState) are
 * stored, but they are sent to JS as "onViewStateDidChanged" only after rendering has finished,
 * and the stored state is resent at that moment. Taps on the error states of the overlay ask the
 * reload listener to retry, and when cool is set the number of retries is capped before the
 * Activity is closed.
 */
package com.quavolix.android.react.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.R;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.utils.ReactUtils;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ReactView extends RelativeLayout {
    private static final String LOG_TAG = "ReactView";

    public interface OnRenderListener {
        void onRenderStart(ReactView view);  // js渲染开始
        void onRenderFinish(ReactView view); // js渲染结束
    }

    public interface OnErrorListener {
        void onError(Exception e);
    }

    public interface OnApplicationListener {
        void onApplicationStart(ReactView reactView, ReactAdapter adapter);
    }

    public interface OnReloadListener {
        void onReload(ReactView reactView);
    }

    /**
     * Created once in initView and placed as child 0. Every delegating method checks it for null
     * and silently does nothing when it is absent.
     */
    private AMYReactView reactView;
    private LoadingView loadingView;
    private OnRenderListener renderListener;
    private OnApplicationListener appRenderListener;
    private OnErrorListener errorListener;
    private OnReloadListener reloadListener;
    /**
     * Holds View.GONE until readAttributes replaces it with the XML attribute. It is applied only
     * once, when the overlay is created.
     */
    private int loadingVisibility = View.GONE;
    private String moduleName;
    private String viewId;
    /**
     * Both timestamps stay 0 until set. Durations are plain differences of currentTimeMillis
     * readings: a load start at 1000 and a render start at 1350 report "350".
     */
    private long loadStartTime = 0;
    private long renderStartTime = 0;
    /**
     * Only stored and returned here.
     */
    private String key;// 用于外部标示

    public void setKey(String key){
        this.key = key;
    }

    public String getKey(){
        return key;
    }
    private String source;
    private String h5Source;
    private String localBundle;
    /**
     * Turns on the retry cap in the loading click handler. Without it, retries are unlimited.
     */
    private boolean cool;
    public static final int VIEW_STATE_INACTIVE = 0;
    public static final int VIEW_STATE_ACTIVE = 1;
    /**
     * Remembered even before rendering finishes, so handleRenderFinish can deliver the latest
     * state once JS can receive it.
     */
    private int viewState = VIEW_STATE_INACTIVE;
    /**
     * Gate for notifyViewState. It flips to true only at the end of handleRenderFinish and never
     * back.
     */
    private boolean renderFinished = false;
    private static final int MAX_TRY_NUM = 2;// 最大重试次数
    /**
     * Counts retries made while cool is set. It is reset to 0 only when the cap is reached.
     */
    protected int tryCount = 0;// 重试计数

    public ReactView(Context context) {
        this(context, null);
    }

    public ReactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that addView and getResources work on a constructed layout.
        initView(context, attrs);
    }

    public void setOnApplicationListener(OnApplicationListener listener) {
        this.appRenderListener = listener;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public OnApplicationListener getAppRenderListener() {
        return appRenderListener;
    }

    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void reportError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Must come first, because the visibility read here is what the overlay receives further
        // down.
        readAttributes(context, attrs);
        if (reactView == null) {
            reactView = new AMYReactView(context);
            reactView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Index 0 keeps the React view at the bottom. The overlay added later draws above it
            // and covers it while visible.
            addView(reactView, 0);
        }
        if (loadingView == null) {
            loadingView = new LoadingView(context, null);
            loadingView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black_i, null));
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(loadingView);
        }
        loadingView.setVisibility(loadingVisibility);
        // Runs after the overlay exists, because setLoadingOnClick does nothing when loadingView
        // is null.
        initLoadingClick();
    }


    public void setOnRenderListener(ReactView.OnRenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * Protected so a subclass can change the retry cap. The click handler compares against this
     * value, not the constant.
     */
    protected int getMaxTryNum() {
        return MAX_TRY_NUM;
    }

    public boolean getCool() {
        return cool;
    }

    public void setCool(boolean cool) {
        this.cool = cool;
    }

    public String getH5Source() {
        return h5Source;
    }

    public void setH5Source(String h5Source) {
        this.h5Source = h5Source;
    }

    public String getLocalBundle() {
        return localBundle;
    }

    public void setLocalBundle(String localBundle) {
        this.localBundle = localBundle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Worked example: load start 1000, render start 1400 and finish 1900 give a render time of
     * "500" and a load time of "900". Each event goes to both analytics clients. The load event
     * reports the class name as pageName, not the argument.
     */
    public void handleRenderFinish(final String pageName) {
        LogUtils.log(LOG_TAG, "onRenderFinish:" + pageName);
        long renderFinishTime = System.currentTimeMillis();
        String renderTime = String.valueOf(renderFinishTime - renderStartTime);
        LogUtils.log(LOG_TAG, "rn渲染时间:" + renderTime);
        HashMap<String, String> renderParams = new HashMap<>();
        renderParams.put("time", renderTime);
        renderParams.put("pageName", pageName);
        renderParams.put("moduleName", getModuleName());
        AnalysisClickAgent.onEvent(getContext(), "rnxrsc", (Map) renderParams);
        GaController.getInstance(getContext()).reportEvent("rnxrsc", renderParams);
        String loadTime = String.valueOf(renderFinishTime - loadStartTime);
        LogUtils.log(LOG_TAG, "rn渲染时间:" + loadTime);
        HashMap<String, String> loadParams = new HashMap<>();
        loadParams.put("time", loadTime);
        loadParams.put("pageName", getClass().getName());
        loadParams.put("moduleName", getModuleName());
        AnalysisClickAgent.onEvent(getContext(), "rnload", (Map) loadParams);
        GaController.getInstance(getContext()).reportEvent("rnload", loadParams);
        // The listener runs before renderFinished is set. A state change made inside it is stored
        // but not sent, and the branch below then delivers it.
        if (renderListener != null) {
            renderListener.onRenderFinish(this);
        }
        // Set before the state call so that notifyViewState passes its gate and resends whichever
        // state was last stored.
        renderFinished = true;
        if (viewState == VIEW_STATE_ACTIVE) {
            setActiveState();
        } else {
            setInactiveState();
        }
    }

    /**
     * Measures from startApplication to the first render callback and does not touch
     * renderFinished.
     */
    public void handleRenderStart(final String pageName) {
        LogUtils.log(LOG_TAG, "onRenderStart:" + pageName);
        renderStartTime = System.currentTimeMillis();
        String loadTime = String.valueOf(renderStartTime - loadStartTime);
        LogUtils.log(LOG_TAG, "rn加载时间:" + loadTime);
        HashMap<String, String> params = new HashMap<>();
        params.put("time", loadTime);
        params.put("pageName", pageName);
        params.put("moduleName", getModuleName());
        AnalysisClickAgent.onEvent(getContext(), "rnjsjxsc", (Map) params);
        GaController.getInstance(getContext()).reportEvent("rnjsjxsc", params);
        if (renderListener != null) {
            renderListener.onRenderStart(this);
        }

    }


    /**
     * Drops the event entirely until rendering has finished. An Error thrown while building or
     * sending the map is caught and the event is lost.
     */
    private void notifyViewState(int state) {
        if (renderFinished) {
            try {
                WritableNativeMap map =new WritableNativeMap();
                map.putInt("reactViewState",state);
                sendEvent("onViewStateDidChanged", map);
            } catch (Error e) {
            }
        }
    }

    /**
     * 标记为可见状态并通知js
     */
    public void setActiveState() {
        viewState = VIEW_STATE_ACTIVE;
        notifyViewState(VIEW_STATE_ACTIVE);
    }

    /**
     * 标记为不可见状态并通知js
     */
    public void setInactiveState() {
        viewState = VIEW_STATE_INACTIVE;
        notifyViewState(VIEW_STATE_INACTIVE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled in finally, so it is released even if reading the value
            // throws.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AMYReactView, 0, 0);

            try {
                // The value goes straight to setVisibility, so the attribute must hold one of
                // View's visibility constants. When the attribute is absent, the current default
                // is kept.
                this.loadingVisibility = array.getInteger(R.styleable.AMYReactView_loading_visible, this.loadingVisibility);
            } finally {
                array.recycle();
            }
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * 初始化Loading事件
     */
    private void initLoadingClick() {
        setLoadingOnClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on the tip, no-network and no-data states. Taps while the overlay
                // shows the loading state are ignored.
                if (loadingView != null && (loadingView.getStatus() == LoadingView.STATUS_TIP
                        || loadingView.getStatus() == LoadingView.STATUS_NONETWORK || loadingView.getStatus() == LoadingView.STATUS_NODATA)) {
                    // The cap applies only with cool set and a Context that is an Activity,
                    // because closing the screen needs Activity.finish.
                    if (getCool() && getContext() != null
                            && getContext() instanceof Activity) {
                        // With a cap of 2, the first two taps raise tryCount to 1 and then 2. The
                        // third tap shows the toast, resets the count and closes the Activity
                        // without reloading.
                        if (tryCount == getMaxTryNum()) {
                            ToastUtils.postToast(getContext(), "页面异常，请重新进入");
                            tryCount = 0;
                            ((Activity) getContext()).finish();
                            return;
                        }
                        tryCount++;
                    }
                    // Switching to loading first means further taps are ignored until the status
                    // becomes an error state again.
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    if (reloadListener != null) {
                        reloadListener.onReload(ReactView.this);
                    }
                }
            }
        });
    }

    /**
     * Passes params through unchanged, with no viewId added.
     */
    @Deprecated
    public final void sendEvent(String eventName, @Nullable Object params) {
        if (reactView != null) {
            reactView.sendEvent(eventName, params);
        }
    }

    public final void sendEvent(String eventName, @Nullable WritableNativeMap params) {
        if (reactView != null) {
            // A null params becomes an empty map. A caller's map is not copied: viewId is written
            // into it directly.
            WritableNativeMap bundleParam = params != null ? params : new WritableNativeMap();
            bundleParam.putString("viewId", getViewId());
            reactView.sendEvent(eventName, bundleParam);
        }
    }


    public final void unmountReactView() {
        if (reactView != null) {
            reactView.unmountReactView();
        }
    }

    public void setLoadingVisible(int visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible);
        }
    }

    public void setLoadingStatus(int status) {
        if (loadingView != null) {
            loadingView.setStatus(status);
        }
    }

    /**
     * Returns the parsed color. A result of -1 leaves the overlay color unchanged.
     */
    public int setLoadingBgColor(String color) {
        int colorI = ReactUtils.parseColor(color);
        if (loadingView != null && colorI != -1) {
            loadingView.setBgColor(colorI);
            loadingView.setBackgroundColor(colorI);
        }
        return colorI;
    }

    public AMYReactView getReactView() {
        return reactView;
    }

    /**
     * Reports 0 when there is no overlay.
     */
    public int getLoadingStatus() {
        return loadingView != null ? loadingView.getStatus() : 0;
    }

    public void setLoadingOnClick(OnClickListener listener) {
        if (loadingView != null) {
            loadingView.setOnClickListener(listener);
        }
    }

    public void attachActivity(VelmefenReactActivity activity) {
        if (reactView != null) {
            reactView.attachActivity(activity);
        }
    }

    public void detachActivity(VelmefenReactActivity activity) {
        if (reactView != null) {
            reactView.detachActivity(activity);
        }
    }

    public void startApplication(ReactInstanceManager manager, String mainComponentName, @Nullable Bundle appProperties) {
        // Stamped before the React application starts, so the measured times include the start
        // call itself.
        loadStartTime = System.currentTimeMillis();
        if (reactView != null) {
            reactView.startReactApplication(manager, mainComponentName, appProperties);
        }
    }

    public int parseColor(String color) {
        return ReactUtils.parseColor(color);
    }

    /**
     * Overloads are chosen at compile time. A WritableNativeMap held in an Object-typed variable
     * goes to the deprecated path and gets no viewId.
     */
    public void emitEvent(String eventName, @Nullable WritableNativeMap params) {
        sendEvent(eventName, params);
    }

    public void emitEvent(String eventName, @Nullable Object params) {
        sendEvent(eventName, params);
    }

    /** The page is seen again: JS hears the view is active. */
    public void onResume() {
        setActiveState();
    }

    /** The page is hidden: JS hears the view is inactive. */
    public void onStop() {
        setInactiveState();
    }

    /**
     * Forwards host lifecycle calls to the React root. These are separate from the JS view-state
     * events sent by onResume and onStop.
     */
    public void onHostResume(Activity activity) {
        if (reactView != null) {
            reactView.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (reactView != null) {
            reactView.onHostPause(activity);
        }
    }

    /** Starts the application again. */
    public void reload() {
        if (reactView != null) {
            reactView.reload();
        }
    }

    /**
     * These four methods are aliases: both start names lead to handleRenderStart and both finish
     * names to handleRenderFinish.
     */
    public void onRenderStart(String pageName) {
        handleRenderStart(pageName);
    }

    public void onRenderStarted(String pageName) {
        handleRenderStart(pageName);
    }

    public void onRenderFinish(String pageName) {
        handleRenderFinish(pageName);
    }

    public void onRenderFinished(String pageName) {
        handleRenderFinish(pageName);
    }
}
