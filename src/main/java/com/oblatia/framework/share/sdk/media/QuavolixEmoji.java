/*
 * Emoji media whose bytes come from an optional full image. It falls back to a thumbnail built at
 * construction from the same URL or file.
 */
package com.oblatia.framework.share.sdk.media;

import android.content.Context;

import java.io.File;

/**
 * QuavolixEmoji类型
 * 
 */
public class QuavolixEmoji extends BaseMediaObject {

	public QuavolixImage image;

	public QuavolixImage emojiThumb;

	public QuavolixEmoji(Context context, String mediaUrl) {
		super(mediaUrl);
		emojiThumb = new QuavolixImage(context, mediaUrl);
	}

	/**
	 * This form leaves mediaUrl as "", so isUrlMedia returns false.
	 */
	public QuavolixEmoji(Context context, File file) {
		emojiThumb = new QuavolixImage(context, file);
	}

	@Override
	public MediaType getMediaType() {
		return MediaType.IMAGE;
	}

	public void setImage(QuavolixImage image) {
		this.image = image;
	}

	@Override
	public byte[] toByteArray() {
		// Uses the image set through setImage, otherwise the thumbnail.
		return image != null ? image.toByteArray() : emojiThumb.toByteArray();
	}

	@Override
	public String toString() {
		// Prints only image, which shows "null" until setImage is called.
		return "QuavolixEmoji [" + image + "]";
	}

	public boolean isValid() {
		return true;
	}

	public QuavolixImage getEmojiThumb() {
		return emojiThumb;
	}

	public String getThumbUrl() {
		return emojiThumb != null ? emojiThumb.getImageUrl() : null;
	}

	public QuavolixImage getImage() {
		return image;
	}

}
