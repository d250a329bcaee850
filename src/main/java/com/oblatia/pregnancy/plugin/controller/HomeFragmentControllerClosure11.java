/*
 * Background HTTP task that finds the not-yet-uploaded good habits for the controller's current
 * gestation day and uploads them. On success, it marks each one uploaded and saves the list back.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.List;

class HomeFragmentControllerClosure11 extends HttpRunnable {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure11(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void run() {
        List<GoodHabitDO> goodHabits = this.controller.mHomeFragmentManager.findUnuploadedGoodHabits(this.controller.getGestationDay());
        // A null or empty list means there is nothing to send, so no request is made.
        if (goodHabits != null && goodHabits.size() != 0) {
            HttpResult result = this.controller.mHomeFragmentManager.uploadGoodHabits(getHttpHelper(), goodHabits);
            // On a null or failed result nothing is saved, and the stored records keep their
            // current state.
            if (result != null && result.isSuccess()) {
                for (GoodHabitDO goodHabitDO : goodHabits) {
                    goodHabitDO.setAlreadyUpload(true);
                }
                this.controller.mHomeFragmentManager.saveGoodHabits(goodHabits);
            }
        }
    }
}
