/*
 * Fills image loading parameters with community defaults and works out a display height for an
 * image from its URL. It prefers the size UrlUtil reads from the URL and falls back to BitmapUtil
 * when that gives nothing.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import android.app.Activity;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;

public class ImageLoaderUtils {
    private ImageLoaderUtils() {
    }

    /**
     * 获取图片请求activity为上下文的参数
     *
     * @param loadParams 参数
     * @param activity   activity
     */
    public static void applyActivityParams(ImageLoadParams loadParams, Activity activity) {

        // If either argument is null, the params are left untouched, including the default
        // placeholder.
        if (loadParams == null || activity == null) {
            return;
        }
        // 请求上下文
        loadParams.ownerHashCode = activity.hashCode();
        applyDefaultParams(loadParams);
    }

    /**
     * 设置参数一些通用的默认参数
     */
    public static void applyDefaultParams(ImageLoadParams loadParams) {
        if (loadParams != null) {
            // 设置加载图片
            loadParams.placeholderDrawable = R.color.black_f;
        }
    }

    public static int getScaledHeight(String url, int originWidth) {
        final int[] imageSize = getImageSize(url);
        final int scaledHeight;
        // Without a two-element size, a fixed height of 320 is returned.
        if (null != imageSize && imageSize.length == 2) {
            // When BitmapUtil.a returns true for the size, the height is a third of the screen
            // height and originWidth is ignored.
            if (BitmapUtil.a(imageSize)) {
                scaledHeight = (DeviceUtils.getScreenHeight(QuavolixFramework.getContext()) / 3);
            } else {
                // Keeps the aspect ratio. For an 800x600 image shown 400 wide, 600*400/800 = 300.
                // The multiplication runs before the integer division, so truncation happens only
                // once at the end.
                scaledHeight = imageSize[1] * originWidth / imageSize[0];
            }
        } else {
            scaledHeight = 320;
        }
        return scaledHeight;
    }

    public static int[] getImageSize(String url) {
        int[] size = UrlUtil.getImageSize(url);
        // Falls back only when UrlUtil returns null. getScaledHeight checks the result for null
        // and for length 2.
        if (size == null) {
            size = BitmapUtil.a(url);
        }
        return size;
    }
}
