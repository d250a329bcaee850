/*
 * An ImageSpan that centres its drawable vertically within the text line's ascent-to-descent
 * height instead of using ImageSpan's own alignment.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep the translate from affecting later drawing on the canvas.
        canvas.save();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Offset from the line top: half the gap between the text height (descent - ascent) and
        // the drawable height, plus the space from top to ascent. For example, ascent -20, descent
        // 5, top -24 and a drawable 15 high give (25-15)/2 + 4 = 9.
        float transY = (metrics.descent - metrics.ascent - drawable.getIntrinsicHeight()) / 2 + (metrics.ascent - metrics.top);
        // y is the baseline, so y + top is the line top. A negative offset, from a drawable taller
        // than the text, is clamped to 0 so the drawable starts at the line top.
        canvas.translate(x, y + metrics.top + (transY < 0 ? 0 : transY));
        drawable.draw(canvas);
        canvas.restore();
    }
}
