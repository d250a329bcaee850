/*
 * Wraps another AdServiceHandler and gets a share image into the local cache before a share is
 * forwarded. Each share call stores its request as pendingShare, replacing any earlier one, and
 * handleShare either forwards at once or shows a progress bar and starts a download. When
 * onImageLoaded fires it hides the progress bar and reruns handleShare without forcing, so the
 * share goes on with the cached path or an empty one. imageLoading and showPanelPending link the
 * download to the waiting request; panel shares and progress changes are posted to the activity's
 * UI thread.
 */
package com.tencent.tads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tads.service.AppAdConfig;
import com.tencent.tads.service.DownloadManager2;
import com.tencent.tads.service.ImageLoadRequest;
import com.tencent.tads.utility.ShareImageCache;
import com.tencent.tads.utility.SLog;

import java.io.File;

public class CommonAdServiceHandler implements ImageLoadRequest.ImageLoadCallback, AdServiceHandler{
	
	protected AdServiceHandler delegate;
	
	ShareRequest pendingShare = null;
	
	/**
	 * True from loadShareImage until onImageLoaded; while set, the cache is not trusted and no
	 * second download starts.
	 */
	boolean imageLoading = false;
	
	/**
	 * Set when a share is waiting on the download.
	 */
	boolean showPanelPending = false;
	
	public CommonAdServiceHandler(AdServiceHandler delegate){
		this.delegate = delegate;
	}
	

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		imageLoading = false;
		
