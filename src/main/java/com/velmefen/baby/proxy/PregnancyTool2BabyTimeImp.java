/*
 * Serves the "PregnancyTool2BabyTime" protocol with one call that opens CustomAlbumActivity for a
 * goods model, using the application context.
 */
package com.velmefen.baby.proxy;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.main.hucai.CustomAlbumActivity;
import com.oblatia.framework.summer.Protocol;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

@Protocol("PregnancyTool2BabyTime")
public class PregnancyTool2BabyTimeImp {

    public void orderImmediately(GoodsDetailModel goodsDetailDO) {
        CustomAlbumActivity.enterActivity(BabyApplication.getContext(), goodsDetailDO);
    }

}
