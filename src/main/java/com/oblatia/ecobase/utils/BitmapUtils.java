package com.oblatia.ecobase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounded gradient pictures for tab and button backgrounds.
 */
public class BitmapUtils {

    private static final int TAB_WIDTH = 240;
    private static final int BUTTON_WIDTH = 320;

    /**
     * A rounded tab background of the colours (one colour fills it), left to right when horizontal,
     * otherwise top to bottom; as high as twice the radius.
     */
    public static Bitmap createGradientBitmap(int[] colors, int radius, boolean horizontal) {
        return create(colors, radius, TAB_WIDTH, horizontal);
    }

    /** A rounded button background of the colours, as createGradientBitmap. */
    public static Bitmap createButtonGradientBitmap(int[] colors, int radius, boolean horizontal) {
        return create(colors, radius, BUTTON_WIDTH, horizontal);
    }

    private static Bitmap create(int[] colors, int radius, int width, boolean horizontal) {
        int r = Math.max(radius, 1);
        int height = r * 2;
        width = Math.max(width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (colors == null || colors.length == 0) {
            return bitmap;
        }
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else {
            paint.setShader(new LinearGradient(0, 0, horizontal ? width : 0, horizontal ? 0 : height,
                    colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        return bitmap;
    }
}
