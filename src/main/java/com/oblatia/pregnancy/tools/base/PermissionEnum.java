package com.oblatia.pregnancy.tools.base;

import android.Manifest;

/**
 * 工具模块用到的权限组
 */
public enum PermissionEnum {
    // 拍照与相册
    CAMERA_GALLERY(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE}),
    // 读写存储
    EXTERNAL_STORAGE(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE});

    public final String[] permission;

    PermissionEnum(String[] permission) {
        this.permission = permission;
    }
}
