package com.quavolix.crsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

/**
 * 广告的拨打电话确认框：确认后打开拨号界面
 */
public class CallPhoneDialog {

    private final Activity mActivity;
    private final String mDesc;
    private String mTelephone;

    public CallPhoneDialog(Activity activity, String desc) {
        mActivity = activity;
        mDesc = desc;
    }

    public CallPhoneDialog initData(CRModel crModel) {
        mTelephone = crModel == null ? null : crModel.telephone;
        return this;
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(mTelephone)) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mDesc)
                .setMessage(mTelephone)
                .setPositiveButton(R.string.call_phone_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTelephone));
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
