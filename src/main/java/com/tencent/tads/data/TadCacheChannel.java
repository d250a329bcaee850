/*
 * Serializable cache container with a play round and two raw HashMaps, one of items and one of
 * orders. The maps are stored and returned as the same references, with no copy or type check.
 * playRound has a getter only.
 */
package com.tencent.tads.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 广告数据缓存
 */
public class TadCacheChannel implements Serializable {

    private static final long serialVersionUID = 897570033068375845L;

    private TadPlayRound playRound;
    private HashMap items;
    private HashMap orders;

    public TadPlayRound getPlayRound() {
        return playRound;
    }

    public void setItems(HashMap items) {
        this.items = items;
    }

    public HashMap getItems() {
        return this.items;
    }

    public void setOrders(HashMap orders) {
        this.orders = orders;
    }

    public HashMap getOrders() {
        return this.orders;
    }
}
