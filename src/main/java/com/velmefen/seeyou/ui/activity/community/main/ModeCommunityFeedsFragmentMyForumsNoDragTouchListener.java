/*
 * Stops the my-forums list from being dragged by consuming move events on it.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.MotionEvent;
import android.view.View;

class ModeCommunityFeedsFragmentMyForumsNoDragTouchListener implements View.OnTouchListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentMyForumsNoDragTouchListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_MOVE is consumed; down and up events still reach the view, so taps and long
        // presses keep working.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
