package com.velmefen.seeyou.ui.activity.community.hottopic.utils;

import android.graphics.Bitmap;

/**
 * 模糊图片（盒式模糊，横竖各做一遍）
 */
public class FastBlurUtil {

    /**
     * @param source 原图（不改动）
     * @param radius 模糊半径（像素），<1 时原样返回一份拷贝
     */
    public static Bitmap doBlur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, true);
        blurPass(temp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.max(0, Math.min(length - 1, i + k));
                    int p = horizontal ? in[line * w + j] : in[j * w + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int color = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = color;
                } else {
                    out[i * w + line] = color;
                }
            }
        }
    }
}
