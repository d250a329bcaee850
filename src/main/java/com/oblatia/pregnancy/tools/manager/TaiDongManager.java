/*
 * Keeps one user's local TaiDongDO rows in step with the server, using uploadState as the sync
 * marker: 0 means waiting for upload, 1 means already on the server, and 2 means deleted locally
 * but not yet removed from the server. findByUserId is the main read path, and it first assigns
 * any rows with no userId to the caller. The upload, delete and merge methods then move rows
 * between those states. The remote calls build JSON bodies, and they return a null HttpResult when
 * they catch an HTTP, parse or IO exception. A flag kept in file storage records whether a
 * deletion is still unfinished.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.data.TaiDongRemoteDO;
import com.oblatia.pregnancy.data.TaiDongRemoteItemDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class TaiDongManager extends PregnancyToolBaseManager {
	@Inject
	public TaiDongManager() {
	}

	/**
	 * 查询用户胎动记录（排除已删除记录，按日期降序）
	 */
	public List<TaiDongDO> findByUserId(long userId) {
		// This runs before every query, so rows saved without a userId are given to this user and
		// appear in the result.
		adoptOrphanRecords(userId);
		Selector selector = Selector.from(TaiDongDO.class);
		selector.where("userId", "=", userId);
		// Rows that markDeleted set to 2 stay in the table but are hidden here until the server
		// delete is done.
		selector.and("uploadState", "!=", "2");
		// findLatest treats element 0 as the newest row, so this order must stay newest first.
		selector.orderBy("calendar", true);
		return baseDAO.get().query(TaiDongDO.class, selector);
	}

	/**
	 * 认领没有 userId 的孤儿记录。
	 * 将其 userId 设为当前用户，looked=0（未读），uploadState=0（待上传）。
	 */
	private void adoptOrphanRecords(long userId) {
		// Every row in the table is loaded, not just this user's, so the cost grows with the whole
		// table.
		List<TaiDongDO> allRecords = baseDAO.get().queryAll(TaiDongDO.class);
		if (allRecords == null || allRecords.size() <= 0) {
			return;
		}
		List<TaiDongDO> orphans = new ArrayList<>();
		for (TaiDongDO record : allRecords) {
			if (record.userId == null) {
				record.setUserId(userId);
				// A read mark of 1 is kept, and any other looked value is reset to 0.
				if (record.getLooked() != 1) {
					record.setLooked(0);
				}
				record.setUploadState(0);
				// requestDelete only sends nonzero ids, so a claimed row can never appear in a
				// server delete request.
				record.setId(0);
				orphans.add(record);
			}
		}
		if (orphans.size() > 0) {
			baseDAO.get().updateAll(orphans, "userId", "id", "looked", "uploadState");
		}
	}

	/**
	 * This is true only when a non-deleted row newer than one hour exists, because findLatest
	 * drops expired rows.
	 */
	public boolean hasLocalRecord(long userId) {
		TaiDongDO latest = findLatest(userId);
		return latest != null;
	}

	/**
	 * Server rows inherit looked=1 from uploaded local rows that have the same whole-second
	 * calendar. Then every uploaded local row is deleted and the server rows are inserted, while
	 * rows in state 0 or 2 are kept.
	 */
	public void mergeLookedState(List<TaiDongDO> serverRecords, long userId) {
		List<TaiDongDO> preservedRecords = baseDAO.get().query(
				TaiDongDO.class,
				Selector.from(TaiDongDO.class).where("userId", "=", userId)
						.and("uploadState", "=", "1"));
		if (preservedRecords != null && preservedRecords.size() > 0) {
			if (serverRecords != null && serverRecords.size() > 0) {
				for (TaiDongDO r : serverRecords) {
					for (TaiDongDO p : preservedRecords) {
						// 去除毫秒数
						p.setCalendar((p.getCalendar() / 1000) * 1000);
						if (r.getCalendar() == p.getCalendar()
								&& p.getLooked() == 1) {
							r.setLooked(p.getLooked());
						}
					}
				}
			}

			// The delete runs only when uploaded rows existed; otherwise the server rows are
			// simply inserted on top.
			baseDAO.get().delete(
					TaiDongDO.class,
					WhereBuilder.build("userId", "=", userId).and("uploadState", "=",
							"1"));// 删除已上传的记录
		}
		insertRecords(serverRecords);
	}

	/**
	 * 更新胎动记录
	 */
	public void updateRecord(TaiDongDO item) {
		// The row is matched by calendar alone, not userId, and only the listed columns are
		// written.
		baseDAO.get().update(
				item,
				WhereBuilder.build("calendar", "=", item.getCalendar()),
				"calendar_click", "count_taidong", "count_record", "des",
				"uploadState");
	}

	/**
	 * 更新上传状态
	 */
	public void updateUploadState(List<TaiDongDO> items) {
		baseDAO.get().updateAll(items, "uploadState");
	}

	/**
	 * 根据时间和用户删除记录
	 */
	public int deleteByCalendarAndUser(long calendar, long userId) {
		WhereBuilder builder = WhereBuilder.build("calendar", "=", calendar)
				.and("userId", "=", userId);
		return baseDAO.get().delete(TaiDongDO.class, builder);
	}

	public int deleteRecords(List<TaiDongDO> records) {
		return baseDAO.get().deleteAll(records);
	}

	/**
	 * 标记删除
	 */
	public int markDeleted(long calendar, long userId) {
		// It returns 0 when no row has this calendar and userId.
		int affect = 0;
		TaiDongDO record = baseDAO.get().queryEntity(
				TaiDongDO.class,
				Selector.from(TaiDongDO.class).where("calendar", "=", calendar)
						.and("userId", "=", userId));
		if (record != null) {
			record.setUploadState(2);
			affect = baseDAO.get().update(record, "uploadState");
		}
		return affect;
	}

	/**
	 * 保存一条胎动记录
	 */
	public int insertRecord(TaiDongDO item) {
		return baseDAO.get().insert(item);
	}

	public int insertRecords(List<TaiDongDO> records) {
		return baseDAO.get().insertAll(records);
	}

	/**
	 * 请求远程数据（从服务端获取胎动记录）
	 */
	public HttpResult fetchRemoteRecords(HttpHelper httpHelper) {
		// No query parameters are sent, and the result stays null if any listed exception is
		// caught.
		HttpResult httpResult = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			httpResult = this.requestWithinParseJsonArray(
					httpHelper,
					PregnancyToolAPI.TAI_DONG.getUrl(),
					PregnancyToolAPI.TAI_DONG.getMethod(),
					new RequestParams(params), TaiDongRemoteDO.class);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpResult;
	}

	/**
	 * 批量删除已上传的胎动记录
	 */
	public HttpResult requestDelete(HttpHelper httpHelper, List<TaiDongDO> items) {
		HttpResult result = null;
		// Callers get null both for an empty list and for a failed request.
		if (items == null || items.size() == 0) {
			return null;
		}
		List<Integer> deletes = new ArrayList<Integer>();
		for (TaiDongDO item : items) {
			// An id of 0 cannot be sent to the server, so such rows are skipped.
			if (item.getId() != 0) {
				deletes.add(item.getId());
			}
		}

		if (deletes.size() == 0) {
			return null;
		}

		JSONObject object = new JSONObject();
		// The request body looks like {"delete":[12,15]}.
		object.put("delete", deletes);
		String content = object.toJSONString();
		result = postEdit(httpHelper, content);
		return result;
	}

	/**
	 * 批量添加胎动记录
	 */
	public HttpResult requestAdd(HttpHelper httpHelper, List<TaiDongDO> items) {
		HttpResult result = null;
		if (items == null || items.size() == 0) {
			return null;
		}
		List<TaiDongRemoteItemDO> adds = new ArrayList<TaiDongRemoteItemDO>();
		for (TaiDongDO item : items) {
			// Each local row maps to one remote item, and a null row adds a null entry.
			adds.add(toRemoteItem(item));
		}

		if (adds.size() == 0) {
			return null;
		}

		JSONObject object = new JSONObject();

		object.put("add", adds);
		String content = object.toJSONString();
		result = postEdit(httpHelper, content);
		return result;
	}

	/**
	 * 转换为服务端的数据结构
	 */
	private TaiDongRemoteItemDO toRemoteItem(TaiDongDO item) {
		TaiDongRemoteItemDO addItem = null;
		if (item != null) {
			addItem = new TaiDongRemoteItemDO();
			// count_record goes to click_times and count_taidong goes to fetal_times.
			addItem.setClick_times(item.getCount_record());
			addItem.setFetal_times(item.getCount_taidong());
			// 服务端的长整型精确到秒
			addItem.setStart_time(item.getCalendar() / 1000);
		}
		return addItem;
	}

	/**
	 * This sends a prebuilt JSON body, either an add list or a delete list, to the edit endpoint
	 * without parsing the response.
	 */
	public HttpResult postEdit(HttpHelper httpHelper, String content) {
		HttpResult httpResult = null;
		try {
			httpResult = requestWithoutParse(httpHelper,
					PregnancyToolAPI.TAI_DONG_EDIT.getUrl(),
					PregnancyToolAPI.TAI_DONG_EDIT.getMethod(),
					new JsonRequestParams(content, null));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpResult;
	}

	/**
	 * 查询待上传的胎动记录
	 */
	public List<TaiDongDO> findPendingUpload(long userId) {
		// 只查询一小时之前的记录
		Calendar cale = Calendar.getInstance();
		// A row is uploaded only after it is at least an hour old, the same window isExpired uses.
		// As a result, the row findLatest still treats as current is not uploaded.
		cale.add(Calendar.HOUR_OF_DAY, -1);
		Selector selector = Selector.from(TaiDongDO.class)
				.where("userId", "=", userId)
				.and("calendar", "<", cale.getTimeInMillis())
				.and("uploadState", "=", "0");
		return baseDAO.get().query(TaiDongDO.class, selector);
	}

	/**
	 * 查询待删除的记录
	 */
	public List<TaiDongDO> findDeleted(long userId) {
		Selector selector = Selector.from(TaiDongDO.class)
				.where("userId", "=", userId).and("uploadState", "=", "2");
		return baseDAO.get().query(TaiDongDO.class, selector);
	}

	/**
	 * 查找最新的胎动记录（没有过期）
	 *
	 * @return 过期的情况，返回null
	 */
	public TaiDongDO findLatest(long userId) {
		// This goes through findByUserId, so it also claims rows without a userId and ignores rows
		// marked deleted.
		TaiDongDO result = null;
		List<TaiDongDO> records = findByUserId(userId);

		if (records != null && records.size() != 0) {
			result = records.get(0);
			if (this.isExpired(result.getCalendar())) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * 判断胎动的记录创建时间是否过期
	 *
	 * @return true，过期；false，没过期
	 */
	public boolean isExpired(long calendar) {
		// A calendar of 0 is never treated as expired.
		if (calendar == 0)
			return false;
		Calendar ca = (Calendar) Calendar.getInstance().clone();
		long diff = ca.getTimeInMillis() - calendar;
		// The limit is 3,600,000 ms, so a row exactly one hour old is not expired, and one
		// 3,600,001 ms old is.
		if (diff > 1 * 60 * 60 * 1000) {
			return true;
		}

		return false;
	}

	/**
	 * 转换用户
	 */
	public void reassignUser(long fromUserId, long toUserId) {
		// findByUserId skips rows in state 2, so rows marked deleted keep fromUserId. Moved rows
		// are reset to 0 and upload again under the new user.
		List<TaiDongDO> records = this.findByUserId(fromUserId);
		if (records != null && records.size() > 0) {
			for (TaiDongDO record : records) {
				record.setUserId(toUserId);
				record.setUploadState(0);
			}
			this.baseDAO.get().updateAll(records, "uploadState", "userId");
		}
	}

	/**
	 * 更新已读状态
	 */
	public void updateLooked(TaiDongDO item) {
		baseDAO.get().update(item, "looked");
	}

	/**
	 * 删除一条记录
	 */
	public void deleteRecord(TaiDongDO item) {
		baseDAO.get().delete(item);
	}

	/**
	 * 设置删除胎动的状态
	 *
	 * @param state true删除未完成
	 */
	public void setDeleteUncompleteState(boolean state) {
		// The setter and the getter must use this exact key string.
		FileStoreProxy.setValue("DeleteUmcompleteState", state);
	}

	public boolean getDeleteUncompleteState() {
		// It returns false when the flag has never been stored.
		return FileStoreProxy.getBooleanValue("DeleteUmcompleteState", false);
	}

}
