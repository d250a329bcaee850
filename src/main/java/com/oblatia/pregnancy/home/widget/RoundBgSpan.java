/*
 * Draws a span's text over a rounded rectangle that reaches padding beyond the text, with padding
 * also used as the corner radius. getSize stores the width that draw then reuses, and extraWidth
 * leaves empty space on each side.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * 圆角背景
 * */
public class RoundBgSpan extends ReplacementSpan {
    /** key 四周空隙，也用作圆角半径 */
    private float padding;
    /** 字体颜色 */
    private int textColor = 0;
    /** 背景颜色 */
    private int backgroundColor = 0;
    private int textWidth;
    private int totalWidth;
    private float extraWidth;

    public RoundBgSpan(Context activity, int backColor, int textColor) {
        super();
        this.backgroundColor = backColor;
        this.textColor = textColor;
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                activity.getResources().getDisplayMetrics());
    }

    public RoundBgSpan(Context activity, int backColor, int textColor, int extraWidth) {
        this(activity, backColor, textColor);
        this.extraWidth = extraWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int tStart, int tEnd, Paint.FontMetricsInt fm) {
        // E.g. 40 px text with 6 px padding (2 dp at 3x) gives a 52 px background and a total of
        // 52 plus two extraWidth.
        textWidth = (int) (paint.measureText(text, tStart, tEnd) + padding*2);
        totalWidth = (int) (textWidth + extraWidth * 2);
        return totalWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        // Height follows the paint's ascent and descent around baseline y, widened by half the
        // padding above and below, rather than the line's top and bottom.
        float currentTop = paint.ascent() - padding / 2;
        float currentRight = paint.descent() + padding / 2;
        float left = x;// 起点、终点都在x起点
        float right = x + textWidth;
        float corner = padding;// 圆角半径
        RectF rect = new RectF(left+extraWidth, y+currentTop,
                right+extraWidth, y+currentRight);

        canvas.drawRoundRect(rect, corner, corner, paint);
        paint.setColor(textColor);
        // Draws on the original baseline y, moved right by padding plus extraWidth.
        canvas.drawText(text, start, end, x+padding+extraWidth, y, paint);
    }
}
