// Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout (SwipeBackLayout, an .aar): holds an activity's
// content; a drag that starts at the left edge moves the content right, and released far enough (or flung)
// it slides out and the activity finishes, else it slides back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int DEFAULT_EDGE_DP = 20;

    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeSize;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        mEdgeSize = (int) (DEFAULT_EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** How far from the left edge a drag may start, in pixels. */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = ev.getX() <= mEdgeSize;
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                mTracking = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null || !(mDragging || mTracking)) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (mContentView.getTranslationX() > getWidth() * SCROLL_THRESHOLD || velocity > mMinFlingVelocity);
                settle(close);
                mDragging = false;
                mTracking = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(final boolean close) {
        mContentView.animate().translationX(close ? getWidth() : 0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (close && mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        }).start();
    }
}
