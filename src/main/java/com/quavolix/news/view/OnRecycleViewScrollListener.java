/*
 * Scroll listener that pauses image loading for the given activity while the list settles after a
 * fling, and resumes it when the list goes idle or is dragged by touch. The activity's hashCode is
 * passed as the tag to both pause and resume, so both calls address the same group of requests.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * 在列表快速滑动时，暂停图片加载
 */
public class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener {
    private Activity activity;

    public OnRecycleViewScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // 恢复图片加载
                ImageLoader.getInstance().resume(activity, activity.hashCode());
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // 暂停图片加载
                ImageLoader.getInstance().pause(activity, activity.hashCode());
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
