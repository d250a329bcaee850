/*
 * Keeps items keyed by id and orders keyed by vid, and from them builds the playable vid list for
 * one item. getCachedOrder looks up the TadItem for a tid and walks its rotations, checking each
 * referenced TadOrder in turn. An order is rejected first by the AdController skip check;
 * otherwise it is accepted if its focus resource is cached, or if the cache that matches its
 * deliveryType holds it. Every position that fails becomes the placeholder "55", so the list keeps
 * the rotation's layout.
 */
package com.tencent.tads.data;

import android.text.TextUtils;

import com.tencent.tads.cache.ChannelCacheManager;
import com.tencent.tads.cache.PlayUrlCacheManager;
import com.tencent.tads.cache.ResourceCacheManager;
import com.tencent.tads.manager.AdController;
import com.tencent.tads.utility.SLog;
import com.tencent.tads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TadCacheSplash implements Serializable {
    private static final long serialVersionUID = -7891271544087833221L;

    private HashMap orders;

    public HashMap getOrders() {
        return orders;
    }

    public void setOrders(HashMap orders) {
        this.orders = orders;
    }

    private HashMap items;

    public HashMap getItems() {
        return items;
    }

    public void setItems(HashMap items) {
        this.items = items;
    }

    /**
     * 根据TadItem 返回 item中可用的 order vid list
     */
    public ArrayList getCachedOrder(String tid) {
        SLog.d("getCachedOrder:" + tid);
        // The method returns null rather than an empty list when either map is empty, the tid is
        // empty, the item is missing or the item has no rotations.
        if (AdUtils.isEmpty(items) || AdUtils.isEmpty(orders)) {
            return null;
        }
        if (TextUtils.isEmpty(tid)) {
            return null;
        }

        TadItem item = (TadItem) items.get(tid);
        SLog.d("getCachedOrder: " + item);
        if (item == null) {
            return null;
        }

        String[] rotations = item.getRotations();
        if (AdUtils.isEmpty(rotations)) {
            return null;
        }

        // "55" 占位表示该位置的 order 不可用
        ArrayList vids = new ArrayList();
        // Null rotation entries are dropped without a placeholder. Every other entry adds exactly
        // one element, so rotations [a, b, c], where b has no order and c is skipped, give [a,
        // "55", "55"] if a's focus resource is cached.
        for (String vid: rotations) {
            if (vid == null) {
                continue;
            }
            TadOrder tod = (TadOrder) orders.get(vid);
            if (tod == null) {
                vids.add("55");
                continue;
            }
            // Sets state to 0 on the shared order object stored in the map before any check runs.
            // Each lookup therefore changes the cached orders themselves.
            tod.state = 0;
            if (AdController.shouldSkipOrder(tod)) {
                vids.add("55");
            } else if (ResourceCacheManager.getInstance().isCached(tod.focusKey)) {
                vids.add(vid);
            } else if (tod.deliveryType == 2) {
                if (ChannelCacheManager.getInstance().isEnabled()
                        && ChannelCacheManager.getInstance().isCached(tod.channelKey)) {
                    vids.add(vid);
                } else {
                    vids.add("55");
                }
            } else if (tod.deliveryType == 1) {
                if (PlayUrlCacheManager.getInstance().isEnabled()
                        && PlayUrlCacheManager.getInstance().isCached(tod.playUrl)) {
                    vids.add(vid);
                } else {
                    vids.add("55");
                }
            } else {
                vids.add("55");
            }
        }
        return vids;
    }
}
