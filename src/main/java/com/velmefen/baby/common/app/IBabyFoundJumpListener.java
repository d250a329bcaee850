/*
 * Callbacks to open the found section, optionally with a flag or its detail, report its tab index
 * and signal dismissal.
 */
package com.velmefen.baby.common.app;

import android.content.Context;

public abstract interface IBabyFoundJumpListener
{
  public abstract void jumpToFound(Context context);

  public abstract void jumpToFoundWithFlag(Context context, boolean flag);

  public abstract void jumpToFoundDetail(Context context);

  public abstract int getFoundTabIndex();

  public abstract void onFoundDismissed();
}
