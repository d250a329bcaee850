/*
 * Home module for the good-habit list, filled by a GoodHabitAdapter created on the first content
 * bind and reused afterwards. It calls register in its constructor and forwards each
 * AntenatalCareChangeEvent to the adapter once one exists. Events that arrive before the first
 * bindContent are dropped.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.GoodHabitAdapter;
import com.oblatia.pregnancy.tools.event.AntenatalCareChangeEvent;

import java.util.List;

/**
 * 孕妈妈 好习惯
 */
public class HomeModuleGoodHabit extends IHomeModule {

    public HomeModuleGoodHabit(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
        // Runs during construction, before any adapter exists, which is why the handler below
        // checks for null.
        register();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 6;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.home_title_good_habit), b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new GoodHabitAdapter(context, datas, controller);
        }
        holder.listView.setAdapter(adapter);
    }

    /**
     * Follows the EventBus main-thread handler naming. The cast relies on adapter only ever being
     * set by bindContent in this class.
     */
    public void onEventMainThread(AntenatalCareChangeEvent event) {
        if (adapter != null) {
            ((GoodHabitAdapter) adapter).onAntenatalCareChanged(event);
        }
    }
}
