package com.quavolix.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that reports clicks and long clicks on its view with its position.
 */
public class BaseViewHold extends RecyclerView.ViewHolder {

    /** Clicks on a row. */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    protected final OnRecyclerViewItemClickListener listener;

    public BaseViewHold(View itemView, final OnRecyclerViewItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(v, getAdapterPosition());
                    return true;
                }
            });
        }
    }
}
