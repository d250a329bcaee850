/*
 * Shows, for each of several device permissions, whether the app holds it, and sends the user to
 * the system app-details page to change it. onCreate fills the static permission arrays and finds
 * the label views. onResume then calls refreshPermissionStates, which asks hasPermissions (or
 * checkAlertWindowsPermission for the overlay row) and sets each label's text and colour. Every
 * row opens the same settings page and the refresh runs on each resume, so coming back from
 * settings redraws the labels with the new grants. The arrays and views must be ready before the
 * first refresh, and the onCreate-then-onResume order ensures this.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.base.PregnancyActivity;

import java.lang.reflect.Method;

public class PrivateSettingActivity extends PregnancyActivity {

    /**
     * Static, so shared by all instances, but reassigned in every onCreate. Each array holds the
     * manifest permissions that one row needs; location, for example, holds two entries.
     */
    private static String[] cameraPermissions;
    private static String[] locationPermissions;
    private static String[] storagePermissions;
    private static String[] micPermissions;
    private static String[] phoneStatePermissions;
    private static String[] alertWindowPermissions;
    private static String[] callPhonePermissions;

    /**
     * Status labels, one per row. They are found once in initViews and rewritten on every refresh.
     */
    private TextView cameraText;
    private TextView locationText;
    private TextView albumText;
    private TextView micText;
    private TextView phoneText;
    private TextView phoneStateText;
    private TextView windowText;
    private TextView callPhoneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_set);
        // refreshPermissionStates first reads these arrays in onResume, which the lifecycle runs
        // after onCreate, so they are filled by then.
        cameraPermissions = new String[]{ Manifest.permission.CAMERA};
        locationPermissions = new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        micPermissions = new String[]{ Manifest.permission.RECORD_AUDIO};
        phoneStatePermissions = new String[]{ Manifest.permission.READ_PHONE_STATE};
        alertWindowPermissions = new String[]{ Manifest.permission.SYSTEM_ALERT_WINDOW};
        callPhonePermissions = new String[]{ Manifest.permission.CALL_PHONE};
        // Must run before the first onResume, because refreshPermissionStates uses these view
        // fields directly.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPermissionStates();
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.private_set);

        cameraText = (TextView) findViewById(R.id.txtCamera);
        locationText = (TextView) findViewById(R.id.txtLocation);
        albumText = (TextView) findViewById(R.id.txtAlbum);
        micText = (TextView) findViewById(R.id.txtMic);
        phoneText = (TextView) findViewById(R.id.txtPhone);
        phoneStateText = (TextView) findViewById(R.id.txtPhoneState);
        windowText = (TextView) findViewById(R.id.txtWindow);
        callPhoneText = (TextView) findViewById(R.id.txtCallPhone);
    }

    /**
     * Each row follows one rule. If hasPermissions is false, the label reads private_go_set in the
     * black_at colour; otherwise it reads private_allow in yq_black_c. Colours come through
     * SkinManager, so the current skin applies. Because this runs on every resume, it picks up
     * grants made on the settings page.
     */
    private void refreshPermissionStates() {
        cameraText.setText(!hasPermissions(cameraPermissions) ? R.string.private_go_set : R.string.private_allow);
        cameraText.setTextColor(!hasPermissions(cameraPermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        // Location shows as allowed only when hasPermissions returns true for the whole array,
        // coarse and fine together.
        locationText.setText(!hasPermissions(locationPermissions) ? R.string.private_go_set : R.string.private_allow);
        locationText.setTextColor(!hasPermissions(locationPermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        albumText.setText(!hasPermissions(storagePermissions) ? R.string.private_go_set : R.string.private_allow);
        albumText.setTextColor(!hasPermissions(storagePermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        micText.setText(!hasPermissions(micPermissions) ? R.string.private_go_set : R.string.private_allow);
        micText.setTextColor(!hasPermissions(micPermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        phoneText.setText(!hasPermissions(phoneStatePermissions) ? R.string.private_go_set : R.string.private_allow);
        phoneText.setTextColor(!hasPermissions(phoneStatePermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        phoneStateText.setText(!hasPermissions(phoneStatePermissions) ? R.string.private_go_set : R.string.private_allow);
        phoneStateText.setTextColor(!hasPermissions(phoneStatePermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        // The overlay row is judged by its app-op mode, not by hasPermissions.
        boolean hasWindowPermissio = checkAlertWindowsPermission();
        windowText.setText(!hasWindowPermissio ? R.string.private_go_set : R.string.private_allow);
        windowText.setTextColor(!hasWindowPermissio ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        // The branches are written the other way round here, but the result matches the rows
        // above: granted shows private_allow.
        callPhoneText.setText(hasPermissions(callPhonePermissions) ? R.string.private_allow : R.string.private_go_set);
        callPhoneText.setTextColor(!hasPermissions(callPhonePermissions) ?
                SkinManager.getInstance().getColor(com.cmic.sso.R.color.black_at) : SkinManager.getInstance().getColor(R.color.yq_black_c));
        // Listeners are reassigned on every refresh. All rows share openSettingsListener, so any
        // row opens the same page.
        findViewById(R.id.rlCamera).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlLocation).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlAlbum).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlMic).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlPhone).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlPhoneState).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlWindow).setOnClickListener(openSettingsListener);
        findViewById(R.id.rlCallPhone).setOnClickListener(openSettingsListener);
    }

    /**
     * Opens the system app-details screen for this package, where the user grants or revokes
     * permissions; the URI takes the form package:<this package name>. If starting the activity
     * throws, the stack trace is printed and the click does nothing.
     */
    View.OnClickListener openSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 判断是否已取得指定权限
     *
     * @param permissions
     * @return 所有需要的权限是否都已被授权
     */
    private boolean hasPermissions(String[] permissions) {
        // Before API 23 (M), permissions are granted at install time, so every array counts as
        // held and each row shows private_allow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return PermissionsManager.getInstance().hasAllPermissions(this, permissions);
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) through reflection, passing the op code, the
     * calling uid and this package name. Returns true only when the mode equals MODE_ALLOWED; any
     * other mode, such as MODE_IGNORED or MODE_DEFAULT, gives false.
     */
    public boolean checkAlertWindowsPermission() {
        boolean hasPermission = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return hasPermission;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return hasPermission;
            }
            Object[] arrayOfObject = new Object[3];
            // 24: app op code for SYSTEM_ALERT_WINDOW
            arrayOfObject[0] = Integer.valueOf(24);
            // Outside a binder transaction, this returns the app's own uid, which matches the
            // package name passed next.
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            // If the method cannot be found or the call throws, control reaches the empty catch
            // and hasPermission stays false.
            int m = ((Integer) method.invoke(object, arrayOfObject));
            hasPermission = m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
        }
        return hasPermission;
    }
}
