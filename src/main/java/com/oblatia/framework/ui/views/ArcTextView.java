package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text drawn along the upper arc of a circle that fills the view (a round badge's caption).
 */
public class ArcTextView extends TextView {
    private final Path path = new Path();
    private final RectF oval = new RectF();
    /** The diameter (px) of the arc's circle, centred in the view; 0 uses the whole view. */
    private int arcDiameter;

    public ArcTextView(Context context) {
        super(context);
    }

    public ArcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The text, its size (sp), the diameter (px) of the circle it bends along, and its colour. */
    public void setArcText(String text, int textSizeSp, int diameter, int colorResId) {
        this.arcDiameter = diameter;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setTextColor(getResources().getColor(colorResId));
        setText(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float inset = getTextSize();
        if (arcDiameter > 0) {
            float left = (getWidth() - arcDiameter) / 2f;
            float top = (getHeight() - arcDiameter) / 2f;
            oval.set(left + inset, top + inset, left + arcDiameter - inset, top + arcDiameter - inset);
        } else {
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        }
        path.reset();
        path.addArc(oval, 180, 180);
        canvas.drawTextOnPath(text.toString(), path, 0, 0, paint);
    }
}
