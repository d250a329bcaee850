package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * 开屏广告的回调：开始展示、展示完毕、点击、关闭，以及没有广告
 */
public interface OnOpenScreenListener {
    void onStart(CRModel model);

    void onShowComplete(CRModel model);

    void onClickAD(CRModel model, boolean isveryAd);

    void onCloseAD(CRModel model);

    void noAd();
}
