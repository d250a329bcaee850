/*
 * A TextView that scrolls its content sideways by itself: run() moves the scroll offset 2 pixels
 * each step and posts itself again every 5 ms until paused. The text width used for wrapping
 * around is measured once, on the first draw.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类描述：跑马灯效果TextView
*/
public class MarqueeTextView extends TextView implements Runnable {
	private boolean paused = false;
	private int scrollOffset;
	private int textWidth;
	private boolean measured = false;

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public void run() {
		// The scroll x gets more negative, so the content moves right. When paused, this one step
		// still runs but is not posted again.
		scrollOffset -= 2;
		scrollTo(scrollOffset, 0);

		if (!paused) {

			// When the content has moved a full view width to the right, scrolling jumps to
			// textWidth, which puts the text just off the left edge to enter again. textWidth
			// stays 0 until the first draw.
			if (getScrollX() <= -getWidth())
			{
				scrollTo(textWidth, 0);
				scrollOffset = textWidth;
			}
			postDelayed(this, 5);
		}
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!measured) {
			getTextWidth();
			measured = true;
		}
	}

	private void getTextWidth() {
		textWidth = (int)getPaint().measureText(getText().toString());
	}

	public void start() {
		paused = false;
		// Removing pending callbacks first keeps repeated start calls to a single loop.
		removeCallbacks(this);
		post(this);
	}

	public void pause() {
		paused = true;
	}

	public void reset() {
		scrollOffset = 0;
		start();
	}
}
