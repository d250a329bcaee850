package com.linggan.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads QR and bar codes (ZXing) from pictures and camera frames.
 */
public class CodeUtils {

    /** Gets the text of a code found (onAnalyzeSuccess) or hears that none was found (onAnalyzeFailed). */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    private static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> h = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        h.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        h.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return h;
    }

    /** The text of the code in the bitmap, or null. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels));
    }

    /** The text of the code in a camera frame (NV21), or null. */
    public static String decode(byte[] yuv, int width, int height) {
        if (yuv == null) return null;
        return decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
    }

    private static String decode(LuminanceSource source) {
        try {
            MultiFormatReader reader = new MultiFormatReader();
            Result r = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints());
            return r == null ? null : r.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the code in the picture file and reports to the callback. */
    public static void analyzeBitmap(String path, AnalyzeCallback callback) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / sample > 1200 || o.outHeight / sample > 1200) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        String text = decode(bitmap);
        if (callback == null) return;
        if (text != null) callback.onAnalyzeSuccess(bitmap, text);
        else callback.onAnalyzeFailed();
    }
}
