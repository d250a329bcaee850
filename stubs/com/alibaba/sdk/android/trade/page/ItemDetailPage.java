// Stand-in for Alibaba's TAE SDK ItemDetailPage: the page of one item.
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage extends Page {
    private final String itemId;
    private final Map<String, String> params;

    public ItemDetailPage(String itemId, Map<String, String> params) {
        this.itemId = itemId;
        this.params = params;
    }
}
