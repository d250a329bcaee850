// Stand-in for android.support.v4.widget.ViewDragHelper (Android support library v4): lets a ViewGroup's
// child be dragged by touch within the bounds its Callback allows, and settles it to a place afterwards.
package android.support.v4.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final int BASE_SETTLE_DURATION = 256;
    private static final int MAX_SETTLE_DURATION = 600;
    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public abstract boolean tryCaptureView(View child, int pointerId);

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    private final ViewGroup mParentView;
    private final Callback mCallback;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final float mMaxVelocity;
    private final float mMinVelocity;
    private int mDragState = STATE_IDLE;
    private View mCapturedView;
    private int mActivePointerId = -1;
    private float mInitialX;
    private float mInitialY;
    private float mLastX;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private boolean mReleaseInProgress;

    public static ViewDragHelper create(ViewGroup forParent, float sensitivity, Callback cb) {
        ViewDragHelper helper = new ViewDragHelper(forParent.getContext(), forParent, cb);
        return helper;
    }

    private ViewDragHelper(Context context, ViewGroup forParent, Callback cb) {
        mParentView = forParent;
        mCallback = cb;
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();
        mScroller = new OverScroller(context, QUINTIC);
    }

    public int getViewDragState() {
        return mDragState;
    }

    public void captureChildView(View childView, int activePointerId) {
        if (childView.getParent() != mParentView) {
            throw new IllegalArgumentException("captureChildView: parameter must be a descendant of the ViewDragHelper's tracked parent view (" + mParentView + ")");
        }
        mCapturedView = childView;
        mActivePointerId = activePointerId;
        mCallback.onViewCaptured(childView, activePointerId);
        setDragState(STATE_DRAGGING);
    }

    public View findTopChildUnder(int x, int y) {
        for (int i = mParentView.getChildCount() - 1; i >= 0; i--) {
            View child = mParentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        mCapturedView = child;
        mActivePointerId = -1;
        return forceSettleCapturedViewAt(finalLeft, finalTop, 0, 0);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        if (!mReleaseInProgress) {
            throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
        }
        mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
        return forceSettleCapturedViewAt(finalLeft, finalTop,
                (int) mVelocityTracker.getXVelocity(), (int) mVelocityTracker.getYVelocity());
    }

    private boolean forceSettleCapturedViewAt(int finalLeft, int finalTop, int xvel, int yvel) {
        int startLeft = mCapturedView.getLeft();
        int startTop = mCapturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            mScroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        int distance = (int) Math.hypot(dx, dy);
        int velocity = (int) Math.hypot(xvel, yvel);
        int duration = velocity > mMinVelocity
                ? 4 * Math.round(1000 * Math.abs((float) distance / velocity))
                : (int) ((1 + (float) distance / Math.max(1, mParentView.getHeight())) * BASE_SETTLE_DURATION);
        mScroller.startScroll(startLeft, startTop, dx, dy, Math.min(duration, MAX_SETTLE_DURATION));
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Moves the settling view one step; true while more steps are to come. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (mDragState == STATE_SETTLING) {
            boolean keepGoing = mScroller.computeScrollOffset();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            int dx = x - mCapturedView.getLeft();
            int dy = y - mCapturedView.getTop();
            if (dx != 0) {
                mCapturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                mCapturedView.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                mCallback.onViewPositionChanged(mCapturedView, x, y, dx, dy);
            }
            if (keepGoing && x == mScroller.getFinalX() && y == mScroller.getFinalY()) {
                mScroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) {
                    mParentView.post(new Runnable() {
                        @Override
                        public void run() {
                            setDragState(STATE_IDLE);
                        }
                    });
                } else {
                    setDragState(STATE_IDLE);
                }
            }
        }
        return mDragState == STATE_SETTLING;
    }

    public void processTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancel();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mInitialX = mLastX = x;
                mInitialY = mLastY = y;
                View toCapture = findTopChildUnder((int) x, (int) y);
                if (toCapture != null && (toCapture == mCapturedView && mDragState == STATE_SETTLING
                        || mCallback.tryCaptureView(toCapture, ev.getPointerId(0)))) {
                    if (mDragState != STATE_DRAGGING || mCapturedView != toCapture) {
                        captureChildView(toCapture, ev.getPointerId(0));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDragState == STATE_DRAGGING) {
                    dragTo(mCapturedView.getLeft() + (int) (x - mLastX), mCapturedView.getTop() + (int) (y - mLastY),
                            (int) (x - mLastX), (int) (y - mLastY));
                } else {
                    float dx = x - mInitialX;
                    float dy = y - mInitialY;
                    View toCapture = findTopChildUnder((int) mInitialX, (int) mInitialY);
                    if (toCapture != null && (Math.abs(dx) > mTouchSlop && mCallback.getViewHorizontalDragRange(toCapture) > 0
                            || Math.abs(dy) > mTouchSlop && mCallback.getViewVerticalDragRange(toCapture) > 0)
                            && mCallback.tryCaptureView(toCapture, ev.getPointerId(0))) {
                        if (mDragState != STATE_DRAGGING) {
                            captureChildView(toCapture, ev.getPointerId(0));
                        }
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mDragState == STATE_DRAGGING) {
                    releaseViewForPointerUp();
                }
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragState == STATE_DRAGGING) {
                    dispatchViewReleased(0, 0);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    private void dragTo(int left, int top, int dx, int dy) {
        int clampedX = left;
        int clampedY = top;
        int oldLeft = mCapturedView.getLeft();
        int oldTop = mCapturedView.getTop();
        if (dx != 0) {
            clampedX = mCallback.clampViewPositionHorizontal(mCapturedView, left, dx);
            mCapturedView.offsetLeftAndRight(clampedX - oldLeft);
        }
        if (dy != 0) {
            clampedY = mCallback.clampViewPositionVertical(mCapturedView, top, dy);
            mCapturedView.offsetTopAndBottom(clampedY - oldTop);
        }
        if (dx != 0 || dy != 0) {
            mCallback.onViewPositionChanged(mCapturedView, clampedX, clampedY, clampedX - oldLeft, clampedY - oldTop);
        }
    }

    private void releaseViewForPointerUp() {
        mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
        dispatchViewReleased(clampVelocity(mVelocityTracker.getXVelocity()), clampVelocity(mVelocityTracker.getYVelocity()));
    }

    private float clampVelocity(float value) {
        float abs = Math.abs(value);
        if (abs < mMinVelocity) {
            return 0;
        }
        return abs > mMaxVelocity ? (value > 0 ? mMaxVelocity : -mMaxVelocity) : value;
    }

    private void dispatchViewReleased(float xvel, float yvel) {
        mReleaseInProgress = true;
        mCallback.onViewReleased(mCapturedView, xvel, yvel);
        mReleaseInProgress = false;
        if (mDragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    private void cancel() {
        mActivePointerId = -1;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void setDragState(int state) {
        if (mDragState != state) {
            mDragState = state;
            mCallback.onViewDragStateChanged(state);
            if (state == STATE_IDLE) {
                mCapturedView = null;
            }
        }
    }
}
