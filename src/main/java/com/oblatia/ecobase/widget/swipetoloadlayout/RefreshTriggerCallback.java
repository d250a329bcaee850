/*
 * Forwards the layout's refresh lifecycle to its header view, but only when the header implements
 * SwipeTrigger and the current status suits the step. The header is made visible on prepare or
 * move and hidden on complete. Status is read from the layout on every call, so the layout must
 * set it before invoking each step.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.view.View;

class RefreshTriggerCallback extends SwipeToLoadLayout.RefreshCallback{

    final SwipeToLoadLayout layout;

    RefreshTriggerCallback(SwipeToLoadLayout slLayout){
        // The qualified super call binds the enclosing SwipeToLoadLayout that the inner
        // RefreshCallback superclass needs; the layout is also stored for direct field access.
        slLayout.super();
        layout =slLayout;
    }

    @Override
    public void onPrepare() {
        if(layout.headerView !=null && layout.headerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isStatusDefault(layout.status)){
            layout.headerView.setVisibility(View.VISIBLE);
            ((SwipeTrigger)layout.headerView).onPrepare();
        }
    }

    @Override
    public void onMove(int currentTargetOffsetY, boolean boundaryOffsetCross, boolean invokeByScroll) {
        if(layout.headerView !=null && layout.headerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isRefreshStatus(layout.status)){
            if(layout.headerView.getVisibility() != View.VISIBLE){
                layout.headerView.setVisibility(View.VISIBLE);
            }
            ((SwipeTrigger)layout.headerView).onMove(currentTargetOffsetY, boundaryOffsetCross, invokeByScroll);
        }
    }

    @Override
    public void onRelease() {
        if(layout.headerView !=null && layout.headerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isReleaseToRefresh(layout.status)){
            ((SwipeTrigger)layout.headerView).onRelease();
        }
    }

    @Override
    public void triggerRefresh() {
        // Runs only while refreshing. The header's own trigger is optional, but the refresh
        // listener is only notified when a header view exists.
        if(layout.headerView !=null && SwipeToLoadLayout.STATUS.isRefreshing(layout.status)){
            if(layout.headerView instanceof SwipeRefreshTrigger){
                ((SwipeRefreshTrigger)layout.headerView).triggerRefresh();
            }
            if(layout.refreshListener !=null){
                layout.refreshListener.onRefresh();
            }
        }
    }

    @Override
    public void onReset() {
        // No status condition here, so reset reaches the header in any state.
        if(layout.headerView !=null && layout.headerView instanceof SwipeTrigger){
            ((SwipeTrigger)layout.headerView).onReset();
        }
    }

    @Override
    public void onComplete() {
        if(layout.headerView !=null && layout.headerView instanceof SwipeTrigger && SwipeToLoadLayout.STATUS.isStatusDefault(layout.status)){
            ((SwipeTrigger)layout.headerView).onComplete();
            // Hidden only after onComplete, so the header can finish its completion state before
            // it stops taking space.
            layout.headerView.setVisibility(View.GONE);
        }
    }
}
