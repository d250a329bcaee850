/*
 * Image-load callback that, on a non-null bitmap, styles the fragment's myPhoto as a rounded,
 * oval, center-cropped image and shows the bitmap; failure, progress and extra events do nothing.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;

class BangbangFragment$1 implements ImageLoader.onCallBack {
	final BangbangFragment fragment;

	BangbangFragment$1(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ImageView imageView, Bitmap bitmap, String url,
			Object... args) {
		// A null bitmap leaves myPhoto as it was.
		if (bitmap != null) {
			this.fragment.myPhoto.setCornerRadius(10.0F);
			this.fragment.myPhoto.setOval(true);
			this.fragment.myPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.fragment.myPhoto.setImageBitmap(bitmap);
		}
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
