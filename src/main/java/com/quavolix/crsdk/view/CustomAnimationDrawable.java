/*
 * Extends AnimationDrawable to track whether the animation is running, and hands the drawable to
 * AnimTools.recycleAnim with the recycle flag when it ends. start() sets the running flag through
 * the handler. For one-shot animations it also schedules a finish after the sum of the frame
 * durations. stop() cancels the pending posts and reports an early finish if the animation is
 * still running.
 */
package com.quavolix.crsdk.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import com.quavolix.crsdk.manager.AnimTools;

public class CustomAnimationDrawable extends AnimationDrawable {
    private boolean mRecycleBmp = true; //回收bmp

    private int mIndex;
    private boolean mAnimRunning = false;
    /**
     * A Handler built with no looper binds to the creating thread's looper, so the drawable must
     * be created on a thread that has one.
     */
    private Handler mAnimationHandler = new Handler();

    @Override
    public void start() {
        super.start();
        mAnimationHandler.post(new Runnable() {
            @Override
            public void run() {
                onAnimationStart();
            }
        });

        // Only a one-shot animation has a natural end; e.g. three 100 ms frames give a finish 300
        // ms after start.
        if (isOneShot()) {
            mAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The running check skips the finish if stop() already ended the animation and
                    // recycled it.
                    if (mAnimRunning)
                        onAnimationFinish(true, mIndex);
                }
            }, getTotalDuration_2());
        }
    }

    @Override
    public void stop() {
        mAnimationHandler.removeCallbacksAndMessages(null);
        // onAnimationFinish clears the flag, so the drawable is recycled at most once per start.
        if (mAnimRunning) {
            onAnimationFinish(false, mIndex);
        }
        super.stop();
    }

    private int getTotalDuration_2() {
        int total = 0;
        int frames = getNumberOfFrames();
        for (int i = 0; i < frames; i++) {
            total += getDuration(i);
        }
        return total;
    }

    protected void onAnimationStart() {
        mAnimRunning = true;
    }

    protected void onAnimationFinish(boolean isNormalEnd, int which) {
        mAnimRunning = false;
        AnimTools.recycleAnim(this, mRecycleBmp);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setRecycleBmp(boolean recycleBmp) {
        this.mRecycleBmp = recycleBmp;
    }
}
