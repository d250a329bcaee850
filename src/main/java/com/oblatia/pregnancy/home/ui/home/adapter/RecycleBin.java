/*
 * Caches detached page views by position, one SparseArray per view type, so a pager can reuse
 * them. addScrapView stores a removed view and getScrapView takes one back out, preferring the
 * same position. moveScrapViewsToCache drains the scrapViews array into the caches and then trims
 * them. setViewTypeCount must run before the other methods, because it creates the caches.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
    /**
     * Indexed by view type; entry 0 is also kept as defaultCache.
     */
    private SparseArray<View>[] viewTypeCaches;
    private int viewTypeCount;
    private SparseArray<View> defaultCache;
    private View[] scrapViews;
    private int[] scrapViewTypes;

    public RecycleBin() {
        scrapViews = new View[0];
        scrapViewTypes = new int[0];
    }

    /**
     * Replaces all caches with empty ones, dropping any cached views; counts below 1 are rejected.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked") SparseArray<View>[] caches = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            caches[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultCache = caches[0];
        viewTypeCaches = caches;
    }

    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    View getScrapView(int position, int viewType) {
        // With a single type the viewType argument is ignored; with several, a type outside
        // 0..count-1 returns null instead of throwing.
        if (viewTypeCount == 1) {
            return findInCache(defaultCache, position);
        }else if (viewType >= 0 && viewType < viewTypeCaches.length) {
            return findInCache(viewTypeCaches[viewType], position);
        }
        return null;
    }

    void addScrapView(View scrap, int position, int viewType) {
        // With several types, viewType must lie in 0..count-1 because it indexes the array
        // unchecked; a view already cached at the same position and type is replaced.
        if (viewTypeCount == 1) {
            defaultCache.put(position, scrap);
        } else {
            viewTypeCaches[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists only from API 14, so the delegate is cleared only on
        // those versions before the view is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void moveScrapViewsToCache() {
        final View[] scrap = this.scrapViews;
        final int[] types = this.scrapViewTypes;
        final boolean multipleCaches = viewTypeCount > 1;
        SparseArray<View> cache = defaultCache;
        // Walks from the last slot down, emptying each slot and marking its type -1. Views with a
        // negative type are dropped rather than cached, and the target cache changes per view only
        // when there are several types.
        for (int suffix = scrap.length - 1; suffix >= 0; suffix--) {
            final View scrapView = scrap[suffix];
            if (scrapView != null) {
                final int viewType = types[suffix];
                scrap[suffix] = null;
                types[suffix] = -1;
                if (isValidViewType(viewType)) {
                    if (multipleCaches) {
                        cache = viewTypeCaches[viewType];
                    }
                    cache.put(suffix, scrapView);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        scrapView.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        trimCache();
    }

    /**
     * Keeps at most scrapViews.length entries per cache, removing from the highest index. Example:
     * keptCount 2 and a cache of 5 give extras 3, so indices 4, 3 and 2 go, which are the three
     * largest positions because SparseArray keys are sorted ascending.
     */
    private void trimCache() {
        final int keptCount = scrapViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] caches = viewTypeCaches;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> cache = caches[i];
            final int cacheCount = cache.size();
            final int extras = cacheCount - keptCount;
            final int lastIndex = cacheCount - 1;
            for (int j = 0; j < extras; j++) {
                final int removeIndex = lastIndex - j;
                cache.remove(cache.keyAt(removeIndex));
            }
        }
    }

    /**
     * Returns the view cached for the position, or else the last cached view; the returned view is removed.
     */
    static View findInCache(SparseArray<View> cache, int position) {
        // SparseArray keeps keys in ascending order, so the fallback takes the view at the largest
        // cached position. Example: keys {0, 2, 5} and position 3 find no match, so the view at 5
        // is returned and removed; an empty cache yields null.
        final int cacheCount = cache.size();
        if (cacheCount > 0) {
            for (int i = 0; i < cacheCount; i++) {
                int hashCode = cache.keyAt(i);
                View view = cache.get(hashCode);
                if (hashCode == position) {
                    cache.remove(hashCode);
                    return view;
                }
            }
            int index = cacheCount - 1;
            View view = cache.valueAt(index);
            cache.remove(cache.keyAt(index));
            return view;
        }
        return null;
    }
}
