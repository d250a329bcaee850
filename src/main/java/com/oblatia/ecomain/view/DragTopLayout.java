/*
 * A FrameLayout with a top view and a content view below it, where the content view is dragged
 * vertically between a collapsed top (padding plus collapseOffset) and an expanded top (the top
 * view's height). ViewDragHelper moves the content view, and each position change stores
 * topPosition, which onLayout uses to place both children so the top view always ends at
 * topPosition. onTouchEvent sends each move either to the content view or to the drag helper,
 * based on direction, slideOffset and the sticky state a ChildrenPresenter reports. State and
 * slide offset are reported to a PanelListener, and the panel state survives instance-state
 * saving.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.constant.EnumStickyState;

public class DragTopLayout extends FrameLayout {
    private View topView;
    private View contentView;
    private ViewDragHelper dragHelper;

    /**
     * Read only in onInterceptTouchEvent, for touches outside the top view while the sticky state
     * is not GONE; toggle(true) switches it along with the panel.
     */
    private boolean          interceptEnabled  = true;
    /**
     * Source of the sticky state; while null, getContentStickyState reports GONE.
     */
    private ChildrenPresenter childrenPresenter;
    // 可滑动到最高的可移动位置与最初位置的range
    private int              dragRange;
    // 顶部高度
    private int              expandedOffset;
    // 要collapse后底部位置
    private int              collapseOffset;

    // 真实的滑动offset(0-1)
    private float slideOffset;

    /**
     * When true the clamp lets the content view go below the expanded top; when false it is held
     * between the collapsed and expanded tops.
     */
    private boolean overDrag               = true;
    // 是否已过拽
    private   boolean overDragged            = false;
    /**
     * A slideOffset above this fires onOverDrag once; with collapsed 0 and expanded 300, a top of
     * 451 gives 1.503 and fires.
     */
    private   float   overDragThreshold      = 1.5f;
    // 下方滑动内容view的顶部位置
    private   int     topPosition;
    /**
     * -1 means unset; both ids must be set together, or both left at -1 so children 0 and 1 are
     * used.
     */
    private   int     topViewId              = -1;
    private   int     contentViewId          = -1;
    /**
     * When true, a drag starting on the top view is turned into a capture of the content view.
     */
    private   boolean captureTop             = true;
    /**
     * Routes DOWN, UP and CANCEL to the content view when true and to the drag helper when false;
     * moves that switch to dragging clear it.
     */
    private   boolean contentTouchEnabled    = true;

    /**
     * Y of the previous touch event, used to decide whether each move goes up or down.
     */
    private float   lastTouchY    = 0;
    /**
     * While true, onContentScrolled never expands or collapses the panel.
     */
    private boolean touching = false;   // 是否正在触摸屏幕
    /**
     * The previous dy passed to onContentScrolled, compared with the next one to pick expand or
     * collapse.
     */
    private int lastScrollY = 0;

    // 外部监听panel滑动
    private PanelListener panelListener;

    // 控制三种state
    private PanelState state = PanelState.EXPANDED;

    /**
     * Drives the content view through ViewDragHelper; the position callback keeps topPosition,
     * slideOffset and state in step with each drag or settle step.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View view, int i) {
            // A touch on the top view returns false, but with captureTop set it captures the
            // content view directly, so dragging the header moves the panel; children other than
            // these two are refused.
            boolean capture = false;
            if (view == topView && captureTop) {
                dragHelper.captureChildView(contentView, i);
            } else if (view == contentView) {
                capture = true;
            }
            return capture;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // topPosition must be stored before the layout pass, because onLayout puts the top
            // view's bottom at it and the header follows the dragged content.
            topPosition = top;
            requestLayout();
            updateSlideOffset(topPosition);
            updatePanelState();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The full layout height, refreshed on every onLayout.
            return dragRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The lower bound is always the collapsed top: with padding 0, collapseOffset 100 and
            // expandedOffset 400, a proposed 50 becomes 100, and 500 stays 500 with overDrag on or
            // becomes 400 with it off.
            return overDrag ? Math.max(top, getPaddingTop() + collapseOffset) :
                    Math.min(expandedOffset, Math.max(top, getPaddingTop() + collapseOffset));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // A downward fling (yvel > 0) or a release below the expanded top settles at the
            // expanded top, otherwise at the collapsed top; releasing at 250 while moving up with
            // expandedOffset 400 settles collapsed.
            int release = (yvel > 0 || topPosition > expandedOffset) ?
                    expandedOffset + getPaddingTop() : collapseOffset + getPaddingTop();
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), release);
            // The invalidate starts the computeScroll loop that steps the settle animation.
            postInvalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    };

    /**
     * The int codes are what SavedState parcels.
     */
    public enum PanelState {
        COLLAPSED(0), EXPANDED(1), SLIDING(2);

        private int value;

        PanelState(int value) {
            this.value = value;
        }

        /**
         * Every code other than 0 and 2 falls into default and restores as EXPANDED.
         */
        static PanelState fromInt(int value) {
            switch (value) {
                case 0:
                    return COLLAPSED;
                default:
                case 1:
                    return EXPANDED;
                case 2:
                    return SLIDING;
            }
        }

        public int toInt() {
            return value;
        }

    }

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(attributeSet);
    }

    private void initAttributes(AttributeSet attributeSet) {
        // Runs in the constructor before children exist, so the content-height update inside
        // setCollapseOffset finds contentView null and does nothing; the height is applied later
        // from onLayout. Each attribute defaults to its field's initial value.
        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DragTopLayout);

        // attributes
        setCollapseOffset(
                typedArray.getDimensionPixelSize(R.styleable.DragTopLayout_dtlCollapseOffset, collapseOffset));

        overDrag = typedArray.getBoolean(R.styleable.DragTopLayout_dtlOverDrag, overDrag);
        contentViewId = typedArray.getResourceId(R.styleable.DragTopLayout_dtlDragContentView, contentViewId);
        topViewId = typedArray.getResourceId(R.styleable.DragTopLayout_dtlTopView, topViewId);
        // dtlOpen only picks the starting state; the matching position is applied during layout by
        // updateExpandedHeight.
        setInitialState(typedArray.getBoolean(R.styleable.DragTopLayout_dtlOpen, true));
        captureTop = typedArray.getBoolean(R.styleable.DragTopLayout_dtlCaptureTop, captureTop);
        typedArray.recycle();
    }

    private void setInitialState(final boolean state) {
        if (state) {
            this.state = PanelState.EXPANDED;
        } else {
            this.state = PanelState.COLLAPSED;
        }
    }

    /**
     * 需要注意inflate的count是2个及以上，第一个是top，第二个是content。如果有任意一个在xml里设了id，
     * 另一个没设则会抛出异常。
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        if (childCount < 2) {
            throw new RuntimeException("Content view must contains two child views at least.");
        }

        if (topViewId != -1 && contentViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlTopView\" but not \"dtlDragContentView\". Both are " +
                    "required!");
        } else if (contentViewId != -1 && topViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlDragContentView\" but not \"dtlTopView\". Both are " +
                    "required!");
        } else if (contentViewId != -1 && topViewId != -1) {
            // With both ids set, the children are resolved through findViewById on this layout.
            bindChildViews(this);
        } else {
            // With neither id set, order decides: child 0 is the top view and child 1 the content
            // view.
            topView = getChildAt(0);
            contentView = getChildAt(1);
        }
    }

    /**
     * Fails fast, naming the missing id's entry, when either lookup returns null.
     */
    private void bindChildViews(View root) {
        topView = root.findViewById(topViewId);
        contentView = root.findViewById(contentViewId);

        if (topView == null) {
            throw new IllegalArgumentException(
                    "\"dtlTopView\" with id = \"@id/" + getResources().getResourceEntryName(topViewId) +
                            "\" has NOT been found. " +
                            "Is a child with that id in this "
                            + getClass().getSimpleName() + "?");
        }

        if (contentView == null) {
            throw new IllegalArgumentException("\"dtlDragContentView\" with id = \"@id/" +
                    getResources().getResourceEntryName(contentViewId) +
                    "\" has NOT been found. Is a child with that id in this "
                    + getClass().getSimpleName() + "?");
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The drag range tracks the current height on every layout.
        dragRange = getHeight();

        // oldTop is captured before updateExpandedHeight can move topPosition; the content view is
        // placed at oldTop while the top view uses the new value.
        int oldTop = topPosition;
        // measure
        updateExpandedHeight();
        updateContentHeight();

        // The top view's bottom sits at topPosition and its top at topPosition minus
        // expandedOffset (capped by its own top padding), so it slides up as the content rises;
        // expanded 300 and topPosition 120 give top -180 and bottom 120.
        topView.layout(left, Math.min(topView.getPaddingTop(), topPosition - expandedOffset), right, topPosition);
        contentView.layout(left, oldTop, right, oldTop + contentView.getHeight());
    }

    /**
     * Acts only when the top view's height differs from expandedOffset, which includes the first
     * layout while expandedOffset is still 0. EXPANDED jumps topPosition to the new height and
     * animates the content there, COLLAPSED snaps topPosition to collapseOffset, and SLIDING
     * leaves it.
     */
    private void updateExpandedHeight() {
        int expandHeight = topView.getHeight();
        if (expandedOffset != expandHeight) {
            if (state == PanelState.EXPANDED) {
                topPosition = expandHeight;
                smoothSlideTo(expandHeight);
            } else if (state == PanelState.COLLAPSED) {
                topPosition = collapseOffset;
            }
            expandedOffset = expandHeight;
        }
    }

    /**
     * Sizes the content view to the layout height minus collapseOffset, so a collapsed panel fills
     * the rest exactly: height 1000 and offset 120 give 880. Skipped until the content view has a
     * measured height; setting the params requests another layout.
     */
    private void updateContentHeight() {
        if (contentView != null && contentView.getHeight() != 0) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = getHeight() - collapseOffset;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * Posted to the current thread's looper, so the slide starts after the ongoing layout pass
     * rather than inside onLayout.
     */
    private void smoothSlideTo(final int slideOffset) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dragHelper.smoothSlideViewTo(contentView, getPaddingLeft(), slideOffset);
                postInvalidate();
            }
        });
    }

    /**
     * Animated moves go through the drag helper, whose position callback then updates offset and
     * state; the direct path only stores topPosition and requests layout, so state is not
     * recomputed there.
     */
    private void setTopPosition(boolean isAnimated, int topPosition) {
        this.topPosition = topPosition;
        if (isAnimated) {
            dragHelper.smoothSlideViewTo(contentView, getPaddingLeft(), this.topPosition);
            postInvalidate();
        } else {
            requestLayout();
        }
    }

    /**
     * 更新offset 0-1之间
     */
    private void updateSlideOffset(float top) {
        // 0 at the collapsed top, 1 at the expanded top and above 1 when over-dragged; collapsed
        // 100, expanded 400 and top 250 give 0.5.
        slideOffset = (top - collapseOffset) / (float) (expandedOffset - collapseOffset);
        if (panelListener != null) {
            panelListener.onSlide(slideOffset);

            // Fires at most once until overDragged is reset by clearOverDragged or
            // setRefreshing(false); this check runs only while a listener is set.
            if (slideOffset > overDragThreshold && !overDragged) {
                overDragged = true;
                panelListener.onOverDrag();
            }
        }
    }

    private void updatePanelState() {
        // COLLAPSED at or above the collapsed top, EXPANDED at or below the top view's height,
        // SLIDING between; the listener hears every position change, not only transitions.
        if (topPosition <= getPaddingTop() + collapseOffset) {
            state = PanelState.COLLAPSED;
        } else if (topPosition >= topView.getHeight()) {
            state = PanelState.EXPANDED;
        } else {
            state = PanelState.SLIDING;
        }

        if (panelListener != null) {
            panelListener.onPanelStateChanged(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the panel state is saved; positions are rebuilt on the next layout.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.panelState = state.toInt();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // COLLAPSED collapses, while EXPANDED and SLIDING both expand, without animation; if the
        // content view has no height yet, these calls only set the state and report a slide of 0
        // or 1.
        this.state = PanelState.fromInt(savedState.panelState);
        if (this.state == PanelState.COLLAPSED) {
            collapse(false);
        } else {
            expand(false);
        }
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames while the helper is settling; each step moves the content view
        // and reaches onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches on the top view are never intercepted. Elsewhere a GONE sticky state, which is
        // also the result without a presenter, falls back to FrameLayout's default; otherwise
        // interceptEnabled decides, and intercepted gestures go to onTouchEvent. A
        // NullPointerException is printed and the event is not intercepted.
        boolean intercept = false;
        try {
            final float x = ev.getX();
            final float y = ev.getY();
            intercept = dragHelper.findTopChildUnder((int) x, (int) y) != this.topView;
            if (intercept) {
                if (getContentStickyState() == EnumStickyState.GONE.getCode()) {
                    return super.onInterceptTouchEvent(ev);
                }
                intercept = interceptEnabled;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always consumes the gesture and forwards every event itself, to either the content view
        // or the drag helper.
        int action = MotionEventCompat.getActionMasked(ev);
        int stickyState = getContentStickyState();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                lastTouchY = ev.getY();
                if (!contentTouchEnabled) {
                    dragHelper.processTouchEvent(ev);
                }else{
                    contentView.dispatchTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // isUp means the finger moved toward the top of the screen since the previous
                // event.
                boolean isUp = lastTouchY > ev.getY();
                lastTouchY = ev.getY();
                // Moving up with a sticky content and a panel not fully collapsed lets the helper
                // push the panel up; otherwise the content view gets the move.
                if (isUp) {
                    // 控制其滑动（拖拽滑动，或消费父滚动事件）
                    if (stickyState == EnumStickyState.STICKY.getCode()
                            && slideOffset != 0F) {
                        if (contentTouchEnabled) {
                            disableContentTouch();
                            // The helper needs a DOWN to begin tracking, so the first move after
                            // switching is rewritten as DOWN; later moves reach it unchanged.
                            ev.setAction(MotionEvent.ACTION_DOWN);
                        }
                        dragHelper.processTouchEvent(ev);
                    } else {
                        // Routing goes back to the content view here, so the gesture's UP reaches
                        // it too.
                        contentTouchEnabled = true;
                        contentView.dispatchTouchEvent(ev);
                    }
                } else {
                    // 分发滑动(手动滑动top view)
                    if (stickyState == EnumStickyState.STICKY.getCode()
                            || slideOffset == 1F) {
                        // Moving down with a sticky content or a fully expanded panel lets the
                        // content view scroll and regain routing.
                        contentTouchEnabled = true;
                        contentView.dispatchTouchEvent(ev);
                    } else {
                        // Otherwise the downward move drags the panel, switching routing to the
                        // helper the same way as moving up.
                        if (contentTouchEnabled) {
                            disableContentTouch();
                            ev.setAction(MotionEvent.ACTION_DOWN);
                        }
                        dragHelper.processTouchEvent(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ending the gesture lets onContentScrolled act again; UP or CANCEL follows the
                // last routing choice.
                touching = false;
                // 分发
                if (!contentTouchEnabled) {
                    dragHelper.processTouchEvent(ev);
                }else{
                    contentView.dispatchTouchEvent(ev);
                }
                break;
            }
        }
        return true;
    }

    private void disableContentTouch() {
        contentTouchEnabled = false;
    }

    /**
     * Acts only between gestures. A dy no larger than the previous one expands a non-sticky panel
     * that is not fully open; a larger one collapses a sticky panel that is not fully closed; both
     * jumps skip animation.
     */
    public void onContentScrolled(int dy){
        if (!touching) {
            if (dy <= lastScrollY) {// 下滑
                if (getContentStickyState() != EnumStickyState.STICKY.getCode()
                        && slideOffset != 1F) {
                    expand(false);
                }
            } else {// 上滑
                if (getContentStickyState() == EnumStickyState.STICKY.getCode()
                        && slideOffset != 0F) {
                    collapse(false);
                }
            }
        }
        // Updated even during touches, so the first call after a gesture compares against the last
        // value seen.
        lastScrollY = dy;
    }

    public PanelState getState() {
        return state;
    }

    public void expand(boolean isAnimated) {
        // Before the content view has a height, only the state and a slide of 1 are reported, and
        // the position is left to layout.
        if (contentView.getHeight() == 0) {
            state = PanelState.EXPANDED;

            if (panelListener != null) {
                panelListener.onSlide(1.0f);
            }
        } else {
            setTopPosition(isAnimated, expandedOffset);
            updateSlideOffset(topPosition);
        }
    }

    public void collapse(boolean isAnimated) {
        // Mirrors expand with the collapsed top and a reported slide of 0.
        if (contentView.getHeight() == 0) {
            state = PanelState.COLLAPSED;
            if (panelListener != null) {
                panelListener.onSlide(0f);
            }
        } else {
            setTopPosition(isAnimated, getPaddingTop() + collapseOffset);
            updateSlideOffset(topPosition);
        }
    }

    /**
     * A new header height changes expandedOffset on the next layout, and an expanded panel then
     * slides to it.
     */
    public void setTopViewHeight(int height) {
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = height;
        topView.setLayoutParams(params);
    }

    public void toggle() {
        toggle(false);
    }

    /**
     * Acts only on a fully collapsed or expanded panel, always animated, so a SLIDING panel is
     * left as is; with hasEndAnimate, interception is enabled on expand and disabled on collapse.
     */
    public void toggle(boolean hasEndAnimate) {
        switch (state) {
            case COLLAPSED:
                expand(true);
                if (hasEndAnimate) {
                    setInterceptEnabled(true);
                }
                break;
            case EXPANDED:
                collapse(true);
                if (hasEndAnimate) {
                    setInterceptEnabled(false);
                }
                break;
        }
    }

    public DragTopLayout setInterceptEnabled(boolean b) {
        interceptEnabled = b;
        return this;
    }

    public DragTopLayout setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    public DragTopLayout setOverDragThreshold(float overDragThreshold) {
        this.overDragThreshold = overDragThreshold;
        return this;
    }

    public DragTopLayout setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
        return this;
    }

    public DragTopLayout setContentViewId(int contentViewId) {
        this.contentViewId = contentViewId;
        return this;
    }

    public DragTopLayout setTopViewId(int topViewId) {
        this.topViewId = topViewId;
        return this;
    }

    public boolean isOverDrag() {
        return overDrag;
    }

    public boolean isOverDragged() {
        return overDragged;
    }

    /**
     * Shares the overDragged flag: true suppresses further onOverDrag calls and false re-arms
     * them.
     */
    public void setRefreshing(boolean refreshing) {
        overDragged = refreshing;
    }

    public void clearOverDragged() {
        overDragged = false;
    }

    public DragTopLayout setCollapseOffset(int collapseOffset) {
        this.collapseOffset = collapseOffset;
        // Also resizes the content view once it has a measured height.
        updateContentHeight();
        return this;
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    /**
     * Parcels the superclass state followed by one int panel code; the Parcel constructor must
     * read in the same order writeToParcel writes.
     */
    private static class SavedState extends BaseSavedState {
        int panelState;

        SavedState(Parcelable superState) {
            super(superState);

        }

        SavedState(Parcel in) {
            super(in);
            panelState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(panelState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Empty implementations of all three callbacks, for subclasses that need only some of them.
     */
    public static class SimplePanelListener implements PanelListener {

        @Override
        public void onPanelStateChanged(PanelState state) {
        }

        @Override
        public void onSlide(float offset) {
        }

        @Override
        @Deprecated
        public void onOverDrag() {
        }
    }

    public interface PanelListener {
        void onOverDrag();

        /**
         * Called when the panel is being slid.
         *
         * @param offset value of the range [0, 1] ( from bottom to top)
         */
        void onSlide(float offset);

        /**
         * Called when the panel's state has been changed
         *
         * @param state current state of the panel.
         * @see com.oblatia.ecomain.view.DragTopLayout.PanelState
         */
        void onPanelStateChanged(PanelState state);
    }

    /**
     * GONE without a presenter, which makes interception use FrameLayout's default and
     * onTouchEvent treat the content as not sticky.
     */
    public int getContentStickyState() {
        return childrenPresenter != null ? childrenPresenter.getStickyState() : EnumStickyState.GONE.getCode();
    }

    public void setChildrenPresenter(ChildrenPresenter childrenPresenter) {
        this.childrenPresenter = childrenPresenter;
    }

    /**
     * Returns a code compared against EnumStickyState codes.
     */
    public interface ChildrenPresenter {
        int getStickyState();
    }

}
