/*
 * Reads everything from the first element of items, a HomeDataSpecialSubscriptionDO whose getList
 * supplies the sub-items. The header title is the first sub-item's name, and the "more" tap
 * navigates to its check URL. bindData sets showTitle and isRow from the first sub-item. The list
 * shows the sub-items, and tapping one navigates to its URL. Every tap also updates the
 * MOTHER_LESSON tool status and records statistics events.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataSpecialSubscriptionDO;
import com.oblatia.pregnancy.data.HomeDataSpecialSubscriptionItemDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeSpecialSubscriptionAdapter;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

/**
 * 首页-- 专栏订阅模块
 */
public class HomeModuleSpecialSubscription extends IHomeModule {

    public HomeModuleSpecialSubscription(Context context,
										 HomeFragmentController controller, int position) {
        super(context, controller, position);
    }

    @Override
    public int getModuleType() {
        return 24;
    }

    @Override
    public void bindHeader(String title, boolean visibleMore, final List<? extends IHomeData> items,
						   int type) {
		// Requires a non-empty items list whose first element has a non-empty sub-list; unlike
		// bindData, this method has no catch, so bad data throws here.
		HomeDataSpecialSubscriptionDO hdssdo =(HomeDataSpecialSubscriptionDO)items.get(0);
		String itemTitle = hdssdo.getList().get(0).getName();
        holder.bindTitle(itemTitle, "专栏订阅", visibleMore);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.MOTHER_LESSON.getToolId(), 1);
                // The element is read again at click time from the captured list, so the
                // navigation uses whatever sits at index 0 when tapped.
                HomeDataSpecialSubscriptionDO hdssdo = (HomeDataSpecialSubscriptionDO) items.get(0);
                QuavolixDilutions.getInstance().navigate(hdssdo.getCheck_url());
                AnalysisClickAgent.trackEvent(context, "zldy-ckgd");
                AnalysisClickAgent.trackEvent(context, "home-"+"zldy");
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SPECIAL_SUBSCRIPTION);
            }
        });
    }

	@Override
	public void bindData(RecyclerView.ViewHolder holder, List<? extends IHomeData> items, IHomeData model) {
		// The parent binds first, then the two flags are derived from the first sub-item.
		super.bindData(holder,items,model);
		try{
			HomeDataSpecialSubscriptionDO hdssdo = (HomeDataSpecialSubscriptionDO)items.get(0);
			 // Both flags are true when the corresponding field equals 0, for example is_title 0
			 // makes showTitle true.
			 showTitle = hdssdo.getList().get(0).getIs_title()==0;
			isRow = hdssdo.getList().get(0).getIs_row()==0 ;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    @Override
    public void bindContent(final List<? extends IHomeData> items) {
        if (adapter == null) {
			// The adapter holds the sub-list rather than items, so list positions match sub-item
			// indices, which onItemClick relies on.
			HomeDataSpecialSubscriptionDO hdssdo = (HomeDataSpecialSubscriptionDO) items.get(0);
            adapter = new HomeSpecialSubscriptionAdapter(context,hdssdo.getList(), controller);
        }
        holder.listView.setAdapter(adapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.MOTHER_LESSON.getToolId(), 1);
				// position indexes the sub-list of the first element, the same list the adapter
				// displays.
				List<HomeDataSpecialSubscriptionItemDO> subItems = ((HomeDataSpecialSubscriptionDO)items.get(0)).getList();
				QuavolixDilutions.getInstance().navigate(subItems.get(position).getUrl());
                AnalysisClickAgent.trackEvent(context,"home-"+"zldy");
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SPECIAL_SUBSCRIPTION);
            }
        });
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}
