package com.quavolix.crsdk.model;

import com.oblatia.sdk.common.image.beans.ImageSize;

/**
 * 各广告位图片的默认宽高（服务端没有给出大小时按这个比例展示）
 */
public enum ImageAdType {
    /**
     * 信息流大图
     */
    DEFAULT_BIG_IMAGE(690, 300),
    /**
     * 开屏半屏图
     */
    OPENSCREENITEM_HALF(750, 1100),
    /**
     * 体验流
     */
    EVALUATION(690, 388),
    /**
     * 消息页
     */
    MESSAGE(690, 200),
    /**
     * 我的 tab
     */
    MY_TAB(690, 180),
    /**
     * 相册 logo
     */
    PHTOTALBUM_LOGO(240, 80);

    private final int width;
    private final int height;

    ImageAdType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize getSize() {
        return new ImageSize(width, height);
    }
}
