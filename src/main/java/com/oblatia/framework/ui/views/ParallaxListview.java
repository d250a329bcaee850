package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

/**
 * A list whose header picture (the scale view) stretches when the list is pulled down at its top;
 * released far enough, it turns the refresh view and asks the listener to refresh, until a() /
 * b() tell it that loading started and ended.
 */
public class ParallaxListview extends ListView {

    /** Asked to refresh after a pull. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Asked for more rows at the end of the list. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View scaleView;
    private View refreshView;
    private int scaleHeight;
    private float lastY = -1;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public ParallaxListview(Context context) {
        super(context);
    }

    public ParallaxListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }

    public void setRefreshView(View refreshView) {
        this.refreshView = refreshView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Loading started: the refresh view turns. */
    public void a() {
        refreshing = true;
        if (refreshView != null) {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(800);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            refreshView.startAnimation(rotate);
        }
    }

    /** Loading ended: the refresh view stops. */
    public void b() {
        refreshing = false;
        if (refreshView != null) {
            refreshView.clearAnimation();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scaleView != null) {
            ViewGroup.LayoutParams lp = scaleView.getLayoutParams();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    if (scaleHeight == 0) {
                        scaleHeight = scaleView.getHeight();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastY < 0) {
                        lastY = ev.getY();
                    }
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    if (scaleHeight > 0 && getFirstVisiblePosition() == 0 && (dy > 0 || lp.height > scaleHeight)) {
                        lp.height = Math.max(scaleHeight, (int) (lp.height + dy / 2));
                        scaleView.setLayoutParams(lp);
                        if (lp.height > scaleHeight) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    if (scaleHeight > 0 && lp.height > scaleHeight) {
                        boolean pulled = lp.height - scaleHeight > scaleHeight / 4;
                        lp.height = scaleHeight;
                        scaleView.setLayoutParams(lp);
                        if (pulled && !refreshing && refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
