package com.oblatia.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap sizes, scaling and saving.
 */
public class BitmapUtil {
    /** An image is long when it is at least this many times as high as wide. */
    private static final float LONG_IMAGE_RATIO = 3f;

    /**
     * Width and height of an image file, read without decoding it; null when it cannot be read.
     */
    public static int[] getImageSize(String path) {
        if (path == null) {
            return null;
        }
        String file = path.startsWith("file://") ? path.substring(7) : path;
        if (!new File(file).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] a(String path) {
        return getImageSize(path);
    }

    public static boolean isLongImage(int[] size) {
        return size != null && size.length == 2 && size[0] > 0 && size[1] >= size[0] * LONG_IMAGE_RATIO;
    }

    public static boolean a(int[] size) {
        return isLongImage(size);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap a(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * Told when a bitmap has been saved: whether it was, and the file.
     */
    public interface OnSaveBitmapListener {
        void onSaved(boolean success, String pathname);
    }

    /**
     * The bitmap of an image file scaled down to about width x height; null when it cannot be
     * read.
     */
    public static Bitmap a(Context context, String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, decode);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, int minQuality, int maxBytes) {
        return saveToCache(context, bitmap, fileName, minQuality, maxBytes);
    }

    /**
     * Saves the bitmap as a JPEG file of that name in the cache folder, the quality lowered from
     * 100 (down to minQuality) until it fits maxBytes.
     */
    public static boolean saveToCache(Context context, Bitmap bitmap, String fileName, int minQuality, long maxBytes) {
        if (bitmap == null || fileName == null) {
            return false;
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality - 10 >= Math.max(minQuality, 1)) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(CacheDisc.getInstance(context).getFile(fileName));
            out.writeTo(file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Saves the bitmap in the background (as {@link #saveToCache}, up to 300 KB) and tells the
     * listener on the main thread.
     */
    public static void saveToCacheAsync(final Context context, final Bitmap bitmap, final String fileName,
                                        final OnSaveBitmapListener listener) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = saveToCache(context, bitmap, fileName, 10, 307200L);
                final String path = CacheDisc.getInstance(context).getFile(fileName).getAbsolutePath();
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaved(saved, path);
                        }
                    });
                }
            }
        }, "save-bitmap").start();
    }
}
