/*
 * List adapter base that forwards each BaseAdapter method to an abstract counterpart in the
 * subclass and keeps a loading-more flag.
 */
package com.oblatia.app.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseFasterAdapter extends BaseAdapter {

    /**
     * The flag is only stored here: setLoadingMore sets it without redrawing, while
     * resetLoadingState clears it and calls notifyDataSetChanged so the list rebinds its rows.
     */
    private boolean loadingMore = false;

    public abstract  int getItemCount();

    public abstract Object getItemAt(int position);

    public abstract  long getRowId(int position);

    public abstract  View getItemView(final int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    @Override
    public long getItemId(int position) {
        return getRowId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getItemView(position,convertView,parent);
    }


    public void resetLoadingState(){
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore){
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore(){
        return loadingMore;
    }



}
