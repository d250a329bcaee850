/*
 * Handles the text sent from the moment input dialog. A description longer than 160 bytes in
 * GB2312 is rejected and the dialog stays open. Otherwise the text is shown, passed with the
 * activity's day timestamp to the activity's controller, and the empty and filled description
 * layouts are swapped. The grid adapter is then rebuilt and the dialog is closed. The activity's
 * adapter field is written directly, so the activity's controller, timeline models, selection
 * listener and grid view must be set before a send.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.views.TimeAxisMomentInputDlg;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.io.UnsupportedEncodingException;

class TimeMomentActivityDescribeSendListener implements TimeAxisMomentInputDlg.OnSendListener {
    final TimeMomentActivity activity;
    final TextView describeTextView;
    final RelativeLayout emptyDescribeLayout;
    final RelativeLayout describeLayout;

    TimeMomentActivityDescribeSendListener(TimeMomentActivity timeAxisActivity, TextView textView, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        activity = timeAxisActivity;
        describeTextView = textView;
        emptyDescribeLayout = relativeLayout;
        describeLayout = relativeLayout2;
    }

    @Override
    public void onSend(final String describe, final Dialog dialog) {
        try {
            // 描述按GB2312编码不能超过160字节
            if (!StringUtils.isEmpty(describe)) {
                // GB2312 stores a Chinese character in two bytes and an ASCII character in one. So
                // 80 Chinese characters give exactly 160 bytes and pass, while 81 give 162 and are
                // rejected.
                int length = describe.getBytes("GB2312").length;
                if (length > 160) {
                    ToastUtils.show(activity, "不可超过80个字。");
                    return;
                }
            }
        } catch (UnsupportedEncodingException ex1) {
            // If the encoding is unavailable, the length limit is skipped and the text is
            // accepted.
            ex1.printStackTrace();
        }
        describeTextView.setText(describe);
        activity.controller.updateDateTitle(describe, activity.dayTimestamp);
        if (StringUtils.isEmpty(describe)) {
            emptyDescribeLayout.setVisibility(View.VISIBLE);
            describeLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyDescribeLayout.setVisibility(View.INVISIBLE);
            describeLayout.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is built from the activity's current models, so the grid is redrawn with
        // the new state.
        activity.adapter = new TimeMomentAdapter(activity, activity.timeLineModels, activity.controller.getBabySn(), activity.selectedListener);
        activity.gridView.setAdapter(activity.adapter);
        dialog.dismiss();
    }
}
