/*
 * RelativeLayout that lets an optional GestureDetector see every touch event reaching it before
 * the normal dispatch to its children. The detector only watches: its result is ignored, so
 * children still receive and may consume each event. Every constructor also makes the layout
 * long-clickable.
 */
package com.taobao.newxp.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SlideRelativeLayout
extends RelativeLayout {
    private GestureDetector gestureDetector;

    public SlideRelativeLayout(Context context) {
        super(context);
        this.setLongClickable(true);
    }

    public SlideRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setLongClickable(true);
    }

    public SlideRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.setLongClickable(true);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // With no detector set, dispatch is exactly the plain RelativeLayout behaviour.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // The detector is fed before super dispatches, so it sees each event before any child gets
        // it.
        return super.dispatchTouchEvent(motionEvent);
    }

    public GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
