/*
 * Abstract source of tag views: subclasses supply a count and a view per position, and
 * notifyDataSetChanged forwards to the one package-private change listener, if one is registered.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.view.View;
import android.view.ViewGroup;

public abstract class TagAdapter {
	
	private OnAdapterDataChanged dataChangedListener;
	
	public void notifyDataSetChanged(){
		if (dataChangedListener != null) {
			dataChangedListener.onChanged();
		}
	}

	public abstract View getView(ViewGroup container, int position);
	public abstract int getCount();
	
	interface OnAdapterDataChanged {
        void onChanged();
    }

    void setOnDataChangedListener(OnAdapterDataChanged listener) {
    	dataChangedListener = listener;
    }
	
}
