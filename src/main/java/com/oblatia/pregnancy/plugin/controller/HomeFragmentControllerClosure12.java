/*
 * Background HTTP task that applies one edited habit from the home data to the stored good habit
 * with the same id for the current gestation day, uploads it, and saves it. The record is first
 * flagged as not uploaded and flipped to uploaded only when the server reports success. It is
 * saved either way, so a failed upload still keeps the local change, flagged as not uploaded.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class HomeFragmentControllerClosure12 extends HttpRunnable {
    final HomeFragmentController controller;
    final HomeDataHabitDO habitData;

    HomeFragmentControllerClosure12(HomeFragmentController homeFragmentController, HomeDataHabitDO homeDataHabitDO) {
        this.controller = homeFragmentController;
        this.habitData = homeDataHabitDO;
    }

    @Override
    public void run() {
        GoodHabitDO goodHabit = this.controller.mHomeFragmentManager.findGoodHabit(this.controller.getGestationDay(), this.habitData.getId());
        // If no habit is stored for that day and id, nothing is changed, sent or saved.
        if (goodHabit != null) {
            // The first ten digits of the millisecond time, i.e. seconds; a 13-digit value like
            // 1700000000123 gives "1700000000".
            String updatedDate = StringToolUtils.buildString(new Object[]{Long.valueOf(Calendar.getInstance().getTimeInMillis())}).substring(0, 10);
            goodHabit.setContent(this.habitData.getContent());
            // An is_active of 1 marks the habit finished; any other value, 0 included, clears it.
            goodHabit.setIsFinish(this.habitData.getIs_active() == 1);
            goodHabit.setUpdatedDate(updatedDate);
            goodHabit.setAlreadyUpload(false);
            List<GoodHabitDO> goodHabits = new ArrayList<>();
            goodHabits.add(goodHabit);
            HttpResult result = this.controller.mHomeFragmentManager.uploadGoodHabits(getHttpHelper(), goodHabits);
            if (result != null && result.isSuccess()) {
                for (GoodHabitDO goodHabitDO : goodHabits) {
                    goodHabitDO.setAlreadyUpload(true);
                }
            }
            this.controller.mHomeFragmentManager.saveGoodHabits(goodHabits);
        }
    }
}
