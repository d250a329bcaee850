/*
 * PagerAdapter that reuses page views through a RecycleBin: destroyItem hands removed pages to the
 * bin, and instantiateItem offers one back to getView as convertView. Each page's key object is
 * its own view.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {



    static final int NO_VIEW_TYPE = -1;



    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // This runs inside the superclass constructor, before a subclass's fields are set, so
        // getViewTypeCount overrides must not depend on them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Scrap views are moved into the caches before the pager is told to refresh.
        recycleBin.moveScrapViewsToCache();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int itemViewType = getItemViewType(position);
        // A view type of -1 takes a position out of reuse both here and in destroyItem.
        final View scrapView = (itemViewType == NO_VIEW_TYPE) ? null
                : recycleBin.getScrapView(position, itemViewType);
        View view = getView(position, scrapView, container);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        final int viewType = getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
