/*
 * Checks a group of Android runtime permissions and reports the outcome through one stored
 * callback. requestPermission saves the callback first. If the group's first permission is already
 * granted, it calls onPermissionGranted at once. Otherwise it asks the system for the whole group,
 * and the system answers later through onRequestPermissionsResult. Because the callback lives in a
 * single field, a second request made before the first answer replaces the listener that receives
 * that answer.
 */
package com.oblatia.pregnancy.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.velmefen.yunqi.R;
import com.oblatia.sdk.core.ToastUtils;

public class PermissionActivity extends PregnancyActivity {

    /**
     * Overwritten on each requestPermission call and read when the system answers.
     */
    PermissionCallBack callBack;

    /**
     * 检查权限，未授权时发起请求，已授权时直接回调
     *
     * @param permissionEnum 权限类型
     */
    public void requestPermission(Activity activity, PermissionEnum permissionEnum, PermissionCallBack callBack) {
        this.callBack = callBack;

        // Only the first entry of the group is checked; for CAMERA_GALLERY a granted camera counts
        // as granted even when storage is not.
        if (ActivityCompat.checkSelfPermission(activity, permissionEnum.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // The rationale toast appears only when the system reports that a rationale should be
            // shown; the request is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionEnum.permissions[0])) {
                ToastUtils.showRes(activity, permissionEnum.messageResId);
            }
            // Request code 0 is fixed, and onRequestPermissionsResult does not look at it.
            ActivityCompat.requestPermissions(activity, permissionEnum.permissions, 0);
        } else {
            if (this.callBack != null) {
                this.callBack.onPermissionGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (callBack == null) {
            return;
        }
        // An empty result array counts as a denial, and only the first result decides the outcome.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.onPermissionGranted();
        } else {
            callBack.onPermissionDenied();
        }
    }

    /**
     * Each constant pairs a permission group with the string resource shown as its rationale, so
     * the first array entry is the one that is checked.
     */
    public enum PermissionEnum {
        CAMERA_GALLERY(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, R.string.camera_permission),
        EXTERNAL_STORAGE(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, R.string.external_permission);

        private String[] permissions;
        private int messageResId;

        PermissionEnum(String[] permissions, int messageResId) {
            this.permissions = permissions;
            this.messageResId = messageResId;
        }
    }

    public interface PermissionCallBack {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
