/*
 * Dialog listener that logs an analytics event for either button. OK also opens the order list
 * through showMyOrders(activity, 0, true, null).
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.umeng.analytics.MobclickAgent;

final class AliTaeUtil$7
  implements XiuAlertDialog.onDialogClickListener
{
  final Activity activity;
  
  AliTaeUtil$7(Activity activity)
  {
    this.activity = activity;
  }
  
  public void onCancle()
  {
    MobclickAgent.onEvent(activity, "fkcg-jx");
  }
  
  public void onOk()
  {
    MobclickAgent.onEvent(activity, "fkcg-wddd");
    AliTaeUtil.showMyOrders(activity, 0, true, null);
  }
}
