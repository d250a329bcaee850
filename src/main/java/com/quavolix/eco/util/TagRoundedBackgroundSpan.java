/*
 * Replacement span that draws its characters as a badge: a rounded rectangle filled from a color
 * resource, with the text centred inside it at the span's own size. getSize reserves the text
 * width measured with the line's paint, plus left and right padding. draw repeats that width
 * calculation before changing the paint's size, so both agree. Text size and padding must be set
 * before layout measures the span.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class TagRoundedBackgroundSpan extends ReplacementSpan {

    private Context context;
    private int cornerRadius = 10;
    /**
     * A value of -1 means no resource. The background then becomes transparent and the text black.
     */
    private int backgroundColor = -1;
    private int textColor = -1;
    /**
     * A pixel value passed to Paint.setTextSize during drawing. setTextSize replaces this default.
     */
    private int textSize = 14;
    private int leftPadding = 0;
    private int rightPadding = 0;

    public TagRoundedBackgroundSpan(Context context, int radius, int bgColor, int textColor) {
        this.context = context;
        this.cornerRadius = radius;
        this.backgroundColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        float textBoundHeight = getTextHeight(paint);
        float width = measureText(paint, text, start, end);
        width = width + leftPadding + rightPadding;
        paint.setTextSize(textSize);
        float textHeight = getTextHeight(paint);
        int szTenDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // The rectangle is centred vertically on the reference glyph height measured with the
        // incoming paint and widened by 1dp above and below. For example, bottom 40 and glyph
        // height 20 at density 1 give a top edge of top+9 and a bottom edge of 31.
        RectF rect = new RectF(x, top + ((bottom - textBoundHeight) / 2.0f) - szTenDp,  x + width, bottom - ((bottom - textBoundHeight) / 2.0f)  + szTenDp);

        paint.setColor(backgroundColor == -1 ? Color.TRANSPARENT : context.getResources().getColor(backgroundColor));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Reset discards the background color and any other state of the incoming paint before the
        // text settings are applied.
        paint.reset();

        paint.setTextSize(textSize);
        paint.setColor(textColor == -1 ? Color.BLACK : context.getResources().getColor(textColor));
        // The text is centred horizontally by measuring it again at textSize. The badge width
        // still comes from the layout paint, so a smaller textSize splits the difference evenly on
        // both sides.
        float textStartW = x + ((width - measureText(paint, text, start, end))) / 2.0f;
        // The baseline sits half the leftover height above bottom and is raised 1dp to match the
        // rectangle's offset.
        canvas.drawText(text, start, end, textStartW, (bottom - (bottom - textHeight) / 2.0f) - szTenDp, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + leftPadding + rightPadding;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    private float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds("中", 0, 1, rect);
        return rect.height();
    }

    public void setLeftPadding(int leftPadding) {
        // Arguments are in dp and are stored after conversion to pixels, the unit getSize and draw
        // add to widths.
        this.leftPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftPadding, context.getResources().getDisplayMetrics());
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightPadding, context.getResources().getDisplayMetrics());
    }

    public void setPadding(int padding) {
        setLeftPadding(padding);
        setRightPadding(padding);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
