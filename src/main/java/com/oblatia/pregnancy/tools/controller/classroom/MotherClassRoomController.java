/*
 * Loads the mother classroom list, either from the network page by page or from a per-user cache,
 * and writes lists back to that cache. Every path runs as a submitted task. Results come back
 * through a MotherClassRoomEvent on the default EventBus, so callers subscribe to that event
 * instead of reading a return value. The manager is lazy and is only resolved inside the task
 * bodies.
 */
package com.oblatia.pregnancy.tools.controller.classroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.MotherClassRoomEvent;
import com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomController extends PregnancyToolBaseController {
	@Inject
	Lazy<MotherClassRoomManager> manager;

	@Inject
	public MotherClassRoomController() {
	}

	public void loadList(final int page) {
		submitNetworkTask("requestList", new HttpRunnable() {
			@Override
			public void run() {
				List<MotherClassRoomDO> list = null;
				HttpResult result = manager.get().fetchClassRooms(getHttpHelper(), getRoleMode(), page);
				// A failed request, a non-zero code or a data value of exactly "[]" leaves list
				// null, and the event below is still posted, so subscribers must handle a null
				// list.
				if (result != null && result.isSuccess()) {
					String resultString = result.getResult().toString();
					if (!TextUtils.isEmpty(resultString)) {
						JSONObject response = JSONObject.parseObject(resultString);
						int code = response.getInteger("code");
						String data = response.getString("data");
						if (code == 0 && !"[]".equals(data)) {
							list = JSON.parseArray(data, MotherClassRoomDO.class);
						}
					}
				}

				EventBus.getDefault().post(new MotherClassRoomEvent(list));
			}
		});

	}

	public void loadCachedList() {
		submitLocalTask("getCacheList", new Runnable() {
			@Override
			public void run() {
				List<MotherClassRoomDO> cacheList = manager.get().getCachedClassRooms(getUserId());
				EventBus.getDefault().post(new MotherClassRoomEvent(cacheList));
			}
		});

	}

	public void saveCache(final List<MotherClassRoomDO> rooms) {
		submitLocalTask("saveCache", new Runnable() {
			@Override
			public void run() {
				// Null or empty input saves nothing; otherwise each room is stamped with the
				// current user id before the whole list is saved under that id.
				if (rooms != null && rooms.size() > 0) {
					long userid = getUserId();
					for (MotherClassRoomDO room : rooms) {
						room.setUserId(userid);
					}
					manager.get().saveClassRooms(rooms, getUserId());
				}
			}
		});
	}

}
