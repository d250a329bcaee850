/*
 * Tracks the vertical direction of the user's drag on the feed list and reports it to the
 * one-key-top view. It stores the last raw Y in the fragment's lastTouchY, so each move is
 * compared with the previous event rather than with where the gesture began.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.MotionEvent;
import android.view.View;

import com.oblatia.sdk.core.LogUtils;

class ModeCommunityFeedsFragmentScrollDirectionTouchListener implements View.OnTouchListener {

    ModeCommunityFeedsFragmentScrollDirectionTouchListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        this.fragment = modecommunityfeedsfragment;
    }

    public boolean onTouch(View paramAnonymousView, MotionEvent event) {
        // Raw screen Y is used, so the reading does not shift as the list scrolls under the
        // finger.
        final float y = event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.fragment.lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving from 500 to 520 gives -20, a downward finger move, which sets
                // scrolling-up to false; moving to 480 gives 20 and sets it to true. A difference
                // of 0 leaves the state unchanged.
                int i = (int) (this.fragment.lastTouchY - y);
                if (i != 0) {
                    if (i < 0) {
                        LogUtils.d(this.fragment.TAG, "向下");
                        this.fragment.getAKeyTopView().setScrollingUp(false);
                    } else {
                        LogUtils.d(this.fragment.TAG, "向上");
                        this.fragment.getAKeyTopView().setScrollingUp(true);
                    }
                }
                this.fragment.lastTouchY = y;
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles taps.
        return false;
    }

    final ModeCommunityFeedsFragment fragment;
}
