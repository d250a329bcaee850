/*
 * Trade callback that shows a toast for the payment outcome and then posts a PaymentFinish event
 * on the default EventBus, so subscribers hear about both success and failure.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

final class AliTaeUtil$5
  implements TradeProcessCallback
{
  final Activity mAct;
  
  AliTaeUtil$5(Activity activity)
  {
    mAct = activity;
  }
  
  public void onFailure(int code, String message)
  {
    // An order-query exception gets its own toast. Any other failure code goes through the network
    // check helper with the network_broken message.
    if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
      ToastUtils.show(mAct, "确认交易订单失败");
    } else {
      AliTaeUtil.checkNetWorkAndShowToastInfo(mAct, R.string.network_broken);
    }
    // Failure posts a null result with the SDK code; success posts the TradeResult with code 0.
    EventBus.getDefault().post(new AliTaeUtil.PaymentFinish(null, code));
  }
  
  public void onPaySuccess(TradeResult result)
  {
    ToastUtils.show(mAct, "支付成功" + result.paySuccessOrders + "   " + result.payFailedOrders);
    EventBus.getDefault().post(new AliTaeUtil.PaymentFinish(result, 0));
  }
}
