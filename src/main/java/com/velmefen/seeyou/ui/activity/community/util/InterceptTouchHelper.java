/*
 * Lets an activity swallow touches that land outside a set of views. attach wraps the decor view's
 * first child in a FrameLayout subclass, whose onInterceptTouchEvent calls handleIntercept. When
 * the callback reports interception enabled and the raw screen point lies in none of the listed
 * views, the callback is notified and the gesture is taken from the content. Views are found by id
 * lazily and cached, so attach must run before touches matter, and ids that resolve later are
 * picked up on a later event.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InterceptTouchHelper {
    /**
     * Cloned in the constructor, so later changes to the caller's array have no effect.
     */
    private final int[] viewIds;
    private Activity activity;
    private @Nullable
    InterceptCallback callback;
    /**
     * Views found so far by id. An id not yet found is looked up again on each touch, while a
     * found view stays cached.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated per touch.
     */
    private int[] location = new int[2];

    public InterceptTouchHelper(@NonNull int[] viewIds, @Nullable InterceptCallback callback) {
        this.viewIds = viewIds.clone();
        this.callback = callback;
    }

    public void attach(Activity activity) {
        // Only the first attach takes effect. Later calls, even with another activity, are
        // ignored.
        if (null == this.activity) {
            this.activity = activity;
            ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView();
            View contentView = rootView.getChildAt(0);
            // The content is removed from the decor before being added to the container, because a
            // view can have only one parent.
            rootView.removeView(contentView);
            InterceptViewGroup interceptContainer = new InterceptViewGroup(this.activity);
            interceptContainer.addView(contentView);
            // Index 0 puts the container in the slot the content occupied.
            rootView.addView(interceptContainer, 0);
        }
    }

    private boolean handleIntercept(MotionEvent event) {
        boolean intercept = false;

        // With no callback, or with interception disabled, nothing is intercepted.
        if (shouldIntercept() && !isTouchInsideViews(event)) {
            if (null != callback) {
                callback.onIntercepted();
            }
            // Returning true from onInterceptTouchEvent takes the rest of the gesture away from
            // the children.
            intercept = true;
        }

        return intercept;
    }

    private boolean isTouchInsideViews(MotionEvent event) {
        for (int viewId : viewIds) {
            View view = viewCache.get(viewId);
            if (null == view) {
                view = activity.findViewById(viewId);
                if (null != view) {
                    viewCache.put(viewId, view);
                } else {
                    // Ids with no matching view in the activity are skipped, so they never count
                    // as a hit.
                    continue;
                }
            }

            if (isTouchInside(event, view)) {
                return true;
            }
        }

        return false;
    }

    private boolean isTouchInside(MotionEvent event, View view) {
        view.getLocationOnScreen(location);

        // Bounds are inclusive on all four edges. Raw event coordinates and the screen location
        // are both in screen space.
        return location[0] <= event.getRawX() && location[0] + view.getWidth() >= event.getRawX()
                && location[1] <= event.getRawY() && location[1] + view.getHeight() >= event.getRawY();
    }

    private boolean shouldIntercept() {
        return null != callback && callback.isInterceptEnabled();
    }

    /**
     * An inner class, so it can call the outer handleIntercept. attach uses only the
     * single-context constructor.
     */
    private class InterceptViewGroup extends FrameLayout {

        public InterceptViewGroup(@NonNull Context context) {
            super(context);
        }

        public InterceptViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public InterceptViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return handleIntercept(ev);
        }
    }

    public interface InterceptCallback {
        boolean isInterceptEnabled();

        void onIntercepted();
    }
}
