/*
 * Base for the coin screens: on creation it registers the activity with the default EventBus only
 * when configSwitch.isOpen(1) holds, and unregisters it in onDestroy under the same check.
 * isDebugEnvironment applies the skin engine's title bar background and title text color.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;

import com.quavolix.ecoucoin.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.ui.EcoBaseActivity;

import de.greenrobot.event.EventBus;

public abstract class UCoinBaseActivity extends EcoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBackgroundTaskAllowed();
    }

    protected void isBackgroundTaskAllowed() {
        // The isRegistered check avoids registering twice, which the default EventBus rejects with
        // an exception.
        if (configSwitch != null && configSwitch.isOpen(1) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void isDebugEnvironment() {
        SkinEngine.getInstance().setViewBackground(this,titleBarCommon, R.drawable.apk_default_titlebar_bg);
        SkinEngine.getInstance().setViewTextColor(this,titleBarCommon.getTvTitle(),R.color.top_tab_text_color_nor);
    }

    @Override
    protected void onDestroy() {
        if (configSwitch != null && configSwitch.isOpen(1) && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }


}
