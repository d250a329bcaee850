/*
 * Adds image resizing parameters to remote image URLs, so only an http URL without an
 * "?imageView2" part gets the suffix.
 */
package com.velmefen.baby.common.utils;

import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

public class BitmapUtils {

	public static String getResizedImageUrl(String image, int width,
			int height, int imgQuality) {
		if (!TextUtils.isEmpty(image)) {
			// Quality values of zero or below become 40, and values above 100 become 100. For
			// example, image u with width 200, height 100 and quality 0 becomes
			// u?imageView2/1/q/40/w/200/h/100.
			if (!(image.contains("?imageView2") || !image.contains("http"))) {
				// imgQuality为压缩质量
				int getImgQuality = imgQuality > 0 ? imgQuality : 40;
				getImgQuality = getImgQuality > 100 ? 100 : getImgQuality;
				image = StringUtils.buildString(new Object[]{image, "?imageView2/1/q/",
						getImgQuality, "/w/", width, "/h/", height});

			}
		}
		return image;
	}

}
