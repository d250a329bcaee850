/*
 * Guide screen shown once by GongSuoActivity. It clears its parent view's background, colours the
 * status bar, loads the guide layout and finishes when the button is tapped, logging a click event
 * first. initConfig is empty, and every transition request passes 0, 0.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;

public class GongSuoGuideActivity extends PregnancyToolBaseActivity {
    ImageView btnIKnow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(android.R.color.transparent);
        int color = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(GongSuoGuideActivity.this, color);
        this.setContentView(R.layout.gong_suo_guide);
        // The title bar is set up with -1 after the content view is in place.
        titleBarCommon.setCustomTitleBar(-1);
        btnIKnow = (ImageView) findViewById(R.id.btnIKnow);
        btnIKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "sgs-wzdl"); // 作用：统计《宫缩》"我知道了"的点击次数
                finish();
            }
        });
    }

    @Override
    protected void initConfig() {
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every call ignores the given animations, so the screen opens and closes without
        // transitions.
        super.overridePendingTransition(0, 0);
    }
}
