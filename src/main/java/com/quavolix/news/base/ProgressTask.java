/*
 * Wraps an enqueued network call with an optional progress dialog and success or failure toasts,
 * then passes the outcome to the caller's callback. The dialog is created once per task and reused
 * across requests. Cancelling the dialog cancels the call recorded as current.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.IndeterminateProgressDialogFactory;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;

/**
 * 类描述:自动调用progress request web service
 */
public class ProgressTask {

    private Activity activity;
    /**
     * Set only when a dialog is shown, so cancelling the dialog targets the latest request that
     * used it.
     */
    private Call currentCall;
    private ProgressDialog progressDialog;

    public ProgressTask(Activity act) {
        this.activity = act;
    }

    public <T> void request(
            final String msg,
            final String successMsg,
            final String failMsg,
            String url,
            Call<NetResponse<T>> call,
            final SimpleCallBack<T> callBack) {

        if (!TextUtils.isEmpty(msg)) {

            if (progressDialog == null) {
                progressDialog = createDialog();
            }
            // The call is recorded before the dialog is shown, so a cancel during the request
            // reaches this call.
            currentCall = call;

            progressDialog.show();
            progressDialog.setMessage(msg);
        }

        call.enqueue(url, new SimpleCallBack<T>() {

            @Override
            public void onSuccess(NetResponse<T> response, T t) {

                // Dismisses any dialog this task has created, even one shown for an earlier
                // request.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (!TextUtils.isEmpty(successMsg)) {
                    ToastUtils.showToast(activity, successMsg);
                }

                // The caller's callback runs after the dialog is dismissed and any toast is shown.
                callBack.onSuccess(response, t);

            }

            @Override
            public void onFailure(Call<NetResponse<T>> call, Throwable t) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (!TextUtils.isEmpty(failMsg)) {
                    ToastUtils.showToast(activity, failMsg);
                }

                callBack.onFailure(call, t);
            }
        });


    }

    private ProgressDialog createDialog() {
        ProgressDialog progressDialog = IndeterminateProgressDialogFactory.create(activity);
        // Touching outside does not dismiss the dialog, but a back-key cancel still fires the
        // cancel listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (currentCall != null)
                    currentCall.cancel();
            }
        });

        return progressDialog;
    }

}
