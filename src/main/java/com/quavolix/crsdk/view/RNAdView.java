/*
 * Shows a React Native ad: first a preview image sized to the ad's aspect ratio, then a ReactView
 * started from a decompressed bundle. setData makes sure the bundle exists, downloading it if
 * needed. initRNView then stores the model and listener, sizes the preview, and calls loadRN
 * unless lazy mode was set. In lazy mode, loading waits for an AD_EVENT_STOP_SCROLL string posted
 * on EventBus. mHasLoad makes each view start the React app at most once.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.bridge.IVelmefenReactBridge;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRNBundleReady;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.RNModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * RN 广告
 */
public class RNAdView extends RelativeLayout {

    /**
     * String event posted on EventBus that starts loading in lazy mode; onEventMainThread compares
     * incoming strings with it using equals.
     */
    public static final String AD_EVENT_STOP_SCROLL = "ad_stop_scroll";
    private ReactView mReactView;
    private OnRNShowListener mListener;
    /**
     * Set only after startReactApplication is called; loadRN returns early once it is true.
     */
    private boolean mHasLoad;

    /**
     * Null until initRNView runs; onEventMainThread ignores events while it is null, since loadRN
     * reads its rn_param.
     */
    private CRModel mModel;
    //首先显示图片
    private LoaderImageView mIvPreview;
    //是否延迟加载RN
    private boolean mLazyLoad;
    private int mMarginOffset;
    /**
     * Set by the first loadRN call, so onAttachedToWindow never re-registers after a detach and
     * reattach.
     */
    private boolean mLoadTried;

    public RNAdView(Context context) {
        super(context);
        initView(context);
    }

    public RNAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Registers with the event bus while attached to a window; loadRN unregisters, so each
        // view receives stop-scroll events only until its first load attempt.
        mLazyLoad = false;
        mHasLoad = false;
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_rn_view, this, true);
        mIvPreview = (LoaderImageView) view.findViewById(R.id.iv_preview);
        mReactView = (ReactView) view.findViewById(R.id.rv);
        mReactView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mLoadTried && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Call this before the bundle is ready, because initRNView reads mLazyLoad only once, when
     * deciding whether to call loadRN.
     */
    public void setLazyLoad() {
        this.mLazyLoad = true;
    }

    public void setMarginOffset(int mMarginOffset) {
        this.mMarginOffset = mMarginOffset;
    }

    /**
     * Does nothing when the model has no rn_param. After a download, existence is checked again in
     * onReady, so initRNView runs only once the bundle file is present.
     */
    public void setData(final CRModel model, final OnRNShowListener listener) {
        final Context context = getContext();
        final RNModel rnModel = model.rn_param;
        if (rnModel == null) {
            return;
        }
        if (rnModel.isDecompressRNBundleExist(context)) {
            initRNView(context, model, listener);
        } else {
            rnModel.downloadRNBundle(context, new OnRNBundleReady() {
                @Override
                public void onReady() {
                    if (rnModel.isDecompressRNBundleExist(context)) {
                        initRNView(context, model, listener);
                    }
                }
            });
        }
    }

    /**
     * The listener is told before any sizing. Preview height keeps the ad's ratio: a real width of
     * 1020 px and an rn_param of 750 x 300 give 1020 * 300 / 750 = 408, in integer math with the
     * multiply first.
     */
    private void initRNView(Context context, CRModel model, OnRNShowListener listener) {
        mModel = model;
        mListener = listener;
        RNModel rnModel = mModel.rn_param;
        if (mListener != null) {
            mListener.onRNShow();
        }
        // 设置预览图 尺寸
        if (rnModel != null) {
            int w = getRealWidth();
            LayoutParams preLayoutParam = (LayoutParams) mIvPreview.getLayoutParams();
            preLayoutParam.height = w * rnModel.height / rnModel.width;
            mIvPreview.setLayoutParams(preLayoutParam);
        }
        if (!mLazyLoad)
            loadRN();
    }

    /**
     * Unregistering and setting mLoadTried come before the mHasLoad check, so every attempt,
     * including a repeat or failed one, ends the stop-scroll subscription.
     */
    private void loadRN() {
        EventBus.getDefault().unregister(this);
        mLoadTried = true;
        if (mHasLoad) {
            return;
        }
        Context context = getContext();
        RNModel rnModel = mModel.rn_param;
        File bundle = rnModel.getDecompressRNBundle(context);
        // Starts only when the bundle file is non-empty and the context is an IVelmefenReactBridge
        // host; otherwise the ReactView stays GONE.
        if (bundle.exists() && bundle.length() > 0) {
            if (context instanceof IVelmefenReactBridge) { // 判断RN依赖的基础容器
                mReactView.setVisibility(VISIBLE);
                IVelmefenReactBridge baseReactActivity = (IVelmefenReactBridge) context;
                // 构造RN页面所需的参数
                ReactAdapter adapter = new ReactAdapter();
                adapter.setModuleName(rnModel.module_name);
                adapter.setBundle(bundle.getAbsolutePath());
                // A null or empty rn_info is sent as an empty string; the whole ad model is also
                // serialized to JSON for the page.
                adapter.addQueryParam("rn_info", TextUtils.isEmpty(rnModel.rn_info) ? "" : rnModel.rn_info);
                adapter.addQueryParam("adModel", JSON.toJSONString(mModel));

                // 设置RN页面尺寸
                LayoutParams layoutParam = (LayoutParams) mReactView.getLayoutParams();
                layoutParam.height = getRealWidth() * rnModel.height / rnModel.width;
                mReactView.setLayoutParams(layoutParam);
                // 拉起页面
                baseReactActivity.startReactApplication(mReactView, adapter);
                mHasLoad = true;
            }
        }
    }

    /**
     * 开始进行 RN 的加载
     */
    public void onEventMainThread(String event) {
        // EventBus delivers every posted String here on the main thread; only the stop-scroll
        // value triggers loadRN.
        if (event.equals(AD_EVENT_STOP_SCROLL) && mModel != null) {
            loadRN();
        }
    }

    /**
     * 计算该RN 的展示宽度
     */
    private int getRealWidth() {
        // Example: a screen width of 1080 px with mMarginOffset 30 gives 1080 - 60 = 1020.
        return DeviceUtils.getScreenWidth(getContext()) - mMarginOffset * 2;
    }

    public ReactView getReactView() {
        return mReactView;
    }
}
