/*
 * Contract the host app registers with AliTaeUtilSingleton. It supplies custom page titles by int
 * key and opens item detail, cart and order-submission screens. showMyCarts reports a boolean
 * result back to its caller.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

public abstract interface AliTaeUtilDelegate
{
  public abstract String getCustomAliTaeActivityTitle(int paramInt);
  
  public abstract void showItemDetail(Activity paramActivity, String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, boolean paramBoolean);
  
  public abstract void showItemDetailByUrl(Activity paramActivity, String paramString);
  
  public abstract boolean showMyCarts(Activity paramActivity, String paramString);
  
  public abstract void subimtOrder(Activity paramActivity, String paramString1, int paramInt1, String paramString2, int paramInt2, String paramString3);
}
