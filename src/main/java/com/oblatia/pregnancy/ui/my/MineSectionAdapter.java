/*
 * Adapter for the outer list of the personal page, with one row per section. Each bind inflates or
 * reuses a row, builds a fresh inner adapter chosen by the section's style and puts it in the
 * row's grid. It then shows or hides the header icon, title, "more" link and divider from the
 * section's flags. Item clicks, "more" clicks and grid exposure reports all flow out through one
 * SectionClickListener. resetStaticItems clears exposure marks and bumps refreshVersion before
 * redrawing, so the grid reports exposures again and big-image ads move on to their next image.
 */
package com.oblatia.pregnancy.ui.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.MineSectionDO;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

class MineSectionAdapter extends BaseAdapter {
    private final int styleGrid = 1;
    private final int styleSmallImage = 3;
    private final int styleBigImage = 2;
    private final int styleLine = 4;
    private final Context context;
    private final List<MineSectionDO> sections;
    private final ImageLoadParams imageParams;
    /**
     * Click handlers read this field when they fire, but each grid adapter keeps the value it was
     * given when its section was last bound.
     */
    private MineSectionAdapter.SectionClickListener sectionClickListener;
    /**
     * Starts at 0, rises by one on each resetStaticItems call and is handed to every inner adapter
     * as its section index; the big-image adapter uses it to pick which ad image to show.
     */
    private int refreshVersion;

    class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final LoaderImageView icon;
        final TextView name;
        final GridViewEx gridView;
        final TextView moreView;
        final ImageView arrowView;
        final View divider;

