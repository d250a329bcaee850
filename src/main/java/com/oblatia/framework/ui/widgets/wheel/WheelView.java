package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle between two lines, the
 * others above and below it in a smaller, paler text. It is dragged or flung and stops on an item;
 * it can be cyclic. A first label may stand left of the items, a label right of the current one.
 */
public class WheelView extends View {

    /** Hears each change of the current item. */
    public interface OnWheelChangedListener {
        default void onChanged(WheelView wheel, int oldValue, int newValue) {
            a(wheel, oldValue, newValue);
        }

        default void a(WheelView wheel, int oldValue, int newValue) {
        }
    }

    /** Hears when the wheel starts and stops moving. */
    public interface OnWheelScrollListener {
        default void onScrollingStarted(WheelView wheel) {
            a(wheel);
        }

        default void onScrollingFinished(WheelView wheel) {
            b(wheel);
        }

        default void a(WheelView wheel) {
        }

        default void b(WheelView wheel) {
        }
    }

    private int visibleItems = 5;

    private String[] items = new String[0];
    private int currentItem;
    private boolean cyclic;
    private float textSizePx;
    private float textDownSizePx;
    private int selectedColor = 0xFF333333;
    private int normalColor = 0xFF999999;
    private int lineColor = 0xFFDDDDDD;
    private String firstLabel;
    private float firstLabelSizePx;
    private String label;
    private float labelSpacePx;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private OnWheelScrollListener scrollListener;

    /** How far the items are moved from the current one, in pixels (positive: dragged down). */
    private float offset;
    private float lastY;
    private boolean scrolling;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        textSizePx = sp(20);
        textDownSizePx = sp(2);
        firstLabelSizePx = textSizePx;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    // --- data

    public void setAdapter(String[] items) {
        this.items = items == null ? new String[0] : items;
        if (currentItem >= this.items.length) {
            currentItem = Math.max(0, this.items.length - 1);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public String[] getAdapter() {
        return items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current; listeners hear the change. */
    public void setCurrentItem(int index) {
        if (items.length == 0) {
            return;
        }
        if (index < 0 || index >= items.length) {
            if (!cyclic) {
                return;
            }
            index = ((index % items.length) + items.length) % items.length;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        offset = 0;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    // --- look

    /** How many items show at once (an odd number keeps the current one in the middle). */
    public void setVisibleItems(int count) {
        if (count > 0) {
            visibleItems = count;
            requestLayout();
            invalidate();
        }
    }

    /** The current item's text size in sp. */
    public void setTextSize(int sp) {
        textSizePx = sp(sp);
        requestLayout();
        invalidate();
    }

    /** How much smaller (in sp) the other items are than the current one. */
    public void setTextDownSize(int sp) {
        textDownSizePx = sp(sp);
        invalidate();
    }

    public void setTextSelectorColor(int color) {
        selectedColor = color;
        invalidate();
    }

    /** The colour (a colour resource) of the two lines around the current item. */
    public void setLinePaintColor(int colorResId) {
        lineColor = getResources().getColor(colorResId);
        invalidate();
    }

    /** A text left of the items, such as a decimal point. */
    public void setFistLabel(String firstLabel) {
        this.firstLabel = firstLabel;
        invalidate();
    }

    public void setFistLabelTextSize(int sp) {
        firstLabelSizePx = sp(sp);
        invalidate();
    }

    /** A text (a unit) right of the current item. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelSpace(int dp) {
        labelSpacePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        invalidate();
    }

    // --- listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void setOnScrollListener(OnWheelScrollListener listener) {
        this.scrollListener = listener;
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    // --- measure and draw

    private float itemHeight() {
        return textSizePx * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth() + (int) (textSizePx * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(lineColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        if (items.length == 0) {
            return;
        }
        int shift = Math.round(offset / h);
        float rest = offset - shift * h;
        int middle = currentItem - shift;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = middle + i;
            if (cyclic) {
                index = ((index % items.length) + items.length) % items.length;
            } else if (index < 0 || index >= items.length) {
                continue;
            }
            float y = centerY + i * h + rest;
            boolean selected = i == 0;
            paint.setColor(selected ? selectedColor : normalColor);
            paint.setTextSize(selected ? textSizePx : Math.max(1, textSizePx - textDownSizePx));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2;
            String text = items[index] == null ? "" : items[index];
            canvas.drawText(text, centerX, baseline, paint);
            if (selected && label != null && label.length() > 0) {
                float textWidth = paint.measureText(text);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, centerX + textWidth / 2 + labelSpacePx, baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        if (firstLabel != null && firstLabel.length() > 0) {
            paint.setColor(selectedColor);
            paint.setTextSize(firstLabelSizePx);
            Paint.FontMetrics fm = paint.getFontMetrics();
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(firstLabel, getPaddingLeft(), centerY - (fm.ascent + fm.descent) / 2, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    // --- touch and scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                moveBy(y - lastY);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000,
                        ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels, changing the current item for each item height passed. */
    private void moveBy(float dy) {
        offset += dy;
        float h = itemHeight();
        int steps = (int) (offset / h);
        if (steps != 0) {
            int target = currentItem - steps;
            if (!cyclic) {
                if (target < 0) {
                    steps = currentItem;
                    target = 0;
                    offset = Math.min(offset, h / 2);
                } else if (target >= items.length) {
                    steps = currentItem - (items.length - 1);
                    target = items.length - 1;
                    offset = Math.max(offset, -h / 2);
                }
            } else {
                target = ((target % items.length) + items.length) % items.length;
            }
            offset -= steps * h;
            if (target != currentItem) {
                int old = currentItem;
                currentItem = target;
                notifyChanged(old, target);
            }
        }
        invalidate();
    }

    /** Brings the nearest item to the middle. */
    private void justify() {
        float h = itemHeight();
        if (Math.abs(offset) > h / 2) {
            moveBy(offset > 0 ? h / 2 : -h / 2);
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            moveBy(y - lastScrollerY);
            lastScrollerY = y;
            if (!cyclic && (currentItem == 0 && offset > 0 || currentItem == items.length - 1 && offset < 0)
                    && !scroller.isFinished() && Math.abs(scroller.getFinalY() - y) > itemHeight()) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                if (Math.abs(offset) > 0.5f) {
                    justify();
                } else {
                    offset = 0;
                    finishScrolling();
                }
            }
            postInvalidateOnAnimation();
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            if (scrollListener != null) {
                scrollListener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            invalidate();
            if (scrollListener != null) {
                scrollListener.onScrollingFinished(this);
            }
        }
    }
}
