// Stand-in for com.facebook.react.views.image.ImageResizeMode (React Native): the scale types of an image's
// resizeMode prop.
package com.facebook.react.views.image;

import com.facebook.drawee.drawable.ScalingUtils;

public class ImageResizeMode {
    private ImageResizeMode() {
    }

    public static ScalingUtils.ScaleType defaultValue() {
        return ScalingUtils.ScaleType.CENTER_CROP;
    }
}
