/*
 * Serves the BabyTime2Tool protocol with two calls. One starts YouZanForPhotoActivity for a URL
 * and title. The other fetches goods details by outer id through the injected YouZanManager.
 */
package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.GoodsDetailDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.manager.youzan.YouZanManager;
import com.oblatia.pregnancy.tools.ui.youzan.YouZanForPhotoActivity;

import dagger.Lazy;

import javax.inject.Inject;

@Protocol("BabyTime2Tool")
public class BabyTime2ToolImp {

    @Inject
    Lazy<YouZanManager> youZanManager;

    @Inject
    public BabyTime2ToolImp() {
    }

    /**
     * 跳转到有赞
     * @param url
     * @param title
     */
    public void gotoYouZan(String url, String title) {
        // The application context is used here, not one passed in by the caller.
        YouZanForPhotoActivity.enterActivity(PregnancyToolApp.getContext(), url, title);
    }

    /**
     * 获取商品信息
     * @param outerId
     */
    public GoodsDetailDO getGoodsDetailDO(String outerId) {
        // The manager is created on the first get(). injectMembers must have run first, or the
        // field is null.
        return youZanManager.get().getGoodsDetailByOuterId(outerId);
    }
}
