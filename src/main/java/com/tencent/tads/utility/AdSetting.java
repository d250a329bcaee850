/*
 * Holds the app's identity as static state: the ID string, its numeric value, a tag and a
 * category. setAppId stores the string, parses it when numeric, copies the number to
 * AdParams.appId and maps it to an APP category.
 */
package com.tencent.tads.utility;

public class AdSetting
{
  private static String appId = "116";
  private static int appIdValue = 116;
  public static String appTag = "";
  private static APP appType = APP.OTHER;
  
  public static final String getAppId()
  {
    return appId;
  }
  
  public static final int getAppIdValue()
  {
    return appIdValue;
  }
  
  public static final APP getAppType()
  {
    return appType;
  }
  
  public static final void setAppId(String paramString)
  {
    appId = paramString;
    // i stays 0 for a non-numeric ID. For example, "abc" leaves appIdValue at its previous value
    // (116 at first) but maps the category as 0, giving VIDEO.
    int i = 0;
    if (Utils.isNumeric(paramString))
    {
      i = Integer.parseInt(paramString);
      appIdValue = i;
    }
    AdParams.appId = appIdValue;
    // 100, 112 and any value of 200 or more give TV. For example, "250" gives TV, "16" gives
    // STOCK, and "116" falls to the default, OTHER.
    if ((i != 100) && (i != 112) && (i < 200))
    {
      switch (i)
      {
      case 0: 
        appType = APP.VIDEO;
        break;
      case 1: 
        appType = APP.MUSIC;
        break;
      case 2: 
        appType = APP.NEWS;
        break;
      case 3: 
        appType = APP.WECHAT;
        break;
      case 4: 
        appType = APP.WUTUOBANG;
        break;
      case 8: 
        appType = APP.SPORT;
        break;
      case 11: 
        appType = APP.MAP;
        break;
      case 15: 
        appType = APP.AUTO;
        break;
      case 16: 
        appType = APP.STOCK;
        break;
      default: 
        appType = APP.OTHER;
        break;
      }
    }
    else
    {
      appType = APP.TV;
    }
  }
  
  public static final void setLogEnabled(boolean paramBoolean)
  {
    SLog.enableLog = paramBoolean;
  }
  
  public static enum APP
  {
    VIDEO,  MUSIC,  NEWS,  TV,  WECHAT,  WUTUOBANG,  SPORT,  MAP,  AUTO,  STOCK,  OTHER;
  }
}
