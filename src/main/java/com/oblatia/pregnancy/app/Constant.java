package com.oblatia.pregnancy.app;

import android.content.Context;

import java.io.File;

/**
 * 孕期主模块的常量
 */
public class Constant {

    /**
     * PregnancyContentProvider的authority，与manifest中声明的一致（即应用包名）
     */
    public static final String AUTHORITY = "com.velmefen.yunqi";

    /**
     * 数据库名
     */
    public static final String DB_NAME = "pregnancy.db";

    /**
     * 应用的图片缓存目录，以路径分隔符结尾；外部缓存不可用时用内部缓存
     */
    public static String getCachePath() {
        Context context = PregnancyApp.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File cache = new File(dir, "bitmap");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache.getAbsolutePath() + File.separator;
    }
}
