/*
 * Fetches one detail record by id on a background HTTP task and delivers it to subscribers as a
 * CanDoDetailEvent on the default EventBus.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.plugin.manager.CanDoDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class CanDoDetailController extends BaseController {

    @Inject
    CanDoDetailManager manager;

    @Inject
    public CanDoDetailController() {
    }

    public void requestDetail(final int id) {
        submitHttpTask("canDoDetailRequest", new HttpRunnable() {
            @Override
            public void run() {
                CanDoDetailDo detail = null;
                HttpResult result = manager.requestDetail(getHttpHelper(), id);
                // A null or failed result still posts an event, with detail null, so subscribers
                // always get an answer and must check for null.
                if (result != null && result.isSuccess()) {
                    detail = (CanDoDetailDo) result.getResult();
                }
                EventBus.getDefault().post(new CanDoDetailEvent(detail));
            }
        });
    }

    public static class CanDoDetailEvent {

        public CanDoDetailDo detail;

        public CanDoDetailEvent(CanDoDetailDo detail) {
            this.detail = detail;
        }
    }

}
