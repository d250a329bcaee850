package com.quavolix.crsdk.model;

/**
 * 测评列表的一项：测评内容，或插在其中的广告
 */
public class EvaluationItemModel {
    public EvaluationData mEvaluationData;
    public CRModel mAdData;
    /**
     * 广告是否被关闭
     */
    public boolean mIsClose;
    private boolean mForceShowTip;

    public EvaluationItemModel() {
    }

    public EvaluationItemModel(EvaluationData data) {
        mEvaluationData = data;
    }

    public EvaluationItemModel(CRModel adData) {
        mAdData = adData;
    }

    public boolean isAd() {
        return mAdData != null;
    }

    public boolean isHeader() {
        return !isAd() && mEvaluationData != null && mEvaluationData.isHeader();
    }

    public void setForceShowTip(boolean forceShowTip) {
        mForceShowTip = forceShowTip;
    }

    public boolean showTip() {
        return mForceShowTip || (!isAd() && mEvaluationData != null && mEvaluationData.showTip());
    }

    /**
     * 广告为计划 id，内容为内容 id
     */
    public String getID() {
        if (isAd()) {
            return mAdData.planid;
        }
        return mEvaluationData == null ? "" : String.valueOf(mEvaluationData.item_id);
    }
}
