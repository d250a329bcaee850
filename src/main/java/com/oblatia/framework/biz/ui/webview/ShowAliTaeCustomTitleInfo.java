/*
 * Eager process-wide singleton holding a custom title string and an order-button flag for other
 * code to set and read. The title field is volatile, so a write on one thread is visible to
 * readers on others; the boolean flag is not.
 */
package com.oblatia.framework.biz.ui.webview;

public class ShowAliTaeCustomTitleInfo
{
  private static ShowAliTaeCustomTitleInfo ourInstance = new ShowAliTaeCustomTitleInfo();
  private volatile String mAliTaeCustomTitle = null;
  private boolean mIsShowEcoTaeOderButtom;
  
  private ShowAliTaeCustomTitleInfo() {}
  
  public static ShowAliTaeCustomTitleInfo getInstance()
  {
    return ourInstance;
  }
  
  public String getmAliTaeCustomTitle()
  {
    return this.mAliTaeCustomTitle;
  }
  
  public boolean isIsShowEcoTaeOderButtom()
  {
    return this.mIsShowEcoTaeOderButtom;
  }
  
  public void setIsShowEcoTaeOderButtom(boolean isShowEcoTaeOderButtom)
  {
    this.mIsShowEcoTaeOderButtom = isShowEcoTaeOderButtom;
  }
  
  public void setmAliTaeCustomTitle(String aliTaeCustomTitle)
  {
    this.mAliTaeCustomTitle = aliTaeCustomTitle;
  }
}
