package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps a width : height ratio: with {@link #RELATIVE_WIDTH} (0) the height follows
 * the width it is given, with {@link #RELATIVE_HEIGHT} (1) the width follows the height. The
 * children fill it.
 */
public class ImageViewRatio extends FrameLayout {

    public static final int RELATIVE_WIDTH = 0;
    public static final int RELATIVE_HEIGHT = 1;

    private float ratio;
    private int relative = RELATIVE_WIDTH;

    public ImageViewRatio(Context context) {
        super(context);
    }

    public ImageViewRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** width / height; 0 (or less) leaves the sizes as measured. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    /** Which side is given: {@link #RELATIVE_WIDTH} or {@link #RELATIVE_HEIGHT}. */
    public void setRelative(int relative) {
        this.relative = relative;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0 || Float.isInfinite(ratio) || Float.isNaN(ratio)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (relative == RELATIVE_HEIGHT) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) (height * ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
