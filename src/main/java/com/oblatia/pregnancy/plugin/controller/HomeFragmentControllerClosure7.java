/*
 * Background HTTP task that fetches global search words for the controller's home card type and
 * saves them through the home manager.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.sdk.common.task.task.HttpRunnable;

class HomeFragmentControllerClosure7 extends HttpRunnable {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure7(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void run() {
        HomeDataGlobalSearchWordsModel globalSearchWords = this.controller.mHomeFragmentManager.getGlobalSearchWords(getHttpHelper(), this.controller.getHomeCardType());
        // A null response saves nothing, leaving whatever words were stored before.
        if (globalSearchWords != null) {
            this.controller.mHomeFragmentManager.saveGlobalSearchWords(globalSearchWords);
        }
    }
}
