/*
 * Fetches problem tips of a given type from the server on a network task and posts them on the
 * default EventBus as a CommonProblemTipEvent. It also reports whether the tip has been read,
 * using the inherited account manager.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.manager.tools.CommonProblemTipManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class CommonProblemTipController extends PregnancyController {

    @Inject
    CommonProblemTipManager manager;

    @Inject
    public CommonProblemTipController() {
    }

    public boolean isTipRead() {
        return accountManager.isTipRead();
    }

    public void requestTips(final int tipType) {
        submitNetworkTask("CommonProblemTipRequest", new HttpRunnable() {
            @Override
            public void run() {
                // tipType is a final parameter so the background runnable can still read it after
                // requestTips has returned.
                HttpResult<List<CommonProblemTipDO>> httpResult = manager.fetchProblemTips(getHttpHelper(), tipType);
                List<CommonProblemTipDO> tips = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    tips = httpResult.getResult();
                }
                // A null or failed response, or a null result, posts an event whose tips list is
                // null, so subscribers must check for null.
                CommonProblemTipEvent requestEvent = new CommonProblemTipEvent(tips);
                EventBus.getDefault().post(requestEvent);
            }
        });
    }

    public static class CommonProblemTipEvent {
        public List<CommonProblemTipDO> tips;

        public CommonProblemTipEvent(List<CommonProblemTipDO> tips) {
            this.tips = tips;
        }
    }
}
