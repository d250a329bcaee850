/*
 * Button that draws its own background drawable and shrinks around its centre while pressed,
 * taking one scale step per draw. A press sets TOUCH_DOWN, and each onDraw calls
 * updateTouchAnimation, which multiplies the scale by the fourth root of pressScale for up to four
 * steps, reaching pressScale exactly. Release steps back the same way, then returns to NOT_TOUCH.
 * Each step invalidates, which brings the next draw and so the next step. backgroundDrawable is
 * assigned only in setBackgroundDrawable, and drawing, state changes and attach/detach all use it
 * directly.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonButton extends AppCompatButton {

	private enum TouchFlags {
		NOT_TOUCH, TOUCH_DOWN, TOUCH_UP
	}

	private final static int MAX_SCALE_STEPS = 4;
	/**
	 * Turns on anti-aliasing and bitmap filtering, so scaled drawing stays smooth.
	 */
	private final DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


	/**
	 * The scale reached after all four steps; 0.95 shrinks the button by 5%.
	 */
	private float pressScale = 0.95f;

	/**
	 * 当前的动画缩放因子
	 */
	private float currentScale = 1f;

	/**
	 * 当前的动画步长
	 */
	private int stepCount = 0;

	/**
	 * 缩放矩阵
	 */
	private Matrix scaleMatrix;
	private TouchFlags touchState = TouchFlags.NOT_TOUCH;

	private Drawable backgroundDrawable;

	public CommonButton(Context context) {
		super(context);
		initView();
	}

	public CommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView () {
		setWillNotDraw(false);
		scaleMatrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		// Concatenating before the background and the text are drawn scales both around the
		// centre.
		canvas.concat(scaleMatrix);
		backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
		backgroundDrawable.draw(canvas);
		super.onDraw(canvas);
		// Taking the step here chains the animation, since each step invalidates and the next draw
		// takes another step, until the step limit or NOT_TOUCH is reached.
		updateTouchAnimation();
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		backgroundDrawable.setState(getDrawableState());
	};

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Only stores the drawable for this class's own drawing; the superclass setter is not
		// called.
		if (background != backgroundDrawable) {
			backgroundDrawable = background;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean value = false;
		if (!isEnabled()) {
			value = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchState = TouchFlags.TOUCH_DOWN;
				updateTouchAnimation();
				// Stops parent views from intercepting the gesture while pressed; up or cancel
				// allows it again.
				this.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = TouchFlags.TOUCH_UP;
				updateTouchAnimation();
				this.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			value = super.onTouchEvent(event);
		}
		return value;
	}

	/**
	 * A new rate applies from the next step on, so steps already taken are undone with the new
	 * factor.
	 */
	public void setScaleRate(float rate) {
		this.pressScale = rate;
	}

	private void updateTouchAnimation() {
		switch (touchState) {
		case TOUCH_DOWN:
			pressDown();
			break;

		case TOUCH_UP:
			releaseUp();
			break;
		}
	}

	private void pressDown() {
		if (stepCount < MAX_SCALE_STEPS) {
			stepCount++;
			// The fourth root of 0.95 is about 0.9873, and four steps multiply to exactly 0.95.
			currentScale *= Math.sqrt(Math.sqrt(pressScale));
			applyScale();
		}
	}

	private void releaseUp() {
		if (stepCount > 0) {
			stepCount--;
			// The inverse factor undoes one step; once stepCount reaches 0, the state returns to
			// NOT_TOUCH and later draws leave the scale alone.
			currentScale *= Math.sqrt(Math.sqrt(1/pressScale));
			applyScale();
		} else {
			touchState = TouchFlags.NOT_TOUCH;
		}
	}

	private void applyScale() {
		scaleMatrix.reset();
		// The pivot is the centre, computed with integer halves of the width and height.
		scaleMatrix.postScale(currentScale, currentScale, getWidth() / 2,
				getHeight() / 2);
		invalidate();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
			// The callback lets the drawable request redraws of this view; detaching removes it
			// again.
			backgroundDrawable.setCallback(this);
	};

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		backgroundDrawable.setCallback(null);
	};

}
