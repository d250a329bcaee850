/*
 * Gates the developer panel and restores QA test mode. openDeveloperPanel shows DeveloperConfig
 * through Rocket only outside production, and applyQaTestState rebuilds QaTestController's config
 * from the flag DeveloperConfig saves under QA_TEST_KEY.
 */
package com.oblatia.pregnancy.ui.develop;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.test.QaTestConfig;
import com.oblatia.framework.test.QaTestController;
import com.oblatia.plugin.rocket.Rocket;

public class DeveloperController {

    public static final String QA_TEST_KEY = "key_qatest";

    /**
     * 打开开发者面板
     * @param activity
     */
    public static void openDeveloperPanel(Activity activity) {
        // In production this method does nothing, so the panel cannot be opened there.
        if (!ConfigManager.getInstance(activity.getApplicationContext()).isProduction()) {
            Rocket.with(activity).show(DeveloperConfig.class);
        }
    }

    /**
     * 应用上次Charles 抓包状态
     * @param context
     */
    public static void applyQaTestState(Context context) {
        QaTestController controller = QaTestController.getInstance();
        QaTestConfig config = new QaTestConfig();
        // Falls back to false when the key was never saved; only enabled is restored, not
        // onlyPage.
        config.enabled = SharedPreferencesUtil.getBoolean(context, QA_TEST_KEY, false);
        controller.setConfig(config);
    }
}
