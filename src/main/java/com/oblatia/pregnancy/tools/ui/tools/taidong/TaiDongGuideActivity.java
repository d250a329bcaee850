package com.oblatia.pregnancy.tools.ui.tools.taidong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.event.TaiDongGuideEvent;

import javax.inject.Inject;

/**
 * 离开数胎动页面而计时仍在进行时显示一次的引导：告诉用户计时会在悬浮窗里继续；
 * 点“我知道了”或点悬浮窗回到数胎动时关闭
 */
public class TaiDongGuideActivity extends PregnancyToolBaseActivity {

    @Inject
    TaiDongController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.taidong_guide);
        titleBarCommon.setCustomTitleBar(-1);
        controller.markGuideShown();
        ImageView btnIKnow = (ImageView) findViewById(R.id.btnIKnow);
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "std-wzdl");
                finish();
            }
        });
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    /**
     * 点了悬浮窗回到数胎动页面，引导不再需要
     */
    public void onEventMainThread(TaiDongGuideEvent event) {
        finish();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }
}
