/*
 * Hosts a React Native screen inside a fragment. Fragment arguments name the module, bundle
 * source, local asset bundle, H5 fallback URL and display options, and a link configuration found
 * by the convert key can overwrite them. initView resolves those arguments, configures the
 * ReactView and passes a newly built ReactAdapter to ReactLoader. When the module is empty,
 * building the adapter throws, or the online bundle producer reports an exception,
 * processException retries with the local assets bundle, falls back to the H5 URL in a web view,
 * or shows the loading view's tip state. Render callbacks go to the host activity and an optional
 * extra listener, and host lifecycle calls are passed on to the ReactView.
 */
package com.quavolix.android.react.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactLinksManager;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.exception.VelmefenReactExceptionHandler;
import com.quavolix.android.react.producers.AbstractProducer;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Set;

/**
 * keys：
 * convertKey（查找链接配置的key） -->
 * moduleName(组件名) ，params（额外的参数），source（在线参数） ,showLoadingView （是否显示原生loading图），localBundle （本地bundle地址），
 * bgcolor（背景色），cool（是否不使用原生头），isShareBridge(是否使用共享的bridge)
 */

public class ReactFragment extends VelmefenReactFragment implements AbstractProducer.ProducerListener {


    /**
     * Each annotated field below is bound to the fragment argument with the matching ReactProtocol
     * key, and processSource may overwrite it before the view is configured.
     */
    @FragmentArg(ReactProtocol.moduleNameKey)
    public String mModule;
    @FragmentArg(ReactProtocol.sourceKey)
    public String mSource;
    @FragmentArg(ReactProtocol.paramsKey)
    public String mExtra;
    @FragmentArg(ReactProtocol.urlKey)
    public String mH5Source;
    /**
     * Starts as true, and processSource replaces it whenever a link configuration is found.
     */
    @FragmentArg(ReactProtocol.showLoadingViewKey)
    public boolean mShowLoadingView = true;
    @FragmentArg(ReactProtocol.localBundleKey)
    public String mLocalAssets;//本地assets目录下的bundle文件名
    @FragmentArg(ReactProtocol.bgColorKey)
    public String mBgColor;
    @FragmentArg(ReactProtocol.coolKey)
    public boolean mCool;//是否不显示原生标题栏
    @FragmentArg(ReactProtocol.convertKeyKey)
    public String mFullSource;//convertKey，用于查找链接配置
    /**
     * Kept as a string, and initReatView treats only the exact value "1" as enabled.
     */
    @FragmentArg(ReactProtocol.isShareBridgeKey)
    public String mIsShareBridge;//是否使用共享BridgeManager


    protected ViewGroup mViewGroup;
    /**
     * Replaced with a new instance on every reload and set to null in onDestroy, which is why the
     * public methods check it for null first.
     */
    protected ReactView mReactView;

    protected ReactAdapter mReactAdapter;


    /**
     * Never reset, so after the first finished render sendEvent delivers events even across
     * reloads.
     */
    private boolean isRender = false;//是否已经渲染过（至少执行过一次渲染）
    public boolean isReactActivity = false;//当前是否是ReactActivity启动的activity

    /**
     * Only used to compute the durations written to the log, and reset to 0 after each log.
     */
    private long mStartRenderTime = 0;

    private long mAppStartRenderTime = 0;//整个启动的时间

    private ReactView.OnRenderListener mOnRenderListener;

    @Override
    protected int getLayout() {
        return R.layout.activity_normal_react;
    }

    /**
     * Returns null when the fragment is detached, because getActivity does, and throws
     * ClassCastException for any other host activity type.
     */
    private VelmefenReactActivity getReactActivity() {
        return (VelmefenReactActivity) getActivity();
    }

    /**
     * Switches the loading view to its tip status and makes it visible. The adapter argument is
     * not read.
     */
    private void onRenderFail(ReactAdapter reactAdapter) {
        if (mReactView != null) {
            mReactView.setLoadingStatus(LoadingView.STATUS_TIP);
            mReactView.setLoadingVisible(View.VISIBLE);
        }
    }

    public ReactView getReactView() {
        return mReactView;
    }

    protected void onDataBinding() {

    }

    /**
     * Needs initView to have run, since it uses both mReactView and mViewGroup. Empty or null
     * input is skipped, and a parse result of -1 leaves the background unchanged.
     */
    public void setBgColor(String bgColor) {
        if (!StringUtils.isEmpty(bgColor)) {
            int color = mReactView.parseColor(bgColor);
            if (color != -1) {
                mViewGroup.setBackgroundColor(color);
            }
        }
    }

    /**
     * processSource must run before initReatView, because it can change mCool, mBgColor,
     * mIsShareBridge and mShowLoadingView, which initReatView reads. onDataBinding runs before any
     * view is looked up.
     */
    @Override
    protected void initView(View view) {
        LogUtils.d(TAG, "initView()");
        mStartRenderTime = System.currentTimeMillis();
        this.onDataBinding();
        //init react view,get params
        mReactView = (ReactView) view.findViewById(R.id.react_view);
        mViewGroup = (ViewGroup) view.findViewById(R.id.flayout);
        processSource();
        initReatView();
        setupActivityData(true);



    }

