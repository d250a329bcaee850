/*
 * Logout callback that posts LoginStatusEvent -1 on failure or 2 on success on the default
 * EventBus.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.velmefen.supportlib.BeanManager;

import de.greenrobot.event.EventBus;

final class AliTaeUtil$4
  implements LogoutCallback
{
  final Activity act;
  
  AliTaeUtil$4(Activity activity)
  {
    act = activity;
  }
  
  public void onFailure(int code, String message)
  {
    EventBus.getDefault().post(new AliTaeUtil.LoginStatusEvent(-1));
  }
  
  public void onSuccess()
  {
    EventBus.getDefault().post(new AliTaeUtil.LoginStatusEvent(2));
    // After a successful logout, the stored user id is overwritten with an empty string.
    BeanManager.getUtilSaver().saveTbUserId(act, "");
  }
}
