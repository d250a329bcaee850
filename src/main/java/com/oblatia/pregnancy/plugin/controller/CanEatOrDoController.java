/*
 * Loads the can-eat-or-do list for one type, either from the server or from the local cache, and
 * reports it by posting a CanEatOrDoListEvent on the default EventBus. The network path stores a
 * non-empty server list with saveByType, so a later loadCanEatOrDoCache call for the same type can
 * return it.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoController extends BaseController {
	@Inject
	CanEatOrDoManager manager;

	@Inject
	public CanEatOrDoController() {
	}

	public void requestCanEatOrDo(final int type) {
		submitNetworkTask("CanEatOrDoRequest", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult<List<CanEatOrDoDO>> result = manager
						.fetchCanEatOrDo(getHttpHelper(), type);

				List<CanEatOrDoDO> responseList = null;
				
				if (result != null && result.isSuccess()) {
					responseList = result.getResult();
				}
				// An empty or failed response leaves the cache untouched, yet the event is still
				// posted, with a null list on failure, so subscribers must handle null.
				if (responseList != null && responseList.size() > 0) {
					manager.saveByType(responseList, type);
				}
				EventBus.getDefault().post(new CanEatOrDoListEvent(responseList));
			}

		});
	}

	public void loadCanEatOrDoCache(final int type) {
		submitLocalTask("CanEatOrDoGetCache", new HttpRunnable() {
			@Override
			public void run() {
				List<CanEatOrDoDO> list = manager.queryByType(type);
				EventBus.getDefault().post(new CanEatOrDoListEvent(list));
			}
		});
	}

	public static class CanEatOrDoListEvent {
		public List<CanEatOrDoDO> list;

		public CanEatOrDoListEvent(List<CanEatOrDoDO> list) {
			this.list = list;
		}
	}
}
