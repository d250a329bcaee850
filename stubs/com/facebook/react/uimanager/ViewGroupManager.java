// Stand-in for com.facebook.react.uimanager.ViewGroupManager (React Native): a ViewManager of views that hold
// child views.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }
}
