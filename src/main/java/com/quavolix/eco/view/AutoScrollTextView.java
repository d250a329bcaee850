/*
 * Draws one line of text itself and scrolls it leftwards every frame. The first draw after
 * construction or setText measures the text, places it 10 pixels from the left, and schedules a
 * message that allows movement after 3 seconds. Once the text has fully left the left edge, it
 * restarts at the right edge.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavolix.eco.R;

/**
 * <p/>描述：自动滚动的TextView
 */
public class AutoScrollTextView extends TextView {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	/**
	 * Measured on the first draw and again after setText. Changing the size later does not measure again.
	 */
	private float textWidth = 0.0f;
	private float viewWidth = 0.0f;
	private float scrollOffset = 0.0f;
	private float baselineY = 0.0f;
	private float paddingLeftX = 0.0f;
	private float startX = 0f;
	private float endX = 0f;
	public boolean scrolling = false;

	public static final float SPEED_SLOW = 1.0f;
	public static final float SPEED_MEDIUM = 2.5f;
	public static final float SPEED_FAST = 5f;

	private Paint paint = null;
	private String text = "";

	private boolean needsMeasure = true;

	private int textColor = getResources().getColor(R.color.xiyou_white);
	private float speed = SPEED_MEDIUM;
	boolean startDelayed = true;

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		initPaint();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		initPaint();
	}

	public AutoScrollTextView(Context context) {
		super(context);
		setFocusable(true);
		initPaint();
	}

	/**
	 * Only the three constants are accepted; any other value falls back to SPEED_MEDIUM. Units are
	 * pixels per frame.
	 */
	public void setSpeed(float speed) {
		if (speed == SPEED_FAST || speed == SPEED_MEDIUM
				|| speed == SPEED_SLOW)
			this.speed = speed;
		else
			this.speed = SPEED_MEDIUM;
	}

	private void initPaint() {
		// Uses TextView's own paint, so size and typeface come from the view's attributes.
		paint = getPaint();
		paint.setColor(textColor);
	}

	public void setTextColor(int textColor) {
		// paint is null until initPaint runs.
		this.textColor = textColor;
		if (paint != null)
			paint.setColor(textColor);
	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	public void stopScroll() {
		scrolling = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (needsMeasure) {

			viewWidth = getWidth();

			textWidth = paint.measureText(text);
            if(textWidth > viewWidth){
                scrolling=true;
            }else{
                scrolling=true;
            }

			scrollOffset = textWidth;
			endX = viewWidth + textWidth;
			startX = viewWidth + 2 * textWidth;

			baselineY = getTextSize() + getPaddingTop()+2;

			paddingLeftX = getPaddingLeft();

			needsMeasure = false;

			// Drawn x is endX - scrollOffset. With viewWidth 300 and textWidth 100, endX is 400,
			// startX is 500 and the offset is 390, so the first x is 10.
			scrollOffset = endX - 10;
			// Sent on every remeasure, but startDelayed is only ever cleared, so the three-second
			// pause happens once per view.
			delayHandler.sendEmptyMessageDelayed(delayMessageWhat,3000);
		}

		if (!scrolling) {
			// 不需要滚动，直接在最左边显示
			canvas.drawText(text, paddingLeftX, baselineY, paint);
		} else {
			canvas.drawText(text, endX - scrollOffset, baselineY, paint);

			if(!startDelayed) {
				// 按速度平移
				scrollOffset += speed;

				// 结束判定,绕回去
				if (scrollOffset > startX) {
					// An offset above startX (500 in the example) puts x below -100, off the left
					// edge; resetting to textWidth gives x = 300, the right edge.
					scrollOffset = textWidth;
				}
			}

			// UI线程中，使用invalidate重绘
			invalidate();
		}

	}

	private final int delayMessageWhat = 1008;

	Handler delayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == delayMessageWhat){
				startDelayed = false;
			}
		}
	};

	/**
	 * Stores the text used for drawing and measures it again on the next draw.
	 */
	public void setText(String text) {
		// onDraw draws only this field and never calls super.onDraw, so text passed through
		// TextView's setText(CharSequence) is not drawn.
		this.text = text;
		needsMeasure = true;
		invalidate();
	}
}
