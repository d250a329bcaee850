/*
 * Background task that fetches a token for one model and then starts its upload with the shared
 * internalCallback. If the token request fails it calls onFail itself, so the queue still
 * advances.
 */
package com.velmefen.baby.ui.util;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

class BabyQiniuUtil$2 extends HttpRunnable {
    final BabyQiniuUtil owner;
    final UnUploadPicModel model;

    BabyQiniuUtil$2(BabyQiniuUtil util, UnUploadPicModel model) {
      this.owner = util;
      this.model = model;
  }

  @Override
  public void run() {
    if (this.owner.fetchToken(this.model)) {
      // Adds a 0% entry so progress pollers can see the file before the first progress callback.
      this.owner.putProgress(this.model.getStrFilePathName(), 0);
      QiniuController.getInstance(BabyApplication.getContext()).uploadFile(this.model, false, this.owner.internalCallback);
    } else {
        LogUtils.log("path:" + this.model.getStrFilePathName() + "获取token失败");
      this.owner.internalCallback.onFail(this.model.getStrFilePathName(), " 获取token失败");
    }
  }
}
