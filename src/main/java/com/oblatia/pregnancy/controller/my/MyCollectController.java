/*
 * Loads, caches and deletes the user's collected items, running network calls and database reads
 * as background tasks and reporting each result on the default EventBus. loadMyCollects fetches a
 * page from the server, posts it as a MyCollectsEvent and then saves it through the manager.
 * loadCollectsFromDatabase reads the saved MyCollectDo rows back and copies each into a
 * CollectDynamicEntityModel, so both paths post the same event type. deleteCollects sends the
 * removal request and posts a MyCollectsDeleteEvent with its success flag.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.CollectDynamicEntityModel;
import com.oblatia.pregnancy.data.MyCollectDo;
import com.oblatia.pregnancy.manager.my.MyCollectManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyCollectController extends PregnancyController {
	private static final String TAG = "MyCollectController";
	@Inject
	MyCollectManager myCollectManager;

	@Inject
	public MyCollectController() {

	}

	/**
	 * 加载收藏数据
	 *
	 * @param pageToken
	 * @param update
	 */
	public void loadMyCollects(final String mode, final String pageToken, final String userId, final boolean update) {
		submitNetworkTask("get-mycollect-list", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult networkResult = myCollectManager.fetchCollectTopics(getHttpHelper(),
						mode, pageToken, userId);
				List<CollectDynamicEntityModel> collects = null;
				// A null or failed result still posts an event with collects null, so subscribers
				// hear back even on failure.
				if (networkResult != null && networkResult.isSuccess()) {
					collects = (List<CollectDynamicEntityModel>) networkResult.getResult();
				}
				// The event is posted before saving, so subscribers get the list without waiting
				// for the database write; only a non-null list is saved.
				MyCollectsEvent event = new MyCollectsEvent(collects, update);
				EventBus.getDefault().post(event);
				if (collects != null) {
					myCollectManager.saveCollects(collects);
				}
			}
		});
	}

	/**
	 * 加载数据库的收藏数据
	 *
	 * @param update
	 */
	public void loadCollectsFromDatabase(final boolean update) {
		submitLocalTask("query-mycollect-from-database", new Runnable() {
			@Override
			public void run() {
				List<MyCollectDo> collects = myCollectManager.queryCollects();
				List<CollectDynamicEntityModel> models = null;
				// A null query result posts an event with null models, while an empty one posts an
				// empty list.
				if (collects != null) {
					models = new ArrayList<CollectDynamicEntityModel>();
					for (MyCollectDo d : collects) {
						CollectDynamicEntityModel model = new CollectDynamicEntityModel();
						model.copyFrom(d);
						models.add(model);
					}
				}

				MyCollectsEvent event = new MyCollectsEvent(models, update);
				EventBus.getDefault().post(event);
			}
		});
	}

	/**
	 * 删除收藏列表
	 * @param collects List<CollectDynamicEntityModel>
     */
	public void deleteCollects(final List<CollectDynamicEntityModel> collects) {
		submitNetworkTask("delete-my-collects", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult networkResult = myCollectManager.deleteCollects(getHttpHelper(), collects);
				// The event carries only the success flag, not which items were removed.
				MyCollectsDeleteEvent event = new MyCollectsDeleteEvent(networkResult.isSuccess());
				EventBus.getDefault().post(event);
			}
		});
	}

	/**
	 * 收藏内容事件
	 */
	public static class MyCollectsEvent {
		public List<CollectDynamicEntityModel> collects;
		public boolean fromDatabase = false;

		public MyCollectsEvent(List<CollectDynamicEntityModel> collects, boolean fromDatabase) {
			this.collects = collects;
			this.fromDatabase = fromDatabase;
		}
	}

	/**
	 * 删除收藏事件
	 */
	public static class MyCollectsDeleteEvent {
		public boolean success;

		public MyCollectsDeleteEvent(boolean success) {
			this.success = success;
		}
	}
}
