/*
 * Reserves a fixed-width blank gap in text by replacing the span's characters with empty space
 * whose width is given in dp.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class EmptySpaceSpan extends ReplacementSpan {
    private int width;

    public EmptySpaceSpan(Context context, int widthDp) {
        // Converted to pixels once; for example, 8dp at density 3 gives 24px.
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

    }
}
