/*
 * Sends tool statistics from background network tasks. A tool jump goes to GaController as a
 * "/bi_tools" event. A tip exposure goes to the lazily created statistics manager, with the login
 * state read when the task runs.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import java.util.HashMap;

import javax.inject.Inject;

public class ToolsStaticController extends PregnancyToolBaseController {

    @Inject
    public ToolsStaticController() {
    }

    @Inject
    Lazy<OblatiaStatisticalManager> statisticalManagerLazy;


    public void reportToolJump(final String tool_id, final int position) {

        submitNetworkTask("post_tool_jump_stat", new HttpRunnable() {
            @Override
            public void run() {
                // Every value in the map is a string, so the role mode and the position are
                // converted; position 2 is sent as "2".
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("tools_id", tool_id);
                item.put("pregnancy_mode", String.valueOf(getRoleMode()));
                item.put("position", String.valueOf(position));
                GaController.getInstance(PregnancyToolApp.getContext()).reportEvent("/bi_tools", item);
            }
        });

    }

    public void reportTipsExposure(final Context context, final HomeTipsStaticDO tipsStatic) {

        submitNetworkTask("exposureTips", new HttpRunnable() {
            @Override
            public void run() {
                // The manager is created on the first report, when Lazy.get runs inside the task.
                statisticalManagerLazy.get().sendTipsStatistics(context, tipsStatic,isLogined());
            }
        });
    }
}
