package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.oblatia.common.apm.db.webperf.ApmJs;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.webview.jssdk.JssdkModel;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WebViewJs extends WebViewJsBase {
    private static final String TAG = "WebViewJs";
    private Activity mActivity;
    private String mUrl;
    private CustomWebView mWebView;
    // js代码生成
    public static final String JSCODE = "function runURIAction(path, params) { var data = new Object(); "
            + "data['path'] = path; data['params'] = params; " + WebViewFiller.JS_NAME
            + ".callURIBridge(JSON.stringify(data)); };";
    /**
     * 是否要关闭activity
     */
    private boolean isFinishActivity = false;
    // 返回的页数，默认为-1
    private int mBackCount = -1;
    /**
     * Set by the progress dialog's cancel listener and read by the upload success callback, so a
     * cancelled upload does not push its URL into the page. It is reset at the start of each
     * upload.
     */
    private boolean mIsCancle = false;


    /**
     * With a null view, callURIBridge still routes every call to QuavolixDilutions, while
     * handleProtocol and event registration do nothing.
     */
    public WebViewJs(Activity activity, CustomWebView webView) {
        super();
        this.mActivity = activity;
        this.mWebView = webView;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @JavascriptInterface
    public void getInfo(boolean isFinishActivity) {
        LogUtils.debug(TAG,"--isFinishActivity:" + isFinishActivity);
        this.isFinishActivity = isFinishActivity;
        // Reporting the finish flag also resets the back count from its initial -1 to 0.
        mBackCount = 0;
    }

    @JavascriptInterface
    public void getBackCount(int mBackCount) {
        LogUtils.debug(TAG,"--getBackCount:" + mBackCount);
        this.mBackCount = mBackCount;
    }

    /**
     * Stores the page-reported URL, as getUri also does; both write the same field that getUrl
     * reads.
     */
    @JavascriptInterface
    public void getInfo(String url) {
        mUrl = url;
    }

    @JavascriptInterface
    public void getUri(String uri) {
        mUrl = uri;
    }

    @JavascriptInterface
    public void getResult(String result) {

    }

    /**
     * Opens photo picking. The picked image is uploaded, and its URL is returned to the page
     * through showChooseImage.
     */
    @JavascriptInterface
    public void getChooseImage() {
        handleChooseImage();
    }

    public boolean isFinishActivity() {
        return isFinishActivity;
    }

    public void setIsFinishActivity(boolean isFinishActivity) {
        this.isFinishActivity = isFinishActivity;
    }

    public int getBackCount() {
        return mBackCount;
    }

    @JavascriptInterface
    public void setBackCount(int mBackCount) {
        this.mBackCount = mBackCount;
    }

    /**
     * Starts the photo picker from the application context with an empty preselection. Only the
     * compressed-path callback acts, and it uploads only the first path, so an empty or null list
     * does nothing.
     */
    private void handleChooseImage() {
        // 选择图片并上传
        PhotoActivity.enterActivity(mActivity.getApplicationContext(),
                new ArrayList<PhotoModel>(), new PhotoConfig(1, false, 0L),
                new OnSelectPhotoListener() {
                    @Override
                    public void onResultSelect(List<PhotoModel> photoModels) {
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> photoModels) {
                        if (photoModels != null && photoModels.size() > 0) {
                            String photoModel = photoModels.get(0);
                            // 上传
                            handleUploadImage(photoModel);
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.debug(TAG, "openFileChooser cancle or fail,the cancle flag is:isCancle");
                    }
                });
    }

    /**
     * Shows a cancellable progress dialog and uploads the file under its own file name. On
     * success, it calls the page function showChooseImage with the derived image URL, unless the
     * dialog was cancelled. The dialog is dismissed on both success and failure, and progress
     * reports are ignored.
     */
    private void handleUploadImage(String strFilePathName) {
        mIsCancle = false;
        PhoneProgressDialog.show(mActivity, "正在上传",
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsCancle = true;
                        return;
                    }
                });

        UnUploadPicModel model = new UnUploadPicModel();
        model.strFilePathName = strFilePathName;
        model.strFileName = FileUtils.getFileName(strFilePathName);
        ImageUploader.getInstance().uploadPic(model, null, new ImageUploadListener() {
            @Override
            public void onSuccess(String targetFilePath) {
                // 如果已取消上传则不提示成功
                if (!mIsCancle) {
                    String fileName = FileUtils.getFileName(targetFilePath);
                    String imageUrl = ImageUploaderUtil.getImageUrl(fileName);
                    mWebView.loadUrl("javascript: showChooseImage('" + imageUrl + "')");
                    ToastUtils.showToast(mActivity.getApplicationContext(), "上传成功");
                    LogUtils.debug(TAG, "图片上传成功，文件名：" + fileName + "->地址：" + imageUrl);
                }
                // The dialog is dismissed even after a cancel, because the cancel only sets the
                // flag above.
                PhoneProgressDialog.dismiss(mActivity);
            }

            @Override
            public void onProcess(String targetFilePath, int progress) {
            }

            @Override
            public void onFail(String targetFilePath, String errorCode, String errorMessage) {
                PhoneProgressDialog.dismiss(mActivity);
                ToastUtils.showToast(mActivity.getApplicationContext(),
                        "上传失败：" + errorMessage + "-" + targetFilePath);
            }
        });
    }

    /**
     * webview 加载 js 交互方法
     *
     * @param uriAndActionType
     */
    @JavascriptInterface
    public void callURIBridge(final String uriAndActionType) {
        // Script calls arrive off the main thread, so the work is posted to the main looper. The
        // caller returns before the work runs and gets no result.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "callURIBridge:" + uriAndActionType);
                    if (uriAndActionType != null) {
                        JSONObject objJS = new JSONObject(uriAndActionType);
                        String path = objJS.optString("path");
                        if(mWebView == null || mWebView.getJsSdkHelper().getJssdkModelByMethodName(path) == null){
                            String encodeParams = WebViewUrlUitl.base64UrlEncode(objJS.optString("params"));
                            String uri = "oblatia:///" + path + "?params=" + encodeParams;
                            QuavolixDilutions.getInstance().handleUri(uri);
                        }else{
                            // Registered methods run with callback id 0, since this entry carries
                            // no callback_id.
                            handleProtocol(path, 0, objJS);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The payload is only logged. Every call is answered through handleJsBack with fixed data
     * "nativeData", code 200 and message "sucess", addressed by the id inside the same JSON text.
     */
    @JavascriptInterface
    @Deprecated
    public void checkJsApi(final String methodName) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject payload = getPayload(methodName);
                    LogUtils.debug(TAG, "checkJsApi:" + methodName + "==>payload:" + payload);
                    handleJsBack(mWebView, methodName, "nativeData", 200, "sucess");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * H5 消息入口，在主线程处理
     *
     * @param methodName
     */
    @JavascriptInterface
    public void postMessage(final String methodName) {
        try {
            LogUtils.debug(TAG, "postMessage:" + methodName + "==>currentThread:" + Thread.currentThread());
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Expected JSON fields are methodName, eventName, callback_id and data.
                        // Missing strings become empty, a missing callback_id becomes 0 and a
                        // missing data object becomes an empty one, so handlers never receive
                        // null.
                        JSONObject jsonObject = new JSONObject(methodName);
                        String path = jsonObject.optString("methodName");
                        String eventName = jsonObject.optString("eventName");
                        int callbackId = jsonObject.optInt("callback_id");
                        JSONObject objJS = jsonObject.optJSONObject("data");
                        if (objJS == null) {
                            objJS = new JSONObject();
                        }

                        String subPath = !path.startsWith("/") ? "/" + path : path;
                        String uri = "oblatia://" + subPath;
                        // A Dilution-routed handler is registered for the method only if the view
                        // has no JssdkModel for it and QuavolixDilutions reports it can handle the
                        // URI. Methods that have a model get no new handler here.
                        if((mWebView == null || mWebView.getJsSdkHelper().getJssdkModelByMethodName(path) == null)
                                && QuavolixDilutions.getInstance().canHandle(uri)){
                            registerUriIfNoRegister(path);
                        }

                        // The event name always gets a Dilution-routed handler, before both
                        // handleProtocol calls below.
                        registerUriIfNoRegister(eventName);
                        if(!StringUtils.isEmpty(path)){
                            handleProtocol(path, callbackId, objJS);
                        }
                        // For an event, the registered handler runs first. The bridge utility then
                        // receives the whole message, and the helper records the event with that
                        // same message. When both names are given, both the method and the event
                        // run.
                        if (!StringUtils.isEmpty(eventName)) {
                            handleProtocol(eventName, callbackId, objJS);
                            OblaTiaJSBridgeUtil.getInstance().handleMessageFromNativeForReceiveEvent(mWebView, jsonObject);

                            LogUtils.debug(TAG, "H5注册事件名：" + eventName);
                            if(mWebView != null){
                                mWebView.getJsSdkHelper().registerEvent(eventName, jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw metrics text unchanged to ApmJs on the calling thread, unlike the message
     * methods.
     */
    @JavascriptInterface
    public void onApm(final String perf_metrics) {
        ApmJs.reportPerfData(perf_metrics);
    }

    /**
     * 调用H5事件名，or 调用native方法
     *
     * @param path
     * @param objJS
     */
    private void handleProtocol(String path, int callbackId, JSONObject objJS) {
        // Before invoking the handler, this sets the callback id on the method's JssdkModel and
        // marks this view as the sending view in ProtocolUIManager, so code that reads either
        // while the handler runs sees this call's values. The handler's return value is discarded,
        // and an unregistered name is only logged.
        if (mWebView != null) {
            IJsMethodCallBack jsMethodCallBack = mWebView.getJsSdkHelper().getJsMethodCallBack(path);
            if (jsMethodCallBack != null) {
                JssdkModel jssdkModel = mWebView.getJsSdkHelper().getJssdkModelByMethodName(path);
                if (jssdkModel != null) {
                    jssdkModel.setCallbackId(callbackId);
                }
                ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
                jsMethodCallBack.onResult(objJS);
            } else {
                LogUtils.debug(TAG, "客户端没有注册：" + path);
            }
        }
    }

    private class WebViewJsMethodCallBack implements IJsMethodCallBack {
        /**
         * 执行方法跳转
         */
        public static final int TYPE_JUMP = 1;
        /**
         * 走Dilution方式
         */
        public static final int TYPE_DILUTION = 2;
        private int jumpType;
        private String path;
        private SoftReference<Activity> mActivitySoft;

        public WebViewJsMethodCallBack(int jumpType, String path) {
            this.jumpType = jumpType;
            this.path = path;
        }

        public WebViewJsMethodCallBack(SoftReference<Activity> activitySoft,int jumpType, String path) {
            this.jumpType = jumpType;
            this.path = path;
            this.mActivitySoft = activitySoft;
        }

        @Override
        public JSONObject onResult(JSONObject jsonObject) {
            try {
                // Marks the parameters as coming from a web view. This changes the caller's JSON
                // object, which postMessage may then pass to a second handler.
                jsonObject.put("isFromWebView",1);
                if(jumpType == TYPE_JUMP){
                    LogUtils.debug(TAG, "执行方法跳转：" + path + "==>:" + jsonObject.toString());
                    byte[] decoder = Base64Str.encode(jsonObject.toString().getBytes());
                    String deParams = new String(decoder);
                    path = !path.startsWith("/") ? "/" + path : path;
                    String uri = "oblatia://" + path + "?params=" + deParams;
                    HashMap extra = new HashMap();
                    // The extra is set only while the soft reference is uncleared; its value is
                    // the outer class's mActivity.
                    if(mActivitySoft != null && mActivitySoft.get() != null){
                        extra.put("activity",mActivity);
                    }
                    QuavolixDilutions.getInstance().handleUriWithExtra(uri, null, extra);
                }else {
                    LogUtils.debug(TAG, "执行Dilution跳转：" + path + "==>:" + jsonObject.toString());
                    byte[] decoder = Base64Str.encode(jsonObject.toString().getBytes());
                    String deParams = new String(decoder);
                    path = !path.startsWith("/") ? "/" + path : path;
                    String uri = "oblatia://" + path + "?params=" + deParams;
                    HashMap extra = new HashMap();
                    if(mActivitySoft != null && mActivitySoft.get() != null){
                        extra.put("activity",mActivity);
                    }
                    QuavolixDilutions.getInstance().handleUriWithExtra(uri, null, extra);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Always returns null; handleProtocol ignores the value.
            return null;
        }
    }

    /**
     * Registers a new TYPE_DILUTION handler on every call, holding the activity through a soft
     * reference. Whether an existing handler is replaced is decided by registerMethodHandler. The
     * exception thrown when there is no view is caught here.
     */
    private void registerUriIfNoRegister(String uri){
        try {
            mWebView.getJsSdkHelper().registerMethodHandler(uri,new WebViewJsMethodCallBack(
                    new SoftReference<Activity>(mActivity),WebViewJsMethodCallBack.TYPE_DILUTION,uri));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
