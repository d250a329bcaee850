/*
 * Home module for the mother-knows section, shown in a grid. The padding sizes are converted from
 * dp once in the constructor and applied to the grid on every content bind. The header's top more
 * action opens the common-problem screen with the section name, sends two analytics events and
 * records a module exposure.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeMotherKnowsAdapter;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 妈妈知道
 */
public class HomeModuleMotherKnows extends IHomeModule {

    /**
     * Pixel size of 15 dp, used for left, top and right padding and for the vertical spacing
     * between grid rows.
     */
    int padding ;
    /**
     * Pixel size of 20 dp, used only for the bottom padding.
     */
    int bottomPadding ;
    public HomeModuleMotherKnows(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
        padding = DeviceUtils.dpToPx(context, 15.0F);
        bottomPadding = DeviceUtils.dpToPx(context, 20.0F);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 19;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.mother_konws_title), b);
        // A new listener instance is created on every bindHeader call.
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The literal section name goes to the common-problem screen.
                controller.getToolStub().goCommonProblemActivity(context, "妈妈知道");
                AnalysisClickAgent.onEventWithParam(context, new AnalysisClickAgent.Param("home-mmzd").withContext(context).put("type", "查看更多"));

                AnalysisClickAgent.onEventWithParam(context, new AnalysisClickAgent.Param("mmzd-ckgd").withContext(context));
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_KNOWS);
            }
        });
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new HomeMotherKnowsAdapter(context, datas, controller);
        }
        // Padding goes on before the grid is bound and spacing after. Both use the sizes computed
        // in the constructor.
        holder.getGridView().setPadding(padding, padding, padding, bottomPadding);
        holder.bindGrid(adapter, 3);
        holder.getGridView().setVerticalSpacing(padding);
    }
}
