/*
 * Handler that turns the receiver's delayed message codes into calls on the owning receiver; any
 * code other than the three handled is ignored.
 */
package com.velmefen.baby.ui.main.timeaxis.receiver;

import android.os.Handler;
import android.os.Message;

class TimeAxisNetworkChangeReceiver$1 extends Handler {
    /**
     * The receiver whose handlers run; set once in the constructor.
     */
    final TimeAxisNetworkChangeReceiver owner;

    TimeAxisNetworkChangeReceiver$1(TimeAxisNetworkChangeReceiver receiver) {
      this.owner = receiver;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // 1009: wifi连接, 1010: 网络重新连接, 1000: 网络断开
    if (msg.what == 1009) {
      owner.onWifiConnected();
    } else if (msg.what == 1010) {
      owner.onNetworkReconnected();
    } else if (msg.what == 1000) {
      owner.handleNetworkBreak();
    }
  }
}
