package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * 社区首页 banner 广告的回调
 */
public interface OnCommunityHomeBannerListener {
    void onBannerShow();

    void onBannerHide();

    void onClickAD(CRModel crModel, int position);

    void onPageSelect(CRModel crModel, int position);
}
