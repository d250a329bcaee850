package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtils;

/**
 * Vertical LinearLayout that stacks an optional header loading layout, the refreshable view and an
 * optional footer loading layout. Negative padding hides the loading layouts, and scrolling this
 * container reveals them. Subclasses supply the child view and the readiness checks.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private int touchSlop;
	private float initialMotionY;
	private float initialMotionX;
	private float lastMotionY;

	private int currentMode;

	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private int headerHeight;

	T refreshableView;

	long refreshStartTime;
	private Handler handler;


    public interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }


	/**
	 * Simple Listener to listen for any callbacks to Refresh.
	 */
	public interface OnRefreshListener {

		public void onRefresh();

	}

	/**
	 * 仅下拉可刷新
	 */
	public static final int MODE_PULL_FROM_START = 0x1;
	/**
	 * 仅上拉可刷新
	 */
	public static final int MODE_PULL_FROM_END = 0x2;
	/**
	 * 下拉 上拉 都可刷新
	 */
	public static final int MODE_BOTH = 0x3;


	/**
	 * Finger travel is divided by this before scrolling, so a 200px drag moves the header 100px.
	 */
	private float scrollFactor = 2F;

	/**
	 * isRefreshing() treats both REFRESHING and MANUAL_REFRESHING as a refresh in progress.
	 */
	static final int STATE_RESET = 0x0;
	static final int STATE_RELEASE_TO_REFRESH = 0x1;
	static final int STATE_REFRESHING = 0x2;
	static final int STATE_MANUAL_REFRESHING = 0x3;

	private static final String TAG = "PullToRefreshBase";

	private boolean isBeingDragged = false;
	private int state = STATE_RESET;
	private int mode = MODE_PULL_FROM_START;

	private OnRefreshListener onRefreshListener;
	private SmoothScrollRunnable smoothScrollRunnable;

	private boolean disableScrollingWhileRefreshing = true;
	private boolean pullToRefreshEnabled = true;
	private final Handler scrollHandler = new Handler();

	public PullToRefreshBase(final Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(final Context context, final int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void resetHeaderLayout(){
		headerLayout.restoreLayout();
	}

	public final T getAdapterView() {
		return refreshableView;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isPullToRefreshEnabled() {
		return pullToRefreshEnabled;
	}

	public final boolean isDisableScrollingWhileRefreshing() {
		return disableScrollingWhileRefreshing;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING || state == STATE_MANUAL_REFRESHING;
	}

	public final void setDisableScrollingWhileRefreshing(
			final boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	/**
	 * Keeps the loading indicator up for a minimum time. With the default header, a refresh that
	 * took 300ms waits another 700ms. Any other refresh under 500ms waits a flat 500ms. Each path
	 * re-checks the state when it runs, so a second call finds RESET and does nothing.
	 */
	public final void onRefreshComplete() {
		final long costTime = System.currentTimeMillis() - refreshStartTime;
		if (headerLayout instanceof DefaultLoadingLayout && costTime < 1000) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
                    if(state != STATE_RESET) {
                        resetState();
                    }
				}
			}, 1000 - costTime);
		} else if (costTime < 500) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
                    if(state != STATE_RESET) {
                        resetState();
                    }
				}
			}, 500);
		} else {
            if(state != STATE_RESET) {
                resetState();
            }
		}
	}

	public final void setOnRefreshListener(
			final OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * A listener told which view is refreshing; it is told after the plain OnRefreshListener.
	 */
	public interface OnPullRefreshListener {
		public void onRefresh(View pullRefreshView);
	}

	private OnPullRefreshListener onPullRefreshListener;

	public final void setOnPullRefreshListener(final OnPullRefreshListener listener) {
		this.onPullRefreshListener = listener;
	}

	private void notifyRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
		if (onPullRefreshListener != null) {
			onPullRefreshListener.onRefresh(this);
		}
	}

	/** Drops the listeners, so that a finished screen is not kept alive by this view. */
	public void release() {
		onRefreshListener = null;
		onPullRefreshListener = null;
		headerListener = null;
	}

	/** Marks the start of a refresh begun by the caller, for the minimum display time. */
	public void onRefreshStarted() {
		refreshStartTime = System.currentTimeMillis();
	}

	/** Divides the finger's travel by this before moving the header (2 by default). */
	public void setFriction(float friction) {
		if (friction > 0) {
			scrollFactor = friction;
		}
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Changes which ends can be pulled; the missing header or footer is added.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		setupLoadingLayouts(getContext());
	}

	public final void setPullToRefreshEnabled(final boolean enabled) {
		this.pullToRefreshEnabled = enabled;
	}

	/** Same as {@link #setPullToRefreshEnabled(boolean)}: whether the user may pull to refresh. */
	public void setTouchEnable(boolean enabled) {
		setPullToRefreshEnabled(enabled);
	}

	/** Same as {@link #onRefreshStarted()}. */
	public void startRefresh() {
		onRefreshStarted();
	}

	public void setReleaseLabel(final String releaseLabel) {

		if (headerLayout != null) {
			headerLayout.setReleaseLabel(releaseLabel);
		}
		if (footerLayout != null) {
			footerLayout.setReleaseLabel(releaseLabel);
		}
	}

	public void setPullLabel(final String pullLabel) {

		if (headerLayout != null) {
			headerLayout.setPullLabel(pullLabel);
		}
		if (footerLayout != null) {
			footerLayout.setPullLabel(pullLabel);
		}
	}

	/** Shows or hides the time of the last refresh in the header (a View visibility). */
	public void setRefreshingTimeVisibility(int visibility) {
		if (headerLayout != null) {
			headerLayout.setRefreshingTimeVisibility(visibility);
		}
	}

	public void setRefreshingLabel(final String refreshingLabel) {

		if (headerLayout != null) {
			headerLayout.setRefreshingLabel(refreshingLabel);
		}
		if (footerLayout != null) {
			footerLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	public final void refresh() {
		setRefreshing(true);
	}

	/**
	 * Ignored while a refresh is already running. The state is overwritten to MANUAL after
	 * setRefreshingInternal sets REFRESHING, so a programmatic refresh can be told apart from a
	 * pulled one.
	 */
	public final void setRefreshing(final boolean doScroll) {
		if (!isRefreshing()) {
			setRefreshingInternal(doScroll);
			state = STATE_MANUAL_REFRESHING;
		}
	}

	/**
	 * currentMode is 0 in MODE_BOTH until a drag picks a direction, and 0 counts as pulling from
	 * the start.
	 */
	public final boolean isPullFromStart() {
		return currentMode != MODE_PULL_FROM_END;
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		try {
			if (!pullToRefreshEnabled) {
				LogUtils.debug("onTouchEvent return true1");
				return false;
			}

			// While refreshing with scrolling disabled, the gesture is swallowed. A DOWN carrying
			// edge flags is declined.
			if (isRefreshing() && disableScrollingWhileRefreshing) {
				LogUtils.debug("onTouchEvent return true2");
				return true;
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getEdgeFlags() != 0) {
				LogUtils.debug("onTouchEvent return false 3");
				return false;
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					if (isBeingDragged) {
						lastMotionY = event.getY();
                        if(headerListener!=null){
                            if(lastMotionY>0){
                                headerListener.onTouchMove();
                            }
                        }
						// The first MOVE only records the raw start Y, and later moves measure
						// against it. stateChanged is cleared once the direction is settled, so
						// onScrollDown fires at most once per gesture.
						if(mFirstDestY==0){
							mFirstDestY = event.getRawY();
						}else{
							mDestY = event.getRawY();

							float deviation = mDestY-mFirstDestY;
							LogUtils.debug("------->onTouchEvent ACTION_MOVE  滑动偏移:"+deviation+"->mDestY:-->"+mDestY+"-->mFirstDestY:"+mFirstDestY);
							if(headerListener!=null){
								// A drift beyond 10px either way settles the direction for this
								// gesture. Only a downward one notifies the listener.
								if(deviation < -10 && stateChanged){
									LogUtils.debug("------->往上滑");
									stateChanged = false;
								}
								if(deviation > 10 && stateChanged){
									LogUtils.debug("------->往下滑:"+mScrollDistance);
									headerListener.onScrollDown();
									stateChanged = false;
								}
							}

                        }
						// Scrolls the loading layout by the distance from initialMotionY to the
						// current Y.
						pullEvent();
						return true;
					}
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					if (isReadyForPull()) {
						lastMotionY = initialMotionY = event.getY();
						LogUtils.debug("onTouchEvent ACTION_DOWN return true 4");
						return true;
					}
					break;
				}

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					// Per-gesture tracking is cleared on every UP or CANCEL, whether or not a drag
					// was active.
					stateChanged = true;
					mScrollDistance = 0;
					mDestY = 0;
					mFirstDestY = 0;
					if (isBeingDragged) {
						isBeingDragged = false;

						// Releasing past the threshold with a listener set starts a refresh. Any
						// other release scrolls the loading layout back out of view.
						if (state == STATE_RELEASE_TO_REFRESH
								&& (onRefreshListener != null || onPullRefreshListener != null)) {
							setRefreshingInternal(true);
							notifyRefresh();

						} else {
							smoothScrollTo(0);
						}
						return true;
					}
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

    private onHeaderLisnter headerListener;

    public static interface onHeaderLisnter{
        public void onTouchMove();
        public void onScrollDown();
    }

    private float mFirstDestY = 0;
    private float mDestY = 0;
    private boolean stateChanged = true;
    private float mScrollDistance = 0;
	
    /**
     * Decides whether to take the gesture from the child. A drag starts only when the move exceeds
     * touch slop, is more vertical than horizontal, and getFirstVisibleItem() is 0 with getIsTop()
     * true. getType() must also be 1 with getFloor() 1, or getType() must be 2.
     */
    @Override
	public final boolean onInterceptTouchEvent(final MotionEvent event) {

		try {
			if (!pullToRefreshEnabled) {
				LogUtils.debug("onInterceptTouchEvent false1");
				return false;
			}

			if (isRefreshing() && disableScrollingWhileRefreshing) {
				LogUtils.debug("onInterceptTouchEvent true 2");
				return true;
			}

			final int action = event.getAction();

			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP) {
				isBeingDragged = false;
				LogUtils.debug("onInterceptTouchEvent false 3");
				return false;
			}

			// Once dragging, every further event is intercepted, so this view's onTouchEvent
			// receives it.
			if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
				LogUtils.debug("onInterceptTouchEvent true 4");
				return true;
			}

			switch (action) {
				case MotionEvent.ACTION_MOVE: {

					if (isReadyForPull()) {
						final float y = event.getY(), x = event.getX();
						// diff is measured from the last Y, and oppositeDiff from the X recorded
						// on DOWN.
						final float diff = y - lastMotionY;
						final float oppositeDiff = Math.abs(x - initialMotionX);
						final float absDiff = Math.abs(diff);
						if (absDiff > touchSlop && absDiff > oppositeDiff) {
							// A downward move selects the header and an upward one the footer.
							// In MODE_BOTH the choice is stored in currentMode for pullEvent.
							if ((mode == MODE_PULL_FROM_START || mode == MODE_BOTH)
									&& diff >= 0.0001f && isReadyForPullStart()) {
								lastMotionY = y;
								isBeingDragged = true;
								if (mode == MODE_BOTH) {
									currentMode = MODE_PULL_FROM_START;
								}
							} else if ((mode == MODE_PULL_FROM_END || mode == MODE_BOTH)
									&& diff <= 0.0001f && isReadyForPullEnd()) {
								lastMotionY = y;
								isBeingDragged = true;
								if (mode == MODE_BOTH) {
									currentMode = MODE_PULL_FROM_END;
								}
							}
						}
					}else{
						LogUtils.debug("isReadyForPull false");
					}

					break;
				}
				case MotionEvent.ACTION_DOWN: {
					if (isReadyForPull()) {
						lastMotionY = initialMotionY = event.getY();
						initialMotionX = event.getX();
						isBeingDragged = false;
					}
					break;
				}
			}

			LogUtils.debug("isBeingDragged---->"+isBeingDragged);
			// If we're not being dragged, reset the refresh start time
			if (!isBeingDragged && !isRefreshing()) {
				// Zeroing the start time makes costTime in onRefreshComplete large, so the reset
				// takes the immediate path.
				refreshStartTime = 0;
				onRefreshComplete();
			}

			return isBeingDragged;
		}catch (Exception e){
            e.printStackTrace();
		}
        return false;

	}

	/**
	 * Zero height with weight 1 lets the refreshable view fill whatever space the header and
	 * footer leave.
	 */
	protected void addRefreshableView(final Context context, final T refreshableView) {
		addView(refreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	protected final int getCurrentMode() {
		return currentMode;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	protected final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	protected final int getMode() {
		return mode;
	}

	/**
	 * The loading layouts are reset at once. The scroll back to 0 is posted 100ms later.
	 */
	protected void resetState(){
        state = STATE_RESET;
        isBeingDragged = false;

        if (headerLayout != null) {
            headerLayout.reset();
        }
        if (footerLayout != null) {
            footerLayout.reset();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
            }
        },100);
	}


	/**
	 * A scroll of -headerHeight shows the header and +headerHeight shows the footer, cancelling
	 * the negative padding exactly. The start time feeds the minimum display delay in
	 * onRefreshComplete.
	 */
	public void setRefreshingInternal(final boolean doScroll) {
		state = STATE_REFRESHING;

		if (headerLayout != null) {
			headerLayout.refreshing();
		}
		if (footerLayout != null) {
			footerLayout.refreshing();
		}

		refreshStartTime = System.currentTimeMillis();

		if (doScroll) {
			smoothScrollTo(isPullFromStart() ? -headerHeight
					: headerHeight);
		}
	}

	protected final void setHeaderScroll(final int y) {
		scrollTo(0, y);
	}

	public void setOnHeaderListner(onHeaderLisnter onHeaderListner){
		this.headerListener = onHeaderListner;
	}
	
	/**
	 * The running animation is stopped first so two runnables never drive the scroll at once. No
	 * animation starts when the view is already at the target.
	 */
	protected final void smoothScrollTo(final int y) {

		if (smoothScrollRunnable != null) {
			smoothScrollRunnable.stop();
		}

		if (getScrollY() != y) {
            smoothScrollRunnable = new SmoothScrollRunnable(scrollHandler, getScrollY(), y);
            scrollHandler.post(smoothScrollRunnable);
		}

	}

	private void init(final Context context, final AttributeSet attrs) {

		setOrientation(LinearLayout.VERTICAL);

		touchSlop = ViewConfiguration.getTouchSlop();

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh);

		// The XML mode overrides the constructor value only when the attribute is present.
		if (a.hasValue(R.styleable.PullToRefresh_mode)) {
			mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_FROM_START);

		}

		// The content is added first. The header is then inserted at index 0, giving the order
		// header, content, footer.
		refreshableView = buildRefreshableView(context, attrs);
		if (isCustomViewEnabled()) {
			View customView = createCustomView(context);
			if (customView != null) {
				addView(customView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		addRefreshableView(context, refreshableView);

		setupLoadingLayouts(context);

		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			final int textColor = a.getColor(
					R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
			if (null != headerLayout)
				headerLayout.setTextColor(textColor);
			if (null != footerLayout)
				footerLayout.setTextColor(textColor);
		}

		a.recycle();

	}

	/**
	 * The header (or footer) shown while pulling; a subclass may show its own.
	 */
	protected LoadingLayout createLoadingLayout(Context context, int mode, String releaseLabel,
			String pullLabel, String refreshingLabel) {
		return new DefaultLoadingLayout(context, mode, releaseLabel, pullLabel, refreshingLabel);
	}

	private void setupLoadingLayouts(final Context context) {
		// Loading View Strings
		final String pullLabel = context
				.getString(R.string.pull_to_refresh_pull_label);
		final String refreshingLabel = context
				.getString(R.string.pull_to_refresh_refreshing_label);
		final String releaseLabel = context
				.getString(R.string.pull_to_refresh_release_label);

		if ((mode == MODE_PULL_FROM_START || mode == MODE_BOTH) && headerLayout == null) {
			headerLayout = createLoadingLayout(context,
					MODE_PULL_FROM_START, releaseLabel, pullLabel, refreshingLabel);
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = -2;
			addView(headerLayout, 0, lp);
			// Measured here with an unconstrained height so headerHeight is known before the first
			// layout pass.
			measureView(headerLayout);
			headerHeight = headerLayout.getMeasuredHeight();
		}

		if ((mode == MODE_PULL_FROM_END || mode == MODE_BOTH) && footerLayout == null) {
			footerLayout = createLoadingLayout(context,
					MODE_PULL_FROM_END, releaseLabel, pullLabel, refreshingLabel);
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(footerLayout, lp);
			measureView(footerLayout);
			// In MODE_BOTH this overwrites the header's height, so one height serves both
			// directions.
			headerHeight = footerLayout.getMeasuredHeight();
		}

		// If we're in both mode, then set the top padding to the negative
		// height of the Loading Layout
		switch (mode) {
			case MODE_PULL_FROM_END:
				setPadding(0, 0, 0, -headerHeight);
				break;
			case MODE_BOTH:
				setPadding(0, -headerHeight, 0, -headerHeight);
				break;
			case MODE_PULL_FROM_START:
			default:
				setPadding(0, -headerHeight, 0, 0);
				break;
		}

		if (mode != MODE_BOTH) {
			currentMode = mode;
		}
	}

	/**
	 * Measures a view that has not been laid out. Width comes from its params against a 0 size.
	 * Height is exact when the params give a positive value, otherwise unspecified to get the
	 * natural height.
	 */
	private void measureView(final View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				p.width);
		final int lpHeight = p.height;
		final int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Maps the drag to a scroll. A pull from the start clamps to 0 or below: DOWN at 100 and now
	 * at 340 gives round(-240/2) = -120. Crossing headerHeight switches between RESET and
	 * RELEASE_TO_REFRESH and updates the label. Returns whether the state or scroll changed.
	 */
	private boolean pullEvent() {

		final int newScrollValue;
		final float initialMotionValue, lastMotionValue;

		switch (currentMode) {
			case MODE_PULL_FROM_END:
				initialMotionValue = initialMotionY;
				lastMotionValue = lastMotionY;
				break;
			case MODE_PULL_FROM_START:
			default:
				initialMotionValue = initialMotionY;
				lastMotionValue = lastMotionY;
				break;
		}

		switch (currentMode) {
			case MODE_PULL_FROM_END:
				newScrollValue = Math.round(Math.max(initialMotionValue
						- lastMotionValue, 0) / scrollFactor);
				break;
			case MODE_PULL_FROM_START:
			default:
				newScrollValue = Math.round(Math.min(initialMotionValue
						- lastMotionValue, 0) / scrollFactor);
				break;
		}

		final int itemDimension = headerHeight;
		final int oldScrollValue = getScrollY();

		setHeaderScroll(newScrollValue);

		if (newScrollValue != 0) {

			if (state == STATE_RESET && itemDimension < Math.abs(newScrollValue)) {
				state = STATE_RELEASE_TO_REFRESH;

				switch (currentMode) {
					case MODE_PULL_FROM_END:
						footerLayout.releaseToRefresh();
						break;
					case MODE_PULL_FROM_START:
						headerLayout.releaseToRefresh();
						break;
					default:
						break;
				}

				return true;

			} else if (state == STATE_RELEASE_TO_REFRESH
					&& itemDimension >= Math.abs(newScrollValue)) {
				state = STATE_RESET;

				switch (currentMode) {
					case MODE_PULL_FROM_END:
						footerLayout.pullToRefresh();
						break;
					case MODE_PULL_FROM_START:
						headerLayout.pullToRefresh();
						break;
					default:
						break;
				}

				return true;

			}
		}

		return oldScrollValue != newScrollValue;
	}

	/**
	 * In MODE_BOTH either edge is enough. Unknown modes are never ready.
	 */
	private boolean isReadyForPull() {
		switch (mode) {
			case MODE_PULL_FROM_START:
				return isReadyForPullStart();
			case MODE_PULL_FROM_END:
				return isReadyForPullEnd();
			case MODE_BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

	/**
	 * Builds the view that scrolls under the header: a list, a grid, a web view.
	 */
	protected abstract T buildRefreshableView(Context context, AttributeSet attrs);

	/**
	 * An extra view put between the header and the refreshable view, when isCustomViewEnabled.
	 */
	protected abstract View createCustomView(Context context);

	public abstract boolean isCustomViewEnabled();

	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}

	/**
	 * Animates scroll Y from startY to targetY over 190ms, in frames about 16ms apart, with
	 * accelerate-decelerate easing. The first run only records the start time.
	 */
	final class SmoothScrollRunnable implements Runnable {

		static final int DURATION = 190;
		static final int FRAME_DELAY = 16;

		private final Interpolator interpolator;
		private final int startY;
		private final int targetY;
		private final Handler handler;

		private boolean running = true;

		private long startTime = -1;
		private int currentY = -1;

		public SmoothScrollRunnable(final Handler handler,
											final int startY, final int targetY) {
			this.handler = handler;
			this.startY = startY;
			this.targetY = targetY;
			interpolator = new AccelerateDecelerateInterpolator();
		}

		@Override
		public void run() {

			/**
			 * Only set startTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				final long normalizedTime = (1000 * (System
						.currentTimeMillis() - startTime)) / DURATION;
				// normalized runs from 0 to 1000. For example, 95ms elapsed gives 500, halfway
				// through.
				final long normalized = Math.max(Math.min(normalizedTime, 1000),
						0);

				final int deltaY = Math.round((startY - targetY)
						* interpolator.getInterpolation(normalized / 1000f));
				currentY = startY - deltaY;
				setHeaderScroll(currentY);
			}

			// If we're not at the target Y, keep going...
			if (running && targetY != currentY) {
				handler.postDelayed(this, FRAME_DELAY);
			}
		}

		public void stop() {
			running = false;
			handler.removeCallbacks(this);
		}
	}
	
}
