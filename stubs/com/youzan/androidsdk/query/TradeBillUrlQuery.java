// Stand-in for the Youzan shop SDK's TradeBillUrlQuery: asks for an order's payment page.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeBillModel;

public abstract class TradeBillUrlQuery extends Query<TradeBillModel> {
}
