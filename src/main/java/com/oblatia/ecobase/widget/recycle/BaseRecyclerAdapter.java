package com.oblatia.ecobase.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter of the eco recycler lists: keeps the items, hands clicks of an item (and of a part of
 * it) to the OnRecyclerViewListener, knows the list's layout manager and reports each position
 * once as seen (recordExposure) while it is bound.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Hears the clicks on the items of the list.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

        /**
         * A part (subPosition) of the item at position was clicked.
         */
        void onItemSubClick(BaseRecyclerAdapter adapter, View view, int position, int subPosition);

        boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    protected final Context context;
    protected List<T> list;
    private OnRecyclerViewListener onRecyclerViewListener;
    private OnExposureRecordListener exposureListener;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int selectedPosition = -1;
    private final Set<Integer> exposed = new HashSet<>();

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Adds the items at the end of the list.
     */
    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The list becomes the items given.
     */
    public void setData(List<T> data) {
        list.clear();
        exposed.clear();
        addData(data);
    }

    public void clearData() {
        list.clear();
        exposed.clear();
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.onRecyclerViewListener = listener;
    }

    public OnRecyclerViewListener getOnRecyclerViewListener() {
        return onRecyclerViewListener;
    }

    public void setExposureListener(OnExposureRecordListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public OnExposureRecordListener getExposureListener() {
        return exposureListener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null && recyclerView != null) {
            return recyclerView.getLayoutManager();
        }
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            onBindHolder((BaseViewHolder) holder, position);
        }
    }

    /**
     * Binds the item at position: gives the holder the adapter's listener and wires the click and
     * long click of the item to it.
     */
    public void onBindHolder(final BaseViewHolder holder, int position) {
        holder.setOnRecyclerViewListener(onRecyclerViewListener);
        if (onRecyclerViewListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(BaseRecyclerAdapter.this, v, p - wrapHeaderCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int p = holder.getAdapterPosition();
                return p != RecyclerView.NO_POSITION && onRecyclerViewListener != null
                        && onRecyclerViewListener.onItemLongClick(BaseRecyclerAdapter.this, v, p - wrapHeaderCount());
            }
        });
    }

    /**
     * The header rows that a WrapAdapter around this adapter shows before its items: a holder's
     * adapter position on the list counts them, a position in this adapter does not.
     */
    private int wrapHeaderCount() {
        RecyclerView.Adapter outer = recyclerView != null ? recyclerView.getAdapter() : null;
        return outer instanceof WrapAdapter && ((WrapAdapter) outer).getAdapter() == this
                ? ((WrapAdapter) outer).getHeaderCount() : 0;
    }

    /**
     * The item at position is on screen: it is marked as seen (see {@link #isExposed(int)}).
     * Subclasses add the record of the item and hand it to {@link #reportExposure}.
     */
    public void recordExposure(int position) {
        exposed.add(position);
    }

    /** Whether the item at position was seen since the data was last replaced. */
    public boolean isExposed(int position) {
        return exposed.contains(position);
    }

    /** Hands the record of the item at position to the exposure listener, if there is one. */
    protected void reportExposure(int position, ExposureRecordDo record) {
        if (exposureListener != null && record != null) {
            exposureListener.onExposureRecord(position, record);
        }
    }
}
