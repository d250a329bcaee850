package com.oblatia.framework.biz.pay;

/**
 * Told how a payment of a web page went, by mode (1 WeChat, 2 Alipay). The pay controller only
 * reports that a payment was handed to the payment app; no confirmation comes back, so the
 * payment counts as not made.
 */
public abstract class PayListener implements OnPayListener {

    public abstract void paySuccess(int payMode, String msg);

    public abstract void payFail(int payMode, String msg);

    @Override
    public void onResult(SubmitOrderModel model) {
        payFail(0, "未支付");
    }
}
