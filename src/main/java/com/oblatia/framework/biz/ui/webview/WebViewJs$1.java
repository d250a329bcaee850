/*
 * Takes the photo picker's result for the bridge's image chooser and passes the first compressed
 * path on to upload; the model-list callback does nothing.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

class ImageSelectListener implements PhotoActivity.OnSelectPhotoListener {
    final WebViewJs js;

    ImageSelectListener(WebViewJs js) {
        this.js = js;
    }
    @Override
    public void onResultSelectCompressPath(boolean b, List<String> list) {
        // A true flag, or a null or empty list, ends here with no upload.
        if (b || list == null || list.size() <= 0) {
            LogUtils.d("WebViewJs", "openFileChooser cancle or fail,the cancle flag is:" + b);
            return;
        }
        String filePath = list.get(0);  // 只会返回一个
        js.handleUploadImage(filePath);
    }
    @Override
    public void onResultSelect(boolean b, List<PhotoModel> list) {

    }
}
