package com.velmefen.baby.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.IOException;

/**
 * 相册用到的位图工具。
 */
public class BitmapUtil {

    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_WHITE_BALANCE};

    /**
     * 把 base64 文本（可带 "data:image/...;base64," 前缀）解成位图；为空或解不出时返回 null。
     */
    public static Bitmap decodeBase64(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 按比例缩放位图（宽高至少 1 像素）。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (bitmap == null || ratio <= 0 || ratio == 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 把原图的拍摄信息（时间、方向、机型、位置等）复制到压缩后的图片上。
     */
    public static void copyExif(String srcPath, String destPath) throws IOException {
        ExifInterface src = new ExifInterface(srcPath);
        ExifInterface dest = new ExifInterface(destPath);
        for (String tag : EXIF_TAGS) {
            String value = src.getAttribute(tag);
            if (value != null) {
                dest.setAttribute(tag, value);
            }
        }
        dest.saveAttributes();
    }
}
