/*
 * Forwards the layout's load-more lifecycle to its footer view, but only when the footer
 * implements SwipeTrigger and the layout's status fits the step. The footer is shown on prepare or
 * move and hidden on complete. Each method reads footerView and status at call time, so the layout
 * must update status before calling the matching step.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.view.View;

class LoadMoreTriggerCallback extends SwipeToLoadLayout.LoadMoreCallback{

    final SwipeToLoadLayout layout;
    LoadMoreTriggerCallback(SwipeToLoadLayout slLayout){
        // The qualified super call supplies the enclosing SwipeToLoadLayout instance that the
        // inner superclass requires; the same object is kept in layout for field access.
        slLayout.super();
        layout =slLayout;
    }

    @Override
    public void onPrepare() {
        if(layout.footerView !=null && layout.footerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isStatusDefault(layout.status)){
            layout.footerView.setVisibility(View.VISIBLE);
            ((SwipeTrigger)layout.footerView).onPrepare();
        }
    }

    @Override
    public void onMove(int currentTargetOffsetY, boolean boundaryOffsetCross, boolean invokeByScroll) {
        if(layout.footerView !=null && layout.footerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isLoadMoreStatus(layout.status)){
            if(layout.footerView.getVisibility() != View.VISIBLE){
                layout.footerView.setVisibility(View.VISIBLE);
            }
            ((SwipeTrigger)layout.footerView).onMove(currentTargetOffsetY, boundaryOffsetCross, invokeByScroll);
        }
    }

    @Override
    public void onRelease() {
        if(layout.footerView !=null && layout.footerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isReleaseToLoadMore(layout.status)){
            ((SwipeTrigger)layout.footerView).onRelease();
        }
    }

    @Override
    public void triggerLoadMore() {
        // Only the loading-more status passes. The listener still fires when the footer lacks
        // SwipeLoadMoreTrigger, but not when there is no footer at all.
        if(layout.footerView !=null && SwipeToLoadLayout.STATUS.isLoadingMore(layout.status)){
            if(layout.footerView instanceof SwipeLoadMoreTrigger){
                ((SwipeLoadMoreTrigger)layout.footerView).triggerLoadMore();
            }
            if(layout.loadMoreListener !=null){
                layout.loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onReset() {
        // Reset is the one step with no status check.
        if(layout.footerView !=null && layout.footerView instanceof SwipeTrigger){
            ((SwipeTrigger)layout.footerView).onReset();
        }
    }

    @Override
    public void onComplete() {
        // The footer is set GONE after its own completion callback, so it takes no space until the
        // next prepare.
        if(layout.footerView !=null && layout.footerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isStatusDefault(layout.status)){
            ((SwipeTrigger)layout.footerView).onComplete();
            layout.footerView.setVisibility(View.GONE);
        }
    }

}
