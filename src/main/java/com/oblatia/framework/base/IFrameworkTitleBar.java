package com.oblatia.framework.base;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The title bar of a framework screen.
 */
public interface IFrameworkTitleBar {
    /**
     * Uses the layout as the title bar (-1: no title bar).
     */
    IFrameworkTitleBar setCustomTitleBar(int layoutId);

    IFrameworkTitleBar setTitle(String title);

    IFrameworkTitleBar setTitle(int resId);

    ImageView getIvLeft();

    TextView getRightTextView();
}
