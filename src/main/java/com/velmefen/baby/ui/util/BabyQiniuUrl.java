/*
 * Builds storage keys for uploaded images and turns stored keys into full URLs. Both key methods
 * find an image size, from a Bitmap or from a file's bounds, and pass it to buildKey. buildKey
 * joins a prefix, the CRC32 of the user id, the current time in milliseconds and, when known, the
 * size capped at 540 pixels wide.
 */
package com.velmefen.baby.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.zip.CRC32;

public class BabyQiniuUrl {
    private final static String PREFIX = "baby_";
    private static final String BASE_URL = "http://media.example/";
    private final static String TAG = BabyQiniuUrl.class.getName();

    /**
     *
     * @param strUid      用户uid
     * @return 文件名格式：baby_android_uid的CRC32_系统时间(毫秒级)[_bitmap的width_bitmap的height].jpg
     */
    public static String getKeyForBitmap(String strUid, Bitmap bitmap){
        int imgWidth=0;
        int imgHeight=0;
        if (null!=bitmap) {
            imgWidth = bitmap.getWidth();
            imgHeight = bitmap.getHeight();
            // A width above 540 is scaled down with the aspect ratio kept: 1080x720 gives scale
            // 2.0 and 540x360, so buildKey finds nothing left to scale. A null bitmap leaves 0x0,
            // so no size is appended.
            if (imgWidth>540) {
                float scale = (float)imgWidth / (float)540;
                imgHeight = (int)(imgHeight / scale);
                imgWidth = 540;
            }
        }
        return buildKey(strUid, imgWidth, imgHeight);
    }

    /**
     * @param strUid    用户uid
     * @param filePath  图片路径
     * @return 文件名格式：baby_android_uid的CRC32_系统时间(毫秒级)[_bitmap的width_bitmap的height].jpg
     *
     */
    public static String getKeyForFile(String strUid, String filePath){
        int width=0;
        int height=0;
        try {
            LogUtils.logWithTag(TAG, "filePath:" + filePath);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, newOpts); // 此时返回bm为空
            width = newOpts.outWidth;
            height = newOpts.outHeight;
            LogUtils.logWithTag(TAG, "Bitmap Height == " + newOpts.outHeight + " width:" + newOpts.outWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret=buildKey(strUid, width, height);
        LogUtils.logWithTag(TAG, "result:"+ret);
        return ret;
    }

    public static String buildKey(String strUid, int imgWidth, int imgHeight){
        StringBuilder sb = new StringBuilder();
        long imgUid=0;
        if (!StringUtils.isEmpty(strUid)) {
            CRC32 crc = new CRC32();
            crc.update(strUid.getBytes());
            // getValue returns the unsigned 32-bit checksum in a long, so the id is never
            // negative; an empty uid gives 0.
            imgUid = crc.getValue();
        }
        sb.append(PREFIX).append("android_").append(imgUid).append("_").append(Calendar.getInstance().getTimeInMillis());

        // The size suffix is added only when both sides are non-zero. Two keys built in the same
        // millisecond for the same uid and size are identical.
        if (0!=imgWidth && 0!=imgHeight) {
            if (imgWidth>540) {
                float scale = (float)imgWidth / (float)540;
                imgHeight = (int)(imgHeight / scale);
                imgWidth = 540;
            }
            sb.append("_").append(imgWidth).append("_").append(imgHeight);
        }
        sb.append(".jpg");

        return sb.toString();
    }

    public static String toFullUrl(String strUrl){
        // Any string containing a scheme anywhere is left unchanged; otherwise it is treated as a
        // key, so "a.jpg" becomes BASE_URL followed by "a.jpg".
        if (!strUrl.contains("http://") && !strUrl.contains("https://")){
            strUrl = BASE_URL+strUrl;
        }
        return strUrl;
    }
}
