/*
 * Key listener for the password box: an Enter key-down submits the form through the activity's
 * submitLogin and consumes the event, while other keys and key-up events get default handling.
 */
package com.oblatia.pregnancy.ui.login;

import android.view.KeyEvent;
import android.view.View;

class RetrieveAccountActivity$2
  implements View.OnKeyListener
{
  final RetrieveAccountActivity activity;

  RetrieveAccountActivity$2(RetrieveAccountActivity retrieveaccountactivity)
  {
    this.activity = retrieveaccountactivity;
  }

  public boolean onKey(View paramView, int keyCode, KeyEvent event)
  {
    boolean keyDown = false;
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      this.activity.submitLogin();
      keyDown = true;
    }
    return keyDown;
  }
}
