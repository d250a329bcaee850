package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

/**
 * 插屏广告的回调
 */
public interface OnInsertCRListener {
    void onClick(CRModel crModel);

    void onClose(CRModel crModel);

    void onCancle(CRModel crModel);
}
