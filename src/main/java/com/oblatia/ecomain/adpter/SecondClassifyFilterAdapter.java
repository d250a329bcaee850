/*
 * Builds a sectioned filter list: each TagsModel is a section whose header shows its name and an
 * expand/close toggle, and whose items are its tags; no section has a footer. A section with nine
 * or more tags shows only the first nine until its header is toggled open, and expandedStates
 * records this per section index. Tapping a tag flips isSelected on the TagInfo model itself.
 * getSelectedTags and resetSelection walk the same models. Every change calls
 * notifyDataSetChanged, because toggling changes the number of items in a section.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.adapter.SectionedRecyclerViewAdapter;
import com.oblatia.ecobase.utils.ListUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.SecondClassifyFilterHeaderHolder;
import com.oblatia.ecomain.holder.SecondClassifyFilterHolder;
import com.oblatia.ecomain.model.SecondClassifyFilterModel;
import com.oblatia.ecomain.model.SecondClassifyFilterModel.TagsModel;

import java.util.ArrayList;

public class SecondClassifyFilterAdapter extends SectionedRecyclerViewAdapter {


    /**
     * The sections in display order; every section index used in this adapter is an index into
     * this list.
     */
    public ArrayList<TagsModel> groups;
    /**
     * The most tags a collapsed section shows.
     */
    private final int maxVisibleCount = 9;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Expanded flag for each section index; a section that was never toggled reads as false, so
     * every section starts collapsed.
     */
    private SparseBooleanArray expandedStates;

    public SecondClassifyFilterAdapter(Context context) {
        this.groups = new ArrayList<>();
        this.expandedStates = new SparseBooleanArray();
        this.context = context;
        this.inflater = ViewUtil.getLayoutInflater(context);
    }

    /**
     * Appends rather than replaces, and expandedStates keeps its keys, so call clearTags first to
     * start over.
     */
    public void addTags(ArrayList<TagsModel> tagsModels) {
        groups.addAll(tagsModels);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder; hasFooterInSection is false for every section.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        bindHeader((SecondClassifyFilterHeaderHolder) holder, section);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition) {
        bindItem((SecondClassifyFilterHolder) holder, section, relativePosition);
    }

    @Override
    protected int getSectionCount() {
        return ListUtils.isEmpty(groups) ? 0 : groups.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: a section with 12 tags shows 9 while collapsed and 12 once expanded; one with 5
        // shows 5 either way; a null group or an empty tag list gives 0.
        TagsModel group = groups.get(section);
        int itemCount = 0;
        if (group != null && !ListUtils.isEmpty(group.tagInfoList)) {
            itemCount = group.tagInfoList.size();
            // 未展开时最多显示 maxVisibleCount 个
            if (itemCount >= maxVisibleCount && !expandedStates.get(section)) {
                itemCount = maxVisibleCount;
            }
        }
        return itemCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    protected SecondClassifyFilterHeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.header_sec_classify_filter, parent, false);
        return new SecondClassifyFilterHeaderHolder(view);
    }

    protected SecondClassifyFilterHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sec_classify_filter, parent, false);
        return new SecondClassifyFilterHolder(view);
    }

    protected void bindHeader(final SecondClassifyFilterHeaderHolder holder, final int section) {

        holder.tvToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the section's flag and sets the label for the new state (expand after
                // collapsing, close after expanding), then refreshes all rows because the
                // section's item count changes.
                boolean expand = expandedStates.get(section);
                String s = expand ? "展开" : "关闭";
                expandedStates.put(section, !expand);
                holder.tvToggle.setText(s);
                notifyDataSetChanged();
            }
        });
        holder.tvTitle.setText(groups.get(section).tagsName);
        // The label is derived from the stored flag on every bind, so recycled headers show the
        // right text.
        holder.tvToggle.setText(expandedStates.get(section) ? "关闭" : "展开");
    }

    protected void bindItem(SecondClassifyFilterHolder holder, int section, int relativePosition) {
        TagsModel tagsModel = groups.get(section);
        if (tagsModel != null && !ListUtils.isEmpty(tagsModel.tagInfoList)) {
            // relativePosition lies within the count from getItemCountForSection, so it stays
            // inside tagInfoList.
            final SecondClassifyFilterModel.TagInfo tag = tagsModel.tagInfoList.get(relativePosition);
            holder.tvTag.setText(tag.tagName);
            holder.tvTag.setSelected(tag.isSelected);
            // Selected tags get one fixed text color and unselected tags another, so the color
            // always follows isSelected.
            holder.tvTag.setTextColor(tag.isSelected ? 0xFFFF4D88 : 0xFF666666);
            holder.tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored on the TagInfo model, so it survives rebinding and
                    // is what getSelectedTags reads.
                    tag.isSelected = !tag.isSelected;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /** Removes all the groups. */
    public void clearTags() {
        groups.clear();
        // Expanded states are cleared too, since they are keyed by section index and would
        // otherwise carry over to new groups.
        expandedStates.clear();
        notifyDataSetChanged();
    }

    /** Unselects every tag. */
    public void resetSelection() {
        // Null groups and null tag lists are skipped.
        for (TagsModel group : groups) {
            if (group != null && group.tagInfoList != null) {
                for (SecondClassifyFilterModel.TagInfo tag : group.tagInfoList) {
                    tag.isSelected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /** The tags selected, all groups together. */
    public ArrayList<SecondClassifyFilterModel.TagInfo> getSelectedTags() {
        ArrayList<SecondClassifyFilterModel.TagInfo> selected = new ArrayList<>();
        // The result follows group order, then tag order within each group, and includes tags
        // hidden in collapsed sections.
        for (TagsModel group : groups) {
            if (group != null && group.tagInfoList != null) {
                for (SecondClassifyFilterModel.TagInfo tag : group.tagInfoList) {
                    if (tag.isSelected) {
                        selected.add(tag);
                    }
                }
            }
        }
        return selected;
    }
}
