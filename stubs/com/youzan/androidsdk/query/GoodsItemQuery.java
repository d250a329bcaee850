// Stand-in for the Youzan shop SDK's GoodsItemQuery: asks for one item's details.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

public abstract class GoodsItemQuery extends Query<GoodsDetailModel> {
}
