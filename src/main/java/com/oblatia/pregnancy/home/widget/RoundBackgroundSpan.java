/*
 * Draws a span's text on a filled rounded rectangle 17 dp high, replacing the normal run. getSize
 * measures the text plus corner and padding room and stores it; draw reuses that stored width, so
 * the two must run for the same text. extraWidth adds blank space on both sides outside the
 * background.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class RoundBackgroundSpan extends ReplacementSpan {

    /** 背景高度 */
    private float backgroundHeight;
    /** 背景圆角半径 */
    private float cornerRadius;
    /** 背景与 key 左右间隔 */
    private float horizontalPadding;

    /** 背景内字体颜色 */
    private int textColor = 0;
    /** 背景颜色 */
    private int backgroundColor = 0;
    /** 背景宽度，在 {@link #getSize(Paint, CharSequence, int, int, Paint.FontMetricsInt)} 中计算 */
    private int textWidth;
    /** 总宽度 */
    private int totalWidth;

    private float extraWidth;

    public RoundBackgroundSpan(Context context, int backColor, int textColor) {
        super();
        this.backgroundColor = backColor;
        this.textColor = textColor;
        // 背景高度
        this.backgroundHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            17, context.getResources().getDisplayMetrics());
        // 矩形背景圆角半径
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            context.getResources().getDisplayMetrics());
        // 背景与 key 左右间隔
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            context.getResources().getDisplayMetrics());
    }

    public RoundBackgroundSpan(Context context, int backColor, int textColor, int extraWidth) {
        this(context, backColor, textColor);
        this.extraWidth = extraWidth;
    }

    /**
     * @param paint Paint
     * @param text charSequence
     * @param tStart start
     * @param tEnd end
     * @param fm FontMetricsInt
     * @return 总宽度
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int tStart,
                       @IntRange(from = 0) int tEnd, @Nullable Paint.FontMetricsInt fm) {
        // Width is the text plus two radii and two paddings, e.g. 40 px text at 6 px each (2 dp at
        // 3x) gives 64; the total adds two extraWidth. fm is not changed, so line height stays the
        // paint's.
        textWidth = (int) (paint.measureText(text, tStart, tEnd)+cornerRadius*2+horizontalPadding*2);
        totalWidth = (int) (textWidth + extraWidth * 2);
        return totalWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
                     @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // 调整文字，使文字垂直居中矩形
        int offset = ((fm.descent + y) + (fm.ascent + y)) / 2 - ((bottom + top) / 2);
        // 扩展矩形边距
        float top1 = y + paint.ascent() - offset - cornerRadius;

        // 矩形区域
        RectF mRect = new RectF(x+extraWidth, top1, x + extraWidth+ textWidth, top1 + backgroundHeight);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        // Centers the text in the fixed-height background: the rounded metric height plus 2 px
        // forms a box, and the baseline sits descent above that box's bottom.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
        float baseLineY = top1 + (backgroundHeight - textHeight) / 2f + textHeight - fm.descent;
        // Text starts after the radius and padding, matching the room reserved in getSize.
        canvas.drawText(text.toString(), start, end, x + cornerRadius + horizontalPadding+extraWidth, baseLineY, paint);
    }

}
