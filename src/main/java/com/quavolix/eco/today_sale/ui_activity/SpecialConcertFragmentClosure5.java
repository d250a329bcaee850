/*
 * Handler that calls adapter.update() only for messages whose what is 110001 and only while the
 * fragment has an adapter; other messages are ignored.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.os.Handler;
import android.os.Message;

class SpecialConcertFragmentClosure5 extends Handler {
   final SpecialConcertFragment fragment;

  SpecialConcertFragmentClosure5(SpecialConcertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    if ((message.what == 110001) && (this.fragment.adapter != null)) {
      this.fragment.adapter.update();
    }
  }
}
