package com.oblatia.framework.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

/**
 * A screen that only shows an alert (title and message from the intent, extras "title" and
 * "content"), for alerts raised where no screen is showing; it closes with the alert.
 */
public class AlertDialogActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XiuAlertDialog dialog = new XiuAlertDialog(this, getIntent().getStringExtra(EXTRA_TITLE),
                getIntent().getStringExtra(EXTRA_CONTENT));
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                finish();
            }
        });
        dialog.showOneButton();
    }
}
