package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONObject;

/**
 * 图形验证码：发短信验证码前服务器要求时，取一张验证码图片让用户输入，校验通过后回调（结果为校验返回的数据）。
 * 图片接口返回 {"guid": ..., "image": base64 的图片}。
 */
public class ImageVerifyController {

    private static ImageVerifyController instance;

    public static synchronized ImageVerifyController getInstance() {
        if (instance == null) {
            instance = new ImageVerifyController();
        }
        return instance;
    }

    /**
     * @param guid     上一次的验证码标识（可为 null）
     * @param phone    手机号
     * @param listener 校验通过后回调
     */
    public void requestImageVerify(final Activity activity, final String guid, final String phone,
                                   final OnCallBackListener listener) {
        ThreadUtil.addTask(activity, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().checkPhoneRegistered(activity.getApplicationContext(), phone);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (!AccountHttpManager.isRequestSuccess(httpResult)) {
                    ToastUtils.showToast(activity, AccountHttpManager.getErrorMessage(httpResult));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(AccountHttpManager.getData(httpResult));
                    String newGuid = json.optString("guid", guid);
                    byte[] bytes = Base64.decode(json.optString("image"), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    showDialog(activity, newGuid, phone, bitmap, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity, "获取验证码失败，请重试");
                }
            }
        });
    }

    private void showDialog(final Activity activity, final String guid, final String phone, Bitmap bitmap,
                            final OnCallBackListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView);
        final EditText codeView = new EditText(activity);
        codeView.setHint("请输入图中的字符");
        layout.addView(codeView);
        new AlertDialog.Builder(activity)
                .setTitle("请输入验证码")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setNeutralButton("换一张", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestImageVerify(activity, guid, phone, listener);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verify(activity, guid, codeView.getText().toString().trim(), phone, listener);
                    }
                })
                .show();
    }

    private void verify(final Activity activity, final String guid, final String code, final String phone,
                        final OnCallBackListener listener) {
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(activity, "请输入验证码");
            return;
        }
        ThreadUtil.addTask(activity, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().verifyPhoneCode(activity.getApplicationContext(), guid, code, phone);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (AccountHttpManager.isRequestSuccess(httpResult)) {
                    if (listener != null) {
                        listener.onCallBack(AccountHttpManager.getData(httpResult));
                    }
                } else {
                    ToastUtils.showToast(activity, AccountHttpManager.getErrorMessage(httpResult));
                    requestImageVerify(activity, guid, phone, listener);
                }
            }
        });
    }
}
