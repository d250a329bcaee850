// Stand-in for ShareImageCache of the Tencent ad SDK; where shared pictures are cached (none here).
package com.tencent.tads.utility;

public class ShareImageCache {

    /** Path of the cached picture of the url, or null when it is not cached. */
    public static String getCachePath(String url) {
        return null;
    }
}
