package com.quavolix.crsdk.manager;

import com.oblatia.sdk.common.image.beans.ImageSize;

/**
 * 三图广告中单张图的宽高比
 */
public class AdImageSizeManager {

    /**
     * @param isSquare 方图（1:1），否则为 4:3 的横图
     */
    public static ImageSize getThreeImageSize(boolean isSquare) {
        return isSquare ? new ImageSize(1, 1) : new ImageSize(4, 3);
    }
}
