// Stand-in for the Youzan shop SDK's GoodsItemQuery: asks for one item's details; the result handed
// to onSuccess is a GoodsDetailModel (typed Object, as the callers take it).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class GoodsItemQuery extends Query<Object> {
}
