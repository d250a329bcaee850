/*
 * Drives the page chrome around a WebView. It shows load progress, sets the tab title, asks the
 * user before granting location, routes file choosers to the in-app photo picker and hosts
 * full-screen custom views. Progress and title handling need every view from the long constructor;
 * with the one-argument constructor those stay null, so isViewNull makes both return early. At
 * full progress it hands the loading state to WebViewLoadingViewManager unless a WebModule is in
 * use. It then shows the WebView and refresh container only if the loading view ended up hidden.
 * The file choosers each keep one pending callback, and the custom-view pair adds and removes a
 * black holder on the Activity's decor view.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.OrientationUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class QuavolixWebViewChromeClient extends WebChromeClient {

    private static final String TAG = "WebViewChromeClient";

    /**
     * Kept as an Activity because the dialog, the photo picker and the full-screen code all need
     * it or its window.
     */
    private Activity mContext;

    private WebView mWebview;
    private PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView;
    private LoadingView loadingView;
    private ProgressBar progressBar;
    /**
     * When true, page titles replace the text of tab_title_textview.
     */
    private boolean isUseWebTitle;
    private TextView tab_title_textview;

    private QuavolixWebViewClient quavolixWebviewClient;
    // 是否在无网络时显示错误提示页面
    private boolean isShowLoadingViewIfNoNetwork = true;
    // 是否接管控制页面的加载状态
    private boolean isHandleLoadingView = true;

    /**
     * Match-parent on both axes; one shared object is used both for the custom view inside the
     * holder and for the holder on the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * When set and isUseModule returns true, the progress bar is not shown and the loading-view
     * handling at 100 is skipped.
     */
    private WebModule mWebModule;


    public void setWebModule(WebModule webModule) {
        this.mWebModule = webModule;
    }

    public boolean isHandleLoadingView() {
        return isHandleLoadingView;
    }

    public void setHandleLoadingView(boolean isHandleLoadingView) {
        this.isHandleLoadingView = isHandleLoadingView;
    }

    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    public void setShowLoadingViewIfNoNetwork(boolean isShowLoadingViewIfNoNetwork) {
        this.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
    }

    public QuavolixWebViewChromeClient(Activity context) {
        this.mContext = context;
    }

    public QuavolixWebViewChromeClient(Activity context, QuavolixWebViewClient webClient, WebView webView,
                                      LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView,
                                      ProgressBar progressBar, boolean isUseWebTitle, TextView tab_title_textview) {
        this.mContext = context;
        this.mWebview = webView;
        this.loadingView = loadingView;
        this.pullToRefreshLinearlayoutView = pullToRefreshLinearlayoutView;
        this.progressBar = progressBar;
        this.isUseWebTitle = isUseWebTitle;
        this.tab_title_textview = tab_title_textview;
        this.quavolixWebviewClient = webClient;
    }

    private boolean isViewNull() {
        // True if the web client or any of the five views is missing. Progress and title callbacks
        // then do nothing beyond the superclass call.
        if (null == quavolixWebviewClient
                || null == loadingView
                || null == pullToRefreshLinearlayoutView
                || null == mWebview
                || null == progressBar
                || null == tab_title_textview) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmd) {
        if (null != cmd) {
            LogUtils.log(TAG, cmd.message());
            // The message is still passed to the superclass after the loading view is set to its
            // tip state.
            if (StringUtils.contains(cmd.message(), "noloadjs")) {// 加载本地页面失败：js加载失败
                if (null != loadingView) {
                    loadingView.setStatus(LoadingView.STATUS_TIP);
                }
            }
        }
        return super.onConsoleMessage(cmd);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        try {
            if (isViewNull()) {
                return;
            }
            // 100 is treated as finished, and anything lower as still loading.
            if (newProgress >= 100) {// 加载完成

                LogUtils.log(TAG, "onProgressChanged:100");

                if (null != progressBar) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                // The manager gets the client's isError flag and the current URL and decides what
                // the loading view shows; the visibility it leaves then picks the branch below.
                boolean isUseModule = null != mWebModule && mWebModule.isUseModule();
                if (!isUseModule) {// 使用了新模块，就不触发这个回调

                    // 设置loadingView状态
                    WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(),
                            isShowLoadingViewIfNoNetwork(), quavolixWebviewClient.isError, loadingView,
                            view.getUrl());

                }


                // A hidden loading view means the page is shown; a visible one hides the WebView
                // and the refresh container so they do not cover it.
                if (null != loadingView && loadingView.getVisibility() != View.VISIBLE) {
                    if (null != mWebview) {
                        mWebview.setVisibility(View.VISIBLE);
                    }
                    if (null != pullToRefreshLinearlayoutView) {
                        pullToRefreshLinearlayoutView.setVisibility(View.VISIBLE);
                    }
                } else if (null != loadingView) {
                    if (null != mWebview) {
                        mWebview.setVisibility(View.GONE);
                    }
                    if (null != pullToRefreshLinearlayoutView) {
                        pullToRefreshLinearlayoutView.setVisibility(View.GONE);
                    }
                }

                // 停止刷新
                pullToRefreshLinearlayoutView.onRefreshComplete();
            } else {
                boolean isUseModule = null != mWebModule && mWebModule.isUseModule();

                if (isUseModule) {
                    // 使用webmodule的时候，不显示加载进度
                } else {

                    if (null != progressBar) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Below 60 the bar is made visible but keeps its previous value: 30 leaves
                        // the old value, while 75 sets 75.
                        if (newProgress >= 60) {
                            progressBar.setProgress(newProgress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出确认提示，由用户决定是否授予网页地理位置权限
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        try {
            // The dialog cannot be cancelled by back or an outside touch, so the page gets an
            // answer only from OK (allow) or Cancel (deny). The last argument, false, means the
            // choice is not kept for later requests.
            new AlertDialog.Builder(mContext)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        LogUtils.log(TAG, "--onReceivedTitle:" + title);
        if (isViewNull()) {
            return;
        }
        // Empty titles and titles that contain "http", such as a bare URL, are not shown.
        if (isUseWebTitle && !TextUtils.isEmpty(title) && null != tab_title_textview && !title.contains("http")) {
            tab_title_textview.setText(title);
        }
    }



    /*---------------------------------上传图片 openFileChooser---------------------------------*/
    private ValueCallback<Uri> mUploadMessage;

    /**
     * The capture argument is dropped. acceptType is forwarded, but the picker call does not use
     * it.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captrue) {
        LogUtils.log(TAG, "調用了相冊");
        openFileChooser(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        LogUtils.log(TAG, "調用了相冊2");
        // Only one chooser can be pending: while a callback is held, a new request returns without
        // answering it.
        if (mUploadMessage != null){
            return;
        }
        mUploadMessage = uploadMsg;

        // Opens the picker with an empty preselection. Only the compressed-path result answers the
        // page, with the first path parsed as a Uri, and a cancel answers null. Either answer
        // clears the held callback, so the next request can go ahead.
        PhotoActivity.enterActivity(mContext, new ArrayList<PhotoModel>(),
                new PhotoConfig(1, false, 0L), new OnSelectPhotoListener() {
                    @Override
                    public void onCancel() {
                        LogUtils.log(TAG, "用户点了取消 openFileChooser cancle or fail,the cancle flag is:" + "isCancle");
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }

                    @Override
                    public void onResultSelect(List<PhotoModel> list) {

                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> list) {
                        // A null or empty list sends nothing and keeps the callback held.
                        if (list != null && list.size() > 0) {
                            Uri result = Uri.parse(list.get(0));
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(result);
                                mUploadMessage = null;
                            }
                        }
                    }
                });
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Forwards an empty accept type.
        openFileChooser(uploadMsg, "");
    }

    /**
     * @desc 5.0 openFileChooser
     */
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this client will answer filePathCallback;
        // fileChooserParams is not read.
        openFileChooserForL(filePathCallback);
        return true;
    }

    /**
     * Pending callback for the array form, kept apart from mUploadMessage so each chooser style
     * has its own one-at-a-time guard.
     */
    private ValueCallback<Uri[]> mUploadMessageL;

    private void openFileChooserForL(final ValueCallback<Uri[]> filePathCallback) {
        LogUtils.log(TAG, "調用了相冊 5.0");
        if (mUploadMessageL != null)
            return;
        mUploadMessageL = filePathCallback;

        PhotoActivity.enterActivity(mContext, new ArrayList<PhotoModel>(),
                new PhotoConfig(1, false, 0L), new OnSelectPhotoListener() {
                    @Override
                    public void onCancel() {
                        LogUtils.log(TAG, "用户点了取消 openFileChooser cancle or fail,the cancle flag is:" + "isCancle");
                        if (mUploadMessageL != null) {
                            mUploadMessageL.onReceiveValue(null);
                            mUploadMessageL = null;
                        }
                    }

                    @Override
                    public void onResultSelect(List<PhotoModel> list) {

                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> list) {
                        if (list != null && list.size() > 0) {
                            Uri result = Uri.parse(list.get(0));
                            if (mUploadMessageL != null) {
                                // Wrapped in a one-element array because this callback form takes
                                // Uri[].
                                Uri[] res = {result};
                                mUploadMessageL.onReceiveValue(res);
                                mUploadMessageL = null;
                            }
                        }
                    }
                });
    }


    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // The superclass runs first, then the view is laid over the whole window.
        showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        hideCustomView();
    }

    private View mCustomView;
    private FrameLayout mFullscreenContainer;
    /**
     * Saved so that hideCustomView can tell the WebView the custom view is gone.
     */
    IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // mContext is already typed as Activity, so this check only rejects null.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Window window = mContext.getWindow();
        // The decor view is cast to FrameLayout so the holder can be stacked on top of the
        // window's content with full-size parameters.
        FrameLayout decor = (FrameLayout) window.getDecorView();
        mFullscreenContainer = new QuavolixWebViewChromeClient.FullscreenHolder(mContext);
        mFullscreenContainer.addView(view, QuavolixWebViewChromeClient.COVER_SCREEN_PARAMS);
        decor.addView(mFullscreenContainer, QuavolixWebViewChromeClient.COVER_SCREEN_PARAMS);
        mCustomView = view;
        // Hides the status bar by setting FLAG_FULLSCREEN; the callback is then saved and the
        // orientation set to portrait through OrientationUtil.
        setStatusBarVisibility(false);
        mCustomViewCallback = callback;
        OrientationUtil.getInstance().setOrientation(mContext, Configuration.ORIENTATION_PORTRAIT);
    }

    private void hideCustomView() {
        // Returns unless a custom view is showing. Otherwise it restores the status bar, removes
        // the holder, clears the state and calls the saved callback. It then makes the WebView
        // visible and sets the orientation back to undefined.
        if (mCustomView == null || mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        setStatusBarVisibility(true);
        Window window = mContext.getWindow();
        FrameLayout decor = (FrameLayout) window.getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
        if (null != mWebview) {
            mWebview.setVisibility(View.VISIBLE);
        }
        OrientationUtil.getInstance().setOrientation(mContext, Configuration.ORIENTATION_UNDEFINED);
    }

    private void setStatusBarVisibility(boolean visible) {
        // The mask limits setFlags to the full-screen bit: 0 clears it, and passing the flag
        // itself sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mContext.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black full-screen container. onTouchEvent returns true, so touches that reach it are
     * consumed instead of falling through to the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
	
	@Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


}
