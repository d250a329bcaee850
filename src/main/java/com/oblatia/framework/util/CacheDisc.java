package com.oblatia.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the application's cached and downloaded files: on the external storage when it is
 * mounted, else in the internal cache.
 */
public class CacheDisc {
    private static CacheDisc sInstance;
    private final Context context;

    protected CacheDisc(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CacheDisc getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheDisc(context);
        }
        return sInstance;
    }

    /**
     * A sub folder of the cache folder, made when missing.
     */
    public File getDir(String name) {
        File dir = new File(getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A file of that name in the cache folder.
     */
    public File getFile(String name) {
        return new File(getCacheDir(context), name);
    }

    /** Makes the cache folder ready (creates it when missing). */
    public static void init(Context context) {
        getInstance(context);
        getCacheDir(context);
    }

    public static void ensureCacheDir(Context context) {
        getCacheDir(context);
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDir(context);
    }

    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        File dir = new File(getCacheDir(context), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The cache folder of another package on the external storage.
     */
    public static String getPackageCacheDir(Context context, String packageName) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, "Android/data/" + packageName + "/cache");
        return dir.getAbsolutePath();
    }
}
