/*
 * Adds an image-processing query to photo URLs on the SERVER_PHOTO host so they are served resized
 * as WebP, with a quality value added in thumbnail mode when not on Wi-Fi.
 */
package com.quavolix.adsdk.util;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

public class UrlUtil {
    public final static String SERVER_PHOTO = "http://img.photos.example/";

    /**
     * @param nPhotoSetting 小图(无下载图) 0,默认小图(有下载图) 1，中图(固定的下载高清图) 2
     */
    public static String getThumbUrl(Context context, String url, int nWidth, int nHeight, int nPhotoSetting) {
        try {
            // URLs that already carry an imageView2 or imageMogr2 query are skipped, so the suffix
            // is never appended twice.
            if (!StringUtils.isNull(url) && !url.contains("?imageView2") && !url.contains("?imageMogr2")) {
                if (url.contains("http") && nPhotoSetting != 0 && nWidth != 0 && nHeight != 0 && url.contains(SERVER_PHOTO)) {
                    if (BeanManager.getUtilSaver().isThumbMode(context) && !NetWorkStatusUtil.isWifi(context)) {
                        url += "?imageView2/1/q/" + BeanManager.getUtilSaver().getPictureQuality(context) + "/w/" + nWidth + "/h/"
                                + nHeight + "/format/webp";
                    } else {
                        // For example, a 200 by 100 request on Wi-Fi yields the URL followed by
                        // "?imageView2/1/w/200/h/100/format/webp".
                        url += "?imageView2/1/w/" + nWidth + "/h/" + nHeight + "/format/webp";
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When any check fails or an exception is caught, the url comes back unchanged.
        return url;
    }

}
