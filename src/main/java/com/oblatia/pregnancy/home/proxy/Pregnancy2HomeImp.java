/*
 * Serves the "Pregnancy2Home" protocol by passing calls to home-module statics. It stores the
 * memory-dialog show count through the base controller. It returns the night-mode status bar
 * config from the NightModuleOfHome singleton.
 */
package com.oblatia.pregnancy.home.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;
import com.oblatia.pregnancy.home.base.NightModuleOfHome;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;

@Protocol("Pregnancy2Home")
public class Pregnancy2HomeImp {

    public void setShowMemoryDialog(int showCount) {
        PregnancyHomeBaseController.saveShowMemoryDialogCount(showCount);
    }

    public StatusbarConfig getNightModuleConfigOfHome() {
        return NightModuleOfHome.getInstance().getStatusbarConfig();
    }
}
