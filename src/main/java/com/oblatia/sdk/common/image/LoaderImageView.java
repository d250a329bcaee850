package com.oblatia.sdk.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavolix.frescopainter.IFrescoImageView;

/**
 * The view every module shows remote pictures in; {@link ImageLoader} fills it. A rich drawable
 * (a mark such as "long picture") can be drawn over the picture.
 */
public class LoaderImageView extends SimpleDraweeView implements IFrescoImageView {

    private Drawable richDrawable;

    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws the drawable at the bottom right corner over the picture; null removes it. */
    public void setRichDrawable(Drawable drawable) {
        richDrawable = drawable;
        invalidate();
    }

    public Drawable getRichDrawable() {
        return richDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = richDrawable;
        if (d != null) {
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth() / 4;
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight() / 4;
            d.setBounds(getWidth() - w, getHeight() - h, getWidth(), getHeight());
            d.draw(canvas);
        }
    }
}
