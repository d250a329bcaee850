// Stand-in for CYCImageView of the Taobao (newxp) ad SDK: image view that can fit its height to the picture.
package com.taobao.newxp.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CYCImageView extends ImageView {

    private boolean mAutoFitHeight;

    public CYCImageView(Context context) {
        super(context);
    }

    public CYCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFitHeight(boolean autoFitHeight) {
        mAutoFitHeight = autoFitHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (mAutoFitHeight && d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
