/*
 * Shows the vaccine card on the home feed. The header's top-right link opens the vaccine tool and
 * records statistics, and the list is filled by a HomeVaccineAdapter. The module subscribes to
 * EventBus when it is constructed, so a HomeVaccineEvent can arrive before or between binds. The
 * handler therefore checks that an adapter exists before touching its first item.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeVaccineAdapter;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.event.HomeVaccineEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

/**
 * 孕期-首页-疫苗模块
 */
public class HomeModuleVaccine extends IHomeModule {

    public HomeModuleVaccine(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
        // Subscribes once at construction so onEventMainThread receives events; the base class's
        // unregister() removes the subscription.
        register();
    }

    @Override
    public int getModuleType() {
        return 36;
    }

    @Override
    public void bindHeader(String moduleName, boolean showTitle, List<? extends IHomeData> list, int position) {
        holder.bindTitle(moduleName, context.getString(R.string.home_vaccine_title), showTitle);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuavolixDilutions.getInstance().handleUri("oblatia:///tools/vaccinum");
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VACCINE);
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.VACCINE.getToolId(), 1);
            }
        });
    }

    @Override
    public void bindContent(List<? extends IHomeData> list) {
        // The base bind() clears the adapter before calling bindContent, so a normal bind builds a
        // fresh adapter from the new list. The null check only reuses an adapter when bindContent
        // is called again without bind().
        if (adapter == null) {
            adapter = new HomeVaccineAdapter(context, list, controller);
        }
        holder.listView.setAdapter(adapter);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {
    }

    /**
     * EventBus delivers this on the main thread by its method name. Index 1 asks the controller to
     * reload vaccine data at the first item's home position. Index 2 copies expire, notice, date
     * and title from event.vaccine into the first item in place and redraws the list. Any other
     * index is ignored.
     */
    public void onEventMainThread(HomeVaccineEvent event) {
        if (event.index == 1) {
            if (adapter != null && adapter instanceof HomeVaccineAdapter) {
                HomeVacccineDO hvdo = ((HomeVaccineAdapter) adapter).getFirstItem();
                if (hvdo != null) {
                    controller.updateVaccineData(hvdo.getHomePosition());
                }
            }
        } else if (event.index == 2) {
            if (event.vaccine != null) {
                if (adapter != null && adapter instanceof HomeVaccineAdapter) {
                    HomeVacccineDO hvdo = ((HomeVaccineAdapter) adapter).getFirstItem();
                    if (hvdo != null) {
                        hvdo.setExpire(event.vaccine.isExpire());
                        hvdo.setNotice(event.vaccine.getNotice());
                        hvdo.setShowDate(event.vaccine.getShowDate());
                        hvdo.setTitle(event.vaccine.getTitle());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
