/*
 * Upload listener shared by every queued file. On success or final failure it removes the file's
 * progress entry, posts a RefreshUpLoadlistEvent and notifies the outer listener. It then advances
 * currentIndex, resets retryCount and starts the next upload. A network error instead retries the
 * same file.
 */
package com.velmefen.baby.ui.util;

import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

class BabyQiniuUtil$1 implements QiniuController.OnUploadImageListener {
    final BabyQiniuUtil owner;

    BabyQiniuUtil$1(BabyQiniuUtil util) {
      this.owner = util;
  }

  @Override
  public void onSuccess(String filePathName) {
    this.owner.removeProgress(filePathName);
      EventBus.getDefault().post(new BabyQiniuUtil.RefreshUpLoadlistEvent(true, filePathName));
    if (this.owner.uploadListener != null) {
      this.owner.uploadListener.onSuccess(filePathName);
    }
    this.owner.currentIndex += 1;
    this.owner.retryCount = 3;
    this.owner.uploadNext();
  }

  @Override
  public void onFail(String path, String error) {
    LogUtils.log("path:" + path + "上传失败,errorMsg:" + error);
    // 网络错误时重试，最多3次
    if (error.contains("network")) {
      // currentIndex is not advanced, so uploadNext resubmits the same model. Starting from 3, the
      // count goes 2, 1, 0 across three retries and reaches -1 on the fourth failure, giving four
      // attempts. An error without "network", such as a token failure, fails at once.
      this.owner.retryCount -= 1;
      if (this.owner.retryCount >= 0) {
        LogUtils.log("path:" + path + "上传失败,try again");
        this.owner.removeProgress(path);
        this.owner.uploadNext();
        return;
      }
    }
    this.owner.removeProgress(path);

    EventBus.getDefault().post(new BabyQiniuUtil.RefreshUpLoadlistEvent(false, path));
    if (this.owner.uploadListener != null) {
      this.owner.uploadListener.onFail(path, error);
    }
    this.owner.currentIndex += 1;
    this.owner.retryCount = 3;
    this.owner.uploadNext();
  }

  @Override
  public void onProcess(String filePathName, int process) {
    this.owner.putProgress(filePathName, process);
    if (this.owner.uploadListener != null) {
      this.owner.uploadListener.onProcess(filePathName, process);
    }
  }
}
