/*
 * Save callback that finds the cached image by the name it was given and points
 * controller.imageUrl at its absolute path. It builds a Sina share content from the controller's
 * content, url and title plus that image, sets it on the social service, then calls shareToSina().
 * Nothing happens if the file is not found.
 */
package com.velmefen.seeyou.share;

import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.biz.util.CacheDisc;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

// Once the downloaded image is saved to the cache, shares it to Sina Weibo
class ShareControllerClosure7SaveListener implements BitmapUtil.OnSaveBitmapListener {
    final String fileName;
    final ShareControllerClosure7 closure;

    ShareControllerClosure7SaveListener(ShareControllerClosure7 paramClosure, String paramString) {
        this.closure = paramClosure;
        this.fileName = paramString;
    }

    @Override
    public void onSaveFinish(boolean isHandleSuccess, String des) {
        // isHandleSuccess is not consulted; success is judged only by whether the named file
        // exists in the cache directory.
        File file = new File(CacheDisc.getCacheDir(this.closure.controller.context.getApplicationContext()), this.fileName);
        if (file != null && file.exists()) {
            // imageUrl is overwritten with the local path before the UMImage is built from it.
            this.closure.controller.imageUrl = file.getAbsolutePath();
            SinaShareContent localSinaShareContent = new SinaShareContent();
            UMImage localUMImage = new UMImage(this.closure.controller.context, this.closure.controller.imageUrl);
            localUMImage.d(this.closure.controller.imageUrl);
            localSinaShareContent.d(this.closure.controller.content);
            localSinaShareContent.b(this.closure.controller.url);
            localSinaShareContent.a(this.closure.controller.title);
            localSinaShareContent.a(localUMImage);
            // The content is set on the social service first; shareToSina() follows only after the
            // file was found.
            this.closure.controller.getSocialService().a(localSinaShareContent);
            this.closure.controller.shareToSina();
        }
    }
}
