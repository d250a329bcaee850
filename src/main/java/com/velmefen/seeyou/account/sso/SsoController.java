package com.velmefen.seeyou.account.sso;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 本机号码一键登录：只在插着可用的移动卡时提供
 */
public class SsoController {

    private static final String[] SUPPORTED_OPERATORS = {"46000", "46002", "46004", "46007", "46008"};

    private static SsoController instance;

    public static synchronized SsoController getInstance() {
        if (instance == null) {
            instance = new SsoController();
        }
        return instance;
    }

    public boolean isSupported() {
        try {
            Context context = QuavolixFramework.getContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return false;
            }
            String operator = tm.getSimOperator();
            for (String code : SUPPORTED_OPERATORS) {
                if (code.equals(operator)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
