package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.oblatia.framework.ui.views.ParallaxListview;

/**
 * Timeline list: the scale view is the first header and stretches on a pull at the top (see
 * ParallaxListview); the parallax image follows the stretch, and the listener hears pulls and
 * refresh requests.
 */
public class ParallaxScrollListView extends ParallaxListview {

    public interface OnScrollListOpListener {
        void onRefresh();

        void onPullMove(float dx, float dy, MotionEvent ev);
    }

    private OnScrollListOpListener opListener;
    private View scaleView;
    private ImageView parallaxImageView;
    private int mDefaultImageViewHeight;
    private float lastX = -1, lastY = -1;

    public ParallaxScrollListView(Context context) {
        super(context);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListOpListener(OnScrollListOpListener listener) {
        opListener = listener;
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                opListener.onRefresh();
            }
        });
    }

    public void setmDefaultImageViewHeight(int height) {
        mDefaultImageViewHeight = height;
    }

    /**
     * The scale view becomes the first header of the list. A header just removed (clearHeaderViews)
     * stays the list's child until the next layout, so the view is added unless it is the scale
     * view already.
     */
    @Override
    public void setScaleView(View view) {
        View previous = scaleView;
        if (previous != null && previous != view) {
            removeHeaderView(previous);
        }
        scaleView = view;
        super.setScaleView(view);
        if (view != null && view != previous) {
            addHeaderView(view);
        }
    }

    public void setParallaxImageView(ImageView imageView) {
        parallaxImageView = imageView;
        initParallax();
    }

    /** Gives the scale view and the parallax image the default height. */
    public void initParallax() {
        if (mDefaultImageViewHeight <= 0) {
            return;
        }
        if (parallaxImageView != null) {
            setHeight(parallaxImageView, mDefaultImageViewHeight);
            parallaxImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /** Back to the top, with the stretched header shrunk back. */
    public void resetScroll() {
        if (scaleView != null && mDefaultImageViewHeight > 0
                && scaleView.getLayoutParams() != null
                && scaleView.getLayoutParams().height > mDefaultImageViewHeight) {
            setHeight(scaleView, mDefaultImageViewHeight);
        }
        if (parallaxImageView != null) {
            parallaxImageView.setTranslationY(0);
        }
        setSelection(0);
    }

    public void clearHeaderViews() {
        if (scaleView != null) {
            removeHeaderView(scaleView);
            scaleView = null;
        }
    }

    public void startRefresh() {
        a();
    }

    public void stopRefresh() {
        b();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY >= 0 && opListener != null) {
                    opListener.onPullMove(ev.getX() - lastX, ev.getY() - lastY, ev);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            default:
                lastX = lastY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The image moves at half the header's speed while the header scrolls away.
        if (parallaxImageView != null && scaleView != null && scaleView.getParent() == this) {
            parallaxImageView.setTranslationY(-scaleView.getTop() / 2f);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
