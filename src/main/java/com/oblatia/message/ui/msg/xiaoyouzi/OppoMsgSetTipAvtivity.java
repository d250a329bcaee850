/*
 * Shows a web page in an activity that uses OppoMsgSetTipFragment in place of the base fragment.
 * enterActivity builds its intent with getIntent, which holds the URL, the title and the display
 * switches, and then starts it. onCreate runs the base setup before it asks NetworkCheckController
 * to run its check.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.app.common.networktool.NetworkCheckController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;

public class OppoMsgSetTipAvtivity extends WebViewActivity{
	
	
	public static void enterActivity(Context context, String url,
			String title, boolean titleUseWeb,boolean isIgnoreNight,boolean isfresh,boolean show_back_button,boolean is_from_street) {
		context.startActivity(getIntent(context, url, title,
				titleUseWeb,isIgnoreNight,isfresh,show_back_button,is_from_street));
	}
	
	public static Intent getIntent(Context context, String url,
			String title, boolean titleUseWeb,boolean isIgnoreNight,boolean isfresh,boolean show_back_button,boolean is_from_street) {
		Intent intent = new Intent();
		intent.setClass(context, OppoMsgSetTipAvtivity.class);
		// The new-task flag lets a caller that holds a non-activity Context, such as the
		// application context, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extras use fixed string keys, so any code that reads this intent must use the same
		// spellings.
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("title_use_web", titleUseWeb);
		intent.putExtra("isIgnoreNight", isIgnoreNight);
		intent.putExtra("isfresh", isfresh);
		intent.putExtra("is_from_street", is_from_street);
		intent.putExtra("show_back_button", show_back_button);
		return intent;
	}

	@Override
	protected WebViewFragment generateWebViewFragment() {
		return new OppoMsgSetTipFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkCheckController.getInstance().checkAndShowOutOfMemoryActivity();
	}
}
