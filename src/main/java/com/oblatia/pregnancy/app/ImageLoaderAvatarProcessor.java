/*
 * Watches loaded image URLs and reports each new one that belongs to the signed-in user's avatar
 * to the avatar manager on a background task. It caches the current account id and the derived
 * "avatar_" key, rebuilding them whenever the id changes. Reported URLs go into a list supplied by
 * the builder, so each URL is reported once per list.
 */
package com.oblatia.pregnancy.app;

import bolts.Task;

import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.app.common.imanager.IAvatarManager;
import com.oblatia.sdk.common.image.processor.ImageProcessor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * ImageLoaderAvatarProcessor<br/>
 * ImageLoader头像处理器
 */
public class ImageLoaderAvatarProcessor extends ImageProcessor {
	
	private final IAccountManager accountManager;
	private final IAvatarManager avatarManager;
	/**
	 * Owned by the caller and filled by process, so instances that share one list also skip each
	 * other's URLs.
	 */
	private final List<String> urlList;
	
	private long accountId;
	private String avatarKey;

	private static final String AVATAR_PREFIX = "avatar_";

	private ImageLoaderAvatarProcessor(Builder builder) {
		accountManager = builder.accountManager;
		avatarManager = builder.avatarManager;
		urlList = builder.urlList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}
	
	/**
	 * Called once per loaded URL; for example, account 42 gives the key "avatar_42", and only URLs
	 * on the sc host that contain that text go on.
	 */
	@Override
	public void process(final String url) {
		long newAccountId = accountManager.getUserId();
		// accountId starts at 0 and avatarKey at null, so while the user id stays 0 the key is
		// never built and nothing is reported.
		if (accountManager != null && accountId != newAccountId) {
			accountId = newAccountId;
			avatarKey = AVATAR_PREFIX + accountId;
		}
		// 只处理sc域名下包含当前用户avatarKey的图片
		if (avatarKey == null || !url.contains("http://sc.imghost.example/") || !url.contains(avatarKey)) {
			return;
		}
		if (avatarManager != null && !urlList.contains(url)) {
			urlList.add(url);
			final long reportedAccountId = accountId;
			
			// Task.call runs the callable on the bolts background executor and the returned Task
			// is not awaited, so process returns before onAvatarLoaded runs.
			Task.call(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// accountId is captured when the task is queued, not when it runs.
					avatarManager.onAvatarLoaded(String.valueOf(reportedAccountId), url);
					return null;
				}
			});
		}
	}
	
	@Override
	public String getName() {
		return "ImageLoaderAvatarProcessor";
	}
	
	public static final class Builder {
		private IAccountManager accountManager;
		private IAvatarManager avatarManager;
		private List<String> urlList;
		
		private Builder() {
		}
		
		public Builder setAccountManager(IAccountManager accountManager) {
			this.accountManager = accountManager;
			return this;
		}
		
		public Builder setAvatarManager(IAvatarManager avatarManager) {
			this.avatarManager = avatarManager;
			return this;
		}
		
		public Builder setUrlList(List<String> urlList) {
			this.urlList = urlList;
			return this;
		}
		
		public ImageLoaderAvatarProcessor build() {
			return new ImageLoaderAvatarProcessor(this);
		}
	}
}
