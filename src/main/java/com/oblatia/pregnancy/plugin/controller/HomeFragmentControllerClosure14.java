/*
 * Runnable that copies fields from a server habit list onto the stored good habits for that list's
 * gestation day and saves them. A nested loop matches each incoming habit by id against each
 * stored habit. Each match gets the content, link type, link value, finish state and a fresh
 * seconds timestamp. Stored habits with no match are saved unchanged.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;

import java.util.Calendar;
import java.util.List;

class HomeFragmentControllerClosure14 implements Runnable {
    final HomeFragmentController controller;
    final HomeDataGoodHabitListDO habitListData;

    HomeFragmentControllerClosure14(HomeFragmentController homeFragmentController, HomeDataGoodHabitListDO homeDataGoodHabitListDO) {
        this.controller = homeFragmentController;
        this.habitListData = homeDataGoodHabitListDO;
    }

    @Override
    public void run() {
        List<HomeDataHabitDO> list = this.habitListData.getList();
        List<GoodHabitDO> goodHabitsForDay = this.controller.mHomeFragmentManager.findGoodHabitsForDay(this.habitListData.getGestation_info());
        // When nothing is stored for that day, nothing is saved, and incoming habits without a
        // stored counterpart are never added.
        if (goodHabitsForDay != null) {
            // First ten digits of the millisecond time (seconds), as in the single-habit update.
            String updatedDate = String.valueOf(Calendar.getInstance().getTimeInMillis()).substring(0, 10);
            for (HomeDataHabitDO homeDataHabitDO : list) {
                for (GoodHabitDO goodHabitDO : goodHabitsForDay) {
                    if (homeDataHabitDO.getId() == goodHabitDO.getId()) {
                        goodHabitDO.setContent(homeDataHabitDO.getContent());
                        goodHabitDO.setLinkType(homeDataHabitDO.getLink_type());
                        goodHabitDO.setLinkValue(homeDataHabitDO.getLink_value());
                        // An is_active of 1 means finished; any other value clears the flag.
                        goodHabitDO.setIsFinish(homeDataHabitDO.getIs_active() == 1);
                        goodHabitDO.setUpdatedDate(updatedDate);
                    }
                }
            }
            this.controller.mHomeFragmentManager.saveGoodHabits(goodHabitsForDay);
        }
    }
}
