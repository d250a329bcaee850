/*
 * Registers the pregnancy home module under the name "PregnancyHomeModule", with hooks for
 * application start, the main activity, foreground and background; only the application hook does
 * any work.
 */
package com.oblatia.pregnancy.home.base;

import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.AppBackground;
import com.oblatia.usopp.annotations.AppForground;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

@Usopp("PregnancyHomeModule")
public class PregnancyHomeModuleInit {

    @ModuleApplication
    public void runAtApplication() {
        // The host map is initialized before PregnancyHomeApp's init runs.
        PregnancyHomeAPI.initHostMap();
        PregnancyHomeApp.getInstance().init();
    }

    @Activity("com.oblatia.pregnancy.ui.main.MainActivity")
    public void runWhenAppStartMainActivity() {

    }

    @AppForground
    public void runWhenAppBacktoFront() {

    }

    @AppBackground
    public void runWhenAppBackground() {

    }

}
