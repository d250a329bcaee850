/*
 * Session listener that reacts to a logged-in SDK session. It marks the lifecycle listener
 * singleton as having a login session, then binds the session's user through that singleton using
 * the captured context.
 */
package com.oblatia.framework.biz.ui.webview;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;

final class AliTaeUtil$2
  implements SessionListener
{
  final Context context;
  
  AliTaeUtil$2(Context context)
  {
    this.context = context;
  }
  
  public void onStateChanged(Session session)
  {
    if ((session != null) && (session.isLogin()))
    {
      AliTaeActivityLiftcycleListener.getInstance().setHasTbLoginSession(true);
      Log.d("ABBABABABAA", "onStateChanged: " + session.getUser());
    }
    // A null or logged-out session skips both blocks, so nothing changes.
    if ((session != null) && (session.isLogin())) {
      AliTaeActivityLiftcycleListener.getInstance().bindTaoBaoUser(context, session.getUser());
    }
  }
}
