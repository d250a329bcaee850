/*
 * A RecyclerView that keeps one OnObservableScrollViewListener given by callers.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EcoObservableScrollView extends RecyclerView {

    private OnObservableScrollViewListener listener;

    public EcoObservableScrollView(Context context) {
        super(context);
    }

    public EcoObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The callback carries the new and previous x and y scroll positions.
     */
    public interface OnObservableScrollViewListener {

        void onScrollChanged(int x, int y, int oldX, int oldY);

    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.listener = listener;
    }

}
