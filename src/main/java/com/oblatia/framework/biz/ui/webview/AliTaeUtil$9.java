/*
 * Runnable that finds the top activity of the captured activity's task and asks the lifecycle
 * listener singleton to apply the given title and share flag to that activity's navigation.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

final class AliTaeUtil$9
  implements Runnable
{
  final Activity activity;
  final String title;
  final boolean showShare;
  
  AliTaeUtil$9(Activity activity, String title, boolean showShare)
  {
    this.activity = activity;
    this.title = title;
    this.showShare = showShare;
  }
  
  public void run()
  {
    Activity topActivity = AliTaeUtil.getTaskTopActivity(activity);
    AliTaeActivityLiftcycleListener.getInstance().setCustomNavShareBelowIceCreamSandwich(topActivity, title, showShare);
  }
}
