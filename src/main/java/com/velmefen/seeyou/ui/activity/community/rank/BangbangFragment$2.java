/*
 * Image-load callback that puts a loaded non-null bitmap on the fragment's myPhoto without
 * changing its shape or scale settings; failure, progress and extra events do nothing.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;

class BangbangFragment$2 implements ImageLoader.onCallBack {
	final BangbangFragment fragment;

	BangbangFragment$2(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ImageView imageView, Bitmap bitmap, String url,
			Object... args) {
		// A null bitmap keeps the current image.
		if (bitmap != null)
			this.fragment.myPhoto.setImageBitmap(bitmap);
	}

	@Override
	public void onFail(String url, Object... args) {
	}

	@Override
	public void onProgress(int current, int total) {
	}

	@Override
	public void onExtend(Object... args) {
	}
}
