// Stand-in for TouchBlocker of the Tencent ad SDK; keeps touches from reaching what is under the landing page.
package com.tencent.tads.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchBlocker implements View.OnTouchListener {

    private final AdPage mPage;

    public TouchBlocker(AdPage page) {
        mPage = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
