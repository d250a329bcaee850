package com.oblatia.app.common.env;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.oblatia.framework.config.ConfigManager;

/**
 * A developer's dialog that switches the server environment (test, pre-product, product). The
 * new environment holds from the next start of the app.
 */
public class EnvSwitchDialog {

    private final Activity activity;
    private final ConfigManager configManager;

    public EnvSwitchDialog(Activity activity, ConfigManager configManager) {
        this.activity = activity;
        this.configManager = configManager;
    }

    public void show() {
        final ConfigManager.Environment[] environments = ConfigManager.Environment.values();
        String[] names = new String[environments.length];
        int checked = -1;
        ConfigManager.Environment current = configManager.getEnvironment();
        for (int i = 0; i < environments.length; i++) {
            names[i] = environments[i].getShowName();
            if (environments[i] == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("切换应用环境")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        configManager.setEnvironment(environments[which]);
                        dialog.dismiss();
                        Toast.makeText(activity, "已切换到" + environments[which].getShowName() + "，重启应用后生效",
                                Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
