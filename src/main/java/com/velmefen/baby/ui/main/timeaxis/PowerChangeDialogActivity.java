/*
 * Shows a message in a non-cancelable dialog over an otherwise bare activity, then ends the
 * activity once the dialog closes. Callers launch it through start, which packs the message, baby
 * id, code and action as extras; onCreate reads them back and calls showDialog, which builds the
 * window and calls bindViews. Pressing OK posts a GotChangeEvent with those values on the default
 * EventBus, then dismisses, which finishes the activity.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.BabyCommonController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PowerChangeDialogActivity extends BabyActivity {
    private String message;
    private String babyId;
    /**
     * -1 is also the fallback when the code extra is missing.
     */
    private int code = -1;
    private String action;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity, such as
     * the application context.
     */
    public static void start(Context context, String babyId, String message, int code, String action) {
        Intent in = new Intent(context, PowerChangeDialogActivity.class);
        in.putExtra("msg", message);
        in.putExtra("baby_id", babyId);
        in.putExtra("code", code);
        in.putExtra("action", action);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    private Button okButton;
    private TextView contentView;
    @Inject
    BabyCommonController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitleBarBackground(-1);
        titleBarCommon.setCustomTitleBar(-1);
        message = getIntent().getStringExtra("msg");
        babyId = getIntent().getStringExtra("baby_id");
        code = getIntent().getIntExtra("code", -1);
        action = getIntent().getStringExtra("action");
        showDialog();
    }

    /**
     * Must run after setContentView on the dialog, or the button and text lookups find nothing.
     */
    private void bindViews(final Dialog dialog) {
        okButton = (Button) dialog.findViewById(R.id.btnOK);
        contentView = (TextView) dialog.findViewById(R.id.tvContent);
        contentView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is posted before dismissal, and dismissal triggers finish through the
                // listener below.
                EventBus.getDefault().post(new GotChangeEvent(babyId, code, action));
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Plain carrier whose public fields subscribers read directly.
     */
    public static class GotChangeEvent {
        public GotChangeEvent(String babyId, int code, String action) {
            this.babyId = babyId;
            this.code = code;
            this.action = action;
        }

        public String babyId;
        public int code;
        public String action;
    }

    /**
     * Arguments are ignored; every call uses no enter animation and baby_fade_out on exit.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, R.anim.baby_fade_out);
    }

    public void showDialog() {
        try {
            final VelmefenDialog dialog = new VelmefenDialog(this, R.style.FullHeightDialog);
            dialog.requestWindowFeature(-1);
            dialog.setContentView(R.layout.activity_power_change);
            bindViews(dialog);
            Window window = dialog.getWindow();
            // The alpha byte of this colour is zero, so the window background is fully
            // transparent.
            window.setBackgroundDrawable(new ColorDrawable(0x00FF00));
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER_VERTICAL);
            // A negative y shifts the dialog up by 40 dp from the vertical centre.
            params.y = -DeviceUtils.dp2px(BabyApplication.getContext(), 40.0f);
            window.setAttributes(params);
            // With cancel and outside touch disabled, the OK button is the only way to dismiss and
            // so to finish the activity.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            AnalysisClickAgent.onEvent(BabyApplication.getContext(), "bdtxtc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
