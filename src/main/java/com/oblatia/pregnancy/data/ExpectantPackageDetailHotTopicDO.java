package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 待产包物品详情中的热门话题
 */
public class ExpectantPackageDetailHotTopicDO {
    private List<ExpectantPackageDetailTopicListDO> expectantPackageDetailTopicListDOs;
    private String goodsDescrible;
    private String goodsIcon;

    public List<ExpectantPackageDetailTopicListDO> getExpectantPackageDetailTopicListDOs() {
        return expectantPackageDetailTopicListDOs;
    }

    public void setExpectantPackageDetailTopicListDOs(List<ExpectantPackageDetailTopicListDO> expectantPackageDetailTopicListDOs) {
        this.expectantPackageDetailTopicListDOs = expectantPackageDetailTopicListDOs;
    }

    public String getGoodsDescrible() {
        return goodsDescrible;
    }

    public void setGoodsDescrible(String goodsDescrible) {
        this.goodsDescrible = goodsDescrible;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public void setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
    }
}
