// Stand-in for the Youzan shop SDK's TradeBillModel: the address of an order's payment page.
package com.youzan.androidsdk.model.trade;

public class TradeBillModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
