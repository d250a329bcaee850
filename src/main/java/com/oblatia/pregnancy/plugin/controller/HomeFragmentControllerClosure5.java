/*
 * Background HTTP task that requests the hot goods list through the controller's home manager and
 * stores it with saveHotGoods.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.List;

class HomeFragmentControllerClosure5 extends HttpRunnable {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure5(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void run() {
        // A null result is covered by the check below, so no save is attempted for it.
        HttpResult<List<HotGoodsDO>> result = this.controller.mHomeFragmentManager.requestHotGoods(getHttpHelper());
        // Only a successful result is saved.
        if (result != null && result.isSuccess()) {
            this.controller.mHomeFragmentManager.saveHotGoods(result.getResult());
        }
    }
}
