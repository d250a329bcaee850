/*
 * Stores four transition resource IDs for the landing page and the activities around it, and
 * builds 200 ms horizontal slide animations. Each ID starts at 0, which overridePendingTransition
 * reads as no animation.
 */
package com.tencent.tads.splash;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SplashAnimation
{
  private static int homeActEnterId = 0;
  private static int splashLPEnterId = 0;
  private static int splashLPExitId = 0;
  private static int welcomeActExitId = 0;
  
  public static int getHomeActEnterID()
  {
    return homeActEnterId;
  }
  
  public static int getSplashLPEnterID()
  {
    return splashLPEnterId;
  }
  
  public static int getSplashLPExitID()
  {
    return splashLPExitId;
  }
  
  public static int getWelcomeActExitID()
  {
    return welcomeActExitId;
  }
  
  public static Animation homeActivityEnterAnim()
  {
    // Type 2 is RELATIVE_TO_PARENT and 1 is RELATIVE_TO_SELF. The view starts one parent width to
    // the left and ends in place, sliding in from the left.
    Animation localAnimation = new TranslateAnimation(2, -1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    localAnimation.setDuration(200L);
    return localAnimation;
  }
  
  /**
   * Only positive arguments overwrite a stored ID. For example, (5, 0, -1, 7) sets the
   * landing-page enter ID and the welcome exit ID and keeps the other two.
   */
  public static void setSplashLPAnimIDs(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (paramInt1 > 0) {
      splashLPEnterId = paramInt1;
    }
    if (paramInt2 > 0) {
      splashLPExitId = paramInt2;
    }
    if (paramInt3 > 0) {
      homeActEnterId = paramInt3;
    }
    if (paramInt4 > 0) {
      welcomeActExitId = paramInt4;
    }
  }
  
  public static Animation splashLPEnterAnim()
  {
    // Starts one parent width to the right and slides in to its own position.
    Animation localAnimation = new TranslateAnimation(2, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    localAnimation.setDuration(200L);
    return localAnimation;
  }
  
  public static Animation splashLPExitAnim()
  {
    // Ends one parent width to the right, sliding the view out rightward.
    Animation localAnimation = new TranslateAnimation(1, 0.0F, 2, 1.0F, 1, 0.0F, 1, 0.0F);
    localAnimation.setDuration(200L);
    return localAnimation;
  }
  
  public static Animation welcomActivityExitAnim()
  {
    // Ends one parent width to the left, sliding the view out leftward.
    Animation localAnimation = new TranslateAnimation(1, 0.0F, 2, -1.0F, 1, 0.0F, 1, 0.0F);
    localAnimation.setDuration(200L);
    return localAnimation;
  }
}
