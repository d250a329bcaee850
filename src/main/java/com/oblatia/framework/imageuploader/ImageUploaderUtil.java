package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.oblatia.framework.util.CacheDisc;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where uploaded images live: the local folders of the images (originals, compressed copies,
 * downloads) and the address of an uploaded file name.
 */
public class ImageUploaderUtil {
    private static final int COMPRESS_MAX_SIDE = 1280;

    private static String nameOf(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String name = pathOrUrl;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    /**
     * A folder of the application's storage, made when missing.
     */
    public static File getStorageDir(Context context, String name) {
        return CacheDisc.getInstance(context).getDir(name);
    }

    public static File getFile(Context context, String fileName) {
        return new File(getStorageDir(context, "files"), nameOf(fileName));
    }

    /**
     * The local file of an image by name.
     */
    public static File getImageFile(Context context, String fileName) {
        return new File(getStorageDir(context, "image"), nameOf(fileName));
    }

    public static String getImageFilePath(Context context, String fileName) {
        return getImageFile(context, fileName).getAbsolutePath();
    }

    public static String getLocalImagePath(Context context, String fileName) {
        return getImageFilePath(context, fileName);
    }

    public static String getLocalFilePath(Context context, String fileName) {
        return getImageFilePath(context, fileName);
    }

    public static String getLocalPath(Context context, String fileName) {
        return getImageFilePath(context, fileName);
    }

    /**
     * Where the original of an image is kept.
     */
    public static String getOriginPath(Context context, String fileName) {
        return new File(getStorageDir(context, "origin"), nameOf(fileName)).getAbsolutePath();
    }

    /**
     * Where an image downloaded from an address is kept.
     */
    public static String getSavedImagePath(Context context, String url) {
        return new File(getStorageDir(context, "download"), nameOf(url)).getAbsolutePath();
    }

    /**
     * The address of an uploaded file name on the image host.
     */
    public static String getImageUrl(String fileName) {
        if (fileName == null || fileName.startsWith("http://") || fileName.startsWith("https://")) {
            return fileName;
        }
        String host = ImageUploader.getInstance().getConfig().getImageHost();
        if (TextUtils.isEmpty(host)) {
            return fileName;
        }
        return host.endsWith("/") ? host + fileName : host + "/" + fileName;
    }

    public static String getRemoteUrl(String fileName) {
        return getImageUrl(fileName);
    }

    public static String getUrl(String fileName) {
        return getImageUrl(fileName);
    }

    public static String getFullUrl(String fileName) {
        return getImageUrl(fileName);
    }

    public static String getFullImageUrl(String fileName) {
        return getImageUrl(fileName);
    }

    /**
     * A file the phone holds (the picker's copy that is or will be sent under its name) is shown
     * from there, as the host has it only once the upload is done; else the host's address.
     */
    public static String getFullImageUrl(Context context, String fileName) {
        File local = getImageFile(context, fileName);
        return local.exists() ? "file://" + local.getAbsolutePath() : getImageUrl(fileName);
    }

    /**
     * A copy of the image made no larger than 1280 pixels on its longer side, as JPEG, in the
     * compressed folder; the path itself when it cannot be read.
     */
    public static String getCompressedPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        String file = path.startsWith("file://") ? path.substring(7) : path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > COMPRESS_MAX_SIDE * 2) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file, decode);
        if (bitmap == null) {
            return path;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > COMPRESS_MAX_SIDE) {
            float scale = (float) COMPRESS_MAX_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(getStorageDir(context, "compressed"), nameOf(file));
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
