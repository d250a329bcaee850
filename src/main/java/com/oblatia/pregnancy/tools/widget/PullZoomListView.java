package com.oblatia.pregnancy.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 头部带大图的列表：列表在顶部时下拉会把大图拉高（最多拉到原高度的(1+放大倍数)倍），松手后回弹
 */
public class PullZoomListView extends ListView {
    private View headerZoomView;
    private ImageView imageView;
    private int imageViewHeight;
    private float zoomRatio = 1f;
    private float lastY = -1;

    public PullZoomListView(Context context) {
        super(context);
    }

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewHeight(int height) {
        this.imageViewHeight = height;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * 作为列表头部加入；须在setAdapter之前调用
     */
    public void setHeaderZoomView(View headerView) {
        this.headerZoomView = headerView;
        addHeaderView(headerView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView == null || imageViewHeight <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                boolean atTop = getFirstVisiblePosition() == 0 && headerZoomView != null && headerZoomView.getTop() >= 0;
                if (params != null && atTop && (dy > 0 || params.height > imageViewHeight)) {
                    int maxHeight = (int) (imageViewHeight * (1 + zoomRatio));
                    int height = (int) Math.max(imageViewHeight, Math.min(maxHeight, params.height + dy / 2));
                    if (height != params.height) {
                        params.height = height;
                        imageView.setLayoutParams(params);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                restoreImage();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void restoreImage() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null && params.height != imageViewHeight) {
            params.height = imageViewHeight;
            imageView.setLayoutParams(params);
        }
    }
}
