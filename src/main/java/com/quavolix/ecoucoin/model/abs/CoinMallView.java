package com.quavolix.ecoucoin.model.abs;

import com.quavolix.ecoucoin.model.CoinMallModel;
import com.oblatia.ecobase.model.RedEnvelopeDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.List;

/**
 * View side of the coin mall. The presenter calls these methods with the parsed data.
 */
public interface CoinMallView extends IBaseView {

    /**
     * 商城轮播图广告
     * @param banners
     */
    public void updateBanner(List<SaleBannerDo> banners);

    /**
     * 商城分类
     */
    public void updateCategroy(List<SaleCategoryDO> categroys);

    /**
     * 商城橱窗数据
     * @param model
     */
    public void updateShopWindows(CoinMallModel model);

    /**
     * 商城产品品数据
     * @param model
     */
    public void updateItem(CoinMallModel model);

    /**
     * 商城产品slogan
     * @param model
     */
    void updateSlogan(CoinMallModel model);

    /**
     * 标题
     * @param model
     */
    public void updateTitle(CoinMallModel model);

    /**
     * 小绿书提示
     * @param taeTipsModel
     */
    public void updateTips(TaeTipsModel taeTipsModel);

    /**
     * 优币数量
     * @param coinNumber
     */
    public void updateCoinNumber(String coinNumber);

    /**
     * 加载状态
     * @param loadState
     */
    public void updateLoading(int loadState);

    /**
     * Receives null when there is no envelope to show or loading failed, so implementations must
     * hide the envelope on null.
     */
    void updateRedEnvelope(RedEnvelopeDo model);
}
