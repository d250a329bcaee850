/*
 * Pairs an int ad position id with an AdapterModel so the two are kept together.
 */
package com.quavolix.adsdk.model;

public class AdapterModelCache {
    public int mAdId;// 广告位id
    public AdapterModel mAdapterModel;

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int mAdId) {
        this.mAdId = mAdId;
    }

    public AdapterModel getAdapterModel() {
        return mAdapterModel;
    }

    public void setAdapterModel(AdapterModel mAdapterModel) {
        this.mAdapterModel = mAdapterModel;
    }
}
