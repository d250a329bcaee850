package com.quavolix.pullrefresh.lib;

import android.view.View;

/**
 * A handler that lets a pull refresh whenever the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** Whether the view can still scroll up (so a pull should scroll it instead). */
    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
