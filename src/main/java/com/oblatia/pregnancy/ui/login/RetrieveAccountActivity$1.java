/*
 * Key listener for the email box: an Enter key-down moves focus from the email box to the password
 * box and consumes the event, while other keys and the Enter key-up pass through unhandled.
 */
package com.oblatia.pregnancy.ui.login;

import android.view.KeyEvent;
import android.view.View;

class RetrieveAccountActivity$1
  implements View.OnKeyListener
{
  final RetrieveAccountActivity activity;

  RetrieveAccountActivity$1(RetrieveAccountActivity retrieveaccountactivity)
  {
    this.activity = retrieveaccountactivity;
  }

  public boolean onKey(View paramView, int keyCode, KeyEvent event)
  {
    boolean keyDown = false;
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      this.activity.emailEdit.clearFocus();
      this.activity.passwordEdit.requestFocus();
      keyDown = true;
    }
    return keyDown;
  }
}
