package com.oblatia.framework.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the framework's screens: the swipe-back switch and the name of the fragment that is
 * shown.
 */
public class FrameworkActivity extends Activity {
    private boolean swipeBackEnable = true;
    private final List<String> visibleFragments = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    /**
     * Told by a fragment when it becomes visible (true) or is hidden (false).
     */
    public void onFragmentVisibilityChanged(String fragmentName, boolean visible) {
        visibleFragments.remove(fragmentName);
        if (visible) {
            visibleFragments.add(fragmentName);
        }
    }

    /**
     * The fragment shown last, or the screen's own name when none is.
     */
    public String getCurrentVisibleFragmentName() {
        return visibleFragments.isEmpty() ? getClass().getSimpleName() : visibleFragments.get(visibleFragments.size() - 1);
    }
}
