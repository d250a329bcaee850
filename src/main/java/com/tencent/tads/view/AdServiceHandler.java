/*
 * Declares the host-side operations the ad code calls: activity pause and resume, progress
 * display, sharing to two targets or through a panel with results reported to an
 * AdServiceListener, and supplying a title bar.
 */
package com.tencent.tads.view;

import android.app.Activity;
import android.content.Context;

public interface AdServiceHandler {

	void pauseActivity(Activity activity);
	
	void resumeActivity(Activity activity);
	
	void hideProgressBar(Activity activity);

	void showProgressBar(Activity activity, AdServiceListener adServiceListener);
	
	void shareToWXTimeLine(Activity activity, String title, String summary, String targetUrl, String imagePath, AdServiceListener adServiceListener);
	
	void shareToWXFriend(Activity activity, String title, String summary, String targetUrl, String imagePath, AdServiceListener adServiceListener);
	
	void showSharePanel(Activity activity, String title, String summary, String targetUrl, String imagePath, boolean outsidePanelShareable, AdServiceListener adServiceListener);
	
	CommonLPTitleBar customTitleBar(Context activity);
}
