/*
 * A Gallery that steps one item to the right on a repeating timer and turns each fling into a
 * single step. A java.util.Timer fires on its own thread and posts autoScrollRunnable to a Handler
 * made with the view, so scrollRight runs on that handler's thread as a simulated key press.
 * Touches restart or stop the timer through setAutoScroll, and detaching cancels it and marks it
 * to restart on the next attach.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带循环，自动滚动的Gallery
 * 
 */
public class AutoScrollGallery extends Gallery {

	private final static String TAG = "AutoScrollGallery";

	/**
	 * At most one timer exists, because setAutoScroll cancels the old one before making another;
	 * none exists until setAutoScroll(true) first runs.
	 */
	private Timer timer;

	// 阀
	private boolean autoScrollEnable = true;
	// 循环调度器
	private Handler handler = new Handler();

	// 两次滚动的间隔时间
	private long autoScrollTime = 5 * 1000;

	private Runnable autoScrollRunnable = new Runnable() {
		public void run() {
			scrollRight();
		}
	};

	private boolean resumeOnTouch = true;
	/**
	 * Records the last request passed to setAutoScroll, not whether a timer runs: it starts true
	 * before any timer exists and stays true when autoScrollEnable is false.
	 */
	private boolean autoScrolling = true;
	// Whether the timer was running when the view was detached
	private boolean restartOnAttach = false;

	public AutoScrollGallery(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setupGallery();
	}

	public AutoScrollGallery(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoScrollGallery(final Context context) {
		this(context, null);
	}

	/**
	 * 配置Gallery属性
	 */
	private void setupGallery() {
		this.setAnimationDuration(1000);
		this.setSoundEffectsEnabled(false);
		this.setFadingEdgeLength(0);
		this.setSpacing(-1);
	}

	
	
	/**
	 * 设置自动滚动的时间
	 * @param autoScrollTime
	 */
	public void setAutoScrollTime(long autoScrollTime) {
		// Takes effect only at the next setAutoScroll(true), since a running timer keeps its
		// period; the value must be positive, as Timer.schedule throws for a period of zero or
		// less.
		this.autoScrollTime = autoScrollTime;
	}


	/**
	 * 向左滚
	 */
	public void scrollLeft() {
		// 向左的keyCode是21,久违的屏幕模拟:)
		this.onKeyDown(21, null);
	}

	/**
	 * 向右滚
	 */
	public void scrollRight() {
		// 向右的keyCode是22,久违的屏幕模拟:)
		this.onKeyDown(22, null);
	}

	/**
	 * 必须重载,不允许放大
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Returning false means no child gets a static transformation, so items are drawn
		// unscaled.
		return false;
	}

	/**
	 * 触屏事件需要重新调度自动滚动时间
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Runs on every touch event, so with the default 5000 ms the next automatic step comes
		// five seconds after the last event of the gesture.
		if (this.resumeOnTouch) {
			this.resumeAutoScroll();
		} else {
			this.pauseAutoScroll();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 快速滑动时按方向只滚动一页
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		boolean retval = false;
		if (this.resumeOnTouch) {
			// A finger moving right shows the previous item, otherwise the next; super.onFling is
			// never called, so a fling moves at most one item.
			if (e2.getX() > e1.getX()) {
				this.scrollLeft();
			} else {
				this.scrollRight();
			}
			retval = true;
		}
		return retval;
	}

	/**
	 * 设置后，滚动后将不会影响定时器
	 */
	public void disableTouchResume() {
		this.resumeOnTouch = false;
	}

	/**
	 * 恢复定时器
	 */
	public void resumeAutoScroll() {
		// Also turns touch resume back on, undoing disableTouchResume.
		this.resumeOnTouch = true;
		this.setAutoScroll(true);
	}
	
	/**
	 * 暂停定时器
	 */
	public void pauseAutoScroll() {
		this.setAutoScroll(false); 
	}
	
	/**
	 * 是否处于自动滚动的状态
	 */
	public boolean isAutoScrolling(){
		return autoScrolling;
	}

	/** Same as {@link #disableTouchResume()}. */
	public void c() {
		disableTouchResume();
	}

	/** Same as {@link #resumeAutoScroll()}. */
	public void d() {
		resumeAutoScroll();
	}

	/** Same as {@link #pauseAutoScroll()}. */
	public void e() {
		pauseAutoScroll();
	}

	/** Same as {@link #isAutoScrolling()}. */
	public boolean f() {
		return isAutoScrolling();
	}

	/**
	 * 设置自动滚动阀
	 * 
	 * @param autoScrollEnable
	 */
	public void setAutoScrollEnable(boolean autoScrollEnable) {
		// Read only when setAutoScroll schedules, so changing it neither stops nor starts a
		// running timer.
		this.autoScrollEnable = autoScrollEnable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.restartOnAttach) {
			this.restartOnAttach = false;
			this.setAutoScroll(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			// Set only when a timer was running, so a paused gallery stays paused after reattach.
			this.restartOnAttach = true;
		}
		// Drops a tick already posted but not yet run, so no scroll happens after detach.
		handler.removeCallbacks(autoScrollRunnable);
		super.onDetachedFromWindow();
	}

	private void setAutoScroll(final boolean doAutoScroll) {
		this.autoScrolling = doAutoScroll;
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (doAutoScroll && autoScrollEnable) {
			this.timer = new Timer();
			this.timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Each tick is handed from the timer thread to the handler's thread, where the
					// view is touched.
					handler.post(autoScrollRunnable);
				}

			}, this.autoScrollTime, this.autoScrollTime);
		}
	}

	/**
	 * 需要个桥接小Adapter去告诉定时器外面的情况。
	 */
	public interface CycleAdapter {
		/**
		 * 获取内容个数
		 */
		public int getRealCount();

		/**
		 * 因为gellery设置为带循环的志。所以分配的position将不是原生的。
		 *
		 * @param position
		 */
		public int getRealPosition(final int position);
	}
}
