/*
 * A ScrollView for the sliding panel that scrolls itself from raw Y differences between move
 * events and consumes those moves. The first move of each gesture only records its position, so
 * the jump between the down point and that move is not applied. When the view is at its top and
 * the finger pulls down, it lets the parent intercept again, and the parent calls resetGesture
 * when a gesture ends.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.LogUtils;

/**
 * 经期日历中可滑出的面板里使用的ScrollView，与外层CalendarPanelScrollerView配合处理触摸事件冲突。
 */
public class CalendarScrollView extends ScrollView
{
	public static final String logTag = "CalendarScrollView";

	public CalendarScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Cleared by the first move and set again on up, on cancel, or through resetGesture.
	 */
	private boolean isNewGesture = true;

	private float lastRawY;

	private float downScrollY;

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			LogUtils.d(logTag, "ACTION_DOWN");
			lastRawY = ev.getRawY();
			// 先记录down下的y轴
			downScrollY = this.getScrollY();
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtils.d(logTag, "ev.getRawY(): " + ev.getRawY() + " lastRawY: " + lastRawY + " getScrollY(): " + getScrollY());
			// At the top with the finger moving down, this lets the parent's onInterceptTouchEvent
			// run again so the panel can take the gesture.
			if (getScrollY() == 0 && ev.getRawY() - lastRawY > 0)
			{
				LogUtils.d(logTag, "1");
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			if (lastRawY >= 0)
			{
				if (!isNewGesture)
				{// scroll
					LogUtils.d(logTag, "2");
					// For example, lastRawY 500 and a new rawY of 480 scroll the content by 20 px
					// toward its end.
					scrollBy(0, (int) (lastRawY - ev.getRawY()));
					lastRawY = ev.getRawY();
					return true;
				}
				else
				{// ignore the movement diff between action down and
					// first move
					LogUtils.d(logTag, "3");
					lastRawY = ev.getRawY();
					isNewGesture = false;
				}
			}
			lastRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_CANCEL:
			LogUtils.d(logTag, "ACTION_CANCEL");
			isNewGesture = true;
			// Returning false on a downward cancel at the top reports the event as not handled,
			// and ScrollView's own cancel handling is skipped.
			if (getScrollY() == 0 && ev.getRawY() - lastRawY > 0)
			{
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.d(logTag, "ACTION_UP");
			isNewGesture = true;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 母窗口拦截事件时要重置
	 */
	public void resetGesture()
	{
		isNewGesture = true;
	}

}
