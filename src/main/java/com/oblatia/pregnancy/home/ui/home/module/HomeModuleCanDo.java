/*
 * Shows the can-do module on the home screen. The header's "more" link calls updateToolsStatic for
 * the can-do tool, opens the can-do home screen and sends two analytics events. The content uses a
 * CanDoAdapter built once from the first list.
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
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：能不能做module
 */
public class HomeModuleCanDo extends IHomeModule {

    public HomeModuleCanDo(Context context, HomeFragmentController controller,int position) {
        super(context, controller, position);
    }

    @Override
    public int getModuleType() {
        return 8;
    }

    @Override
    public void bindHeader(String title, boolean showTitle, final List<? extends IHomeData> list, int position) {
        holder.bindTitle(title, context.getString(R.string.can_do), showTitle);
        holder.setTopMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on each tap, before navigation starts.
                PregnancyToolDock.getInstance().updateToolsStatic(ToolId.CANDO.getToolId(), 1);
                // Passes null where the assistant module passes a CanDoListDO, so the screen opens
                // without preloaded list data.
                controller.getToolStub().goCanDoHomeActivity(context, null,true,null);
                Map<String, String> map = new HashMap<String, String>(); 
	            map.put("from", "查看更多");
	            // mode carries the user identity value from BeanManager, converted to a string.
	            map.put("mode", String.valueOf(BeanManager.getInstance().getUserIdentify(PregnancyHomeApp.getContext()))); 
	            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-nbnz", map);//能不能做—首页模块-查看更多
	            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("nbnz").appendParam("from", "首页-查看更多").withContext(PregnancyHomeApp.getContext()));
            }
        });
    }

    @Override
    public void bindContent(List<? extends IHomeData> list) {
        if (adapter == null) {
            // The raw List cast passes the IHomeData list to CanDoAdapter. It is built only once,
            // so later lists are not shown.
            adapter = new CanDoAdapter(context, (List) list,true,1001);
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
