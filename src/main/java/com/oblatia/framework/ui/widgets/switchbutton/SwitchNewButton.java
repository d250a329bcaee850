package com.oblatia.framework.ui.widgets.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a knob that slides over when it is tapped. The listeners
 * hear each change made by a tap or by setCheck; setCheckWithoutNotify changes it quietly.
 */
public class SwitchNewButton extends View implements View.OnClickListener {

    /** Hears the new state. */
    public interface onCheckListener {
        void onCheck(boolean checked);
    }

    /** Hears the new state with the switch. */
    public interface OnCheckListener {
        default void onCheckChanged(SwitchNewButton button, boolean checked) {
            onCheckStatusChanged(checked);
        }

        default void onCheckStatusChanged(boolean checked) {
        }
    }

    /** Hears the new state with the view. */
    public interface OnSwitchCheckListener {
        void onSwitchCheck(View v, boolean checked);
    }

    private boolean checked;
    private float position;
    private ValueAnimator animator;
    private onCheckListener checkListener;
    private OnCheckListener onCheckListener;
    private OnSwitchCheckListener switchCheckListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor = 0xFFFF5073;
    private int offColor = 0xFFDDDDDD;

    public SwitchNewButton(Context context) {
        this(context, null);
    }

    public SwitchNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(this);
    }

    /** Sets the look up again (the state is kept). */
    public void initViews() {
        position = checked ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(blend(offColor, onColor, position));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float inset = h * 0.08f;
        float cx = r + (w - 2 * r) * position;
        canvas.drawCircle(cx, r, r - inset, paint);
    }

    private static int blend(int from, int to, float t) {
        int a = (int) (((from >>> 24) & 0xFF) * (1 - t) + ((to >>> 24) & 0xFF) * t);
        int rr = (int) (((from >> 16) & 0xFF) * (1 - t) + ((to >> 16) & 0xFF) * t);
        int g = (int) (((from >> 8) & 0xFF) * (1 - t) + ((to >> 8) & 0xFF) * t);
        int b = (int) ((from & 0xFF) * (1 - t) + (to & 0xFF) * t);
        return (a << 24) | (rr << 16) | (g << 8) | b;
    }

    @Override
    public void onClick(View v) {
        setCheck(!checked);
    }

    public boolean isCheck() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Changes the state and tells the listeners. */
    public void setCheck(boolean check) {
        boolean changed = check != checked;
        apply(check);
        if (changed) {
            notifyListeners();
        }
    }

    /** Changes the state without telling the listeners. */
    public void setCheckWithoutNotify(boolean check) {
        apply(check);
    }

    public void turnOn() {
        setCheck(true);
    }

    public void turnOff() {
        setCheck(false);
    }

    public void switchOn() {
        setCheck(true);
    }

    public void switchOff() {
        setCheck(false);
    }

    private void apply(boolean check) {
        checked = check;
        if (animator != null) {
            animator.cancel();
        }
        if (getWindowToken() == null) {
            position = check ? 1 : 0;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(position, check ? 1 : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void notifyListeners() {
        if (checkListener != null) {
            checkListener.onCheck(checked);
        }
        if (onCheckListener != null) {
            onCheckListener.onCheckChanged(this, checked);
        }
        if (switchCheckListener != null) {
            switchCheckListener.onSwitchCheck(this, checked);
        }
    }

    public void setOnCheckListener(onCheckListener listener) {
        this.checkListener = listener;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    public void setOnSwitchCheckListener(OnSwitchCheckListener listener) {
        this.switchCheckListener = listener;
    }
}
