package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * 广告被点击
 */
public interface OnCRClickListener {
    void onClick(CRModel crModel);
}
