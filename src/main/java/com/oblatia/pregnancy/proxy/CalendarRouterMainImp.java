package com.oblatia.pregnancy.proxy;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.app.PregnancyApp;

/**
 * What the community and message modules ask of the calendar: the due date and the identity,
 * both kept by this application.
 */
@Protocol("CalendarRouterMain")
public class CalendarRouterMainImp {

    /**
     * 预产期，yyyy-MM-dd
     */
    public String getPregnancyYuchanTimeString() {
        return BeanManager.getInstance().getPregnancyYuchanTimeString(PregnancyApp.getContext());
    }

    /**
     * 用户身份
     */
    public int getIdentifyModelValue() {
        return BeanManager.getInstance().getUserIdentify(PregnancyApp.getContext());
    }
}
