/*
 * Timer task that copies BabyQiniuUtil's progress map into the loader's map. When the entry it
 * ends on names the watched file, it posts that progress to the handler.
 */
package com.velmefen.baby.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.TimerTask;

class AsyncImageUpLoader$2 extends TimerTask {
    final AsyncImageUpLoader owner;
    final Context context;
    final String fileName;
    final Handler handler;

    AsyncImageUpLoader$2(AsyncImageUpLoader loader,
                         Context context,
                         String fileName, Handler handler) {
      this.owner = loader;
      this.context = context;
      this.fileName = fileName;
      this.handler = handler;
  }

  @Override
  public void run() {
    try {
      // Cleared before copying, so entries for finished uploads drop out of the copy.
      this.owner.progressMap.clear();
      this.owner.progressMap.putAll(BabyQiniuUtil.getInstance(this.context).getProgressMap());
    } catch (ConcurrentModificationException e) {
      // The source map changed while it was being copied; skip this tick and read it on the next.
      return;
    }
    String key = "";
    int value = 0;
    if ((this.owner.progressMap != null) && (this.owner.progressMap.size() > 0)) {
      // The loop keeps only the last entry in HashMap iteration order. With two uploads in
      // progress, the watched file is reported only on ticks where its entry happens to be last.
      for (Map.Entry<String, Integer> entry : this.owner.progressMap.entrySet()) {
        key = entry.getKey();
        value = entry.getValue().intValue();
      }
      Log.e("Progress_value", value + "");
      if ((key != null) && (this.fileName != null) && (key.equals(this.fileName))) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("file_name", key);
        bundle.putInt("process", value);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
      }
    }
  }
}
