// Stand-in for android.support.design.widget.BottomSheetBehavior (Android design support library): a
// CoordinatorLayout child that sits at the bottom, showing its peek height when collapsed and all of
// itself when expanded; it is dragged by touch or by the nested scrolls of the list inside it.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private int mPeekHeight;
    private boolean mHideable;
    private int mState = STATE_COLLAPSED;
    private int mMinOffset;
    private int mMaxOffset;
    private int mParentHeight;
    private ViewDragHelper mViewDragHelper;
    private WeakReference<V> mViewRef;
    private BottomSheetCallback mCallback;
    private int mLastNestedScrollDy;
    private boolean mNestedScrolled;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPeekHeight = readDimension(context, attrs, "behavior_peekHeight");
        mHideable = attrs.getAttributeBooleanValue(NS, "behavior_hideable", false);
    }

    private static int readDimension(Context context, AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        String value = attrs.getAttributeValue(NS, name);
        if (value == null) {
            return 0;
        }
        String number = value.replaceAll("[^0-9.\\-]", "");
        float amount = number.isEmpty() ? 0 : Float.parseFloat(number);
        int unit = value.endsWith("px") ? TypedValue.COMPLEX_UNIT_PX
                : value.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return (int) TypedValue.applyDimension(unit, amount, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }

    public final int getState() {
        return mState;
    }

    public final void setState(int state) {
        if (state == mState) {
            return;
        }
        V child = mViewRef != null ? mViewRef.get() : null;
        if (child == null) {
            if (state == STATE_COLLAPSED || state == STATE_EXPANDED || (mHideable && state == STATE_HIDDEN)) {
                mState = state;
            }
            return;
        }
        startSettling(child, state);
    }

    private int offsetFor(int state) {
        return state == STATE_EXPANDED ? mMinOffset : state == STATE_HIDDEN ? mParentHeight : mMaxOffset;
    }

    private void startSettling(View child, int state) {
        if (mViewDragHelper.smoothSlideViewTo(child, child.getLeft(), offsetFor(state))) {
            setStateInternal(STATE_SETTLING);
            child.postOnAnimation(new SettleRunnable(child, state));
        } else {
            setStateInternal(state);
        }
    }

    private class SettleRunnable implements Runnable {
        private final View mView;
        private final int mTargetState;

        SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(false)) {
                mView.postOnAnimation(this);
            } else {
                setStateInternal(mTargetState);
            }
        }
    }

    void setStateInternal(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        V sheet = mViewRef != null ? mViewRef.get() : null;
        if (sheet != null && mCallback != null) {
            mCallback.onStateChanged(sheet, state);
        }
    }

    private void dispatchOnSlide(int top) {
        V sheet = mViewRef != null ? mViewRef.get() : null;
        if (sheet != null && mCallback != null) {
            float offset = top > mMaxOffset
                    ? (float) (mMaxOffset - top) / Math.max(1, mParentHeight - mMaxOffset)
                    : (float) (mMaxOffset - top) / Math.max(1, mMaxOffset - mMinOffset);
            mCallback.onSlide(sheet, offset);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        mParentHeight = parent.getHeight();
        mMinOffset = Math.max(0, mParentHeight - child.getHeight());
        mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
        int top = mState == STATE_DRAGGING || mState == STATE_SETTLING ? child.getTop() : offsetFor(mState);
        child.offsetTopAndBottom(top - child.getTop());
        if (mViewDragHelper == null) {
            mViewDragHelper = ViewDragHelper.create(parent, 1f, mDragCallback);
        }
        mViewRef = new WeakReference<>(child);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null) {
            return false;
        }
        int action = event.getActionMasked();
        boolean inSheet = event.getY() >= child.getTop() && event.getY() < child.getBottom();
        if (action == MotionEvent.ACTION_DOWN && !inSheet) {
            return false;
        }
        mViewDragHelper.processTouchEvent(event);
        return mViewDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null) {
            return false;
        }
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
            View target, int nestedScrollAxes) {
        mLastNestedScrollDy = 0;
        mNestedScrolled = false;
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
            int[] consumed) {
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        if (dy > 0) {
            if (newTop < mMinOffset) {
                consumed[1] = currentTop - mMinOffset;
                child.offsetTopAndBottom(-consumed[1]);
                setStateInternal(STATE_EXPANDED);
            } else {
                consumed[1] = dy;
                child.offsetTopAndBottom(-dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            if (newTop <= mMaxOffset || mHideable) {
                consumed[1] = dy;
                child.offsetTopAndBottom(-dy);
                setStateInternal(STATE_DRAGGING);
            } else {
                consumed[1] = currentTop - mMaxOffset;
                child.offsetTopAndBottom(-consumed[1]);
                setStateInternal(STATE_COLLAPSED);
            }
        }
        dispatchOnSlide(child.getTop());
        mLastNestedScrollDy = dy;
        mNestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if (child.getTop() == mMinOffset) {
            setStateInternal(STATE_EXPANDED);
            return;
        }
        if (!mNestedScrolled) {
            return;
        }
        int target0;
        if (mLastNestedScrollDy > 0) {
            target0 = STATE_EXPANDED;
        } else if (mHideable && child.getTop() > mMaxOffset) {
            target0 = STATE_HIDDEN;
        } else if (mLastNestedScrollDy == 0) {
            int top = child.getTop();
            target0 = Math.abs(top - mMinOffset) < Math.abs(top - mMaxOffset) ? STATE_EXPANDED : STATE_COLLAPSED;
        } else {
            target0 = STATE_COLLAPSED;
        }
        startSettling(child, target0);
        mNestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX,
            float velocityY) {
        return child.getTop() != mMinOffset || mState != STATE_EXPANDED;
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mViewRef != null && mViewRef.get() == child && mState != STATE_SETTLING;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int targetState;
            if (yvel < 0) {
                targetState = STATE_EXPANDED;
            } else if (mHideable && yvel > 0 && releasedChild.getTop() > mMaxOffset) {
                targetState = STATE_HIDDEN;
            } else if (yvel == 0) {
                int top = releasedChild.getTop();
                targetState = Math.abs(top - mMinOffset) < Math.abs(top - mMaxOffset) ? STATE_EXPANDED : STATE_COLLAPSED;
            } else {
                targetState = STATE_COLLAPSED;
            }
            if (mViewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), offsetFor(targetState))) {
                setStateInternal(STATE_SETTLING);
                releasedChild.postOnAnimation(new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(mMinOffset, Math.min(top, mHideable ? mParentHeight : mMaxOffset));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mHideable ? mParentHeight - mMinOffset : mMaxOffset - mMinOffset;
        }
    };
}
