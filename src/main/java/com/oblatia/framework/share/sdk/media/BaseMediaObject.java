/*
 * Base for shareable media holding a URL, QZone title and thumbnail, a description and extra info.
 * All default to empty strings, so getters return "" unless a setter or parcel stores something
 * else. Subclasses such as the emoji type add the media type and byte content.
 */
package com.oblatia.framework.share.sdk.media;

import android.os.Parcel;
import android.text.TextUtils;

public abstract class BaseMediaObject implements MeetyouediaObject {
	protected String mediaUrl = "";
	protected String qzoneTitle = "";
	protected String qzoneThumb = "";
	protected String description = "";
	protected int type = 0;

	protected String extraInfo = "";

	public BaseMediaObject() {
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Reads four strings in the order mediaUrl, qzoneTitle, qzoneThumb, description, matching how
	 * they were written. type and extraInfo are not read. A null parcel keeps every default.
	 */
	protected BaseMediaObject(Parcel in) {
		if (in != null) {
			mediaUrl = in.readString();
			qzoneTitle = in.readString();
			qzoneThumb = in.readString();
			description = in.readString();
		}
	}

	public BaseMediaObject(String url) {
		this.mediaUrl = url;
	}

	@Override
	public String toUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	@Override
	public boolean isUrlMedia() {
		// True for any non-empty URL; both null and "" give false.
		return TextUtils.isEmpty(mediaUrl) ? false : true;
	}

	public String getQzoneTitle() {
		return qzoneTitle;
	}

	public void setQzoneTitle(String title) {
		this.qzoneTitle = title;
	}

	public String getQzoneThumb() {
		return qzoneThumb;
	}

	public void setQzoneThumb(String thumb) {
		this.qzoneThumb = thumb;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "BaseMediaObject [media_url=" + mediaUrl + ", qzone_title="
				+ qzoneTitle + ", qzone_thumb=" + qzoneThumb + "]";
	}

}
