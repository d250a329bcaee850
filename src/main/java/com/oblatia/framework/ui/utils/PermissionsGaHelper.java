/*
 * Records the outcome of a runtime permission request and reports it as one analytics event
 * through AnalysisClickAgent, either at once or after a later recheck. recordResults replaces the
 * stored permission-to-result map and reports straight away unless a recheck is pending. In that
 * case recheckPermissions later re-reads each stored permission's live grant state and reports
 * then. Reporting sends at most one event and then empties the map, so each recorded batch is
 * reported once.
 */
package com.oblatia.framework.ui.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请结果统计
 */

public class PermissionsGaHelper {
    private PermissionsGaHelper() {
    }

    public static PermissionsGaHelper getInstance() {
        return Holder.instance;
    }

    private boolean pendingRecheck;
    private HashMap<String, Integer> permissionResults = new HashMap<>();


    /**
     * result must be at least as long as permissions, with result[i] holding the grant code for
     * permissions[i]; a duplicated permission keeps its last code.
     */
    public void recordResults(String[] permissions, int[] result, boolean pendingRecheck) {
        this.pendingRecheck = pendingRecheck;
        permissionResults.clear();
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            permissionResults.put(permission, result[i]);
        }
        if (!pendingRecheck) {
            reportPermissionGa();
        }
    }

    /**
     * Only the first match in the order read storage, write storage, coarse location, fine
     * location is reported, and the two storage checks share one event id as do the two location
     * checks. Example: a batch of write storage plus fine location reports write storage only.
     */
    private void reportPermissionGa() {
        if (permissionResults.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "xctcdj",
                    buildPermissionParams(Manifest.permission.READ_EXTERNAL_STORAGE));
        } else if (permissionResults.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "xctcdj",
                    buildPermissionParams(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        } else if (permissionResults.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "dlwztc",
                    buildPermissionParams(Manifest.permission.ACCESS_COARSE_LOCATION));

        } else if (permissionResults.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)) {
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "dlwztc",
                    buildPermissionParams(Manifest.permission.ACCESS_FINE_LOCATION));

        }
        permissionResults.clear();
    }

    private Map<String, String> buildPermissionParams(String key) {
        Map<String, String> params = new HashMap<>();
        String value;
        // PERMISSION_GRANTED maps to 允许 and every other code to 不允许, sent under the single key 来源.
        if (permissionResults.get(key) == PackageManager.PERMISSION_GRANTED) {
            value = "允许";
        } else {
            value = "不允许";
        }
        params.put("来源", value);
        LogUtils.info("PermissionsGaHelper", "key=" + key + " value=" + value);
        return params;

    }

    /**
     * Each stored code is replaced with the live checkSelfPermission result; put on an existing
     * key does not change the map's structure, so the iteration stays valid. The flag is cleared
     * even when nothing was pending.
     */
    public void recheckPermissions() {
        if (pendingRecheck) {
            for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                int granted = ActivityCompat.checkSelfPermission(QuavolixFramework.getContext(), entry.getKey());
                permissionResults.put(entry.getKey(), granted);
            }
            reportPermissionGa();
        }
        pendingRecheck = false;
    }


    private static class Holder {
        static PermissionsGaHelper instance = new PermissionsGaHelper();
    }
}
