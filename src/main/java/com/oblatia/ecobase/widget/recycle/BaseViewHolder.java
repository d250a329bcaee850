package com.oblatia.ecobase.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of the eco recycler lists: finds its views in {@link #initView(View)} when it is
 * built, and knows the context and the listener of its adapter.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        beforeInitView(itemView);
        initView(itemView);
    }

    /**
     * Runs before {@link #initView(View)}: the sizes and the like the views need.
     */
    protected void beforeInitView(View itemView) {
    }

    /**
     * Finds the views of the item.
     */
    protected abstract void initView(View itemView);

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    public void setOnRecyclerViewListener(BaseRecyclerAdapter.OnRecyclerViewListener listener) {
        this.onRecyclerViewListener = listener;
    }

    public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
        return onRecyclerViewListener;
    }

    /** The text, or "" for none. */
    protected String nonNullText(String text) {
        return text == null ? "" : text;
    }

    public View getItemView() {
        return itemView;
    }
}