    /**
     * Runs once for the layout's ReactView and again on each reload for the replacement view, so
     * all listeners are attached again every time.
     */
    private void initReatView() {
        mReactView.setCool(mCool);
        // Only "1" gives the view a fresh id. Any other value, including null, clears it.
        if (StringUtils.isEqual(mIsShareBridge, "1")) {
            mReactView.setViewId(String.valueOf(QuavolixReactView.nextViewId()));
        } else {
            mReactView.setViewId(null);
        }
        setBgColor(mBgColor);
        //默认显示loading图
        if (needShowLoadingView()) {
            mReactView.setLoadingStatus(LoadingView.STATUS_LOADING);
        } else {
            mReactView.setLoadingStatus(0);
        }
        mReactView.setOnReloadListener(new ReactView.OnReloadListener() {
            @Override
            public void onReload(ReactView view) {
                // A reload passes false, so setupActivityData rebuilds the adapter and swaps in a
                // new ReactView.
                setupActivityData(false);
            }
        });
        mReactView.setOnApplicationListener(new ReactView.OnApplicationListener() {
            @Override
            public void onApplicationStart(ReactView view, ReactAdapter reactAdapter) {
                mAppStartRenderTime = System.currentTimeMillis();
            }
        });
        mReactView.setOnRenderListener(new ReactView.OnRenderListener() {

            @Override
            public void onRenderStart(ReactView view) {
                if (getReactActivity() != null) {
                    getReactActivity().onRenderStart(view);
                }
                if (mOnRenderListener != null) {
                    mOnRenderListener.onRenderStart(view);
                }
                // Logs the time since onApplicationStart and resets that stamp.
                LogUtils.d("reactFragment", "启动耗时:" + (System.currentTimeMillis() - mAppStartRenderTime));
                mAppStartRenderTime = 0;
            }

            @Override
            public void onRenderFinish(ReactView view) {
                if (getReactActivity() != null) {
                    getReactActivity().onRenderFinish(view);
                }
                if (mOnRenderListener != null) {
                    mOnRenderListener.onRenderFinish(view);
                }
                // Marks that a render has completed, which lets sendEvent start delivering.
                isRender = true;
                LogUtils.d("reactFragment", "耗时:" + (System.currentTimeMillis() - mStartRenderTime));
                mStartRenderTime = 0;
            }
        });
    }

    /**
     * 设置渲染监听
     */
    public void setRenderListener(ReactView.OnRenderListener onRenderListener) {
        this.mOnRenderListener = onRenderListener;
    }

    /**
     * 获取额外参数
     */
    public String getParams() {
        return mExtra;
    }

    /**
     * 获取convertKey，用于查找链接配置
     */
    public String getFullSource() {
        return mFullSource;
    }

    /**
     * 是否显示loadingView
     */
    protected boolean needShowLoadingView() {
        return mShowLoadingView;
    }

    public void showDev() {
        if (mReactView != null) {
            mReactView.getReactView().showDev();
        }
    }

    public String getAssetsName() {
        return mLocalAssets;
    }

    public String getH5Source() {
        return mH5Source;
    }

    /**
     * The extra string is used as the event name, and no payload is sent.
     */
    public void onRightButtonClick(View view, String extra) {
        if (mReactView != null) {
            mReactView.emitEvent(extra, null);//在这里发送按钮
        }
    }

    /**
     * Resume calls both the view's own onResume and the host resume. Stop also pauses the host,
     * while pause only pauses the host.
     */
    public void viewOnResume(VelmefenReactActivity activity) {
        if (mReactView != null) {
            mReactView.onResume();
            mReactView.onHostResume(activity);
        }
    }

    public void viewOnStop(VelmefenReactActivity activity) {
        if (mReactView != null) {
            mReactView.onStop();
            mReactView.onHostPause(activity);
        }

    }

    public void viewOnPause(VelmefenReactActivity activity) {
        if (mReactView != null) {
            mReactView.onHostPause(activity);
        }
    }

    /**
     * Unlike sendEvent, this does not wait for the first finished render.
     */
    public void sendMapEvent(String eventName, WritableNativeMap params){
        if(mReactView!=null){
            mReactView.emitEvent(eventName,params);
        }
    }

    @Deprecated
    public void sendEvent(String eventName, Object params) {
        if (mReactView != null && isRender) {
            mReactView.emitEvent(eventName, params);
        }
    }

