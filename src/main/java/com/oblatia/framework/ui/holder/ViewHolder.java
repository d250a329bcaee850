package com.oblatia.framework.ui.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds the children of a list row and keeps them in the row's tag, so that a recycled row does not
 * search its views again.
 */
public class ViewHolder {

    /** The child with the id, looked up once per row and then taken from the row's tag. */
    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> holder;
        if (view.getTag() instanceof SparseArray) {
            holder = (SparseArray<View>) view.getTag();
        } else {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            holder.put(id, childView);
        }
        return childView;
    }

    /** The same as get. */
}
