package com.velmefen.yunqi;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * What a user sees on a screen: a view found by its word (a text's words, a picture's description)
 * that shows with a size, and a tap on it as a finger gives one (to it, or to the view around it
 * that takes taps; a list's row to its list).
 */
public final class OnScreen {

    private OnScreen() {
    }

    /** The view under root that shows this word with a size, or null. */
    public static View find(View root, CharSequence word) {
        if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0
                && (root instanceof TextView && word.toString().contentEquals(((TextView) root).getText())
                || word.toString().contentEquals(root.getContentDescription() == null ? "" : root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under root that shows this word with a size; fails when none does. */
    public static View shown(View root, CharSequence word) {
        View found = find(root, word);
        assertNotNull(word + " shows", found);
        return found;
    }

    /** Taps the view that shows this word under root. */
    public static void tap(View root, CharSequence word) {
        tap(shown(root, word));
    }

    /** Taps where the view is drawn, as a finger does: the touch goes to what lies on top there in its window. */
    public static void tapAt(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Taps the view: the first of it and the views around it that takes taps, or the list row it is in. */
    public static void tap(View view) {
        View at = view;
        while (true) {
            if (at.isClickable() || at.hasOnClickListeners()) {
                at.performClick();
                return;
            }
            ViewParent parent = at.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing takes a tap on " + view);
            }
            at = (View) parent;
        }
    }
}
