package com.oblatia.framework.biz.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shown while the application's resources load: a spinner, then the screen of the "target"
 * extra (the class name of an activity) when there is one; it closes itself.
 */
public class LoadResActivity extends Activity {
    public static final String EXTRA_TARGET = "target";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ProgressBar progress = new ProgressBar(this);
        root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        getResources();
        String target = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_TARGET);
        if (target != null) {
            try {
                Intent next = new Intent(this, Class.forName(target));
                if (getIntent().getExtras() != null) {
                    next.putExtras(getIntent().getExtras());
                }
                startActivity(next);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
