/*
 * Lets the user drag one photo slot onto another to request a swap. dispatchTouchEvent sees every
 * touch before the children do. A down over a registered EditPhotoView holding a bitmap marks it
 * as pressed. Moves enlarge the slot under the finger and shrink the others. Lifting the finger
 * over that slot hands both views to the OnSwipeReleaseListener. Slots must be registered through
 * addEditPhotoView, and setRootView must be called before a drag starts, because its parent is
 * told to stop intercepting touches.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动交换图片的容器
 * 对EditPhotoView的事件处理都放在这里
 */
public class SwipeViewGroup extends RelativeLayout {
    private EditPhotoView pressedView;//点击的View
    private EditPhotoView targetView;//释放的目标View

    public SwipeViewGroup(Context context) {
        this(context, null);
    }

    public SwipeViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registration order decides hit priority: on down, the first slot found under the finger
     * wins; on move, the last one found becomes the target.
     */
    private List<EditPhotoView> editPhotoViews = new ArrayList<>();

    /**
     * Returns the live list, so changes made by callers affect hit testing directly.
     */
    public List<EditPhotoView> getEditPhotoViews() {
        return editPhotoViews;
    }

    /**
     *图片回收
     */
    public void recycleBitmaps() {
        // Recycles each bitmap not already recycled, then empties the list, so slots must be
        // registered again before dragging works. An empty list is left untouched.
        if (editPhotoViews != null && editPhotoViews.size() > 0) {
            for (EditPhotoView view : editPhotoViews) {
                if (view.getBitmap() != null && !view.getBitmap().isRecycled()) {
                    view.getBitmap().recycle();
                }
            }
            editPhotoViews.clear();
        }
    }

    public void addEditPhotoView(EditPhotoView editPhotoView) {
        editPhotoViews.add(editPhotoView);
    }

    private void onMove(MotionEvent ev) {
        if (pressedView != null) {
            rootView.getParent().requestDisallowInterceptTouchEvent(true);
            //寻找可以释放的目标View
            EditPhotoView view;
            for (int i = 0; i < editPhotoViews.size(); i++) {
                view = editPhotoViews.get(i);
                // The pressed slot is skipped, so it can never become its own target.
                if (!view.equals(pressedView))
                    if (isInside(ev.getRawX(), ev.getRawY(), view)) {
                        view.expand();
                        targetView = view;
                    } else {
                        view.shrink();
                    }
            }

        }
    }

    private void onUp(MotionEvent ev) {
        if (targetView != null && pressedView != null) {
            // targetView keeps the last expanded slot even after the finger leaves it, so the
            // position is checked again before releasing.
            if (isInside(ev.getRawX(), ev.getRawY(), targetView)) {
                release(targetView);
            }
        }
        // Both are cleared on every up or cancel, so each drag starts fresh.
        targetView = null;
        pressedView = null;
    }

    private void onDown(MotionEvent ev) {
        if (editPhotoViews == null) {
            return;
        }
        for (int i = 0; i < editPhotoViews.size(); i++) {
            if (isInside(ev.getRawX(), ev.getRawY(), editPhotoViews.get(i))) {
                // A slot without a bitmap cannot start a drag; the search stops at the first slot
                // that can.
                if (editPhotoViews.get(i).getBitmap() != null) {
                    rootView.getParent().requestDisallowInterceptTouchEvent(true);
                    pressedView = editPhotoViews.get(i);
                    return;
                }
            }
        }
        pressedView = null;
    }


    public interface OnSwipeReleaseListener {
        public boolean onSwipeRelease(EditPhotoView from, EditPhotoView to);
    }


    private void release(EditPhotoView toView) {
        if (pressedView != null && toView != null) {
            // Only a target holding a bitmap is offered to the listener. A false answer, or no
            // listener at all, shrinks the target back; true leaves its state to the listener.
            if (toView.getBitmap() != null) {
                if (releaseListener != null) {
                    boolean result = releaseListener.onSwipeRelease(pressedView, toView);
                    if (!result) {
                        toView.shrink();
                    }
                } else
                    toView.shrink();
            }
        }
    }

    /**
     * Bounds are inclusive on all sides: a view at window position (100, 200), sized 50 by 80,
     * accepts x from 100 to 150 and y from 200 to 280.
     */
    private boolean isInside(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();

        // 判断触摸到的点是否在控件的范围内
        if (x >= left && x <= right && y >= top && y <= bottom) {

            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUp(ev);
                break;
        }

        // Tracking never consumes the event; every event is passed on to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private OnSwipeReleaseListener releaseListener;

    public void setOnSwipeReleaseListener(OnSwipeReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    private View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

}
