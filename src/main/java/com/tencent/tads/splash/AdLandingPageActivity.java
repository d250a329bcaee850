/*
 * Shows an ad's landing page in its own activity. onCreate reads the page URL and the order from
 * the launching intent. It tries the order lookup by key first and the serialized order second,
 * then posts a runnable to run after creation returns. openLandingPage builds one AdPage and
 * reuses it on later calls. Chooser results with request code 1 go back to the page's value
 * callback, pause and resume are passed to the configured service handler, and the page is
 * dismissed on destroy.
 */
package com.tencent.tads.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.tencent.tads.data.TadOrder;
import com.tencent.tads.loader.AdLoader;
import com.tencent.tads.manager.AdController;
import com.tencent.tads.service.AppAdConfig;
import com.tencent.tads.view.AdPage;
import com.tencent.tads.view.AdServiceHandler;
import com.tencent.tads.view.AdServiceListener;

import java.io.File;

public class AdLandingPageActivity
  extends Activity
{
  TadOrder order;
  private AdPage adPage;
  AdLoader adLoader = null;
  private String landingPageUrl;
  /**
   * Read once from the AppAdConfig singleton when the activity is built and may be null, which is
   * why onPause and onResume check it.
   */
  AdServiceHandler serviceHandler = AppAdConfig.getInstance().getAdServiceHandler();
  AdServiceListener serviceListener = new AdServiceCallback(this);
  
  private void handleChooserResult(int paramInt, Intent paramIntent)
  {
    // With no page, or no chooser waiting on the page, there is nothing to answer, so the result
    // is dropped.
    if ((this.adPage == null) || (this.adPage.getValueCallback() == null)) {
      return;
    }
    // -1 is Activity.RESULT_OK. Any other code, such as a cancel, delivers null so the page's
    // pending chooser request still completes.
    if (paramInt != -1)
    {
      this.adPage.getValueCallback().onReceiveValue(null);
      return;
    }
    Uri localObject;
    if (paramIntent != null) {
      localObject = paramIntent.getData();
    } else {
      localObject = null;
    }
    // No intent came back, so fall back to the file the page asked to be written
    if ((localObject == null) && (paramIntent == null))
    {
      // The page's pending URL is used as a local file path, and a URI is made only if that file
      // exists.
      File localFile = new File(this.adPage.getPendingUrl());
      if (localFile.exists()) {
        localObject = Uri.fromFile(localFile);
      }
    }
    if (localObject == null)
    {
      this.adPage.getValueCallback().onReceiveValue(null);
      return;
    }
    this.adPage.getValueCallback().onReceiveValue(localObject);
  }
  
  final void openLandingPage()
  {
    String str = null;
    AdPageCallback localAdPageCallback = new AdPageCallback(this);
    // The page is built only on the first call. Later calls only re-attach and reload it, keeping
    // the share info and title set the first time.
    if (this.adPage == null)
    {
      AdPageDismissCallback localAdPageDismissCallback = new AdPageDismissCallback(this);
      this.adPage = new AdPage(this, localAdPageCallback, false, localAdPageDismissCallback);
      this.adPage.setShareInfo(this.order != null ? this.order.shareInfo : null);
      // str is always null here, so with no order the custom title is null.
      this.adPage.setCustomTitle(this.order != null ? this.order.title : str);
    }
    this.adPage.attach();
    this.adPage.loadWebView(this.landingPageUrl);
  }
  
  protected void applyEnterAnimation()
  {
    overridePendingTransition(SplashAnimation.getSplashLPEnterID(), SplashAnimation.getWelcomeActExitID());
  }
  
  protected void applyExitAnimation()
  {
    overridePendingTransition(SplashAnimation.getHomeActEnterID(), SplashAnimation.getSplashLPExitID());
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // The transition override is applied after finish so it animates this activity's closing.
    applyExitAnimation();
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 1 is treated as a chooser result. The callback is cleared after delivery
    // so it is answered at most once.
    if (paramInt1 == 1)
    {
      handleChooserResult(paramInt2, paramIntent);
      if (this.adPage != null) {
        this.adPage.clearValueCallback();
      }
    }
  }
  
  @Override
  public void onBackPressed()
  {
    finish();
  }
  
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Builds a "MANUFACTURER_MODEL" key to compare with the single excluded device.
    String str = new StringBuilder(String.valueOf(Build.MANUFACTURER)).append("_").append(Build.MODEL).toString();
    // Hardware acceleration, left off on one device model
    if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) && (!"Meizu_M040".equals(str))) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    try
    {
      this.landingPageUrl = getIntent().getStringExtra("AD_LANDING_PAGE_URL");
      // The order is looked up by the key passed in the intent. The serialized copy is used only
      // when that lookup finds nothing.
      this.order = AdController.findOrder(getIntent().getStringExtra("AD_LANDING_PAGE_OERDER"));
      if (this.order == null) {
        this.order = ((TadOrder)getIntent().getSerializableExtra("AD_LANDING_PAGE_ORDER_ORIGIN"));
      }
    }
    catch (Exception localException) {}
    applyEnterAnimation();
    new Handler().post(new AdLandingRunnable(this));
  }
  
  @Override
  protected void onDestroy()
  {
    if (this.adPage != null) {
      this.adPage.dismiss();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.serviceHandler != null) {
      this.serviceHandler.pauseActivity(this);
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.serviceHandler != null) {
      this.serviceHandler.resumeActivity(this);
    }
  }
}
