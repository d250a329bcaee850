package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.UserInfoDO;

/**
 * What the account module's profile sync takes from this application: the due date, the period
 * length and the baby's birth date.
 */
@Protocol("SyncUiCallback")
public class SyncUiCallbackImp {

    /**
     * 预产期，yyyy-MM-dd；没有预产期时为null
     */
    public String getYuchanqi() {
        UserInfoDO userInfo = userInfo();
        return userInfo.getYuChanQi() > 0 ? userInfo.getYuchaiqiString() : null;
    }

    /**
     * 经期天数
     */
    public int getPeriodDuration(Context context) {
        return userInfo().getPeriodDuration();
    }

    /**
     * 宝宝出生日，yyyy-MM-dd
     */
    public String getBabyoutDate(Context context) {
        return BeanManager.getInstance().getBabyoutDateString(context);
    }

    private UserInfoDO userInfo() {
        return ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyImp.class).userInfoManager.get().getUserInfo();
    }
}
