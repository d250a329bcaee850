/*
 * Draws a translucent black disc with a 22 dp radius at the view's top-left corner, centred at
 * (radius, radius) so it touches the left and top edges.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 圆形，绘制阴影
 */
public class RoundView extends View {
    private Paint mPaint;
    private int radis;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.all_black));
        mPaint.setAntiAlias(true);
        // Alpha 76 of 255, about 30 percent, set after the color so it replaces the color's own
        // alpha.
        mPaint.setAlpha(76);
        radis = DeviceUtils.dip2px(context, 22);
    }

    /**
     * This constructor sets up mPaint and radis the same way as the attribute constructor.
     */
    public RoundView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radis, radis, radis, mPaint);
    }
}
