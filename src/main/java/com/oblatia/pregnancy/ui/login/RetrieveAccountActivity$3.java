/*
 * Handler that drives the once-per-second countdown on the activity's search button. Each message
 * lowers the shared countdown before showing it, so a start of 61 first shows 60. While the count
 * is above zero, it shows the seconds with a wait text and posts itself again. At zero, it
 * re-enables search and resets the count to 61.
 */
package com.oblatia.pregnancy.ui.login;

import android.os.Handler;
import android.os.Message;

import com.quavolix.eco.R;
import com.oblatia.pregnancy.utils.StringToolUtils;

class RetrieveAccountActivity$3 extends Handler
{
  final RetrieveAccountActivity activity;

  RetrieveAccountActivity$3(RetrieveAccountActivity retrieveaccountactivity)
  {
    this.activity = retrieveaccountactivity;
  }

  public void handleMessage(Message msg){
      super.handleMessage(msg);
      if (this.activity.isFinishing()) {
          return;
      }
      if( --this.activity.countdown == 0) {
          this.activity.enableSearch();
          this.activity.searchButton.setText(R.string.search);
          this.activity.countdown = 61;
      } else {
          this.activity.searchButton.setText(StringToolUtils.buildString(Integer.valueOf(this.activity.countdown),this.activity.getResources().getString(R.string.wait_sec),"后可再查询"));
          // Schedules the next tick. The chain stops when the count reaches zero or the screen is closing.
          sendEmptyMessageDelayed(this.activity.countdownMessage, 1000);
      }
  }
}
