/*
 * Shows the B-scan result list for the current week on the home screen. The header's "more" link
 * opens the B-scan screen for a week computed from the module's position and sends two analytics
 * events. Binding the header also calls updateToolsStatic for the B-scan tool. The content uses a
 * BScanListAdapter built once with the week.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanListAdapter;

import java.util.List;

/**
 * 功能：B超的module
 */
public class HomeModuleBScan extends IHomeModule {

    public HomeModuleBScan(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
    }

    @Override
    public int getModuleType() {
        return 9;
    }

    @Override
    public void bindHeader(String title, boolean showHeader, final List<? extends IHomeData> list, int position) {
        holder.bindTitle(title, context.getString(R.string.bscan_result_title, week), showHeader);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer division turns the day position into a week: position 69 gives 70 / 7 =
                // 10, and position 68 gives 69 / 7 = 9. HomeModuleBScan.this.position is the
                // module field, not the bindHeader parameter of the same name.
                int state = (HomeModuleBScan.this.position + 1) / 7;
                controller.getToolStub().goBScanActivity(context, state);
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),new AnalysisClickAgent.Param("home-bcd").withContext(PregnancyHomeApp.getContext()));
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("bcd").appendParam("from", "首页-b超单"));
                
            }
        });
        // Runs on every header bind, not on a tap, unlike the other modules here, which call
        // updateToolsStatic inside click handlers.
        PregnancyToolDock.getInstance().updateToolsStatic(ToolId.BSCAN.getToolId(), 1);
    }

    @Override
    public void bindContent(List<? extends IHomeData> list) {
        if (adapter == null) {
            // The raw List cast passes the IHomeData list to the adapter's constructor, so its
            // elements must be the type BScanListAdapter reads. Built only once, so later week
            // changes do not reach it.
            adapter = new BScanListAdapter(context, (List) list, week, true, 1001);
        }
        holder.listView.setAdapter(adapter);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

}
