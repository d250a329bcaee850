/*
 * Eagerly created singleton holding one AliTaeUtilDelegate. Callers can test
 * hasRegisterAliTaeUtilDelegate first, because getAliTaeUtilDelegate throws a RuntimeException
 * when nothing is registered.
 */
package com.oblatia.framework.biz.ui.webview;

import android.util.Log;

public class AliTaeUtilSingleton
{
  private static AliTaeUtilSingleton ourInstance = new AliTaeUtilSingleton();
  private AliTaeUtilDelegate mDelegate;
  
  public static AliTaeUtilSingleton getInstance()
  {
    return ourInstance;
  }
  
  private AliTaeUtilSingleton() {}
  
  public AliTaeUtilDelegate getAliTaeUtilDelegate()
  {
    if (mDelegate == null) {
      throw new RuntimeException("please register delegate first！！");
    }
    return mDelegate;
  }
  
  public boolean hasRegisterAliTaeUtilDelegate()
  {
    return mDelegate != null;
  }
  
  public void registerAliTaeUtilDelegate(AliTaeUtilDelegate delegate)
  {
    Log.d("AliTaeUtil", "registerALiTaeDelegate: " + delegate.toString());
    // Only the first registration is kept; later calls are logged and ignored. A null delegate
    // throws at the toString call above.
    if (mDelegate == null) {
      mDelegate = delegate;
    }
  }
}
