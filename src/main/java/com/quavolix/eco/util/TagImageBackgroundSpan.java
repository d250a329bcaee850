/*
 * Replacement span that draws a bitmap in place of the characters it covers. The layout asks
 * getSize for the horizontal space, which is the bitmap's width, and then calls draw with the
 * line's bounds. The private helpers measure text and convert or scale drawables into bitmaps.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class TagImageBackgroundSpan extends ReplacementSpan {

    private Context context;
    private Bitmap bitmap = null;

    public TagImageBackgroundSpan(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        // Canvas throws when asked to draw a recycled bitmap, so such a bitmap is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is centred against the line's bottom value alone. With bottom 40 and a
            // 28px bitmap, it is drawn at y 6.
            int xIndex = (int)((bottom - bitmap.getHeight()) / 2.0f);
            canvas.drawBitmap(bitmap, 0, xIndex, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // A null bitmap takes zero width, so the covered character vanishes without reserving
        // space.
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    private float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds("标签", 0, 1, rect);
        return rect.height();
    }


    /**
     * Scales without filtering, unlike scaleDrawable, which passes true for bilinear filtering.
     */
    private Bitmap toScaledBitmap(Drawable drawable, int w, int h) {
      return Bitmap.createScaledBitmap(drawableToBitmap(drawable), w, h, false) ;
    }

    private Drawable scaleDrawable(Drawable drawable, int w, int h) {
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(drawableToBitmap(drawable), w, h, true);
        return new BitmapDrawable(scaleBitmap);
    }

    /**
     * Rasterizes a drawable at its intrinsic size. Translucent drawables get ARGB_8888 so their
     * alpha survives, and opaque ones use the smaller RGB_565.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
