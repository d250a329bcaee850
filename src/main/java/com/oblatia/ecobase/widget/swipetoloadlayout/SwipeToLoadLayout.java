package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list container that refreshes when pulled down at its top and loads more when pulled up at its
 * bottom. Its children are found by id: the header (swipe_refresh_header), the scrolling content
 * (swipe_target) and the footer (swipe_load_more_footer); without ids the first, second and third
 * child. The header sits above the content and the footer below it; both are told the pull through
 * the trigger interfaces, and the listeners are called when a refresh or a load starts.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /** The states of the layout: below 0 a refresh, above 0 a load more, 0 at rest. */
    public static final class STATUS {
        public static final int REFRESH_RETURNING = -4;
        public static final int REFRESHING = -3;
        public static final int RELEASE_TO_REFRESH = -2;
        public static final int SWIPING_TO_REFRESH = -1;
        public static final int DEFAULT = 0;
        public static final int SWIPING_TO_LOAD_MORE = 1;
        public static final int RELEASE_TO_LOAD_MORE = 2;
        public static final int LOADING_MORE = 3;
        public static final int LOAD_MORE_RETURNING = 4;

        public static boolean isStatusDefault(int status) {
            return status == DEFAULT;
        }

        public static boolean isRefreshStatus(int status) {
            return status < DEFAULT;
        }

        public static boolean isLoadMoreStatus(int status) {
            return status > DEFAULT;
        }

        public static boolean isReleaseToRefresh(int status) {
            return status == RELEASE_TO_REFRESH;
        }

        public static boolean isReleaseToLoadMore(int status) {
            return status == RELEASE_TO_LOAD_MORE;
        }

        public static boolean isRefreshing(int status) {
            return status == REFRESHING;
        }

        public static boolean isLoadingMore(int status) {
            return status == LOADING_MORE;
        }

        public static boolean isSwipingToRefresh(int status) {
            return status == SWIPING_TO_REFRESH;
        }

        public static boolean isSwipingToLoadMore(int status) {
            return status == SWIPING_TO_LOAD_MORE;
        }
    }

    /** What the header is told. */
    abstract class RefreshCallback implements SwipeTrigger, SwipeRefreshTrigger {
    }

    /** What the footer is told. */
    abstract class LoadMoreCallback implements SwipeTrigger, SwipeLoadMoreTrigger {
    }

    private static final float DRAG_RATIO = 0.5f;
    private static final int RETURN_DURATION = 300;

    View headerView;
    View footerView;
    private View targetView;
    int status = STATUS.DEFAULT;
    OnRefreshListener refreshListener;
    OnLoadMoreListener loadMoreListener;

    private final RefreshCallback refreshCallback = new RefreshTriggerCallback(this);
    private final LoadMoreCallback loadMoreCallback = new LoadMoreTriggerCallback(this);
    private final Scroller scroller;
    private final int touchSlop;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int headerHeight;
    private int footerHeight;
    /** How far the content is moved down (> 0, refresh) or up (< 0, load more). */
    private int targetOffset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int scrollerLastY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        headerView = findChild("swipe_refresh_header", 0);
        targetView = findChild("swipe_target", 1);
        footerView = findChild("swipe_load_more_footer", 2);
        if (headerView != null && headerView == targetView) {
            headerView = null;
        }
        // only a header that its callback shows again when a pull starts (a SwipeTrigger); another lies above the content, drawn as it is pulled
        if (headerView instanceof SwipeTrigger) {
            headerView.setVisibility(View.GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    private View findChild(String idName, int index) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        if (view == null && index < getChildCount()) {
            view = getChildAt(index);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerHeight = headerView.getMeasuredHeight();
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
            footerHeight = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (targetView != null) {
            targetView.layout(left, top + targetOffset, left + targetView.getMeasuredWidth(),
                    top + targetOffset + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            int bottom = top + Math.max(targetOffset, 0);
            headerView.layout(left, bottom - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), bottom);
        }
        if (footerView != null) {
            int footerTop = getMeasuredHeight() - getPaddingBottom() + Math.min(targetOffset, 0);
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
        }
    }

    // ---------------- touch ----------------

    private boolean canRefresh() {
        return refreshEnabled && headerView != null && targetView != null && !targetView.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && footerView != null && targetView != null && !targetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished() && (status == STATUS.REFRESH_RETURNING || status == STATUS.LOAD_MORE_RETURNING)) {
                    scroller.forceFinished(true);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (STATUS.isRefreshing(status) || STATUS.isLoadingMore(status)) {
                    return false;
                }
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canRefresh()) || (dy < -touchSlop && canLoadMore())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                int delta = (int) ((y - lastY) * DRAG_RATIO);
                lastY = y;
                if (STATUS.isStatusDefault(status)) {
                    if (delta > 0 && canRefresh()) {
                        setStatus(STATUS.SWIPING_TO_REFRESH);
                        refreshCallback.onPrepare();
                    } else if (delta < 0 && canLoadMore()) {
                        setStatus(STATUS.SWIPING_TO_LOAD_MORE);
                        loadMoreCallback.onPrepare();
                    } else {
                        return true;
                    }
                }
                if (STATUS.isRefreshStatus(status)) {
                    moveTo(Math.max(0, targetOffset + delta), false);
                    setStatus(targetOffset >= headerHeight ? STATUS.RELEASE_TO_REFRESH : STATUS.SWIPING_TO_REFRESH);
                    if (targetOffset == 0) {
                        setStatus(STATUS.DEFAULT);
                    }
                } else if (STATUS.isLoadMoreStatus(status)) {
                    moveTo(Math.min(0, targetOffset + delta), false);
                    setStatus(-targetOffset >= footerHeight ? STATUS.RELEASE_TO_LOAD_MORE : STATUS.SWIPING_TO_LOAD_MORE);
                    if (targetOffset == 0) {
                        setStatus(STATUS.DEFAULT);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (STATUS.isReleaseToRefresh(status)) {
            refreshCallback.onRelease();
            setStatus(STATUS.REFRESHING);
            scrollTo(headerHeight);
            refreshCallback.triggerRefresh();
        } else if (STATUS.isReleaseToLoadMore(status)) {
            loadMoreCallback.onRelease();
            setStatus(STATUS.LOADING_MORE);
            scrollTo(-footerHeight);
            loadMoreCallback.triggerLoadMore();
        } else if (STATUS.isSwipingToRefresh(status)) {
            setStatus(STATUS.REFRESH_RETURNING);
            scrollTo(0);
        } else if (STATUS.isSwipingToLoadMore(status)) {
            setStatus(STATUS.LOAD_MORE_RETURNING);
            scrollTo(0);
        }
    }

    private void moveTo(int offset, boolean byScroll) {
        targetOffset = offset;
        if (STATUS.isRefreshStatus(status)) {
            refreshCallback.onMove(targetOffset, targetOffset >= headerHeight, byScroll);
        } else if (STATUS.isLoadMoreStatus(status)) {
            loadMoreCallback.onMove(targetOffset, -targetOffset >= footerHeight, byScroll);
        }
        requestLayout();
    }

    private void scrollTo(int offset) {
        scroller.forceFinished(true);
        scrollerLastY = targetOffset;
        scroller.startScroll(0, targetOffset, 0, offset - targetOffset, RETURN_DURATION);
        postOnAnimation(this::scrollStep);
    }

    /** A frame of the scroll, run each frame until it ends (not only when the layout is drawn). */
    private void scrollStep() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (y != scrollerLastY) {
                scrollerLastY = y;
                moveTo(y, true);
            }
            postOnAnimation(this::scrollStep);
        } else if (targetOffset == 0
                && (status == STATUS.REFRESH_RETURNING || status == STATUS.LOAD_MORE_RETURNING)) {
            boolean refresh = status == STATUS.REFRESH_RETURNING;
            setStatus(STATUS.DEFAULT);
            if (refresh) {
                refreshCallback.onReset();
            } else {
                loadMoreCallback.onReset();
            }
        }
    }

    private void setStatus(int status) {
        this.status = status;
    }

    // ---------------- the callers' side ----------------

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return STATUS.isRefreshing(status);
    }

    public boolean isLoadingMore() {
        return STATUS.isLoadingMore(status);
    }

    /**
     * Starts a refresh as if pulled (the listener is called), or ends the running one and brings
     * the content back.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshEnabled || headerView == null) {
            return;
        }
        if (refreshing) {
            if (STATUS.isStatusDefault(status)) {
                setStatus(STATUS.SWIPING_TO_REFRESH);
                refreshCallback.onPrepare();
                setStatus(STATUS.REFRESHING);
                if (headerHeight == 0) {
                    headerView.setVisibility(View.VISIBLE);
                }
                scrollTo(headerHeight);
                refreshCallback.triggerRefresh();
            }
        } else if (STATUS.isRefreshing(status)) {
            setStatus(STATUS.DEFAULT);
            refreshCallback.onComplete();
            setStatus(STATUS.REFRESH_RETURNING);
            scrollTo(0);
        }
    }

    /** As setRefreshing, for loading more at the bottom. */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadMoreEnabled || footerView == null) {
            return;
        }
        if (loadingMore) {
            if (STATUS.isStatusDefault(status)) {
                setStatus(STATUS.SWIPING_TO_LOAD_MORE);
                loadMoreCallback.onPrepare();
                setStatus(STATUS.LOADING_MORE);
                scrollTo(-footerHeight);
                loadMoreCallback.triggerLoadMore();
            }
        } else if (STATUS.isLoadingMore(status)) {
            setStatus(STATUS.DEFAULT);
            loadMoreCallback.onComplete();
            setStatus(STATUS.LOAD_MORE_RETURNING);
            scrollTo(0);
        }
    }
}
