// Stand-in for android.support.v7.widget.RecyclerView (Android support library recyclerview-v7): a list
// view that asks its LayoutManager to lay out the adapter's item views, reuses them through a Recycler,
// scrolls by touch, fling and code, and draws its item decorations. Item changes show at once (no
// item animations).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    final Recycler mRecycler = new Recycler();
    final State mState = new State();
    Adapter mAdapter;
    LayoutManager mLayout;
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private List<OnScrollListener> mScrollListeners;
    private List<OnChildAttachStateChangeListener> mOnChildAttachStateListeners;
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private boolean mHasFixedSize;
    private int mScrollState = SCROLL_STATE_IDLE;
    boolean mDataChangePending;
    private boolean mInLayout;
    private int mLastFirstPosition = NO_POSITION;
    private int mLastLastPosition = NO_POSITION;
    /** Whether the layout runs to measure (onMeasure), not to lay out. */
    private boolean mMeasuring;
    private final Rect mTempRect = new Rect();
    private final int[] mNestedConsumed = new int[2];

    private VelocityTracker mVelocityTracker;
    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mLastTouchX;
    private int mLastTouchY;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    final ViewFlinger mViewFlinger = new ViewFlinger();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScrollContainer(true);
        setFocusableInTouchMode(true);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setWillNotDraw(getOverScrollMode() == View.OVER_SCROLL_NEVER);
        setNestedScrollingEnabled(true);
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        stopScroll();
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        if (mLayout != null) {
            mLayout.removeAndRecycleAllViews(mRecycler);
        }
        mRecycler.clear();
        Adapter oldAdapter = mAdapter;
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        if (mLayout != null) {
            mLayout.onAdapterChanged(oldAdapter, mAdapter);
        }
        mDataChangePending = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        stopScroll();
        if (mLayout != null) {
            mLayout.removeAndRecycleAllViews(mRecycler);
            mRecycler.clear();
            if (isAttachedToWindow()) {
                mLayout.onDetachedFromWindow(this, mRecycler);
            }
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.mRecyclerView = this;
            if (isAttachedToWindow()) {
                layout.onAttachedToWindow(this);
            }
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    /** Item animations are not played: changes show at once. The animator is only kept. */
    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    /** Views kept aside before they go to the pool; this RecyclerView puts them into the pool directly. */
    public void setItemViewCacheSize(int size) {
        mRecycler.mPool.mMaxPerType = Math.max(RecycledViewPool.DEFAULT_MAX_SCRAP, size);
    }

    public void addItemDecoration(ItemDecoration decor) {
        if (mItemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        mItemDecorations.add(decor);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        if (mItemDecorations.isEmpty()) {
            setWillNotDraw(getOverScrollMode() == View.OVER_SCROLL_NEVER);
        }
        requestLayout();
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<>();
        }
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        if (mScrollListeners != null) {
            mScrollListeners.remove(listener);
        }
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        if (mOnChildAttachStateListeners == null) {
            mOnChildAttachStateListeners = new ArrayList<>();
        }
        mOnChildAttachStateListeners.add(listener);
    }

    public int getScrollState() {
        return mScrollState;
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewParent parent = child.getParent();
        if (parent != null && parent != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return getChildViewHolderInt(child);
    }

    static ViewHolder getChildViewHolderInt(View child) {
        if (child == null) {
            return null;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolderInt(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolderInt(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    /** The topmost child under the point (x, y), in this RecyclerView's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public void invalidateItemDecorations() {
        if (!mItemDecorations.isEmpty()) {
            requestLayout();
        }
    }

    // ---- scrolling ----

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
            awakenScrollBars();
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.smoothScrollToPosition(this, mState, position);
        }
    }

    /** RecyclerView has no absolute scroll position; like the library's, this does nothing. */
    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        boolean canH = mLayout.canScrollHorizontally();
        boolean canV = mLayout.canScrollVertically();
        if (canH || canV) {
            scrollByInternal(canH ? x : 0, canV ? y : 0);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null) {
            return;
        }
        if (!mLayout.canScrollHorizontally()) {
            dx = 0;
        }
        if (!mLayout.canScrollVertically()) {
            dy = 0;
        }
        if (dx != 0 || dy != 0) {
            mViewFlinger.smoothScrollBy(dx, dy, computeScrollDuration(dx, dy), QUINTIC);
        }
    }

    public boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        if (!mLayout.canScrollHorizontally() || Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = 0;
        }
        if (!mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        velocityX = Math.max(-mMaxFlingVelocity, Math.min(velocityX, mMaxFlingVelocity));
        velocityY = Math.max(-mMaxFlingVelocity, Math.min(velocityY, mMaxFlingVelocity));
        mViewFlinger.fling(velocityX, velocityY);
        return true;
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
        mViewFlinger.stop();
        if (mLayout != null && mLayout.mSmoothScroller != null) {
            mLayout.mSmoothScroller.stop();
        }
    }

    private int computeScrollDuration(int dx, int dy) {
        boolean horizontal = Math.abs(dx) > Math.abs(dy);
        int delta = horizontal ? Math.abs(dx) : Math.abs(dy);
        int containerSize = Math.max(1, horizontal ? getWidth() : getHeight());
        int duration = (int) (((float) delta / containerSize + 1) * 300);
        return Math.min(duration, 2000);
    }

    /** Scrolls by the given amounts through the LayoutManager; true if anything moved. */
    boolean scrollByInternal(int x, int y) {
        if (mAdapter == null || mLayout == null) {
            return false;
        }
        if (mDataChangePending) {
            dispatchLayout();
        }
        int consumedX = 0;
        int consumedY = 0;
        mInLayout = true;
        try {
            if (x != 0) {
                consumedX = mLayout.scrollHorizontallyBy(x, mRecycler, mState);
            }
            if (y != 0) {
                consumedY = mLayout.scrollVerticallyBy(y, mRecycler, mState);
            }
            mRecycler.clearScrap();
        } finally {
            mInLayout = false;
        }
        if (consumedX != 0 || consumedY != 0) {
            dispatchOnScrolled(consumedX, consumedY);
            invalidate();
            awakenScrollBars();
            return true;
        }
        return false;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            mViewFlinger.stop();
        }
        onScrollStateChanged(state);
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, state);
        }
        if (mScrollListeners != null) {
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy) {
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        onScrolled(dx, dy);
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, dx, dy);
        }
        if (mScrollListeners != null) {
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrolled(this, dx, dy);
            }
        }
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.computeHorizontalScrollOffset(mState) : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.computeHorizontalScrollExtent(mState) : 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.computeHorizontalScrollRange(mState) : 0;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.computeVerticalScrollOffset(mState) : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.computeVerticalScrollExtent(mState) : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.computeVerticalScrollRange(mState) : 0;
    }

    // ---- touch ----

    /** Sees the touch events before the list scrolls; the first that intercepts gets the gesture. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    private final java.util.ArrayList<OnItemTouchListener> mOnItemTouchListeners = new java.util.ArrayList<>();
    private OnItemTouchListener mActiveOnItemTouchListener;

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.remove(listener);
        if (mActiveOnItemTouchListener == listener) {
            mActiveOnItemTouchListener = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener = null;
        }
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                mActiveOnItemTouchListener = listener;
                return true;
            }
        }
        if (mLayout == null) {
            return false;
        }
        boolean canH = mLayout.canScrollHorizontally();
        boolean canV = mLayout.canScrollVertically();
        trackVelocity(e);
        int x = (int) (e.getX() + 0.5f);
        int y = (int) (e.getY() + 0.5f);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = mLastTouchX = x;
                mInitialTouchY = mLastTouchY = y;
                startNestedScroll((canH ? SCROLL_AXIS_HORIZONTAL : 0) | (canV ? SCROLL_AXIS_VERTICAL : 0));
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    boolean start = false;
                    if (canH && Math.abs(x - mInitialTouchX) > mTouchSlop) {
                        mLastTouchX = x;
                        start = true;
                    }
                    if (canV && Math.abs(y - mInitialTouchY) > mTouchSlop) {
                        mLastTouchY = y;
                        start = true;
                    }
                    if (start) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                clearVelocity();
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearVelocity();
                stopNestedScroll();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mActiveOnItemTouchListener != null) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        boolean canH = mLayout.canScrollHorizontally();
        boolean canV = mLayout.canScrollVertically();
        if (!canH && !canV) {
            return false;
        }
        trackVelocity(e);
        int x = (int) (e.getX() + 0.5f);
        int y = (int) (e.getY() + 0.5f);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = mLastTouchX = x;
                mInitialTouchY = mLastTouchY = y;
                startNestedScroll((canH ? SCROLL_AXIS_HORIZONTAL : 0) | (canV ? SCROLL_AXIS_VERTICAL : 0));
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = mLastTouchX - x;
                int dy = mLastTouchY - y;
                if (dispatchNestedPreScroll(dx, dy, mNestedConsumed, null)) {
                    dx -= mNestedConsumed[0];
                    dy -= mNestedConsumed[1];
                }
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    boolean start = false;
                    if (canH && Math.abs(dx) > mTouchSlop) {
                        dx = dx > 0 ? dx - mTouchSlop : dx + mTouchSlop;
                        start = true;
                    }
                    if (canV && Math.abs(dy) > mTouchSlop) {
                        dy = dy > 0 ? dy - mTouchSlop : dy + mTouchSlop;
                        start = true;
                    }
                    if (start) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (scrollByInternal(canH ? dx : 0, canV ? dy : 0) && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int vx = canH ? -(int) mVelocityTracker.getXVelocity() : 0;
                int vy = canV ? -(int) mVelocityTracker.getYVelocity() : 0;
                boolean flung = (vx != 0 || vy != 0) && !dispatchNestedPreFling(vx, vy) && fling(vx, vy);
                if (!flung) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                clearVelocity();
                stopNestedScroll();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                clearVelocity();
                stopNestedScroll();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
    }

    private void clearVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    /** Runs flings and smooth scrolls, one step per animation frame. */
    class ViewFlinger implements Runnable {
        private final OverScroller mScroller;
        private int mLastFlingX;
        private int mLastFlingY;
        private Interpolator mInterpolator = QUINTIC;
        private boolean mRunning;

        ViewFlinger() {
            mScroller = new OverScroller(getContext(), QUINTIC);
        }

        @Override
        public void run() {
            if (!mRunning || mLayout == null) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                int dx = x - mLastFlingX;
                int dy = y - mLastFlingY;
                mLastFlingX = x;
                mLastFlingY = y;
                boolean moved = dx == 0 && dy == 0 || scrollByInternal(dx, dy);
                if (!moved || mScroller.isFinished()) {
                    finish();
                } else {
                    postOnAnimation(this);
                }
            } else {
                finish();
            }
        }

        private void finish() {
            mRunning = false;
            mScroller.abortAnimation();
            setScrollState(SCROLL_STATE_IDLE);
        }

        void fling(int velocityX, int velocityY) {
            setScrollState(SCROLL_STATE_SETTLING);
            mLastFlingX = mLastFlingY = 0;
            mScroller.fling(0, 0, velocityX, velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            start();
        }

        void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator) {
            if (mInterpolator != interpolator) {
                mInterpolator = interpolator;
                mScroller.abortAnimation();
            }
            setScrollState(SCROLL_STATE_SETTLING);
            mLastFlingX = mLastFlingY = 0;
            OverScroller scroller = interpolator == QUINTIC ? mScroller : new OverScroller(getContext(), interpolator);
            scroller.startScroll(0, 0, dx, dy, duration);
            if (scroller != mScroller) {
                mScroller.abortAnimation();
                mScroller.startScroll(0, 0, dx, dy, duration);
            }
            start();
        }

        private void start() {
            mRunning = true;
            removeCallbacks(this);
            postOnAnimation(this);
        }

        void stop() {
            if (mRunning) {
                mRunning = false;
                removeCallbacks(this);
                mScroller.abortAnimation();
            }
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            defaultOnMeasure(widthSpec, heightSpec);
            return;
        }
        mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
        if (!mLayout.isAutoMeasureEnabled()) {
            return;
        }
        boolean skip = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY;
        if (skip || mAdapter == null) {
            return;
        }
        mLayout.setMeasureSpecs(widthSpec, heightSpec);
        mMeasuring = true;
        try {
            dispatchLayout();
        } finally {
            mMeasuring = false;
        }
        mLayout.setMeasuredDimensionFromChildren(widthSpec, heightSpec);
    }

    void defaultOnMeasure(int widthSpec, int heightSpec) {
        int width = LayoutManager.chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        int height = LayoutManager.chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getMinimumHeight());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        mLayout.setExactMeasureSpecsFrom(this);
        dispatchLayout();
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    void dispatchLayout() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        mInLayout = true;
        try {
            mState.mItemCount = mAdapter.getItemCount();
            mLayout.onLayoutChildren(mRecycler, mState);
            mRecycler.clearScrap();
            mLayout.onLayoutCompleted(mState);
            mDataChangePending = false;
        } finally {
            mInLayout = false;
        }
        int first = NO_POSITION;
        int last = NO_POSITION;
        if (getChildCount() > 0) {
            first = getChildLayoutPosition(getChildAt(0));
            last = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        }
        // as the library (its layout's third step), the range is told from the layout pass, not from measuring
        if (!mMeasuring && (first != mLastFirstPosition || last != mLastLastPosition)) {
            mLastFirstPosition = first;
            mLastLastPosition = last;
            dispatchOnScrolled(0, 0);
        }
    }

    Rect getItemDecorInsetsForChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        for (ItemDecoration decor : mItemDecorations) {
            mTempRect.set(0, 0, 0, 0);
            decor.getItemOffsets(mTempRect, child, this, mState);
            insets.left += mTempRect.left;
            insets.top += mTempRect.top;
            insets.right += mTempRect.right;
            insets.bottom += mTempRect.bottom;
        }
        return insets;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && (mLayout == null || mLayout.checkLayoutParams((LayoutParams) p));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams()
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mLayout != null ? mLayout.generateLayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.generateLayoutParams(p) : new LayoutParams(p);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLayout != null) {
            mLayout.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        if (mLayout != null) {
            mLayout.onDetachedFromWindow(this, mRecycler);
        }
    }

    void onChildAttached(View child) {
        ViewHolder holder = getChildViewHolderInt(child);
        if (mAdapter != null && holder != null) {
            mAdapter.onViewAttachedToWindow(holder);
        }
        if (mOnChildAttachStateListeners != null) {
            for (OnChildAttachStateChangeListener l : new ArrayList<>(mOnChildAttachStateListeners)) {
                l.onChildViewAttachedToWindow(child);
            }
        }
    }

    void onChildDetached(View child) {
        ViewHolder holder = getChildViewHolderInt(child);
        if (mAdapter != null && holder != null) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
        if (mOnChildAttachStateListeners != null) {
            for (OnChildAttachStateChangeListener l : new ArrayList<>(mOnChildAttachStateListeners)) {
                l.onChildViewDetachedFromWindow(child);
            }
        }
    }

    // package helpers for the LayoutManager, which owns the children
    void attachChild(View child, int index, ViewGroup.LayoutParams lp) {
        attachViewToParent(child, index, lp);
    }

    void detachChild(int index) {
        detachViewFromParent(index);
    }

    void removeDetached(View child) {
        removeDetachedView(child, false);
    }

    // ---- data changes ----

    private void forEachHolder(HolderAction action) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder != null) {
                action.apply(holder);
            }
        }
        for (ViewHolder holder : mRecycler.mAttachedScrap) {
            action.apply(holder);
        }
    }

    private interface HolderAction {
        void apply(ViewHolder holder);
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            forEachHolder(h -> h.addFlags(ViewHolder.FLAG_INVALID | ViewHolder.FLAG_UPDATE));
            changed();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            forEachHolder(h -> {
                if (h.mPosition >= positionStart && h.mPosition < positionStart + itemCount) {
                    h.addFlags(ViewHolder.FLAG_UPDATE);
                    if (payload != null) {
                        h.mPayloads.add(payload);
                    } else {
                        h.mFullUpdate = true;
                    }
                }
            });
            changed();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            forEachHolder(h -> {
                if (h.mPosition >= positionStart) {
                    h.mPosition += itemCount;
                }
            });
            changed();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            forEachHolder(h -> {
                if (h.mPosition >= positionStart + itemCount) {
                    h.mPosition -= itemCount;
                } else if (h.mPosition >= positionStart) {
                    h.addFlags(ViewHolder.FLAG_REMOVED);
                }
            });
            changed();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            forEachHolder(h -> {
                int pos = h.mPosition;
                if (pos >= fromPosition && pos < fromPosition + itemCount) {
                    h.mPosition = pos + (toPosition - fromPosition);
                } else if (fromPosition < toPosition && pos >= fromPosition + itemCount && pos < toPosition + itemCount) {
                    h.mPosition = pos - itemCount;
                } else if (toPosition < fromPosition && pos >= toPosition && pos < fromPosition) {
                    h.mPosition = pos + itemCount;
                }
            });
            changed();
        }

        private void changed() {
            mDataChangePending = true;
            requestLayout();
        }
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            if (hasStableIds()) {
                holder.mItemId = getItemId(position);
            }
            List<Object> payloads = holder.mFullUpdate || (holder.mFlags & ViewHolder.FLAG_INVALID) != 0
                    ? Collections.emptyList() : new ArrayList<>(holder.mPayloads);
            holder.mFlags = (holder.mFlags | ViewHolder.FLAG_BOUND)
                    & ~(ViewHolder.FLAG_UPDATE | ViewHolder.FLAG_INVALID | ViewHolder.FLAG_REMOVED);
            holder.mPayloads.clear();
            holder.mFullUpdate = false;
            onBindViewHolder(holder, position, payloads);
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (hasObservers()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            }
            mHasStableIds = hasStableIds;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public abstract int getItemCount();

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final boolean hasObservers() {
            return mObservable.hasObservers();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            mObservable.notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemInserted(int position) {
            mObservable.notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            mObservable.notifyItemMoved(fromPosition, toPosition);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    static class AdapterDataObservable extends android.database.Observable<AdapterDataObserver> {
        boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        private List<AdapterDataObserver> snapshot() {
            synchronized (mObservers) {
                return new ArrayList<>(mObservers);
            }
        }

        void notifyChanged() {
            List<AdapterDataObserver> list = snapshot();
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).onChanged();
            }
        }

        void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            List<AdapterDataObserver> list = snapshot();
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        void notifyItemRangeInserted(int positionStart, int itemCount) {
            List<AdapterDataObserver> list = snapshot();
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        void notifyItemRangeRemoved(int positionStart, int itemCount) {
            List<AdapterDataObserver> list = snapshot();
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }

        void notifyItemMoved(int fromPosition, int toPosition) {
            List<AdapterDataObserver> list = snapshot();
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        static final int FLAG_BOUND = 1;
        static final int FLAG_UPDATE = 1 << 1;
        static final int FLAG_INVALID = 1 << 2;
        static final int FLAG_REMOVED = 1 << 3;

        public final View itemView;
        int mPosition = NO_POSITION;
        long mItemId = NO_ID;
        int mItemViewType = INVALID_TYPE;
        int mFlags;
        final List<Object> mPayloads = new ArrayList<>();
        boolean mFullUpdate;
        RecyclerView mOwnerRecyclerView;
        boolean mDetached;
        boolean mTakenFromScrap;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        void addFlags(int flags) {
            mFlags |= flags;
        }

        boolean isRemovedOrInvalid() {
            return (mFlags & (FLAG_REMOVED | FLAG_INVALID)) != 0;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            if (mOwnerRecyclerView == null || isRemovedOrInvalid()) {
                return NO_POSITION;
            }
            return mPosition;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + mPosition + " id=" + mItemId + "}";
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder.getLayoutPosition();
        }
    }

    /** Keeps views that left the layout, by view type, to be bound again for other positions. */
    static class RecycledViewPool {
        static final int DEFAULT_MAX_SCRAP = 10;
        private final SparseArray<ArrayList<ViewHolder>> mScrap = new SparseArray<>();
        int mMaxPerType = DEFAULT_MAX_SCRAP;

        ViewHolder get(int viewType) {
            ArrayList<ViewHolder> list = mScrap.get(viewType);
            return list != null && !list.isEmpty() ? list.remove(list.size() - 1) : null;
        }

        void put(ViewHolder holder) {
            ArrayList<ViewHolder> list = mScrap.get(holder.mItemViewType);
            if (list == null) {
                list = new ArrayList<>();
                mScrap.put(holder.mItemViewType, list);
            }
            if (list.size() < mMaxPerType) {
                list.add(holder);
            }
        }

        void clear() {
            mScrap.clear();
        }
    }

    /** Hands out the view for an adapter position: one laid out before, one from the pool, or a new one. */
    public final class Recycler {
        final ArrayList<ViewHolder> mAttachedScrap = new ArrayList<>();
        final RecycledViewPool mPool = new RecycledViewPool();

        public View getViewForPosition(int position) {
            if (position < 0 || position >= mState.getItemCount()) {
                throw new IndexOutOfBoundsException("Invalid item position " + position + "(" + position
                        + "). Item count:" + mState.getItemCount());
            }
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            for (int i = 0; i < mAttachedScrap.size(); i++) {
                ViewHolder h = mAttachedScrap.get(i);
                if (!h.mTakenFromScrap && h.mPosition == position && !h.isRemovedOrInvalid()
                        && h.mItemViewType == type) {
                    h.mTakenFromScrap = true;
                    holder = h;
                    break;
                }
            }
            if (holder == null) {
                holder = mPool.get(type);
                if (holder != null) {
                    holder.mFlags = 0;
                    holder.mPosition = NO_POSITION;
                    holder.mPayloads.clear();
                }
            }
            if (holder == null) {
                holder = mAdapter.createViewHolder(RecyclerView.this, type);
            }
            holder.mOwnerRecyclerView = RecyclerView.this;
            if ((holder.mFlags & ViewHolder.FLAG_BOUND) == 0
                    || (holder.mFlags & (ViewHolder.FLAG_UPDATE | ViewHolder.FLAG_INVALID)) != 0) {
                mAdapter.bindViewHolder(holder, position);
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams rvLayoutParams;
            if (lp == null) {
                rvLayoutParams = (LayoutParams) generateDefaultLayoutParams();
                holder.itemView.setLayoutParams(rvLayoutParams);
            } else if (!checkLayoutParams(lp)) {
                rvLayoutParams = (LayoutParams) generateLayoutParams(lp);
                holder.itemView.setLayoutParams(rvLayoutParams);
            } else {
                rvLayoutParams = (LayoutParams) lp;
            }
            rvLayoutParams.mViewHolder = holder;
            return holder.itemView;
        }

        /** Takes a view that is no longer shown out of the RecyclerView and keeps its holder for reuse. */
        public void recycleView(View view) {
            ViewHolder holder = getChildViewHolderInt(view);
            if (holder.mDetached) {
                holder.mDetached = false;
                removeDetached(view);
                onChildDetached(view);
            } else if (view.getParent() == RecyclerView.this) {
                removeView(view);
                onChildDetached(view);
            }
            holder.mTakenFromScrap = false;
            mAttachedScrap.remove(holder);
            recycleViewHolder(holder);
        }

        void recycleViewHolder(ViewHolder holder) {
            if (holder == null) {
                return;
            }
            if (mAdapter != null && (holder.mFlags & ViewHolder.FLAG_BOUND) != 0) {
                mAdapter.onViewRecycled(holder);
            }
            holder.mOwnerRecyclerView = null;
            mPool.put(holder);
        }

        void scrapView(View view) {
            ViewHolder holder = getChildViewHolderInt(view);
            holder.mDetached = true;
            holder.mTakenFromScrap = false;
            mAttachedScrap.add(holder);
        }

        /** Views that the layout detached and did not put back leave the RecyclerView. */
        void clearScrap() {
            for (ViewHolder holder : new ArrayList<>(mAttachedScrap)) {
                holder.mTakenFromScrap = false;
                if (holder.mDetached) {
                    holder.mDetached = false;
                    removeDetached(holder.itemView);
                    onChildDetached(holder.itemView);
                    recycleViewHolder(holder);
                }
            }
            mAttachedScrap.clear();
        }

        void clear() {
            mAttachedScrap.clear();
            mPool.clear();
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    /** Item animations are not played by this RecyclerView; an animator is only kept. */
    public abstract static class ItemAnimator {
    }

    /** Scrolls until the target position's view shows, then eases it into place. */
    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;
        RecyclerView mRecyclerView;
        LayoutManager mLayoutManager;
        private boolean mRunning;

        private final Runnable mStep = new Runnable() {
            @Override
            public void run() {
                step();
            }
        };

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        public boolean isRunning() {
            return mRunning;
        }

        void start(RecyclerView recyclerView, LayoutManager layoutManager) {
            mRecyclerView = recyclerView;
            mLayoutManager = layoutManager;
            if (mTargetPosition == NO_POSITION) {
                throw new IllegalArgumentException("Invalid target position");
            }
            mRunning = true;
            mRecyclerView.postOnAnimation(mStep);
        }

        protected final void stop() {
            if (!mRunning) {
                return;
            }
            mRunning = false;
            mRecyclerView.removeCallbacks(mStep);
            if (mLayoutManager.mSmoothScroller == this) {
                mLayoutManager.mSmoothScroller = null;
            }
        }

        private void step() {
            if (!mRunning) {
                return;
            }
            View target = mLayoutManager.findViewByPosition(mTargetPosition);
            if (target != null) {
                int[] delta = new int[3];
                onTargetFound(target, delta);
                stop();
                if (delta[0] != 0 || delta[1] != 0) {
                    mRecyclerView.mViewFlinger.smoothScrollBy(delta[0], delta[1], Math.max(1, delta[2]),
                            new DecelerateInterpolator(1.5f));
                }
                return;
            }
            int[] step = new int[2];
            onSeekTargetStep(step);
            if ((step[0] == 0 && step[1] == 0) || !mRecyclerView.scrollByInternal(step[0], step[1])) {
                stop();
                return;
            }
            mRecyclerView.postOnAnimation(mStep);
        }

        /** Fills out[0], out[1] with the scroll that brings the target into place, out[2] with its duration. */
        abstract void onTargetFound(View targetView, int[] out);

        /** Fills out with the scroll of one frame towards the target that has not shown yet. */
        abstract void onSeekTargetStep(int[] out);
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        SmoothScroller mSmoothScroller;
        private int mWidthMode;
        private int mHeightMode;
        private int mWidth;
        private int mHeight;

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean checkLayoutParams(LayoutParams lp) {
            return lp != null;
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof LayoutParams) {
                return new LayoutParams((LayoutParams) lp);
            } else if (lp instanceof MarginLayoutParams) {
                return new LayoutParams((MarginLayoutParams) lp);
            }
            return new LayoutParams(lp);
        }

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        boolean isAutoMeasureEnabled() {
            return false;
        }

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public void onLayoutCompleted(State state) {
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }

        public void onAdapterChanged(Adapter oldAdapter, Adapter newAdapter) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void scrollToPosition(int position) {
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mSmoothScroller != null && mSmoothScroller != smoothScroller && mSmoothScroller.isRunning()) {
                mSmoothScroller.stop();
            }
            mRecyclerView.mViewFlinger.stop();
            mSmoothScroller = smoothScroller;
            smoothScroller.start(mRecyclerView, this);
        }

        public int computeHorizontalScrollExtent(State state) {
            return 0;
        }

        public int computeHorizontalScrollOffset(State state) {
            return 0;
        }

        public int computeHorizontalScrollRange(State state) {
            return 0;
        }

        public int computeVerticalScrollExtent(State state) {
            return 0;
        }

        public int computeVerticalScrollOffset(State state) {
            return 0;
        }

        public int computeVerticalScrollRange(State state) {
            return 0;
        }

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            mRecyclerView.setMeasuredDimension(widthSize, heightSize);
        }

        void setMeasureSpecs(int wSpec, int hSpec) {
            mWidth = MeasureSpec.getSize(wSpec);
            mWidthMode = MeasureSpec.getMode(wSpec);
            mHeight = MeasureSpec.getSize(hSpec);
            mHeightMode = MeasureSpec.getMode(hSpec);
        }

        void setExactMeasureSpecsFrom(RecyclerView recyclerView) {
            setMeasureSpecs(MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), MeasureSpec.EXACTLY));
        }

        /** After a wrap-content layout pass, the RecyclerView takes the size of the laid out children. */
        void setMeasuredDimensionFromChildren(int widthSpec, int heightSpec) {
            int count = getChildCount();
            if (count == 0) {
                mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
                return;
            }
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = getDecoratedLeft(child) - lp.leftMargin;
                int right = getDecoratedRight(child) + lp.rightMargin;
                int top = getDecoratedTop(child) - lp.topMargin;
                int bottom = getDecoratedBottom(child) + lp.bottomMargin;
                minX = Math.min(minX, left);
                maxX = Math.max(maxX, right);
                minY = Math.min(minY, top);
                maxY = Math.max(maxY, bottom);
            }
            int usedWidth = maxX - minX + getPaddingLeft() + getPaddingRight();
            int usedHeight = maxY - minY + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(chooseSize(widthSpec, usedWidth, mRecyclerView.getMinimumWidth()),
                    chooseSize(heightSpec, usedHeight, mRecyclerView.getMinimumHeight()));
        }

        static int chooseSize(int spec, int desired, int min) {
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    return size;
                case MeasureSpec.AT_MOST:
                    return Math.min(size, Math.max(desired, min));
                default:
                    return Math.max(desired, min);
            }
        }

        public static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension,
                boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            int resultSize = 0;
            int resultMode = 0;
            if (canScroll) {
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    if (parentMode == MeasureSpec.AT_MOST || parentMode == MeasureSpec.EXACTLY) {
                        resultSize = size;
                        resultMode = parentMode;
                    } else {
                        resultMode = MeasureSpec.UNSPECIFIED;
                    }
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    resultMode = MeasureSpec.UNSPECIFIED;
                }
            } else {
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    resultSize = size;
                    resultMode = parentMode;
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    resultSize = size;
                    resultMode = parentMode == MeasureSpec.AT_MOST || parentMode == MeasureSpec.EXACTLY
                            ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED;
                }
            }
            return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        int getWidthMode() {
            return mWidthMode;
        }

        int getHeightMode() {
            return mHeightMode;
        }

        public int getPaddingLeft() {
            return mRecyclerView != null ? mRecyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return mRecyclerView != null ? mRecyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public boolean isAttachedToWindow() {
            return mRecyclerView != null && mRecyclerView.isAttachedToWindow();
        }

        public int getItemCount() {
            Adapter a = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = getChildViewHolderInt(child);
                if (holder != null && holder.getLayoutPosition() == position && !holder.isRemovedOrInvalid()) {
                    return child;
                }
            }
            return null;
        }

        public void addView(View child) {
            addView(child, -1);
        }

        /** Puts a view from the Recycler into the RecyclerView at the index (-1: at the end). */
        public void addView(View child, int index) {
            RecyclerView rv = mRecyclerView;
            ViewHolder holder = getChildViewHolderInt(child);
            if (index < 0) {
                index = rv.getChildCount();
            }
            if (holder != null && holder.mDetached) {
                holder.mDetached = false;
                holder.mTakenFromScrap = false;
                rv.mRecycler.mAttachedScrap.remove(holder);
                rv.attachChild(child, Math.min(index, rv.getChildCount()), child.getLayoutParams());
            } else if (child.getParent() == rv) {
                int current = rv.indexOfChild(child);
                if (current != index) {
                    rv.detachChild(current);
                    rv.attachChild(child, Math.min(index, rv.getChildCount()), child.getLayoutParams());
                }
            } else {
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                rv.addView(child, index, child.getLayoutParams());
                rv.onChildAttached(child);
            }
        }

        /** Detaches every child and keeps it in the Recycler's scrap for the coming layout. */
        public void detachAndScrapAttachedViews(Recycler recycler) {
            RecyclerView rv = mRecyclerView;
            for (int i = rv.getChildCount() - 1; i >= 0; i--) {
                View child = rv.getChildAt(i);
                ViewHolder holder = getChildViewHolderInt(child);
                if (holder == null) {
                    continue;
                }
                if ((holder.mFlags & ViewHolder.FLAG_INVALID) != 0 && !rv.mAdapter.hasStableIds()) {
                    rv.removeViewAt(i);
                    rv.onChildDetached(child);
                    recycler.recycleViewHolder(holder);
                } else {
                    rv.detachChild(i);
                    recycler.scrapView(child);
                }
            }
        }

        public void removeAndRecycleView(View child, Recycler recycler) {
            mRecyclerView.removeView(child);
            mRecyclerView.onChildDetached(child);
            recycler.recycleViewHolder(getChildViewHolderInt(child));
        }

        public void removeAndRecycleViewAt(int index, Recycler recycler) {
            removeAndRecycleView(getChildAt(index), recycler);
        }

        public void removeAndRecycleAllViews(Recycler recycler) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        }

        public void offsetChildrenVertical(int dy) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(dy);
            }
        }

        public void offsetChildrenHorizontal(int dx) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
        }

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = mRecyclerView.getItemDecorInsetsForChild(child);
            widthUsed += insets.left + insets.right;
            heightUsed += insets.top + insets.bottom;
            int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width,
                    canScrollHorizontally());
            int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height,
                    canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        public void layoutDecorated(View child, int left, int top, int right, int bottom) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            child.layout(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom);
        }

        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            child.layout(left + insets.left + lp.leftMargin, top + insets.top + lp.topMargin,
                    right - insets.right - lp.rightMargin, bottom - insets.bottom - lp.bottomMargin);
        }

        public int getDecoratedMeasuredWidth(View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredWidth() + insets.left + insets.right;
        }

        public int getDecoratedMeasuredHeight(View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredHeight() + insets.top + insets.bottom;
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getDecoratedTop(View child) {
            return child.getTop() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }
    }

    /** A LayoutManager that can tell in which direction a position lies from what is shown. */
    interface ScrollVectorProvider {
        PointF computeScrollVectorForPosition(int targetPosition);
    }

    static float speedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }
}
