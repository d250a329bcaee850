/*
 * Handles ad click jumps by handing the clicked ad model to JumperUtil.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;

import javax.inject.Inject;

@Protocol("IAdCommonFunction")
public class AdCommonImp {
    @Inject
    Lazy<JumperUtil> promotionJumperUtil;

    public void handleADJump(Context mContext, CRModel mCRModel) {
        // The first call creates JumperUtil through the Lazy, and the source tag passed is always
        // ad-sdk.
        promotionJumperUtil.get().handleCrModelClick(mContext, mCRModel, "ad-sdk");
    }
}
