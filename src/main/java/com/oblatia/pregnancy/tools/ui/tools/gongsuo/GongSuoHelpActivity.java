/*
 * Help screen that reuses gong_suo_helps, the layout the adapter uses for its no-data row, with
 * the tvNoFirstUse text hidden. Injection happens in initConfig only when
 * configSwitch.isEnabled(0) is true, and every transition request passes 0, 0.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;

public class GongSuoHelpActivity extends PregnancyToolBaseActivity {

    TextView tvHelpContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_suo_helps);
        titleBarCommon.setTitle(R.string.shugongsuo_help);
        tvHelpContent = (TextView) findViewById(R.id.tvNoFirstUse);
        // This hides the text view that the adapter shows and stretches for its placeholder.
        tvHelpContent.setVisibility(View.GONE);
    }

    @Override
    protected void initConfig() {
        // With the switch off, the base initConfig is replaced and nothing is injected.
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }
}
