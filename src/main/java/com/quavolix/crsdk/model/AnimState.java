package com.quavolix.crsdk.model;

/**
 * 动图广告播放到的阶段：大图标、小图标、循环，未知
 */
public enum AnimState {
    UNKNOWN,
    BIG_ICON,
    SMALL_ICON,
    LOOP
}
