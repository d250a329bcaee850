package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one a page, the current one in the selected colour. A tap on a dot tells the
 * listener its page, when taps are on.
 */
public class YiPageIndicator extends View {

    /** Hears the tap on a dot. */
    public interface OnPageClickListener {
        void a(int position);
    }

    private int totalPage;
    private int currentPage;
    private int normalColor = 0x66FFFFFF;
    private int selectedColor = 0xFFFF5073;
    private boolean clickable;
    private boolean stroke;
    private OnPageClickListener pageClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    public YiPageIndicator(Context context) {
        this(context, null);
    }

    public YiPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = Math.max(0, totalPage);
        requestLayout();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /** The colours of the other dots and of the current one. */
    public void a(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setColors(int normalColor, int selectedColor) {
        a(normalColor, selectedColor);
    }

    /** Whether the dots take taps, and whether the other dots are drawn as rings. */
    public void a(boolean clickable, boolean stroke) {
        this.clickable = clickable;
        this.stroke = stroke;
        invalidate();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        this.clickable = listener != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (totalPage * 2 * radius + Math.max(0, totalPage - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float startX() {
        float width = totalPage * 2 * radius + Math.max(0, totalPage - 1) * spacing;
        return (getWidth() - width) / 2f + radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = startX();
        float y = getHeight() / 2f;
        for (int i = 0; i < totalPage; i++) {
            boolean selected = i == currentPage;
            paint.setColor(selected ? selectedColor : normalColor);
            paint.setStyle(stroke && !selected ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || totalPage == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) ((event.getX() - startX() + radius + spacing / 2) / (2 * radius + spacing));
            if (index >= 0 && index < totalPage && pageClickListener != null) {
                pageClickListener.a(index);
            }
        }
        return true;
    }
}
