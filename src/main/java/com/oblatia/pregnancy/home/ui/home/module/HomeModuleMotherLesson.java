/*
 * Home module for the mother-lesson list. The header's top more action sends two analytics events,
 * opens the mother classroom through the tool dock entry and records a module exposure. The list
 * uses a HomeMotherLessonAdapter that is created once and reattached on each bind.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeMotherLessonAdapter;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

/**妈妈课堂*/
public class HomeModuleMotherLesson extends IHomeModule{

    public HomeModuleMotherLesson(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 22;
    }

    @Override
    public void bindHeader(final String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.mother_lesson), b);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "home-mmkt");

                AnalysisClickAgent.onEvent(context, "mmkt-ckgd");
                // Starts the screen with the application context from PregnancyHomeApp, not the
                // module's own context.
                PregnancyToolDock.enterToolActivity.startMotherClassRoom(PregnancyHomeApp.getContext(), s);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_LESSON);
            }
        });
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new HomeMotherLessonAdapter(context, datas, controller);
        }
        holder.listView.setAdapter(adapter);
    }
}
