package com.oblatia.framework.share.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Image helpers of the share SDK.
 */
public class BitmapUtils {

    /**
     * The image re-encoded as JPEG, with the quality and then the size lowered until it fits
     * maxBytes.
     */
    public static byte[] compressBytes(byte[] data, int maxBytes) {
        if (data == null || data.length <= maxBytes) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] result = bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, maxBytes);
        bitmap.recycle();
        return result;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        Bitmap current = bitmap;
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        current.compress(format, quality, out);
        while (out.size() > maxBytes && maxBytes > 0) {
            if (quality > 10) {
                quality -= 10;
            } else {
                int w = current.getWidth() / 2;
                int h = current.getHeight() / 2;
                if (w < 1 || h < 1) {
                    break;
                }
                current = Bitmap.createScaledBitmap(current, w, h, true);
            }
            out.reset();
            current.compress(format, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * A bitmap of the image file scaled down to fit width x height; null when it cannot be read.
     * The scaled copy is also written beside the cache as a file (see {@link #getFilePath}).
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(getFilePath(path));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception ignored) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * The path of the scaled copy of an image file, in the cache folder.
     */
    public static String getFilePath(String path) {
        File dir = ContextUtil.getContext().getCacheDir();
        return new File(dir, "share_" + Integer.toHexString(String.valueOf(path).hashCode()) + ".jpg").getAbsolutePath();
    }
}
