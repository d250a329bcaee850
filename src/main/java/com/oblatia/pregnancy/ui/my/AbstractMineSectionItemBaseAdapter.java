/*
 * Base adapter for the items of one section. It keeps the item list, a shared set of image-load
 * parameters with a loading-color placeholder, and a number handed to every bind. getView reuses a
 * row's holder through the view tag, asks createViewHolder for new rows and fills each row through
 * bindItem. Each subclass sizes its images in configureSize.
 */
package com.oblatia.pregnancy.ui.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.sdk.common.image.ImageLoadParams;

import java.util.List;

abstract class AbstractMineSectionItemBaseAdapter<VH extends AbstractMineSectionItemBaseAdapter.ViewHolder> extends BaseAdapter {
    final Context context;
    final List<MineSectionItemDO> items;
    /**
     * Set through setSectionIndex and passed unchanged as the last argument of every bindItem
     * call; defaults to 0.
     */
    private int sectionIndex;
    ImageLoadParams imageParams;

    public class ViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }
    }

    AbstractMineSectionItemBaseAdapter(Context context, List<MineSectionItemDO> items) {
        this.context = context;
        this.items = items;
        initImageParams();
    }

    private void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.errorPlaceholder = R.color.bg_default_loading;
        imageParams.placeholder = R.color.bg_default_loading;
        // configureSize runs inside the base constructor, before any subclass constructor body, so
        // an implementation can rely only on context and imageParams, not on its own class's
        // fields.
        configureSize();
    }

    protected abstract void configureSize();

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getCount() {
        // A null list counts as empty here, but getItemAt has no such check and relies on callers
        // staying within 0..getCount()-1.
        return items == null ? 0 : items.size();
    }

    public MineSectionItemDO getItem(int position) {
        return getItemAt(position);
    }

    public MineSectionItemDO getItemAt(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // The holder is stored as the view's tag so a recycled view skips inflation and view
        // lookups.
        if (convertView == null) {
            holder = createViewHolder();
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindItem(holder, position, getItemAt(position), sectionIndex);
        return convertView;
    }

    protected abstract void bindItem(VH vh, int position, MineSectionItemDO sectionItem, int sectionIndex);

    protected abstract VH createViewHolder();
}
