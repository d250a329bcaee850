package com.quavolix.crsdk.manager;

import android.app.Activity;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.BlockSignCRView;

/**
 * 圈子签到后的广告弹窗
 */
public class BlockSignCRManager extends BaseManager {

    private final Activity mActivity;

    public BlockSignCRManager(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void handleSignAD(CRModel crModel, CRRequestConfig crRequestConfig) {
        if (crModel == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new BlockSignCRView(mActivity, crRequestConfig).fillViewByMyAD(crModel);
    }
}
