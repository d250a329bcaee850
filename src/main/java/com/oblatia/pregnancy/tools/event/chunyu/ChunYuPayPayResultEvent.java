/*
 * Carries one of three outcomes: a PayResult, a BaseResp response or an Exception. Each
 * constructor sets exactly one field and leaves the other two null, so receivers check which field
 * is non-null.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.tools.ui.tools.chunyu.PayResult;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 支付结果
 *
 */
public class ChunYuPayPayResultEvent {

    public PayResult payResult;

    public Exception error;

    public BaseResp wxResp;

    public ChunYuPayPayResultEvent(PayResult payResultDO) {
        this.payResult = payResultDO;
    }

    public ChunYuPayPayResultEvent(BaseResp wxResp) {
        this.wxResp = wxResp;
    }

    public ChunYuPayPayResultEvent(Exception e) {
        this.error = e;
    }
}
