package com.quavolix.crsdk.model;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * 一个广告位上的一个候选广告：SDK 广告等加载完成后才有展示数据，API 广告构造时就有（并先过一遍校验规则）
 */
public class LoadCRModel {
    private CRModel mCRModel;
    private CRDataModel mCRDataModel;
    /**
     * 是否已加载完毕
     */
    private boolean isHadGetOver;
    /**
     * 是否走了 SDK 请求
     */
    private boolean isLoadSDK;
    /**
     * 是否被校验规则判为无效
     */
    private boolean isCheckValidate;

    /**
     * 待加载的广告（SDK 广告）
     */
    public LoadCRModel(boolean isHadGetOver, CRModel crModel) {
        this.isHadGetOver = isHadGetOver;
        this.mCRModel = crModel;
    }

    /**
     * 已有展示数据的广告（API 广告）
     */
    public LoadCRModel(CRModel crModel, CRDataModel crDataModel) {
        this.mCRModel = crModel;
        this.mCRDataModel = crDataModel;
        this.isHadGetOver = true;
        this.isCheckValidate = CRController.getInstance().checkValidateLogMyAD(crModel);
    }

    public CRModel getCRModel() {
        return mCRModel;
    }

    public CRDataModel getCRDataModel() {
        return mCRDataModel;
    }

    public void setCRDataModel(CRDataModel crDataModel) {
        mCRDataModel = crDataModel;
    }

    public boolean isHadGetOver() {
        return isHadGetOver;
    }

    public void setHadGetOver(boolean hadGetOver) {
        isHadGetOver = hadGetOver;
    }

    public boolean isLoadSDK() {
        return isLoadSDK;
    }

    public void setLoadSDK(boolean loadSDK) {
        isLoadSDK = loadSDK;
    }

    public boolean isCheckValidate() {
        return isCheckValidate;
    }

    public void setCheckValidate(boolean checkValidate) {
        isCheckValidate = checkValidate;
    }
}