		SLog.i("MraidAdView","Load img finished");
		// A load finishing with no waiting share, as after a preload, only clears imageLoading.
		if (pendingShare != null && showPanelPending) {
			showPanelPending = false;
			
			hideProgressBar(pendingShare.activity);
			
			// forceCheck false makes a still-missing image go out as empty instead of waiting
			// again.
			handleShare(pendingShare, false);
		}
	}
	
	protected void dispatchShare(ShareRequest request) {

		if (request != null) {
			// Friend and timeline shares go to the delegate on the calling thread; the panel is
			// posted to the UI thread.
			switch (request.type) {
			case wxFriend:
				delegate.shareToWXFriend(request.activity, request.title,
						request.summary, request.targetUrl, request.imagePath,
						request.listener);
				break;

			case wxCircle:
				delegate.shareToWXTimeLine(request.activity, request.title,
						request.summary, request.targetUrl, request.imagePath,
						request.listener);
				break;

			case sharePanel:
				request.activity.runOnUiThread(new SharePanelRunnable(this, request));

				break;
			}
		}
	}
	
	protected void handleShare(ShareRequest request, boolean forceCheck) {
		
		// 分享图检查是否有效(1) 缓存中是否有 (2) 是否成功加载
		if (AppAdConfig.getInstance().useLocalImageForShare()
				&& (request.imagePath != null) && (request.imagePath.length() > 0)) {
			// The request's path is swapped for its cache file path; only a non-empty file counts
			// as cached.
			String key =  ShareImageCache.getCachePath(request.imagePath);

			File img = new File(key);
			if (!imageLoading && isCacheValid(img)) {
				SLog.i("MraidAdView", "show pannel with share img cache hint: "
						+ request.imagePath);
				request.imagePath = key;
				dispatchShare(request);
				
			} else if (forceCheck) {
				// Only the first pass, with forceCheck true, waits for the image.
				showPanelPending = true;
				
				showProgressBar(request.activity, new ProgressListener(this));
				
				// 没有加载过的异步加载
				if (!imageLoading) {
					SLog.i("MraidAdView", "Load img without preload: "
							+ request.imagePath);
					loadShareImage(request.imagePath);
				}else{
					SLog.i("MraidAdView",
							"waiting for preload finish: " + request.imagePath);
				}
			} else {
				// Reached from onImageLoaded when the cache is still not valid: the share proceeds
				// without an image.
				request.imagePath = "";
				SLog.i("MraidAdView", "Load img with empty image");
				dispatchShare(request);
			}
		} else {
			// Without local share images or with no image path, the request is forwarded
			// unchanged.
			dispatchShare(request);
		}
	}

	public void preloadShareImage(String imgUrl) {
		String key = ShareImageCache.getCachePath(imgUrl);

		File img = new File(key);
		if (isCacheValid(img)) {
			SLog.i("MraidAdView", "preload share img cache hint: " + key);
		} else {
			SLog.i("MraidAdView", "preload share img: " + imgUrl);
			loadShareImage(imgUrl);
		}
	}

	public boolean isCacheValid(File img) {
		// A zero-length file is deleted so the next check downloads it again.
		if (img.exists()) {
			if (img.length() > 0) {
				return true;
			} else {
				SLog.i("MraidAdView", "wrong cachehint img size: ");
				img.delete();
				return false;
			}
		} else {
			return false;
		}
	}
	
	protected void loadShareImage(String imgUrl) {
		// Set before enqueueing so onImageLoaded, which clears it, always runs afterwards.
		imageLoading = true;
		ImageLoadRequest request = new ImageLoadRequest(imgUrl);
		
		request.setCallback(this);
		
		DownloadManager2.getInstance().enqueue(request);
	}

	@Override
	public CommonLPTitleBar customTitleBar(Context context) {
		return this.delegate.customTitleBar(context);
	}
	

	@Override
	public void hideProgressBar(Activity activity) {
		activity.runOnUiThread(new HideProgressRunnable(this, activity));
	}
	
	
	@Override
	public void pauseActivity(Activity activity) {
		delegate.pauseActivity(activity);
	}
	

	@Override
	public void resumeActivity(Activity activity) {
		delegate.resumeActivity(activity);
	}
	
	
	@Override
	public void shareToWXFriend(Activity activity, String title,
			String summary, String targetUrl, String imagePath,
			AdServiceListener listener) {
	
		pendingShare = new ShareRequest (ShareType.wxFriend);
		pendingShare.activity = activity;
		pendingShare.title = title;
		pendingShare.summary = summary;
		pendingShare.targetUrl = targetUrl;
		pendingShare.imagePath = imagePath;
		// Direct shares never offer the refresh option.
		pendingShare.showRefreshOption = false;
		pendingShare.listener = listener;
		
		handleShare(pendingShare, true);
	}
	
	
	@Override
	public void shareToWXTimeLine(Activity activity, String title,
			String summary, String targetUrl, String imagePath,
			AdServiceListener listener) {
		pendingShare = new ShareRequest (ShareType.wxCircle);
		pendingShare.activity = activity;
		pendingShare.title = title;
		pendingShare.summary = summary;
		pendingShare.targetUrl = targetUrl;
		pendingShare.imagePath = imagePath;
		pendingShare.listener = listener;
		pendingShare.showRefreshOption = false;
		
		handleShare(pendingShare, true);
	}
	
	@Override
	public void showProgressBar(Activity activity, AdServiceListener adServiceListener) {	
		activity.runOnUiThread(new ShowProgressRunnable(this, activity, adServiceListener));
	}
	
	
	@Override
	public void showSharePanel(Activity activity, String title, String summary, String targetUrl, String imagePath,
			boolean showRefreshOption, AdServiceListener adServiceListener) {
		pendingShare = new ShareRequest (ShareType.sharePanel);
		pendingShare.activity = activity;
		pendingShare.title = title;
		pendingShare.summary = summary;
		pendingShare.targetUrl = targetUrl;
		pendingShare.imagePath = imagePath;
		// The interface's outsidePanelShareable flag is kept here as showRefreshOption.
		pendingShare.showRefreshOption = showRefreshOption;
		pendingShare.listener = adServiceListener;
		handleShare(pendingShare, true);
	}
	
	/**
	 * Arguments of one share; handleShare may rewrite imagePath to the cache path or an empty
	 * string.
	 */
	class ShareRequest {
		ShareType type;
		
		Activity activity ;

		String title;
		
		String summary;
		
		String targetUrl;
		
		String imagePath;
		
		boolean showRefreshOption;
		
		AdServiceListener listener;
		
		ShareRequest(ShareType type){
			this.type = type;
		}
	}
	
	enum ShareType {
		wxFriend, wxCircle, sharePanel
	}

}
