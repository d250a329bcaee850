/*
 * Shows a titleless, cancelable dialog on a transparent window with the dialog_common_with_bg
 * layout, whose iv_close view dismisses it. A shown flag, set in show and cleared by the dismiss
 * listener the dialog registers on itself, keeps a second show call from doing anything while the
 * dialog is up.
 */
package com.oblatia.ecobase.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.oblatia.ecobase.R;

public class CommonWithBgDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener {
    private boolean shown;

    public CommonWithBgDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Registers itself, so if another dismiss listener replaces it, shown would stay true and
        // later show calls would do nothing.
        setOnDismissListener(this);
        // requestWindowFeature must come before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.dialog_common_with_bg);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        shown = false;
    }

    @Override
    public void show() {
        // 防止重复显示
        if (!shown) {
            shown = true;
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.iv_close == id) {
            dismiss();
        }
    }
}
