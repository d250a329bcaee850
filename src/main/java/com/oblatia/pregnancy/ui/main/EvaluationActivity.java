/*
 * Shows an app-rating dialog over a transparent activity, with three choices whose labels come
 * from an EvaluationContentDO passed in the launching intent. onCreate reads that content, records
 * that the prompt was shown, and then builds the dialog. Each choice sends a state code and its
 * label to EvaluationController before dismissing, and any dismissal finishes the activity.
 */
package com.oblatia.pregnancy.ui.main;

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
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.EvaluationController;
import com.oblatia.pregnancy.data.EvaluationContentDO;
import com.oblatia.sdk.core.DeviceUtils;

import javax.inject.Inject;

public class EvaluationActivity extends PregnancyActivity {

    private EvaluationContentDO content;
    @Inject
    EvaluationController mEvaluationController;
    private TextView praiseView;
    private TextView feedbackView;
    private TextView ignoreView;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the activity can be started from a non-activity context; ecdo
     * travels as a Serializable extra.
     */
    public static void start(Context context, EvaluationContentDO ecdo) {
        Intent intent = new Intent();
        intent.setClass(context, EvaluationActivity.class);
        intent.putExtra("evaluation_content", ecdo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while the base class's onCreate
        // runs.
        bUseCustomAnimation = true;
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(android.R.color.transparent);
        titleBarCommon.setTitleBarLayout(-1);
        titleBarCommon.setCustomTitleBar(-1);
        readContentFromIntent(getIntent());
        mEvaluationController.recordEvaluationPrompt();
        showEvaluationDialog();
    }

    private void readContentFromIntent(Intent intent) {
        // Without the extra, content stays null and setupDialog keeps the layout's own texts.
        if (intent.hasExtra("evaluation_content")) {
            content = (EvaluationContentDO) intent.getSerializableExtra("evaluation_content");
        }
    }

    private void setupDialog(final Dialog dialog) {
        // The views are looked up on the dialog, so this must run after setContentView; before it,
        // findViewById would return null.
        TextView subTitle = (TextView) dialog.findViewById(R.id.evaluation_sub_title);
        praiseView = (TextView) dialog.findViewById(R.id.evaluation_praise);
        feedbackView = (TextView) dialog.findViewById(R.id.evaluation_feedback);
        ignoreView = (TextView) dialog.findViewById(R.id.evaluation_ignore);
        if (content != null) {
            subTitle.setText(content.getTitle());
            praiseView.setText(content.getAppstore_title());
            feedbackView.setText(content.getSuggest_title());
            ignoreView.setText(content.getClose_title());
        }
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEvaluationController.openMarket();
                mEvaluationController.updateEvaluationState(1);
                // The tracked label is the view's current text: the content's title when content
                // was present, and the layout text otherwise.
                mEvaluationController.trackEvaluationClick(praiseView.getText().toString());
                dialog.dismiss();
            }
        });
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEvaluationController.openFeedback();
                mEvaluationController.updateEvaluationState(2);
                mEvaluationController.trackEvaluationClick(feedbackView.getText().toString());
                dialog.dismiss();
            }
        });
        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEvaluationController.updateEvaluationState(3);
                mEvaluationController.trackEvaluationClick(ignoreView.getText().toString());
                dialog.dismiss();
            }
        });
        // Outside touches are disabled, but back still cancels the dialog, which dismisses it and
        // finishes the activity without updating the evaluation state.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EvaluationActivity.this.finish();
            }
        });
    }

    private void showEvaluationDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.requestWindowFeature(-1);
        dialog.setContentView(R.layout.activity_evaluation);
        setupDialog(dialog);
        Window window = dialog.getWindow();
        // The color literal has alpha 0, so the window background is transparent.
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        WindowManager.LayoutParams wl = window.getAttributes();
        // Center vertically, shifted up by 40dp
        window.setGravity(Gravity.CENTER_VERTICAL);
        // If dpToPx returns 120 px, y becomes -120, which moves the dialog up from the vertical
        // center.
        wl.y = -DeviceUtils.dpToPx(PregnancyApp.getContext(), 40f);
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Logged after show, so the event is recorded once each time onCreate builds the dialog.
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "yqpj");
    }

}
