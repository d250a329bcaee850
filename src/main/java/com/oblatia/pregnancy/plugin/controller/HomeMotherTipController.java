/*
 * Stores and loads mother tips by week. saveTip stamps the week onto a tip before handing it to
 * saveMotherTip. requestTip runs on a network task: it reads the tip saved for the week, asks the
 * server only when none is stored, and then posts a MotherTipEvent to the EventBus.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class HomeMotherTipController extends BaseController {
    @Inject
    HomeMotherTipManager homeMotherTipManager;

    @Inject
    public HomeMotherTipController() {
    }

    public void saveTip(MotherTipsDO motherTipsDO, int week) {
        motherTipsDO.setWeek(week);
        this.homeMotherTipManager.saveMotherTip(motherTipsDO);
    }

    public void requestTip(final int week) {
        submitNetworkTask("rq-mother-tip", new HttpRunnable() {
            @Override
            public void run() {
                MotherTipsDO motherTip = homeMotherTipManager.loadMotherTip(week);
                boolean fromNetwork = false;
                if (motherTip == null) {
                    fromNetwork = true;
                    HttpResult<MotherTipsDO> result = homeMotherTipManager.fetchMotherTip(getHttpHelper(), week);
                    // A null or failed response leaves the tip null, yet the event is still posted
                    // with fromNetwork true, so listeners must handle a null motherTip.
                    motherTip = (result == null || !result.isSuccess()) ? null : result.getResult();
                }
                EventBus.getDefault().post(new MotherTipEvent(motherTip, fromNetwork));
            }
        });
    }

    /**
     * The fromNetwork flag is true only when no stored tip was found, whether or not the request
     * succeeded.
     */
    public static class MotherTipEvent {
        public boolean fromNetwork;
        public MotherTipsDO motherTip;

        public MotherTipEvent(MotherTipsDO motherTipsDO, boolean fromNetwork) {
            this.motherTip = motherTipsDO;
            this.fromNetwork = fromNetwork;
        }
    }
}
