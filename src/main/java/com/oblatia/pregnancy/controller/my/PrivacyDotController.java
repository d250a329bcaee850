/*
 * Tracks the privacy protocol version the user last accepted and tells callers when a newer one
 * needs confirming. Acceptance and the current version come from DoorHelper under the privacy
 * policy key. The accepted version is kept in shared preferences, where 0 means nothing is saved.
 * syncPrivacyVersion resets or seeds that value, and needsPrivacyUpdate compares it with the
 * current version. Each step catches its own exceptions and falls back to defaults.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.core.LogUtils;

/**
 * 隐私协议本地数据管理器
 *
 */
public class PrivacyDotController {
    private static final String PRIVACY_POLICY_KEY = "ybb_pro_privacy_policy";// 隐私策略
    private static final String PROTOCOL_VER_KEY = "protocol_ver";
    private static final String TAG = "PrivacyDotController";

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance once.
     */
    private static class Holder {
        static PrivacyDotController INSTANCE = new PrivacyDotController();
    }

    public static PrivacyDotController getInstance() {
        return PrivacyDotController.Holder.INSTANCE;
    }

    /**
     * 隐私策略版本相关初始化处理
     */
    public void syncPrivacyVersion() {
        try {
            if (!isPrivacyPolicyAccepted()) {
                // Resetting to 0 means that after the user accepts, the first check stores the
                // current version instead of reporting an update.
                clearSavedVersion();
            } else if (getSavedVersion() == 0) {
                saveProtocolVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needsPrivacyUpdate() {
        boolean needUpdate = false;
        try {
            if (isPrivacyPolicyAccepted()) {// 已经通过隐私策略
                int savedVersion = getSavedVersion();
                // Example: saved 3 with current 5 returns true; saved 0 stores the current version
                // and returns false; saved 5 with current 5 returns false.
                if (savedVersion == 0) {
                    // 之前还没有保存数据
                    saveProtocolVersion();
                } else if (savedVersion < getProtocolVersion()) {
                    // 当前的隐私策略版本号比之前保存的新
                    needUpdate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needUpdate;
    }

    private synchronized boolean isPrivacyPolicyAccepted() {
        return DoorHelper.getStatus(QuavolixFramework.getContext(), PRIVACY_POLICY_KEY, false);
    }

    private synchronized int getProtocolVersion() {
        int versionCode = 0;
        try {
            Object protocolVer = DoorHelper.getValue(QuavolixFramework.getContext(), PRIVACY_POLICY_KEY, PROTOCOL_VER_KEY);
            // A missing value or a non-Integer value leaves the version at 0.
            if (protocolVer != null && protocolVer instanceof Integer) {
                versionCode = Integer.valueOf(String.valueOf(protocolVer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 保存用户最新隐私相关的协议版本号
     *
     */
    public void saveProtocolVersion() {
        try {
            int versionCode = getProtocolVersion();
            // A version of 0 is never written, so the saved value keeps whatever it held before.
            if (versionCode > 0) {
                SharedPreferencesUtil.saveInt("last_privancy_version", versionCode, QuavolixFramework.getContext());
            }
            LogUtils.d(TAG, "savePrivancyDotVersion：" + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private synchronized int getSavedVersion() {
        int savedVersion = 0;
        try {
            savedVersion = SharedPreferencesUtil.getInt("last_privancy_version", QuavolixFramework.getContext(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savedVersion;
    }

    private void clearSavedVersion() {
        SharedPreferencesUtil.saveInt("last_privancy_version", 0, QuavolixFramework.getContext());
    }
}
