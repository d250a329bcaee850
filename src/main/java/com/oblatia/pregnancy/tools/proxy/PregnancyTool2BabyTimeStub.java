/*
 * Declares the PregnancyTool2BabyTime shadow protocol, whose single method receives a goods detail
 * model to order immediately.
 */
package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.framework.summer.ProtocolShadow;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

@ProtocolShadow("PregnancyTool2BabyTime")
public interface PregnancyTool2BabyTimeStub {
    void orderImmediately(GoodsDetailModel goodsDetailModel);
}
