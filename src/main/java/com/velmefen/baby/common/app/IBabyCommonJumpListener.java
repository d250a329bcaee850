/*
 * Callbacks an implementer supplies so shared code can request navigation by URL, by tab index or
 * to a named destination; each takes a Context except onJumpDefault.
 */
package com.velmefen.baby.common.app;

import android.content.Context;

public abstract interface IBabyCommonJumpListener
{
  public abstract void jumpToUrl(Context context, String url);

  public abstract void jumpToAlbum(Context context);

  public abstract void jumpToBabyInfo(Context context);
  
  public abstract void jumpToSetting(Context context);

  public abstract void jumpToTab(Context context, int tab);

  public abstract void jumpToRecord(Context context);

  public abstract void jumpToWeight(Context context);

  public abstract void onJumpDefault();
}
