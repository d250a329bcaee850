/*
 * Fetches one detail record by id through CanDoDetailManager inside a network task and posts the
 * outcome as a CanDoDetailEvent.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.CanDoDetailEvent;
import com.oblatia.pregnancy.tools.manager.CanDoDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class CanDoDetailController extends PregnancyToolBaseController {

	@Inject
	Lazy<CanDoDetailManager> manager;

	@Inject
	public CanDoDetailController() {
		
	}

	/**
	 * An event is posted on every run. It carries the CanDoDetailDo on success, and null when the
	 * result is missing or unsuccessful, so subscribers must handle null.
	 */
	public void loadCanDoDetail(final int detailId) {
        submitNetworkTask("canDoDetailRequest", new HttpRunnable() {

            @Override
            public void run() {
            	HttpResult result = manager.get().requestCanDoDetail(
            			this.getHttpHelper(), detailId);
            	CanDoDetailDo detail = null;
                if (result != null && result.isSuccess()) {
                	detail = (CanDoDetailDo) result.getResult();
                }
                EventBus.getDefault().post(new CanDoDetailEvent(detail));
            }
        });
	}
	
}
