/*
 * Dialog listener whose OK opens the order list through showMyOrders(activity, 0, true, null);
 * cancel does nothing.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

final class AliTaeUtil$6
  implements XiuAlertDialog.onDialogClickListener
{
  final Activity activity;
  
  AliTaeUtil$6(Activity activity)
  {
    this.activity = activity;
  }
  
  public void onCancle() {}
  
  public void onOk()
  {
    AliTaeUtil.showMyOrders(activity, 0, true, null);
  }
}
