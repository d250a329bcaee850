// Stand-in for Alibaba Baichuan's AlibcShopPage: a shop.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
