/*
 * Reports a photo crop result: a success flag and a path string.
 */
package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 图片剪辑
 *
 */
public class OvulateCropPhotoEvent {

    //是否成功
    public boolean success;
    //地址
    public String path;

    public OvulateCropPhotoEvent(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
