/*
 * Activity that only shows the umeng_socialize_post_share layout, which ResContainer.a looks up by
 * name at runtime.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.common.ResContainer;

public class TestActvity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResContainer.a(this, ResContainer.ResType.LAYOUT, "umeng_socialize_post_share"));
  }
}
