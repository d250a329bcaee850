/*
 * Shows the antenatal-care schedule module on the home screen and keeps its shown date in step
 * with time changes made elsewhere. Tapping the header's "more" link or any row opens the
 * antenatal-care screen for the first item's time and records the same two statistics. The adapter
 * is built from the first list passed to bindContent and reused after that. The constructor calls
 * register(), and onEventMainThread handles AntenatalTimeChangeEvent. It either patches the first
 * item's show date in place or posts a reload request for this module.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeModuleHandleEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeAntenataCareAdapter;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.event.AntenatalTimeChangeEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 功能：产检安排module
 */
public class HomeModuleAntenataCare extends IHomeModule {

    public HomeModuleAntenataCare(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
        register();
    }


    @Override
    public int getModuleType() {
        // Module type code. onEventMainThread puts the same value in the HomeModuleHandleEvent it
        // posts to ask for this module to be reloaded.
        return 26;
    }

    @Override
    public void bindHeader(String title, boolean showHeader, final List<? extends IHomeData> list, int position) {
        holder.bindTitle(title, context.getString(R.string.home_antenatal_care_title), showHeader);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header tap and the row tap share openAntenatalCare, so both reach the same
                // screen.
                openAntenatalCare(list);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.ANTENATAL_CARE.getToolId(), 1);
            }
        });
    }

    /**
     * Only the first element is used, and it is cast to HomeAntenataCareDO, so the list must start
     * with that type. A null or empty list makes the tap open nothing, but the statistics calls
     * after it still run.
     */
    private void openAntenatalCare(List<? extends IHomeData> list) {
        if (list != null && list.size() > 0) {
            HomeAntenataCareDO antenataCareDO = (HomeAntenataCareDO) list.get(0);
            controller.getToolStub().goAntenatalCareActivity(context, antenataCareDO.getTime(), null, 0);
        }
    }

    @Override
    public void bindContent(final List<? extends IHomeData> list) {
        if (adapter == null) {
            // Created only on the first bind. Later binds reattach the same adapter, so a
            // different list passed here does not reach it.
            adapter = new HomeAntenataCareAdapter(context, list, controller);
        }
        holder.listView.setAdapter(adapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored; every row opens the screen for the first item's
                // time.
                openAntenatalCare(list);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.ANTENATAL_CARE.getToolId(), 1);
            }
        });
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    public void onEventMainThread(AntenatalTimeChangeEvent event) {
        // items holds the module's current data. With no first item, no shown time can match the
        // event, so the event is dropped.
        if (items == null || items.size() <= 0) {
            return;
        }
        HomeAntenataCareDO antenataCareDO = (HomeAntenataCareDO) items.get(0);
        // Exact match of the shown item's time against the event's old time; changes to any other
        // time are ignored.
        if (antenataCareDO.getTime() == event.oldTime) {

            //相差不超过3天时只更新显示日期，否则重新加载模块数据
            Calendar now = Calendar.getInstance();
            // Cloning keeps the current date's calendar settings, and only the instant is
            // replaced. If getDaysBetween then returns 2, the date is patched in place; if it
            // returns 4, a reload is posted.
            Calendar then = (Calendar) now.clone();
            then.setTimeInMillis(event.newTime);
            if (null != then && DateUtils.getDaysBetween(now, then) <= 3) {
                // Only the display string changes and the list is redrawn; the item's stored time
                // is not touched.
                antenataCareDO.setShowDate(DateUtils.formatDate(DateUtils.getDate(event.newTime), 1));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Requests a reload of module type 26 in the default state; whatever handles
                // HomeModuleHandleEvent does the actual reload.
                EventBus.getDefault().post(new HomeModuleHandleEvent(26, HomeModuleHandleEvent.defaultState));
            }
        }
    }




}