    /**
     * 根据convertKey查找链接配置，覆盖module、extra等参数
     */
    protected void processSource() {
        LogUtils.d(TAG, "processSource() start");
        // When a configuration is found, every field except the local bundle is overwritten, even
        // with null. The local bundle is replaced only when the argument is empty. For example, an
        // argument of a.bundle and a configured b.bundle keep a.bundle, but an empty argument
        // takes b.bundle. The H5 URL is never overwritten.
        ReactLinksData tmp = ReactLinksManager.getInstance().findLinkData(getFullSource());
        if (tmp != null) {
            mModule = tmp.getModule();
            mExtra = tmp.getParams();
            mSource = tmp.getSource();
            mShowLoadingView = tmp.isShowLoadingView();
            if (StringUtils.isEmpty(mLocalAssets)) {//优先级权衡
                mLocalAssets = tmp.getLocalBundle();
            }
            mBgColor = tmp.getBgColor();
            mCool = tmp.isCool();
            mIsShareBridge = tmp.isShareBridge();

        }
        LogUtils.d(TAG, "processSource() end : module =" + mModule + ";extra=" + mExtra + ";source:" + mSource + ";showLoading:" + mShowLoadingView + ";local:" + mLocalAssets + ";bgcolor:" + mBgColor + ";cool:" + mCool);
    }

    /**
     * An online source takes precedence and is loaded with this fragment as the producer listener,
     * so failures arrive in onException. The local assets name is used only when there is no
     * source. Query parameters of the H5 URL are copied into the adapter, so a URL ending in
     * ?id=7&tab=2 adds id 7 and tab 2. For an opaque URI, getQueryParameterNames throws, and the
     * caller sends that to processException.
     */
    protected ReactAdapter setupReactAdapter() throws Exception {
        ReactAdapter adapter = new ReactAdapter();
        adapter.setModule(getModule());
        adapter.setParams(getParams());
        adapter.h5Source = getH5Source();
        // Assumes the host activity is a VelmefenReactActivity; the cast in getReactActivity fails
        // otherwise.
        adapter.debugMode = getReactActivity().isDebugMode();


        if (!StringUtils.isNull(getSource())) {
            adapter.loadSource(getSource(), this);
        } else if (!StringUtils.isNull(getAssetsName())) {//没有在线source时使用本地的bundle文件名
            adapter.setAssetsName(getAssetsName());
        }
        if (!StringUtils.isNull(getH5Source())) {
            Uri uri = Uri.parse(getH5Source());
            Set<String> set = uri.getQueryParameterNames();
            if (set != null) {
                for (String key : set) {
                    adapter.addQueryParam(key, uri.getQueryParameter(key));
                }
            }
        }
        adapter.setExceptionHandler(new VelmefenReactExceptionHandler(mReactView.hashCode()));
        return adapter;
    }


    public String getSource() {
        return mSource;
    }

    public String getModule() {
        return mModule;
    }

    /**
     * The adapter is built before the old view is removed, so if building throws, the current view
     * stays in place. mReactAdapter keeps its previous value when the module is empty or building
     * fails. On reload, the container's children are removed and the old application is unmounted.
     * Then a full-size ReactView with the same id is added and configured before loading starts.
     */
    private void setupActivityData(boolean isFirstTime) {
        LogUtils.d(TAG, "setupActivityData()");
        try {
            if (StringUtils.isNull(getModule())) {
                LogUtils.d(TAG, "React Native module 为空");
                processException();
            } else {
                mReactAdapter = setupReactAdapter();
                if (!isFirstTime) {
                    mViewGroup.removeAllViews();
                    mReactView.getReactView().unmountReactApplication();
                    mReactView = new ReactView(getReactActivity());
                    mReactView.setId(R.id.react_view);
                    mViewGroup.addView(mReactView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    initReatView();
                }
                ReactLoader.getInstance().startReact(getReactActivity(), mReactView, mReactAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            processException();

        }

    }

    /**
     * Fallback order: when no adapter exists, the tip is shown first. Then the local assets bundle
     * is retried, but only if an adapter exists, an assets name is set, the adapter has a module
     * and it has no source. Otherwise the H5 URL opens in a web view, with the title bar shown
     * unless cool is set. With no H5 URL, the tip is shown.
     */
    public void processException() {
        if (mReactAdapter == null) {//先设置失败
            onRenderFail(mReactAdapter);
        }
        if (mReactAdapter != null && !StringUtils.isNull(getAssetsName()) && !StringUtils.isNull(mReactAdapter.getModule()) && StringUtils.isNull(mReactAdapter.getSource())) {
            // The bundle is cleared so that the restart loads from the assets name instead.
            mReactAdapter.setBundle(null);
            mReactAdapter.setAssetsName(getAssetsName());
            ReactLoader.getInstance().startReact(getReactActivity(), mReactView, mReactAdapter);
        } else {//先判断是否有H5 source
            if (StringUtils.isNull(getH5Source())) {
                onRenderFail(mReactAdapter);
            } else if (getReactActivity() != null) {
                WebViewActivity.enterActivityWithoutRNCheck(getReactActivity(), WebViewParams.newBuilder()
                        .withUrl(getH5Source()).withShowTitleBar(!mCool).withTitle(getReactActivity() == null ? "" : getReactActivity().getUITitle()).build());
                getReactActivity().onEnterWebView();
            }
        }
    }

    /**
     * A successful online load needs no handling here.
     */
    @Override
    public void onFinish(String result) {

    }

    /**
     * A failed online bundle load enters the same fallback chain as a build failure.
     */
    @Override
    public void onException(String url, Exception e) {
        processException();
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown, so any later lifecycle or event call skips the
        // view.
        mReactView = null;
        super.onDestroy();
    }
}
