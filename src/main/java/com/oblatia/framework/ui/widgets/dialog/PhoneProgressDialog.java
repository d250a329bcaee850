package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * The one "please wait" dialog of the app: a spinner and a message. Showing a new one closes the
 * one before; the static dismiss methods close the one showing.
 */
public class PhoneProgressDialog {

    /**
     * Hears the dialog cancelled. It is a DialogInterface.OnCancelListener too, so that a call
     * with a null listener picks one method (both then show a dialog that stays until dismissed).
     */
    public interface CancelListener extends DialogInterface.OnCancelListener {
        void onCancel();

        @Override
        default void onCancel(DialogInterface dialog) {
            onCancel();
        }
    }

    /**
     * Hears the keys while the dialog shows. It is a DialogInterface.OnCancelListener too (this
     * dialog is never cancelled), so that a call with a null listener picks one method.
     */
    public interface OnKeyListener extends DialogInterface.OnCancelListener {
        boolean onKey(int keyCode, KeyEvent event);

        @Override
        default void onCancel(DialogInterface dialog) {
        }
    }

    private static Dialog sDialog;

    private static Dialog build(Context context, String message) {
        dismiss();
        Dialog dialog = new Dialog(context, R.style.PhoneProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundResource(R.drawable.phone_progress_dialog_bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(pad, 0, 0, 0);
        text.setText(message == null ? "" : message);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        sDialog = dialog;
        return dialog;
    }

    private static void showSafely(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            sDialog = null;
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            sDialog = null;
        }
    }

    /**
     * Shows the message; with a listener the back key cancels the dialog and reports it,
     * without one the dialog stays until dismissed.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
        Dialog dialog = build(context, message);
        dialog.setCancelable(listener != null);
        dialog.setOnCancelListener(listener);
        showSafely(context, dialog);
    }

    public static void show(Context context, String message, DialogInterface.OnCancelListener listener) {
        showDialog(context, message, listener);
    }

    public static void a(Context context, String message, DialogInterface.OnCancelListener listener) {
        showDialog(context, message, listener);
    }

    public static void show(Context context, String message, final CancelListener listener) {
        showDialog(context, message, listener == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    /**
     * Keys go to the listener; the dialog itself does not close on back.
     */
    public static void showDialog(Context context, String message, final OnKeyListener listener) {
        Dialog dialog = build(context, message);
        dialog.setCancelable(false);
        if (listener != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    return listener.onKey(keyCode, event);
                }
            });
        }
        showSafely(context, dialog);
    }

    /**
     * Back and a touch outside both cancel it.
     */
    public static void showCancelableDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
        Dialog dialog = build(context, message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(listener);
        showSafely(context, dialog);
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void dismiss() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismiss(Context context) {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissDialog(Context context) {
        dismiss();
    }

    public static void dismissProgress() {
        dismiss();
    }

    public static void a() {
        dismiss();
    }

    public static void a(Context context) {
        dismiss();
    }
}
