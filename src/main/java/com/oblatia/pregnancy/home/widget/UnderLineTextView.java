/*
 * Draws a dashed rule under each text line of a TextView, painting the rules before the text so
 * the glyphs sit on top. The paint (1dp stroke, 2dp dashes and gaps, skin colour red_b) is built
 * once in init. onDraw works out how many lines fit and where each rule goes.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.home.R;

/**
 * 分割线TextView
 *
 */
public class UnderLineTextView extends AppCompatTextView {

    public UnderLineTextView(Context context) {
        super(context);
        init(context);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    Paint linePaint;
    float strokeWidth;
    float dashLength;

    PathEffect dashEffect;

    private void init(Context context) {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        dashLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(SkinManager.getInstance().getColor(R.color.red_b));
        // Dash and gap are each dashLength; the phase of 1 px shifts where the pattern starts.
        dashEffect = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1);
        linePaint.setPathEffect(dashEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int height = getHeight();
        int lineHeight = getLineHeight();

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Leading space in each line beyond the glyph height; half of it lifts each rule above the
        // line's bottom.
        int baseSpace = lineHeight - textHeight;

        // The rule count comes from the content height, rounded, not from getLineCount. Example:
        // height 100, padding 10 and 10 and lineHeight 20 give 4 rules. With textHeight 16,
        // baseSpace is 4, and the first rule sits at y 10 + 20 − 2 = 28.
        int lineCount = Math.round((height - paddingTop - paddingBottom) / (float) lineHeight);
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            int startY = paddingTop + (lineIndex + 1) * lineHeight - baseSpace / 2;
            Path linePath = new Path();
            linePath.moveTo(paddingLeft, startY);
            // getWidth() is in the view's own coordinates, so the rule ends at the right padding.
            linePath.lineTo(getWidth() - paddingRight, startY);
            canvas.drawPath(linePath, linePaint);
        }

        // Drawn last so the text covers the rules.
        super.onDraw(canvas);
    }
}
