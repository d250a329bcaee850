/*
 * Toggles one good-habit check mark on the home list. The ImageView's selected flag holds the
 * on/off state, which is mirrored into the habit's is_active as 1 or 0 and shown by swapping the
 * background drawable. Turning the mark on also shows the controller's good-habit toast and logs
 * an event. Every tap ends by uploading the habit through the controller. A tap on the item at
 * position 2 also posts an antenatal-care change event.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;

import de.greenrobot.event.EventBus;

class HomeRecyclerViewAdapterClosure6 implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final HomeDataGoodHabitListDO goodHabitList;
    final ImageView imageView;
    final HomeDataHabitDO habit;
    final int position;

    HomeRecyclerViewAdapterClosure6(HomeRecyclerViewAdapter adapter, ImageView imageView, HomeDataHabitDO habit, HomeDataGoodHabitListDO goodHabitList, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.habit = habit;
        this.goodHabitList = goodHabitList;
        this.position = position;
    }

    public void onClick(View v) {
        // The selection flag is read before it is flipped, so this branch handles turning the mark
        // off.
        if(this.imageView.isSelected()) {
            this.imageView.setBackgroundResource(R.drawable.apk_sy_finish_up);
            this.imageView.setSelected(false);
            this.habit.setIs_active(0);
        } else {
            this.adapter.homeFragmentController.showGoodHabitToast(this.goodHabitList.getGestation_info());
            this.imageView.setBackgroundResource(R.drawable.apk_sy_finish);
            this.imageView.setSelected(true);
            this.habit.setIs_active(1);
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "hxg-gx");
        }

        if(this.position == 2) {
            // This runs after the toggle, so the event carries the new state. The first argument
            // is gestation_info integer-divided by 7; for example, 45 gives 6.
            EventBus.getDefault().post(new AntenatalCareController.AntenatalCareChangeEvent(this.goodHabitList.getGestation_info() / 7, this.imageView.isSelected()));
        }

        this.adapter.homeFragmentController.uploadGoodHabit(this.habit);
    }
}
