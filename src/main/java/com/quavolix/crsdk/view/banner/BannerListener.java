package com.quavolix.crsdk.view.banner;

import com.quavolix.crsdk.model.CRModel;

/**
 * banner 广告的回调
 */
public interface BannerListener {
    void onLoadComplete(CRModel crModel);

    void onClickAD(CRModel crModel);

    void onClose(CRModel crModel);

    void onClickTag();
}
