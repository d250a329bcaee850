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
     * Saves the bitmap as a JPEG file of that name in the cache folder, turned by the degrees
     * given and with the quality lowered until it fits maxBytes.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, int degrees, int maxBytes) {
        if (bitmap == null || fileName == null) {
            return false;
        }
        Bitmap source = bitmap;
        if (degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(new File(CacheDisc.getCacheDir(context), fileName));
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
}
