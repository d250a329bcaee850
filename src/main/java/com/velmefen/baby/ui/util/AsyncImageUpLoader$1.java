/*
 * Handler created by pollProgress on the caller's thread; it unpacks the file name and progress
 * that the timer task put in each message's Bundle and passes them to the callback on that thread.
 */
package com.velmefen.baby.ui.util;

import android.os.Handler;
import android.os.Message;

class AsyncImageUpLoader$1 extends Handler {
    final AsyncImageUpLoader owner;
    final AsyncImageUpLoader.ImageCallback callback;

    AsyncImageUpLoader$1(AsyncImageUpLoader loader, AsyncImageUpLoader.ImageCallback callback) {
      this.owner = loader;
      this.callback = callback;
  }

  @Override
  public void handleMessage(Message msg) {
    String key = msg.getData().getString("file_name");
    int value = msg.getData().getInt("process");
    this.callback.onProgress(key, value);
  }
}
