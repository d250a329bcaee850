/*
 * Handles the result of an image upload started by the bridge. On success, unless the user
 * cancelled, it builds the network URL from the uploaded file name and passes it to the page's
 * showChooseImage JavaScript function. Both success and failure close the progress dialog.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

class UploadResultListener implements QiniuController.OnUploadImageListener {
    final WebViewJs js;

    UploadResultListener(WebViewJs js) {
        this.js = js;
    }
    @Override
    public void onSuccess(String fileName) {
        if (!js.mIsCancle) {
            String fileNewName = StringUtils.getFileName(fileName);
            String imageNewUrl = QiniuController.getInstance(js.mActivity.getApplicationContext()).getPicNetUrl(fileNewName);
            js.mWebView.loadUrl("javascript: showChooseImage('" + imageNewUrl + "')");
            ToastUtils.show(js.mActivity.getApplicationContext(), "上传成功");
            LogUtils.d("WebViewJs", "图片上传成功，文件名：" + fileNewName + "->地址：" + imageNewUrl);
        }
        // Dismissed even after a cancel, because the flag only blocks the page callback.
        PhoneProgressDialog.dismissDialog();
    }
    @Override
    public void onProcess(String filePath, int progress) {

    }
    @Override
    public void onFail(String filePath, String message) {
        PhoneProgressDialog.dismissDialog();
        ToastUtils.show(js.mActivity.getApplicationContext(), "上传失败：" + message + "-" + filePath);
    }
}
