package com.quavolix.crsdk.model;

/**
 * 广告标签（"推广"）在图片上的位置，对应服务端的 tips_position
 */
public enum TagPosition {
    HIDE(0),
    TOP_LEFT(1),
    TOP_RIGHT(2),
    BOTTOM_LEFT(3),
    BOTTOM_RIGHT(4);

    private final int value;

    TagPosition(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 未知的值按右下角处理
     */
    public static TagPosition getTagPosition(int value) {
        for (TagPosition position : values()) {
            if (position.value == value) {
                return position;
            }
        }
        return BOTTOM_RIGHT;
    }
}
