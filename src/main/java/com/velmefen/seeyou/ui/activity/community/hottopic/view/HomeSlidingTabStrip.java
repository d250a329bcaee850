package com.velmefen.seeyou.ui.activity.community.hottopic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签行：各个标签横排，选中的标签下画一条指示线，需要时标签间画分隔线。
 */
public class HomeSlidingTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int selectedPosition;
    private float selectionOffset;
    private boolean drawDivider;

    public HomeSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HomeSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        indicatorPaint.setColor(0xFFFF5073);
        dividerPaint.setColor(0x1F000000);
        dividerPaint.setStrokeWidth(density);
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int count = getChildCount();
        if (count > 0 && selectedPosition < count) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
        if (drawDivider) {
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, dividerPaint);
            }
        }
    }
}
