/*
 * Lets the RecyclerView take over a gesture once the finger moves vertically farther than the
 * system touch slop, whatever its children would do. The press position is recorded on ACTION_DOWN
 * and compared on each ACTION_MOVE; horizontal movement never triggers the takeover here.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 修复RecyclerView
 */
public class FixedRecyclerView extends RecyclerView
{

	/**
	 * Screen coordinates of the last press; only the Y value is read.
	 */
	private int lastDownX, lastDownY;

	private int touchSlop;

	public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FixedRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FixedRecyclerView(Context context)
	{
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastDownX = (int) event.getRawX();
			lastDownY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates do not shift when the list scrolls under the finger. With a
			// slop of 16, a move of 17px up or down is intercepted, while 16px passes to the
			// superclass.
			int deltaY = (int) event.getRawY() - lastDownY;
			if (Math.abs(deltaY) > touchSlop)
			{
				// vertical movement beyond the touch slop: take the event for scrolling
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
