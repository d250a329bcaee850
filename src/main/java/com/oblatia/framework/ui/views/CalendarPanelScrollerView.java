/*
 * A RelativeLayout that slides its content up and down by changing its own scroll offset, keeping
 * it between minScrollY and maxScrollY and animating with a Scroller that computeScroll advances
 * each frame. onTouchEvent drags the panel with the finger; on release, scrollToDestination snaps
 * it to the top or bottom bound, depending on the direction of the last move, and tells the
 * listener. onInterceptTouchEvent takes a gesture away from the inner scroll view in three cases,
 * and dispatchTouchEvent sends moves straight to the child with id scrollView once onTouchEvent
 * has set dispatchToChild. setSubScrollView must be called before any touch, because every touch
 * path reads that view and casts it to CalendarScrollView.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtils;

public class CalendarPanelScrollerView extends RelativeLayout {

	private final String logTag = "CalendarPanelScrollerView";

	/**
	 * Threshold in raw screen pixels: a move must pass it, measured from the down position, before
	 * this layout intercepts.
	 */
	private static final int touchSlop = 6;
	/**
	 * Set only by onTouchEvent on ACTION_MOVE, and cleared on up or cancel so each new gesture
	 * starts on the parent.
	 */
	private boolean dispatchToChild;

	private Scroller scroller;

	private onScrollByListener scrollByListener;

	private int touchY = 0;
	private int lastRawY = 0;
	/**
	 * Bounds for getScrollY(); both are negative, so the content sits below the layout's top edge
	 * and minScrollY is the lowest position. setScrollBounds replaces them.
	 */
	private int maxScrollY = -60;
	private int minScrollY = -600;
	private int scrollDelta = 0;
	/**
	 * when this layout shows some view ,make sure to connect it.
	 */
	private ScrollView subScrollView;

	/**
	 * Compares the Scroller's target rather than the current offset, so this turns true as soon as
	 * an animation toward minScrollY starts.
	 */
	public boolean isAtMinScroll() {
		return scroller.getFinalY() == minScrollY;
	}

	public boolean isAtMaxScroll() {
		return scroller.getFinalY() == maxScrollY;
	}

	public void setSubScrollView(ScrollView subScrollView) {
		this.subScrollView = subScrollView;
	}

	public CalendarPanelScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public CalendarPanelScrollerView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	/**
	 * With refresh set, the panel animates from its current offset down to the new minScrollY; for
	 * example, from -60 to a bound of -600 it scrolls by -540.
	 */
	public void setScrollBounds(int minScroll, int maxScroll, boolean refresh) {
		minScrollY = minScroll;
		maxScrollY = maxScroll;
		if (refresh) {
			int bScrollToBottom = minScrollY - this.getScrollY();
			scroller.startScroll(getScrollX(), getScrollY(), 0, bScrollToBottom);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {

		// computeScrollOffset stays true while the animation runs; postInvalidate schedules
		// another frame, so this method is called again until the scroll finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * True animates to maxScrollY and false to minScrollY. onReachEdge fires when the animation
	 * starts, and only if there is a distance to travel.
	 */
	public void scrollToDestination(boolean bScrollToTop) {
		if (!bScrollToTop) {
			int bScrollToBottom = minScrollY - this.getScrollY();
			LogUtils.d(logTag, "------->scrollToDesnaption bScrollToBottom:" + bScrollToBottom);
			scroller.startScroll(getScrollX(), getScrollY(), 0, bScrollToBottom);
			invalidate();
			if (null != scrollByListener && 0 != bScrollToBottom) {
				scrollByListener.onReachEdge(false);
			}
		} else {
			int nScrollToTop = maxScrollY - this.getScrollY();
			LogUtils.d(logTag, "------->scrollToDesnaption bScrollToTop:" + nScrollToTop);
			scroller.startScroll(getScrollX(), getScrollY(), 0, nScrollToTop);
			invalidate();
			if (null != scrollByListener && 0 != nScrollToTop) {
				scrollByListener.onReachEdge(true);
			}
		}
	}

	public void setOnScrollByListener(onScrollByListener scrollByListener) {
		this.scrollByListener = scrollByListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// getAction() is not masked, so multi-touch pointer actions match no case and go straight
		// to the superclass.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.d(logTag, "dispatchTouchEvent ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			if (dispatchToChild) {
				LogUtils.d(logTag, "dispatchTouchEvent ACTION_MOVE child");
				// Returns the child's result without calling super, so this layout's own
				// onTouchEvent never sees the move and the panel stays still while the child
				// scrolls.
				return findViewById(R.id.scrollView).dispatchTouchEvent(ev);
			} else {
				LogUtils.d(logTag, "dispatchTouchEvent ACTION_MOVE parent");
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			LogUtils.d(logTag, "dispatchTouchEvent ACTION_UP");
			// Resetting the child makes its next move count as the first of a new gesture.
			dispatchToChild = false;
			((CalendarScrollView) subScrollView).resetGesture();
			break;
		}
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.d(logTag, "onInterceptTouchEvent ACTION_DOWN");
			// lastRawY is set only on down, so every slop and direction check during the gesture
			// measures from the down point; onTouchEvent reads it as well.
			lastRawY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, with the panel at its bottom bound, a 7 px move in either direction is
			// taken over by the panel.
			if (this.isAtMinScroll() && (Math.abs(ev.getRawY() - lastRawY) > touchSlop)
					&& this.subScrollView.getVisibility() == View.VISIBLE) {
				LogUtils.d(logTag, "onInterceptTouchEvent 1");
				return true;
			}
			if (!scroller.isFinished() && (Math.abs(ev.getRawY() - lastRawY) > touchSlop)
					&& this.subScrollView.getVisibility() == View.VISIBLE) {
				LogUtils.d(logTag, "onInterceptTouchEvent 2");
				return true;
			}
			// At the top bound the panel takes the gesture only when the finger moves down and the
			// inner view is already scrolled to its top.
			if (this.isAtMaxScroll() && (Math.abs(ev.getRawY() - lastRawY) > touchSlop) && ev.getRawY() > lastRawY
					&& subScrollView.getScrollY() == 0 && this.subScrollView.getVisibility() == View.VISIBLE) {
				LogUtils.d(logTag, "onInterceptTouchEvent 3");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.d(logTag, "onInterceptTouchEvent ACTION_UP");
			((CalendarScrollView) subScrollView).resetGesture();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// When the panel takes over through interception it never receives this down
				// event, so touchY stays 0 and the move branch falls back to lastRawY.
				touchY = (int) ev.getRawY();
				if (null != scroller && !scroller.isFinished()) {
					scroller.abortAnimation();
				}
				LogUtils.d(logTag, "onTouchEvent ACTION_DOWN: " + touchY);
				scrollDelta = 0;

				break;

			case MotionEvent.ACTION_MOVE:
				LogUtils.d(
						logTag, "onTouchEvent ACTION_MOVE: \n" + "getScrollY(): " + getScrollY()
								+ "\nMath.abs(getScrollY() - mMaxScrollY: " + Math.abs(getScrollY() - maxScrollY)
								+ "\nev.getRawY() < mLastY: " + (ev.getRawY() < lastRawY) + "\nmScrollView.getScrollY(): "
								+ subScrollView.getScrollY());
				// Within 3 px of the top bound, with the finger above its down point and the child
				// at its top, the following moves go to the visible child instead.
				if ((Math.abs(getScrollY() - maxScrollY) <= 3) && ev.getRawY() < lastRawY && subScrollView.getScrollY() == 0) {
					if (this.subScrollView.getVisibility() == View.VISIBLE) {
						dispatchToChild = true;
					} else {
						dispatchToChild = false;
					}
				} else {
					dispatchToChild = false;
				}
				int nNewTouchY = (int) ev.getRawY();
				{
					if (touchY == 0) {
						touchY = lastRawY;
					}
					scrollDelta = nNewTouchY - touchY;
					int toY = getScrollY() - scrollDelta;
					// A move that would leave the bounds is skipped outright, not clamped. For
					// example, at -70 with a bound of -60, a 20 px upward move targets -50 and is
					// ignored.
					if (toY >= minScrollY && toY <= maxScrollY) {
						scrollBy(0, -scrollDelta);
						if (null != scrollByListener) {
							scrollByListener.onScrollBy(-scrollDelta);
						}
					}
				}
				// Updated even when the move is skipped, so each delta covers only a single event.
				touchY = nNewTouchY;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				LogUtils.d(logTag, "onTouchEvent ACTION_UP");
				touchY = 0;
				// scrollDelta holds only the last move. A finger moving up, or a tap with no move
				// (delta 0), snaps to the top bound; a downward move snaps to the bottom.
				scrollToDestination(scrollDelta <= 0 ? true : false);
				scrollDelta = 0;
				break;
			}

		} catch (Exception e) {
			// Any exception is printed, and the event still goes to the superclass below.
			e.printStackTrace();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * onScrollBy receives the same dy passed to scrollBy; onReachEdge receives true when the snap
	 * heads for maxScrollY.
	 */
	public static interface onScrollByListener {
		public void onScrollBy(int dy);

		public void onReachEdge(boolean isReachTop);
	}
}
