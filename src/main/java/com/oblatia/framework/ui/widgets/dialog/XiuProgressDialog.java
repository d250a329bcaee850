package com.oblatia.framework.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinning wheel and a tip, shown while something is sent.
 */
public class XiuProgressDialog extends Dialog {
    private final TextView tipView;

    public XiuProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * d);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        box.setBackgroundDrawable(bg);
        box.addView(new ProgressBar(context));
        tipView = new TextView(context);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setPadding(0, pad / 2, 0, 0);
        box.addView(tipView);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
}
