/*
 * Draws 27 index labels, "#" then A to Z, in equal vertical slots, and reports the label under the
 * finger to a listener on press and drag. The touched slot is kept in lastIndex, drawn
 * highlighted, and cleared on release.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager;

/**
 * 快捷导航栏(自定义控件)
 * 
 */
public class MySideBar extends View {
	private Paint paint = new Paint();
	// 定义导航栏的文字
	public static String[] LETTERS = { "#",

	"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private boolean touching;
	OnTouchingLetterChangedListener listener;
	int lastIndex = -1;

	public MySideBar(Context context) {
		super(context);
		this.setContext(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setContext(context);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setContext(context);
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		float width = getWidth();
		// Each label gets height/27 of the view. Its baseline sits 5 px above the bottom of its
		// slot, and x centres the text before shifting it 10 px right.
		float gap = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(SkinManager.getInstance().getColor(R.color.red_b));
			if (i == lastIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
			}
			paint.setTextSize(13 * context.getResources().getDisplayMetrics().density);
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			paint.setAntiAlias(true);
			float yPo = gap + i * gap - 5;
			canvas.drawText(LETTERS[i], xPos + 10, yPo, paint);
			// Reset after each label so the highlight colour and bold text do not carry over to
			// the next label.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			int action = event.getAction();
			float gap = event.getY();

			int last = lastIndex;
			// Turns the touch y into a slot index. In a 540 px view, y = 110 gives 110/540*27 =
			// 5.5, truncated to 5, which is "E". Indexes outside 0 to 26 are not reported.
			int newPosition = (int) (gap / getHeight() * LETTERS.length);
			OnTouchingLetterChangedListener listerner = listener;
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Reports only when the slot changes, so dragging within one label calls the
				// listener once.
				if (last != newPosition) {
					if (listerner != null) {
						if (newPosition >= 0 && newPosition < LETTERS.length) {
							listerner.onTouchingLetterChanged(LETTERS[newPosition]);
							lastIndex = newPosition;
							invalidate();
						}

					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Clearing lastIndex on release lets the next press on the same label report
				// again.
				touching = false;
				lastIndex = -1;
				invalidate();
				break;
			case MotionEvent.ACTION_DOWN:
				touching = true;
				if (last != newPosition) {
					if (listerner != null) {
						if (newPosition >= 0 && newPosition < LETTERS.length) {
							listerner.onTouchingLetterChanged(LETTERS[newPosition]);
							lastIndex = newPosition;
							invalidate();
						}

					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Consumes the event, so the view keeps receiving the move and up events of the gesture.
		return true;
	}

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener lsn) {
		this.listener = lsn;

	}

	public interface OnTouchingLetterChangedListener {
        abstract void onTouchingLetterChanged(String s);
	}

}
