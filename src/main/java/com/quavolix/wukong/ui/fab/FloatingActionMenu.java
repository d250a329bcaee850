package com.quavolix.wukong.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A floating menu: its buttons (the FloatingActionButton children) open and close together.
 */
public class FloatingActionMenu extends LinearLayout {
    private boolean opened;

    public FloatingActionMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply(false);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Opens the menu when closed and closes it when open. */
    public void toggle(boolean animate) {
        opened = !opened;
        apply(animate);
    }

    private void apply(boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                child.setVisibility(opened ? VISIBLE : GONE);
                if (animate && opened) {
                    child.setAlpha(0f);
                    child.animate().alpha(1f).setDuration(150).start();
                }
            }
        }
    }
}
