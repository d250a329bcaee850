/*
 * Base list adapter for home modules. It holds the module's item list, context, controller and
 * optional tags, answers getCount and getItem from the list, and uses the position as the item id.
 * Subclasses supply getView and may override onDataChanged to react to replaceItems.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.widget.BaseAdapter;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import java.util.List;

/**
 * Description: 父 adapter
 */
public abstract class HomeModuleBaseAdapter<T extends IHomeData> extends BaseAdapter {
    protected String[] tags;
    protected Context context;
    protected List<T> items;
    protected HomeFragmentController controller;

    public HomeModuleBaseAdapter(Context context, List<T> items, HomeFragmentController controller) {
        this.context = context;
        this.items = items;
        this.controller = controller;
    }

    public void setTags(String... tags) {
        this.tags = tags;
    }

    /**
     * Copies into the existing list in place, so anyone holding the same list reference sees the
     * new items. It does nothing if either list is null. Nothing here calls notifyDataSetChanged;
     * that is left to onDataChanged.
     */
    public void replaceItems(List<T> items) {
        if (this.items != null && items != null) {
			this.items.clear();
			this.items.addAll(items);
			onDataChanged();
		}
	}

    public void onDataChanged() {
    }

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Returns null when the list is null or the position is at or past its end.
	 */
	public T getItemAt(int position) {
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
