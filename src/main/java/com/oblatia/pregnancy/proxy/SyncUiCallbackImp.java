package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.app.PregnancyApp;

/**
 * What the account module's profile sync takes from this application: the due date, the period
 * length and the baby's birth date.
 */
@Protocol("SyncUiCallback")
public class SyncUiCallbackImp {

    /**
     * 预产期，yyyy-MM-dd
     */
    public String getYuchanqi() {
        return BeanManager.getInstance().getPregnancyYuchanTimeString(PregnancyApp.getContext());
    }

    /**
     * 经期天数
     */
    public int getPeriodDuration(Context context) {
        return ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyImp.class).getPeriodDuration();
    }

    /**
     * 宝宝出生日，yyyy-MM-dd
     */
    public String getBabyoutDate(Context context) {
        return BeanManager.getInstance().getBabyoutDateString(context);
    }
}
