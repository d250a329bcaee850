// Stand-in for the Umeng share SDK's UMImage: an image (URL or file path) to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String image;
    private String targetUrl;

    public UMImage(Context context, String image) {
        this.image = image;
    }

    /** Sets the address the image links to. */
    public void d(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
