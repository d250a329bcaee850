/*
 * Wraps an ad model and the request config used for it as one list item of view type 10, which
 * SearchResultItemDecoration treats as full width and groups with types 4 and 7.
 */
package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

public class ADEntity implements MultiItemEntity {
    private CRModel model;
    private CRRequestConfig adConfig;

    public ADEntity(CRModel model, CRRequestConfig adConfig) {
        this.model = model;
        this.adConfig = adConfig;
    }

    public CRModel getAD() {
        return model;
    }

    public CRRequestConfig getConfig() {
        return adConfig;
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
