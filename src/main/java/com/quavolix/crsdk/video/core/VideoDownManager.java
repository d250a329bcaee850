package com.quavolix.crsdk.video.core;

import android.content.Context;

import java.io.File;

/**
 * Where the ad layer keeps its downloaded files: the player's video cache, the open-screen
 * videos, the record-page animation zips and the "second floor" pages. Every getter creates its
 * directory when missing and returns the absolute path.
 */
public final class VideoDownManager {

    /** Cached videos not touched for this long are removed by the periodic clean-up. */
    private static final long EXPIRE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private VideoDownManager() {
    }

    private static File baseCacheDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalCacheDir();
        } catch (Exception ignored) {
        }
        return dir != null ? dir : context.getCacheDir();
    }

    private static File baseFilesDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        return dir != null ? dir : context.getFilesDir();
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Cache directory handed to the player engine. */
    public static String getVideoDir(Context context) {
        return ensure(new File(baseCacheDir(context), "quavolix_video"));
    }

    /** Downloaded open-screen ad videos (kept until expired). */
    public static String getOpenScreenVideoDir(Context context) {
        return ensure(new File(baseFilesDir(context), "ad" + File.separator + "open_screen_video"));
    }

    /** Unzipped animation packages of the record-page ads. */
    public static String getRecordZipDir(Context context) {
        return ensure(new File(baseFilesDir(context), "ad" + File.separator + "record_zip"));
    }

    /** Unzipped "second floor" (pull-down) ad page. */
    public static String getSecondFloorDir(Context context) {
        return ensure(new File(baseFilesDir(context), "ad" + File.separator + "second_floor"));
    }

    /**
     * Removes cached ad videos.
     *
     * @param onlyExpired true removes only files older than a week (periodic clean-up); false
     *                    removes all of them (the user's "clear cache")
     */
    public static void clearADVideoCacheFiles(Context context, boolean onlyExpired) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        clearDir(new File(getVideoDir(context)), onlyExpired, now);
        clearDir(new File(getOpenScreenVideoDir(context)), onlyExpired, now);
    }

    private static void clearDir(File dir, boolean onlyExpired, long now) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearDir(f, onlyExpired, now);
                File[] left = f.listFiles();
                if (left == null || left.length == 0) {
                    f.delete();
                }
            } else if (!onlyExpired || now - f.lastModified() > EXPIRE_MILLIS) {
                f.delete();
            }
        }
    }
}
