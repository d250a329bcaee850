package com.linggan.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * A scanner page: returns the code read as "result_string" with "result_type" 1, or
 * "result_type" 2 when the camera could not read one.
 */
public class CaptureActivity extends FragmentActivity {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        CaptureFragment fragment = new CaptureFragment();
        fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                Intent data = new Intent();
                data.putExtra(RESULT_TYPE, RESULT_SUCCESS);
                data.putExtra(RESULT_STRING, result);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                Intent data = new Intent();
                data.putExtra(RESULT_TYPE, RESULT_FAILED);
                data.putExtra(RESULT_STRING, "");
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }
}