        public MyViewHolder(View v) {
            super(v);
            this.container = (LinearLayout) v.findViewById(R.id.sectionContain);
            this.icon = (LoaderImageView) v.findViewById(R.id.sectionIcon);
            this.name = (TextView) v.findViewById(R.id.sectionName);
            this.gridView = (GridViewEx) v.findViewById(R.id.sectionGridView);
            this.moreView = (TextView) v.findViewById(R.id.sectionMore);
            this.arrowView = (ImageView) v.findViewById(R.id.ivArrow);
            this.divider = v.findViewById(R.id.sectionDivider);
        }
    }

    /**
     * Receives item clicks, "more" clicks and exposure reports; the exposure type is 1 when a grid
     * adapter binds a row's first item and 2 when a grid-style item is clicked.
     */
    public interface SectionClickListener {
        void onSectionMoreClick(MineSectionDO sectionDO);

        void onSectionItemClick(MineSectionItemDO sectionDO, int itemPosition);

        void onSectionItemExposed(int ownerSection, int itemPosition, int type);
    }

    public MineSectionAdapter(Context context, List<MineSectionDO> sections) {
        this.context = context;
        this.sections = sections;
        this.imageParams = new ImageLoadParams();
        this.imageParams.errorPlaceholder = R.color.bg_default_loading;
        this.imageParams.placeholder = R.color.bg_default_loading;
        // Header icons are loaded at 15dp square.
        int imageSize = DeviceUtils.dpToPx(context, 15.0f);
        this.imageParams.height = imageSize;
        this.imageParams.width = imageSize;
    }


    public void setSectionClickListener(SectionClickListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    public void resetStaticItems() {
        // Only grid-style sections (style 1) carry exposure marks, and clearing isStatic on each
        // item lets the next bind report it again; items in those lists are dereferenced without a
        // null check.
        if (!(this.sections == null || this.sections.isEmpty())) {
            for (MineSectionDO section : this.sections) {
                if (section != null && section.getStyle() == 1) {
                    List<MineSectionItemDO> sectionItemList = section.getItemList();
                    if (!(sectionItemList == null || sectionItemList.isEmpty())) {
                        for (MineSectionItemDO sectionItem : sectionItemList) {
                            sectionItem.setIsStatic(false);
                        }
                    }
                }
            }
        }
        // The version bump comes before notifyDataSetChanged so the rebind sees the new value.
        this.refreshVersion++;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.sections == null ? 0 : this.sections.size();
    }

    public MineSectionDO getItem(int position) {
        return getSection(position);
    }

    public MineSectionDO getSection(int position) {
        // No bounds check; positions outside 0..getCount()-1 throw from List.get.
        return this.sections.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        boolean createHolder;
        // A view with a missing or foreign tag is not reused, and a new row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof MyViewHolder)) {
            createHolder = true;
        } else {
            createHolder = false;
        }
        if (createHolder) {
            // Inflating with a null parent drops the layout parameters declared on the layout's
            // root view.
            convertView = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.mine_section, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        bindSection(holder, position);
        return convertView;
    }

    public int getItemViewType(int position) {
        return position < this.sections.size() ? this.sections.get(position).getStyle() : 0;
    }

    private void bindSection(MyViewHolder holder, int sectionIndex) {
        MineSectionDO section = this.sections.get(sectionIndex);
        // A new inner adapter is built on every bind, while the items themselves stay shared with
        // the section, which is how isStatic marks persist across rebinds.
        AbstractMineSectionItemBaseAdapter adapter = null;
        // Styles: 1 grid of 4 columns, 2 big image, 3 small image in 2 columns, 4 line list. Any
        // other style clears the grid's adapter and click listener.
        switch (section.getStyle()) {
            case 1:
                holder.gridView.setNumColumns(4);
                adapter = new MineSectionItemGrideAdapter(this.context, section.getItemList(), section.getHas_grid_line(), this.sectionClickListener);
                ((MineSectionItemGrideAdapter) adapter).setOwnerSection(sectionIndex);
                break;
            case 2:
                holder.gridView.setNumColumns(1);
                adapter = new MineSectionItemBigImageAdapter(this.context, section.getItemList());
                break;
            case 3:
                holder.gridView.setNumColumns(2);
                adapter = new MineSectionItemSmallImageAdapter(this.context, section.getItemList());
                break;
            case 4:
                holder.gridView.setNumColumns(1);
                adapter = new MineSectionItemLineAdapter(this.context, section.getItemList());
                break;
        }
        if (adapter != null) {
            // Passes the refresh version, not the section's position, as the inner adapter's
            // section index; the grid adapter gets the position separately through
            // setOwnerSection.
            adapter.setSectionIndex(this.refreshVersion);
            // A transparent selector removes the default press highlight from grid cells.
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            holder.gridView.setAdapter(adapter);
            final int i = sectionIndex;
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int innerPosition, long l) {
                    if (MineSectionAdapter.this.sectionClickListener != null) {
                        // innerPosition indexes the section's item list directly, matching the
                        // inner adapter's positions.
                        MineSectionAdapter.this.sectionClickListener.onSectionItemClick(section.getItemList().get(innerPosition), innerPosition);
                        if (section.getStyle() == 1) {
                            MineSectionAdapter.this.sectionClickListener.onSectionItemExposed(i, innerPosition, 2);
                        }
                    }
                }
            });
        } else {
            // Clearing both keeps a recycled row from showing or clicking the previous section's
            // items.
            holder.gridView.setAdapter(null);
            holder.gridView.setOnItemClickListener(null);
        }
        // A hidden section collapses its whole container, but its inner adapter is still bound and
        // its divider is still set below.
        if (section.getIs_hide()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(section.getIcon())) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.context, holder.icon, section.getIcon(), this.imageParams, null);
            }
            holder.name.setText(this.sections.get(sectionIndex).getTitle());
            if (section.getHas_more()) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind so a recycled row reports its current
                // section; when has_more is false, the old listener stays attached to the hidden
                // link.
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MineSectionAdapter.this.sectionClickListener != null) {
                            MineSectionAdapter.this.sectionClickListener.onSectionMoreClick(section);
                        }
                    }
                });
            } else {
                holder.moreView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
            }
        }
        // Divider visibility follows has_line even for hidden sections.
        if (section.getHas_line()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }
}
