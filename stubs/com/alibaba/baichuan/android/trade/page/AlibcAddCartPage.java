// Stand-in for Alibaba Baichuan's AlibcAddCartPage: adding one item to the cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcAddCartPage extends AlibcBasePage {
    private final String itemId;

    public AlibcAddCartPage(String itemId) {
        this.itemId = itemId;
    }
}
