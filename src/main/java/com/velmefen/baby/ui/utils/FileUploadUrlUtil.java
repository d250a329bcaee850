/*
 * Builds and rewrites storage paths for uploaded photos. buildUploadPath reads only the image
 * bounds and its EXIF rotation, so it can put the upright width and height into the name. The
 * other methods add or strip the fixed base URL, force a .jpg extension, or build a file name from
 * given parts.
 */
package com.velmefen.baby.ui.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

public class FileUploadUrlUtil {

    private static final String BASE_URL = "http://files.example/";

    /**
     * 生成上传的路径
     *
     * @param name          文件名
     * @param filePath      文件路径
     * @param url_prefix    文件存储前缀
     * @param currentMillis 加值
     * @return 上传路径
     */
    public static String buildUploadPath(String name, String filePath, String url_prefix, long currentMillis) {
        // Width and height stay 0 when the steps below throw. Example: name "n", millis 123, a
        // 4000x3000 photo with 90° EXIF and path ".../a.png" give prefix + "n_123_3000_4000.png".
        int width = 0;
        int height = 0;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth/outHeight without loading pixels; a file that
            // cannot be decoded leaves -1 in both.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            width = opts.outWidth;
            height = opts.outHeight;

            int degree = readExifRotation(filePath);
            switch (degree) {
                case 0:
                case 180:
                    break;
                case 90:
                case 270:
                    width = opts.outHeight;
                    height = opts.outWidth;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extension is everything from the last dot of the path, dot included; with no dot,
        // ".jpg" is used.
        int i = filePath.lastIndexOf(".");
        StringBuilder u = new StringBuilder(url_prefix);
        u.append(name)
                .append("_")
                .append(currentMillis)
                .append("_")
                .append(width)
                .append("_")
                .append(height)
                .append(i != -1 ? filePath.substring(i) : ".jpg");

        return u.toString();
    }

    /**
     * 构造图片文件名称
     *
     * @param path      后缀名 如 .jpg
     * @param nick_name
     * @param current
     * @param width
     * @param height
     * @return
     */
    public static String buildBabyFileName(String path, String nick_name, long current, int width, int height) {
        // Example: path ".png", nick "n", current 5, 10x20 give "baby_android_new_n_5_10_20.png".
        return "baby_android_new_" + nick_name + "_" + current + "_" + width + "_" + height + path;
    }

    /**
     * 拼接成完全的路径协议+域名+路径
     *
     * @param url
     * @return
     */
    public static String toFullUrl(String url) {
        return !StringUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://") ? (BASE_URL + url) : url;
    }

    /**
     * @param fullUrl 完整的包含BASE_URL的地址
     * @return 强制转换成JPG之后的地址
     */
    public static String toJpgPath(String fullUrl) {
        String url = fullUrl;
        if (!StringUtils.isEmpty(url)) {
            int i = url.lastIndexOf(".");
            // Example: "a/b.png" becomes "a/b.jpg"; a string with no dot is returned unchanged.
            url = i != -1 ? url.substring(0, i) + ".jpg" : url;
        }
        return url;
    }

    /**
     * 剥离出BASE_URL
     *
     * @param url
     * @return
     */
    public static String stripBaseUrl(String url) {
        // Only the first occurrence is removed; strings without the base URL come back as given.
        return url.contains(BASE_URL) ? url.replaceFirst(BASE_URL, "") : url;
    }

    /**********************
     * 读取旋转角度
     ***************************/

    /**
     * 通过getAttributeInt(ExifInterface.TAG_ORIENTATION)读取
     * Value:0x0001;Rotate:0°
     * Value:0x0003;Rotate:180°.
     * Value:0x0006;Rotate:90°.
     * Value:0x0008;Rotate:270°.
     *
     * @param characteristics 图片路径
     * @return
     */
    public static int readExifRotation(String characteristics) {
        int rotate;
        try {
            ExifInterface exifInterface = new ExifInterface(characteristics);
            // A missing tag reads as normal. Orientations other than the three rotations
            // (mirrored, transposed) give 0, as does an IOException.
            int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    rotate = 0;
                    break;
            }
            return rotate;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
