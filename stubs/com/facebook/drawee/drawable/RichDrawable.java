// Stand-in for com.facebook.drawee.drawable.RichDrawable (an addition of the app's Fresco build, known here
// only from its callers): an icon drawable with a position code and margins, drawn inside its bounds less
// the margins.
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RichDrawable extends Drawable {
    private final Drawable mDrawable;
    private final Rect mMargin = new Rect();
    private int mPosition;

    public RichDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    /** Where the icon goes on the view that shows it, as the code that view reads. */
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMargin.set(left, top, right, bottom);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth() + mMargin.left + mMargin.right;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight() + mMargin.top + mMargin.bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mDrawable.setBounds(b.left + mMargin.left, b.top + mMargin.top, b.right - mMargin.right, b.bottom - mMargin.bottom);
        mDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
