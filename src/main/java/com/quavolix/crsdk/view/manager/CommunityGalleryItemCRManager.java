/*
 * Fills gallery ad items by passing the context, the request config and the holder kept by the
 * superclass to the data model's community gallery handler. Skin updates only run the inherited
 * hook.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

public class CommunityGalleryItemCRManager extends BaseGalleryViewManager {
    public CommunityGalleryItemCRManager(Context context, CRRequestConfig crRequestConfig, ExGalleryAdapter feedsAdapter) {
        super(context, crRequestConfig, feedsAdapter);
    }

    @Override
    public void createCustomCRView(int itemType, final CRDataModel crDataModel) {
        crDataModel.handleCommunityGalleryView(mContext, mCRRequestConfig, mHolder);
    }

    @Override public void onSkinUpdate() {
        super.onSkinUpdate();
    }
}
