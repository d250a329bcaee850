/*
 * Home-page module for the can-eat foods section. Its header's title view and top more button
 * share one click listener, and the list is filled by a CanEatAdapter built from the first data
 * list it receives. A click passes the can-eat tool id to the tool dock, opens the can-eat screen
 * through the controller's tool stub, sends two analytics events and records a module exposure.
 * The listener is built in the constructor, so every bindHeader call attaches an existing
 * instance.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.IStatistics;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宜吃食物
 */
public class HomeModuleCanEat extends IHomeModule {

    /**
     * Shared by the title view and the top more button. Both createClickListener and the
     * constructor assign it, and they assign the same instance.
     */
    private View.OnClickListener moreClickListener;

    public HomeModuleCanEat(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
        moreClickListener = createClickListener();
    }

    /**
     * Builds a new listener, stores it in moreClickListener and returns it. Calling this again
     * replaces the stored listener, but views keep the old one until bindHeader attaches the new
     * one.
     */
    public View.OnClickListener createClickListener() {
        moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the can-eat tool id and 1 to the dock's tool update before navigating.
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.CANEAT.getToolId(), 1);
                controller.getToolStub().goCanEatHomeActivity(context, null, true, null);
                Map<String, String> map = new HashMap<String, String>();
                map.put("from", "查看更多");
                AnalysisClickAgent.onEventWithAttributes(PregnancyHomeApp.getContext(), "home-nbnc", map);
                map.put("mode", String.valueOf(BeanManager.getInstance().getUserIdentify(PregnancyHomeApp.getContext())));
                AnalysisClickAgent.onEventWithParam(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("nbnc")
                        .put("from", "首页-查看更多")
                        .withContext(PregnancyHomeApp.getContext()));
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
            }
        };
        return moreClickListener;
    }

    @Override
    public int getModuleType() {
        // Fixed type code 7. The modules in this package each return a different code.
        return 7;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.can_eat), b);
        // The same listener object goes on both targets, so a tap on either runs identical
        // navigation and statistics.
        holder.titleView.setOnClickListener(moreClickListener);
        holder.setTopMoreListener(moreClickListener);

    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        // Creates the adapter only once, so later calls keep the first datas list even if a
        // different list is passed. setAdapter still runs on every call so the current holder's
        // list gets the adapter.
        if (adapter == null) {
            // The raw List cast passes the wildcard list to the adapter constructor without a
            // generic check. The statistics callback records the same module exposure as the more
            // click.
            adapter = new CanEatAdapter(context, (List) datas, true, 1001, new IStatistics() {
                @Override
                public void recordStatistics() {
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
                }
            });
        }
        holder.listView.setAdapter(adapter);
    }
}
