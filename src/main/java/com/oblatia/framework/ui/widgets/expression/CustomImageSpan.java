/*
 * Draws an inline image in place of the characters it spans, without changing the line's font
 * metrics. The image is a square one line-spacing tall, with 10 pixels of padding on its left.
 * getSize and draw both go through getSizedDrawable, so they share one cached drawable whose
 * bounds come from the first paint seen. When the spanned text has turned into an ellipsis
 * character, draw shows that text instead of the image.
 */
package com.oblatia.framework.ui.widgets.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * emoji 表情拓展ImageSpan
 *
 */
public class CustomImageSpan extends ImageSpan {
    /**
     * draw compares the first spanned character against these two; on a match the text is drawn
     * rather than the image.
     */
    private static final char[] ELLIPSIS_CHARS = new char[]{'\u2026'};
    private static final char[] TWO_DOT_LEADER_CHARS = new char[]{'\u2025'};// 表示的是‥

    public CustomImageSpan(Context context, int resourceId) {
        super(context.getApplicationContext(), resourceId);
    }

    public CustomImageSpan(Context context, Bitmap bitmap) {
        super(context.getApplicationContext(), bitmap);
    }

    public CustomImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Bounds start at 0, so right is the image width; the reported advance is that width plus
        // 10, matching the x + 10 offset in draw.
        Drawable drawable = getSizedDrawable(paint);
        Rect rect = drawable.getBounds();
        // Copying the paint's own metrics keeps the image from changing the line height.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fmPaint);
            fontMetricsInt.ascent = fmPaint.ascent;
            fontMetricsInt.descent = fmPaint.descent;
            fontMetricsInt.top = fmPaint.top;
            fontMetricsInt.bottom = fmPaint.bottom;
        }
        return rect.right + 10;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String currentText = text.toString().substring(start, end);
        // When the span's characters have become an ellipsis the image has been cut off, so the
        // ellipsis text is drawn to keep it visible.
        if (ELLIPSIS_CHARS[0] == currentText.charAt(0) || TWO_DOT_LEADER_CHARS[0] == currentText.charAt(0)) {
            canvas.save();
            canvas.drawText(currentText, x, y, paint);
            canvas.restore();
        } else {
            Drawable drawable = getSizedDrawable(paint);
            canvas.save();
            Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fmPaint);
            // ascent is negative, so y + ascent is the top of the text above the baseline; the
            // image's top edge sits there, and x + 10 skips the padding counted in getSize.
            canvas.translate(x + 10, y + fmPaint.ascent);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private WeakReference<Drawable> cachedDrawable;

    /**
     * Bounds are set once, to a square whose side is the paint's recommended line spacing
     * (getFontMetricsInt(null)). Later paints of other sizes reuse these bounds until the weak
     * reference is cleared and the drawable is fetched and sized again.
     */
    private Drawable getSizedDrawable(Paint paint) {
        Drawable drawable = cachedDrawable != null ? cachedDrawable.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            drawable.setBounds(new Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null)));
            cachedDrawable = new WeakReference<>(drawable);
        }
        return drawable;
    }


}
