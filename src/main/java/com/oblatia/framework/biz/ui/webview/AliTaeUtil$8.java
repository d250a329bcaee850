/*
 * Same shape as the other order-list dialog listeners, with its own pair of analytics event keys:
 * each button logs one, and OK then opens the order list.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.umeng.analytics.MobclickAgent;

final class AliTaeUtil$8
  implements XiuAlertDialog.onDialogClickListener
{
  final Activity activity;
  
  AliTaeUtil$8(Activity activity)
  {
    this.activity = activity;
  }
  
  public void onCancle()
  {
    MobclickAgent.onEvent(activity, "zfsb-qx");
  }
  
  public void onOk()
  {
    MobclickAgent.onEvent(activity, "zfsb-wddd");
    AliTaeUtil.showMyOrders(activity, 0, true, null);
  }
}
