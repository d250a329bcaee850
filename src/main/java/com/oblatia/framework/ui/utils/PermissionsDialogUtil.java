package com.oblatia.framework.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The dialog shown when permissions were refused: it names what they are for and offers to open
 * the app's settings page, where they can be granted.
 */
public class PermissionsDialogUtil {

    public static void showPermissionDialog(Activity activity, List<String> permissions) {
        showDialog(activity, permissions, null);
    }

    public static void showPermissionsDialog(Activity activity, List<String> permissions) {
        showDialog(activity, permissions, null);
    }

    public static void showDialog(Activity activity, List<String> permissions) {
        showDialog(activity, permissions, null);
    }

    /** The listener hears the two buttons after the dialog's own work (OK opens the settings). */
    public static void showDialog(final Activity activity, List<String> permissions,
                                  final XiuAlertDialog.onDialogClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String p : permissions) {
                names.add(describe(p));
            }
        }
        StringBuilder what = new StringBuilder();
        for (String n : names) {
            if (what.length() > 0) {
                what.append("、");
            }
            what.append(n);
        }
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "需要权限",
                "请在设置中允许使用" + what + "权限，以便正常使用该功能");
        dialog.setButtonOkText("去设置");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                if (listener != null) {
                    listener.onOk();
                }
            }

            @Override
            public void onCancle() {
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
        dialog.show();
    }

    private static String describe(String permission) {
        if (permission == null) {
            return "";
        }
        if (permission.contains("CAMERA")) {
            return "相机";
        }
        if (permission.contains("STORAGE") || permission.contains("MEDIA")) {
            return "存储";
        }
        if (permission.contains("LOCATION")) {
            return "位置";
        }
        if (permission.contains("RECORD_AUDIO")) {
            return "麦克风";
        }
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            return "电话";
        }
        if (permission.contains("CONTACTS")) {
            return "通讯录";
        }
        if (permission.contains("CALENDAR")) {
            return "日历";
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
