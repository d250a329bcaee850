package com.velmefen.baby.proxy;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.GoodsDetailDO;

/**
 * Looked up by the key in the annotation, so renaming the interface alone does not change the
 * binding.
 */
@ProtocolShadow("BabyTime2Tool")
public interface BabyTime2ToolStub {
    /**
     * 根据商品id获取商品详情
     *
     * @param goodsId 商品id
     */
    GoodsDetailDO getGoodsDetailDO(String goodsId);

    /**
     * 跳转到有赞商品详情
     *
     * @param url
     * @param title
     */
    void gotoYouZan(String url, String title);
}
