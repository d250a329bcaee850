/*
 * Bridge object exposed to page JavaScript. Its annotated methods let the page store a URL, a
 * finish-activity flag and a back count, which the fragment's back handling reads, and let it
 * start image choosing. Choosing opens the photo picker for one image. The picker's listener calls
 * handleUploadImage, which shows a cancellable progress dialog and queues the file with
 * QiniuController, whose listener reports back to the page. mActivity, mWebView and mIsCancle are
 * package-visible so that these listeners can share them.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class WebViewJs {

    private static final String TAG = "WebViewJs";

    private boolean isFinishActivity = false;
    /**
     * -1 means nothing is pending; 0 makes the next back press do nothing; a positive n makes it
     * go back n times.
     */
    private int mBackCount = -1;

    private String mUrl;

    Activity mActivity;
    CustomWebView mWebView;
    boolean mIsCancle = false;

    public WebViewJs(Activity activity, CustomWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @JavascriptInterface
    public void getResult(String result) {
    }

    @JavascriptInterface
    public void getInfo(String info) {
        // The stored string is parsed as a URI by the next back press instead of going back.
        this.mUrl = info;
    }

    @JavascriptInterface
    public void getInfo(boolean isFinishActivity) {
        LogUtils.d(TAG, "--isFinishActivity:" + isFinishActivity);
        this.isFinishActivity = isFinishActivity;
        // The back count is zeroed, so if the flag is false the next back press is swallowed; if
        // it is true, finishing takes priority.
        mBackCount = 0;
    }

    @JavascriptInterface
    public void getBackCount(int backCount) {
        LogUtils.d(TAG, "--getBackCount:" + backCount);
        this.mBackCount = backCount;
    }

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
    public void setBackCount(int backCount) {
        this.mBackCount = backCount;
    }

    /**
     * 选择图片
     */
    private void handleChooseImage() {
        PhotoActivity.enterActivity(mActivity.getApplicationContext(), new ArrayList<>(), 1, false, new ImageSelectListener(this), 0L);
    }

    /**
     * 上传图片
     */
    final void handleUploadImage(String filePath) {
        // Reset so that a cancel from an earlier upload does not hide this result.
        mIsCancle = false;
        PhoneProgressDialog.showDialog(mActivity, "正在上传", new UploadCancelListener(this));
        UnUploadPicModel unUploadModel = new UnUploadPicModel();
        unUploadModel.strFilePathName = filePath;
        unUploadModel.strFileName = StringUtils.getFileName(filePath);
        QiniuController.getInstance(mActivity.getApplicationContext()).addUnloadPicModel(unUploadModel, true, new UploadResultListener(this));
    }

}
