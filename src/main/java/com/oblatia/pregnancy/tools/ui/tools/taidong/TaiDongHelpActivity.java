package com.oblatia.pregnancy.tools.ui.tools.taidong;

import android.os.Bundle;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;

/**
 * 数胎动的帮助说明
 */
public class TaiDongHelpActivity extends PregnancyToolBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taidong_help);
        titleBarCommon.setTitle(R.string.taidong_help_title);
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }
}
