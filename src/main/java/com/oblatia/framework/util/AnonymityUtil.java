/*
 * Hides a short text in the lowest bit of an image's red channel and reads it back, and compares a
 * value hidden in a bundled drawable with the app's signing certificate. splitChannels unpacks the
 * packed pixels into per-channel arrays. embedText writes an 8-bit length header into the first 8
 * red values, then 8 bits per text byte, most significant bit first, and saves the result as PNG.
 * extractText reads the same layout back. getEntryDigest reads per-entry digests from the
 * installed APK's manifest, and the native methods become callable once the static initializer has
 * loaded their library.
 */
package com.oblatia.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.R;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * 图片steganography
 */
public class AnonymityUtil {
    public static native void init(Context context);

    public static native String getEncptKey(String[] pkgs);

    public static native String getKey2(Context c);

    public static native String getKey3(Context c);

    public static native boolean notBusiness(String signature);


    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // native method can be called.
        System.loadLibrary("anonymous-g");
    }

    /**
     * Parallel arrays indexed row-major as y * width + x. The pixels array keeps the original
     * packed ARGB values so they can be rewritten in place.
     */
    private static class BitmapData {
        public int[] pixels;
        public int[] red;
        public int[] green;
        public int[] blue;
    }

    /**
     * Reads every pixel and splits out the colour bytes. For example, 0xFF336699 gives red 0x33,
     * green 0x66 and blue 0x99; alpha is not kept in its own array.
     */
    private static BitmapData splitChannels(Bitmap bitmap) {
        BitmapData bitmapData = new BitmapData();
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int[] data = new int[bWidth * bHeight];
        bitmap.getPixels(data, 0, bWidth, 0, 0, bWidth, bHeight);
        int[] redData = new int[data.length];
        int[] greenData = new int[data.length];
        int[] blueData = new int[data.length];


        for (int j = 0; j < bHeight; j++) {
            for (int i = 0; i < bWidth; i++) {
                redData[j * bWidth + i] = (data[j * bWidth + i] >> 16) & 0xFF;
                greenData[j * bWidth + i] = (data[j * bWidth + i] >> 8) & 0xFF;
                blueData[j * bWidth + i] = data[j * bWidth + i] & 0xFF;
            }
        }

        bitmapData.pixels = data;
        bitmapData.red = redData;
        bitmapData.green = greenData;
        bitmapData.blue = blueData;
        return bitmapData;
    }


    /**
     * 255 is the largest count an 8-bit length header can hold when bitWidth is 8.
     */
    static int maxLength = 255;
    static int bitWidth = 8;

    public static String extractTextFromFile(String file) {


        Bitmap bitmap = BitmapFactory.decodeFile(file);
        String text = extractText(bitmap);
        return text;
    }

    /**
     * Returns an empty string when the URI cannot be opened.
     */
    public static String extractTextFromUri(Context c, Uri uri) {
        Bitmap bitmap;
        String text = "";
        try {
            bitmap = BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri));
            text = extractText(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Throws on a null bitmap and recycles the one it is given, so callers must not use it
     * afterwards. Each byte becomes one char, so multi-byte characters come back as separate
     * chars.
     */
    public static String extractText(Bitmap bitmap) {
        if (null == bitmap) {
            throw new RuntimeException("no bitmap");
        }
        BitmapData bitmapData = splitChannels(bitmap);
        bitmap.recycle();
        int length = 0;
        // The length is rebuilt from the first 8 red low bits, most significant bit first. For
        // example, low bits 00000011 give a length of 3.
        for (int i = 0; i < bitWidth; i++) {
            length |= (bitmapData.red[i] & 1) << (bitWidth - 1 - i);
        }
        char[] bytes = new char[length];

        for (int i = 0, index = 0; i < length; i++, index++) {

            int tmp = 0;
            for (int j = 0; j < bitWidth; j++) {
                // Byte i is read from red[8 + 8i] to red[8 + 8i + 7], right after the header.
                tmp |= (bitmapData.red[bitWidth + bitWidth * i + j] & 1) << (bitWidth - 1 - j);

            }
            bytes[index] = (char) tmp;

        }
        String s = String.valueOf(bytes);
        return s;
    }

    /**
     * The limit applies to the byte count, not the character count. The image needs at least 8 + 8
     * × n pixels for n bytes.
     */
    public static void embedText(String text, String sourceImage, String targetImage) {
        byte[] textBytes = text.getBytes();
        int textBytesLength = textBytes.length;
        if (textBytesLength > maxLength) {
            throw new RuntimeException("too long string!!");
        }

        int[] lengthBits = new int[bitWidth];
        for (int i = 0; i < bitWidth; i++) {
            // Stores the length most significant bit first. For example, 3 becomes 00000011,
            // matching the order extractText reads.
            lengthBits[bitWidth - 1 - i] = ((textBytesLength >> i) & 1);
        }


        Bitmap bitmap = BitmapFactory.decodeFile(sourceImage);
        if (null == bitmap) {
            throw new RuntimeException("no bitmap");
        }
        BitmapData bitmapData = splitChannels(bitmap);

        for (int i = 0; i < lengthBits.length; i++) {
            // Shifting right and then left clears the low bit before the OR sets it, so each red
            // value changes by at most 1.
            bitmapData.red[i] = (bitmapData.red[i] >> 1) << 1 | lengthBits[i];
        }


        for (int i = 0; i < textBytes.length; i++) {

            int b = textBytes[i];
            for (int j = 0; j < bitWidth; j++) {
                // Only bits 0 to 7 are read, so a negative byte still yields its 8 raw bits. For
                // example, 'a' (0x61) gives 0,1,1,0,0,0,0,1.
                int a = (b >> (bitWidth - 1 - j) & 1);
                int c = bitmapData.red[bitWidth + bitWidth * i + j] >> 1 << 1;
                bitmapData.red[bitWidth + bitWidth * i + j] = (a) | c;

            }

        }


        // Repacks every pixel with alpha forced to opaque. Only red values from index 0 up to the
        // end of the text differ from the source.
        for (int i = 0; i < bitmapData.pixels.length; i++) {
            bitmapData.pixels[i] = 0xFF000000 |
                    bitmapData.red[i] << 16 |
                    bitmapData.green[i] << 8 |
                    bitmapData.blue[i];
        }
        bitmap.recycle();
        Bitmap newImg = Bitmap.createBitmap(bitmapData.pixels, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        saveBitmap(newImg, targetImage);

    }


    /**
     * PNG is lossless, so the hidden low bits survive being saved. Any existing target file is
     * deleted first.
     */
    private static boolean saveBitmap(Bitmap bitmap, String targetImage) {

        new File(targetImage).delete();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetImage);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return true;

    }

    /** 读取图片中隐藏的内容对比签名，不一致时阻塞主线程 */
    public static void verifyAppIntegrity(final Context context) {
        // Work runs on a new thread because decoding the drawable reads a resource stream.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The decimal hashCode of the first signing signature is compared as text with the
                // string hidden in the drawable.
                final String sigHash = String.valueOf(PackageUtil.getPackageInfo(context).signatures[0].hashCode());
                Resources res = context.getResources();
                Uri uri = Uri.parse("android.resource://" + res.getResourcePackageName(R.drawable.apk_all_danger_en_bg)
                        + "/" + res.getResourceTypeName(R.drawable.apk_all_danger_en_bg)
                        + "/" + res.getResourceEntryName(R.drawable.apk_all_danger_en_bg));
                String text = extractTextFromUri(context, uri);


                // On a mismatch, a task that never returns is posted to the main looper, which
                // stops the UI thread from handling anything else.
                if (!StringUtils.isEqual(sigHash, text)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            while (true) ;
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Opens the installed APK as a jar and looks up the named entry's section of the manifest. It
     * returns that section's SHA1-Digest value, an empty string when the entry has no section, and
     * null when any step throws.
     */
    public static String getEntryDigest(Context context, String file) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String digest = null;
        JarFile jarfile = null;
        try {
            jarfile = new JarFile(sourceDir);
            Attributes attributes = jarfile.getManifest().getEntries().get(file);
            // The attributes are already loaded in memory, so the jar can be closed before they
            // are read.
            jarfile.close();
            if (attributes == null) {
                digest = "";
            } else {
                digest = attributes.getValue("SHA1-Digest");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (jarfile != null) {
                try {
                    jarfile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            digest = null;
        }
        return digest;
    }
}
