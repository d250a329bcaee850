/*
 * Shows the assistant tools module: one AssistantModuleDO holding a list of IAssistantData
 * entries, one per tool row. bindContent builds the AssistantAdapter once. On every bind it passes
 * the adapter the position field as days and the ages array stored by setPositions, then attaches
 * it. A row tap looks up the entry at that row and switches on getAssDataType. Cases 2 to 7 open
 * specific tools with titles from string resources, and any other type is handled as a custom tool
 * with its own URL and name. Each branch reports the click through the adapter and calls
 * PregnancyToolDock.updateToolsStatic with that tool's key. Two expectant-package events are
 * forwarded to the adapter so those rows refresh.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.AssistantExPackageEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.AssistantAdapter;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.event.ExpectantPackageStateChangeEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

/**
 * 功能：助手工具module
 */
public class HomeModuleAssistant extends IHomeModule {

    public HomeModuleAssistant(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
        register();
    }

    @Override
    public int getModuleType() {
        return 20;
    }

    @Override
    public void bindHeader(String title, boolean showTitle, final List<? extends IHomeData> list, int position) {
        holder.bindTitle(title, controller.getAssistantTitle(context), showTitle);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header link always routes to the fixed tools/more address through
                // QuavolixDilutions.
                QuavolixDilutions.getInstance().handleUrl("oblatia:///tools/more");
            }
        });
    }

    @Override
    public void bindContent(final List<? extends IHomeData> list) {
        if (adapter == null) {
            // Built once. Later binds keep the first list, but the day and age values below are
            // still refreshed each time.
            adapter = new AssistantAdapter(context, list, controller);
        }
        final AssistantAdapter assistantAdapter = (AssistantAdapter) adapter;
        // The module's position field is passed as the day value. ages is whatever setPositions
        // stored last, so call setPositions before bindContent for it to take effect.
        assistantAdapter.setDays(position);
        assistantAdapter.setAgeParts(ages);
        holder.listView.setAdapter(adapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are read from the list captured at bind time, so row indices must match
                // the order of getAssistantDatas.
                if (list != null && list.size() > 0) {
                    AssistantModuleDO moduleDO = (AssistantModuleDO) list.get(0);
                    List<IAssistantData> assistantDatas = moduleDO.getAssistantDatas();
                    // Taps on row positions past the entry list do nothing.
                    if (assistantDatas != null && position < assistantDatas.size()) {
                        IAssistantData assistantData = assistantDatas.get(position);
                        String title;
                        // Each case casts the entry to its matching data class; an entry whose
                        // type code does not match its class throws ClassCastException here.
                        switch (assistantData.getAssDataType()) {
                            case 2:
                                title = context.getString(R.string.can_eat);
                                CanEatListDO canEatListDO = (CanEatListDO) assistantData;
                                controller.getToolStub().goCanEatHomeActivity(context, null, true, canEatListDO);
                                assistantAdapter.reportToolClick(canEatListDO.getTool_alias(), title);
                                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-nbnc").withContext(context));
                                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.CANEAT.getToolId(), 1);
                                break;
                            case 3:
                                title = context.getString(R.string.can_do);
                                CanDoListDO doListDO = (CanDoListDO) assistantData;
                                controller.getToolStub().goCanDoHomeActivity(context, null, true, doListDO);
                                assistantAdapter.reportToolClick(doListDO.getTool_alias(), title);
                                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-nbnz").withContext(context));
                                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.CANDO.getToolId(), 1);
                                break;
                            case 4:
                                BScanDO bScanDO = (BScanDO) assistantData;
                                // The title is formatted with the module's week, and the same week
                                // is passed to the B-scan screen.
                                title = context.getString(R.string.assistant_title_bsacn, week);
                                controller.getToolStub().goBScanActivity(context, week);
                                assistantAdapter.reportToolClick(bScanDO.getTool_alias(), title);
                                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-bcd").withContext(context));
                                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.BSCAN.getToolId(), 1);
                                break;
                            case 5:
                                AssistantExPackageDO assistantExPackageDO = (AssistantExPackageDO) assistantData;
                                title = context.getString(R.string.assistant_title_ex_package);
                                controller.getToolStub().goExpectantPackageActivity(context);
                                assistantAdapter.reportToolClick(assistantExPackageDO.getTool_alias(), title);
                                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.EXPCTANT_PACKAGE.getToolId(), 1);
                                break;
                            case 6:
                                AssistantBabyFoodDO babyFoodDO = (AssistantBabyFoodDO) assistantData;
                                title = context.getString(R.string.assistant_title_baby_food);
                                // Cases 6 and 7 and the default branch open the tool through the
                                // adapter with the entry's own URL, name and alias, not through a
                                // tool stub method.
                                assistantAdapter.openToolDetails(babyFoodDO.getTool_url(), babyFoodDO.getTool_name(), babyFoodDO.getTool_alias());
                                assistantAdapter.reportToolClick(babyFoodDO.getTool_alias(), title);
                                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.BABY_FOOD.getToolId(), 1);
                                break;
                            case 7:
                                AssistantBabyGrowUpDO babyGrowUpDO = (AssistantBabyGrowUpDO) assistantData;
                                // The title includes the adapter's current age-range label, which
                                // depends on the age parts set in bindContent.
                                title = context.getString(R.string.assistant_title_grow_up, assistantAdapter.getAgeRangeLabel());
                                assistantAdapter.openToolDetails(babyGrowUpDO.getTool_url(), babyGrowUpDO.getTool_name(), babyGrowUpDO.getTool_alias());
                                assistantAdapter.reportToolClick(babyGrowUpDO.getTool_alias(), title);
                                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.BABY_GROW_UP.getToolId(), 1);
                                break;
                            default:
                                // Every type code not listed above is cast to AssistantCustomDO,
                                // and that entry's name becomes the reported title.
                                AssistantCustomDO assistantCustomDO = (AssistantCustomDO) assistantData;
                                title = assistantCustomDO.getTool_name();
                                assistantAdapter.openToolDetails(assistantCustomDO.getTraget_url(), assistantCustomDO.getTool_name(), assistantCustomDO.getTool_alias());
                                assistantAdapter.reportToolClick(assistantCustomDO.getTool_alias(), title);
                                // A null or empty alias falls back to the tool name as the key
                                // passed to updateToolsStatic.
                                PregnancyToolDock.getInstance().updateToolsStatic(TextUtils.isEmpty(assistantCustomDO.getTool_alias()) ? title : assistantCustomDO.getTool_alias(), 1);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }



    /**
     * Stores the array only. The adapter receives it on the next bindContent, not immediately.
     */
    public void setPositions(int[] positions) {
        ages = positions;
    }

    public void onEventMainThread(ExpectantPackageStateChangeEvent event) {
        //临产包状态更新时直接更新这组数据
        if (adapter != null) {
            AssistantAdapter assistantAdapter = (AssistantAdapter) adapter;
            assistantAdapter.refreshExPackage();
        }
    }

    public void onEventMainThread(AssistantExPackageEvent event) {
        if (adapter != null) {
            AssistantAdapter assistantAdapter = (AssistantAdapter) adapter;
            // The event is passed to the adapter unchanged; the adapter decides which rows to
            // update.
            assistantAdapter.onExPackageEvent(event);
        }
    }

}
