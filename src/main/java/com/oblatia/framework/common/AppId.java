package com.oblatia.framework.common;

import com.oblatia.framework.entry.FrameworkDocker;

/**
 * The numeric id of the host application: the one the application reports, else the id of its
 * kind (period 1, pregnancy 2, parenting 5, mall 6).
 */
public class AppId {
    private static int sAppId;

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    public static int getAppId() {
        if (sAppId > 0) {
            return sAppId;
        }
        int reported = FrameworkDocker.getInstance().getAppId();
        if (reported > 0) {
            return reported;
        }
        switch (App.getKind()) {
            case PREGNANCY:
            case PREGNANCY_VARIANT:
                return 2;
            case PARENTING:
                return 5;
            case MALL:
                return 6;
            default:
                return 1;
        }
    }

}
