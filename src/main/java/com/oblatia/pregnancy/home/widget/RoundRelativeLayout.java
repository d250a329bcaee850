/*
 * Clips everything this RelativeLayout draws to a rounded rectangle. After each layout the
 * delegate stores the view's size as a rectangle. In draw, the delegate pushes one layer holding a
 * white rounded rectangle and then a second layer blended with SRC_IN, so the children are kept
 * only inside the rounded shape when both layers are restored. The corner radius starts at 12dp,
 * and setRadius replaces it and redraws.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context){
        super(context);
        this.initDelegate(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDelegate(context);

    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDelegate(context);

    }

    /**
     * The null check means repeated calls still leave one delegate per view.
     */
    private void initDelegate(Context context) {
        if (this.delegate == null) {
            this.delegate = new RoundViewDelegate(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();
        // The rectangle is in local coordinates (0, 0, width, height) and stays empty until the
        // first layout.
        this.delegate.setBounds(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // Pushes two layers that the two canvas.restore() calls below pop. Dropping either call
        // leaves the save stack unbalanced.
        delegate.drawRoundMask(canvas);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * The value is taken as pixels, while the default radius is converted from 12dp.
     */
    public void setRadius(float radius) {
        this.delegate.setRadius3(radius);
    }

    class RoundViewDelegate {

        /**
         * This runs while the outer constructor builds the delegate, so getContext is already
         * available. At density 1.75 it gives 12 * 1.75 + 0.5 = 21.5, which is cut to 21 px.
         */
        float radius = dipToPx(RoundRelativeLayout.this.getContext(), 12);

        final RectF rect = new RectF();
        final Paint maskPaint = new Paint();
        final Paint fillPaint = new Paint();
        private View view;

        public RoundViewDelegate(View view) {
            this.view = view;
            initPaints();
        }

        private void initPaints() {
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.WHITE);
        }

        public void setRadius3(float radius) {
            this.radius = radius;
            if (view != null) {
                view.invalidate();
            }
        }

        public void setBounds(int width, int height) {
            rect.set(0, 0, width, height);
        }

        public void drawRoundMask(Canvas canvas) {
            // The first layer receives only the white rounded rectangle, which is the shape the
            // content is kept within.
            canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            // On restore, this layer is blended with SRC_IN. The children's pixels survive only
            // where the rounded rectangle was drawn, which produces the rounded corners.
            canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        }

        public  int dipToPx(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
