package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("EcoTaeStub")
public interface IEcoTaeStub {
    /**
     * 统计
     * @param goodId
     * @param goodName
     * @param TaeUrl
     * @param type
     */
    public void StatisticsGoodsStub(String goodId, String goodName, String TaeUrl, int type);
}
