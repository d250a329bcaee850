package com.oblatia.ecobase.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A recycler adapter of sections: each section is a header, its items and (when it has one) a
 * footer. Subclasses give the counts and build and bind the three kinds of rows.
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    private int count;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            setPrecomputed(index++, true, false, s, 0);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                setPrecomputed(index++, false, false, s, i);
            }
            if (hasFooterInSection(s)) {
                setPrecomputed(index++, false, true, s, 0);
            }
        }
    }

    private void setPrecomputed(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    private int countItems() {
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return total;
    }

    private void ensureIndices() {
        if (sectionForPosition == null) {
            setupIndices();
        }
    }

    @Override
    public int getItemCount() {
        ensureIndices();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        ensureIndices();
        if (isHeader[position]) {
            return getSectionHeaderViewType(sectionForPosition[position]);
        } else if (isFooter[position]) {
            return getSectionFooterViewType(sectionForPosition[position]);
        }
        return getSectionItemViewType(sectionForPosition[position], positionWithinSection[position]);
    }

    protected int getSectionHeaderViewType(int section) {
        return TYPE_SECTION_HEADER;
    }

    protected int getSectionFooterViewType(int section) {
        return TYPE_SECTION_FOOTER;
    }

    protected int getSectionItemViewType(int section, int position) {
        return TYPE_ITEM;
    }

    protected boolean isSectionHeaderViewType(int viewType) {
        return viewType == TYPE_SECTION_HEADER;
    }

    protected boolean isSectionFooterViewType(int viewType) {
        return viewType == TYPE_SECTION_FOOTER;
    }

    public boolean isSectionHeaderPosition(int position) {
        ensureIndices();
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        ensureIndices();
        return isFooter[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSectionHeaderViewType(viewType)) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (isSectionFooterViewType(viewType)) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ensureIndices();
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isHeader[position]) {
            onBindSectionHeaderViewHolder(holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder(holder, section);
        } else {
            onBindItemViewHolder(holder, section, index);
        }
    }

    /**
     * Headers and footers take the whole row of a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSectionHeaderPosition(position) || isSectionFooterPosition(position)
                            ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);
}
