package com.oblatia.framework.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the frame grabbed from the video when it pauses. The video views recycle an old frame
 * when they grab a new one, so this view skips drawing a bitmap that has been recycled instead
 * of failing in the draw pass.
 */
public class QuavolixVideoImageView extends ImageView {

    public QuavolixVideoImageView(Context context) {
        super(context);
    }

    public QuavolixVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
