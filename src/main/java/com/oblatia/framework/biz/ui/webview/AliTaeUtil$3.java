/*
 * Login callback that reports the outcome on the default EventBus as a LoginStatusEvent: -1 on
 * failure and 1 on success. A successful login then checks the session and binds the user id for
 * the captured activity.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

import de.greenrobot.event.EventBus;

final class AliTaeUtil$3
  implements LoginCallback
{
  final Activity activity;
  
  AliTaeUtil$3(Activity activity)
  {
    this.activity = activity;
  }
  
  public void onFailure(int code, String message)
  {
    EventBus.getDefault().post(new AliTaeUtil.LoginStatusEvent(-1));
  }
  
  public void onSuccess(Session session)
  {
    EventBus.getDefault().post(new AliTaeUtil.LoginStatusEvent(1));
    AliTaeUtil.checkSessionAndBindUserId(activity, session);
  }
}
