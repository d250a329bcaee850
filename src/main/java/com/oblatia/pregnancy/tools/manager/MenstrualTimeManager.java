/*
 * Keeps a user's menstrual start dates in the local table and syncs them with a server. Each row
 * carries a stateUpload flag that buildSyncMap reads as 0 to add, 1 to update, 2 to delete and 3
 * synced. Local edits set these flags, buildSyncMap groups the unsynced rows, postMenstrualRecords
 * uploads them, and syncMenstrualRecords then replaces all local rows with the server list. Reads
 * go through queryMenstrualTimes, which purges zero starts, hides pending deletes, may insert a
 * default start and sorts. getFirstMenstrualTime and the start getters take the first element of
 * that list.
 */
package com.oblatia.pregnancy.tools.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.RecordMenstrualRemoteDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 月经期设置管理器。
 */
@Singleton
public class MenstrualTimeManager extends PregnancyToolBaseManager {
	@Inject
	public MenstrualTimeManager() {
	}

	/**
	 * 获得月经期开始时间。
	 * 
	 * <strong>注意，这里的返回值是个日历对象，而不是毫秒数</strong>
	 * 
	 * @return 没有记录时返回null
	 */
	public Calendar getStartCalendar(long _uid, long default_start) {
		long start = getStartTime(_uid, default_start);
		Calendar result = null;
		// getStartTime reports 0 when there is no record, so only a positive start produces a
		// Calendar.
		if (start > 0l) {
			result = Calendar.getInstance();
			result.setTimeInMillis(start);
		}
		return result;
	}

	/**
	 * 返回月经期开时间。
	 * 
	 * @return 如果为0，代表没有填写过
	 */
	public long getStartTime(long _uid, long default_start) {
		MenstrualTimeDO first = getFirstMenstrualTime(_uid, default_start);
		return first == null ? 0l : first.getStartTime();
	}

	/**
	 * 返回排序后月经期列表的第一条记录。
	 * 
	 * @return 没有记录时返回null
	 */
	public MenstrualTimeDO getFirstMenstrualTime(long _uid, long default_start) {
		List<MenstrualTimeDO> list = queryMenstrualTimes(_uid, default_start);
		// Element 0 of queryMenstrualTimes' sorted list, so calling this can insert a default
		// record as a side effect.
		return list == null || list.size() == 0 ? null : list.get(0);
	}

	/**
	 * 查询月经期时间列表，不包含待删除同步的记录，多于一条时进行排序。 开始时间为0的记录会被删除。 如果一条记录都没有且默认开始时间大于10亿，将会加入这个时间。
	 * 
	 * @param uid
	 *            查询的账号
	 * @param default_start
	 *            当记录为0的默认毫秒数，如果不大于10亿则不做任何操作
	 */
	public synchronized List<MenstrualTimeDO> queryMenstrualTimes(long uid, long default_start) {
		// Rows with startTime 0 are purged on every query before reading, including rows a sync
		// stored after parseDate failed.
		baseDAO.get().delete(MenstrualTimeDO.class, WhereBuilder.create("userId", "=", uid).and("startTime", "=", "0"));
		// stateUpload 2 is the pending-delete mark from discardMenstrualAfter, so those rows are
		// never returned here.
		List<MenstrualTimeDO> menses = baseDAO.get().query(
				MenstrualTimeDO.class,
				Selector.from(MenstrualTimeDO.class).where("userId", "=", uid)
						.and("stateUpload", "!=", 2));
		// Null and empty results are treated alike, and the method falls back to an empty list.
		if (menses == null || menses.size() == 0) {
			// 返回一条默认时间
			menses = new ArrayList<MenstrualTimeDO>();
			// Only defaults above 1,000,000,000 ms are inserted; 0 or smaller leaves the returned
			// list empty.
			if (default_start > 1000000000L) {
				Calendar mes = Calendar.getInstance();
				mes.setTimeInMillis(default_start);
				mes = DateUtils.normalizeCalendar(mes);
				MenstrualTimeDO tmp = new MenstrualTimeDO();
				tmp.setStartTime(mes.getTimeInMillis());
				tmp.setUserId(uid);
				menses.add(tmp);
				// insertMenstrualTime truncates the start to the day again before storing.
				insertMenstrualTime(tmp);
				// 重新查询
				menses = baseDAO.get().query(MenstrualTimeDO.class, Selector.from(MenstrualTimeDO.class).where("userId", "=", uid)
						.and("stateUpload", "!=", 2));
			}
		}
		if (menses != null && menses.size() > 1) { // 需要排序一下
			// Order comes from MenstrualTimeDO's own comparison; getFirstMenstrualTime and
			// saveMenstrualStart rely on element 0 of this order.
			Collections.sort(menses);
		}
		return menses;
	}

	/**
	 * 增加月经期时间。
	 * 
	 * <strong><code>MenstrualTimeDO</code>的startTime等同于月经期开始时间。</strong>
	 * 
	 * @param mes
	 *            要保存的记录，开始时间会先经过日期处理
	 */
	public void insertMenstrualTime(MenstrualTimeDO mes) {
		// The stored start is the day start, which deleteMenstrualTime's exact startTime match
		// depends on for objects without a column id.
		Calendar c = DateUtils.getDayStart(mes.getStartTime());
		mes.setStartTime(c.getTimeInMillis());
		baseDAO.get().insert(mes);
	}

	/**
	 * 增加月经期时间集合。
	 * 
	 * <strong><code>MenstrualTimeDO</code>的startTime等同于月经期开始时间。</strong>
	 * 
	 * @param mis
	 *            要保存的记录，为空时不操作
	 */
	public void insertMenstrualTimes(List<MenstrualTimeDO> mis) {
		// Unlike insertMenstrualTime, these rows are stored as given with no day truncation;
		// syncMenstrualRecords passes parseDate results, which are already local midnight.
		if (mis != null && mis.size() > 0) {
			baseDAO.get().insertAll(mis);
		}
	}

	/**
	 * 删除月经期开始时间。
	 * 
	 * @param started
	 */
	public void deleteMenstrualTime(MenstrualTimeDO started) {
		// A column id of 0 marks an object not read from the table; matching on userId and
		// startTime then removes every row of that user with that exact start.
		if (started.getColumnId() == 0) {// 如果Column ID为0，则根据用户ID和开始时间删除
			baseDAO.get().delete(
					MenstrualTimeDO.class,
					WhereBuilder.create("userId", "=", started.getUserId()).and("startTime", "=",
							started.getStartTime()));
		} else {
			baseDAO.get().delete(started);
		}
	}

	/**
	 * 保存月经期开始时间。
	 * 
	 * @param _uid
	 *            用户账号
	 * @param start
	 * @param default_start
	 *            默认开始记录。
	 */
	public void setStartFromCalendar(long _uid, Calendar start, long default_start) {
		start = DateUtils.normalizeCalendar(start);
		saveMenstrualStart(_uid, start.getTimeInMillis(), default_start);
	}

	/**
	 * 添加一条月经开始时间。
	 * 
	 * @param _uid
	 *            用户账号
	 * @param time_start
	 *            记录的开始时间
	 */
	public void addMenstrualTime(long _uid, long time_start) {
		// Neither server id nor stateUpload is set here; only the start is truncated, by
		// insertMenstrualTime.
		MenstrualTimeDO tmp = new MenstrualTimeDO();
		tmp.setStartTime(time_start);
		tmp.setUserId(_uid);
		this.insertMenstrualTime(tmp);
	}

	/**
	 * 保存月经期开始时间。
	 * 
	 * @param _uid
	 *            用户账号
	 * @param mensesStart
	 * @param default_start
	 *            默认开始记录。
	 */
	public void saveMenstrualStart(long _uid, long mensesStart, long default_start) {
		// 丢弃该时间及之后的记录
		this.discardMenstrualAfter(_uid, mensesStart);
		// 判断是否包含相近的
		MenstrualTimeDO first = getFirstMenstrualTime(_uid, default_start);
		// After the discard, visible records start before mensesStart. A gap of at most 15 days,
		// as DateUtils.daysApart counts it, moves the first record instead of adding a second
		// start.
		if (first != null && DateUtils.daysApart(first.getStartTime(), mensesStart) <= 15) {
			// 更新时间就好
			first.setStartTime(mensesStart);
			// No server id means the row was never uploaded, so its current stateUpload is kept
			// and buildSyncMap reports it as before.
			if (TextUtils.isEmpty(first.getId())) {
				// 尚未上传到服务器，直接更新
				updateMenstrualTime(first);
			} else {
				// 改为待更新状态
				first.setStateUpload(1);
				// State 1 makes buildSyncMap send the row under update with its server id.
				updateMenstrualTime(first);
			}
		} else {
			// With no record, or a gap over 15 days, a new row is added.
			MenstrualTimeDO tmp = new MenstrualTimeDO();
			tmp.setStartTime(mensesStart);
			tmp.setUserId(_uid);
			insertMenstrualTime(tmp);
		}
	}

	/**
	 * 更新月经期时间及同步状态
	 * 
	 * @param mes
	 */
	public void updateMenstrualTime(MenstrualTimeDO mes) {
		// Only the startTime and stateUpload columns are written; other fields of mes are not
		// saved.
		baseDAO.get().update(mes, "startTime", "stateUpload");
	}

	/**
	 * 是否存在开始时间不晚于给定时间的月经期记录。
	 * 
	 * @param time
	 *            查询时间
	 * @param user_id
	 *            用户账号
	 */
	public boolean hasMenstrualBefore(long time, long user_id) {
		// There is no stateUpload filter, so rows marked 2 for deletion also count.
		MenstrualTimeDO existed = baseDAO.get().queryEntity(MenstrualTimeDO.class,
				Selector.from(MenstrualTimeDO.class).where("userId", "=", user_id).and("startTime", "<=", time));
		return existed != null;
	}

	/**
	 * 转移所有的月经记录到指定账号下。<strong>
	 * 此方法将先更新所有原账号的月经期设置到指定账号，然后保证指定账号上有默认开始记录。 </strong>
	 * <strong>此动作会将转移账号的所有记录同步状态更新为未上传</strong>
	 * 
	 * @param old_uid
	 *            原账号.如果和目标账号相同，将不进行任何操作
	 * @param new_uid
	 *            新账号
	 * @param default_start
	 *            默认开始记录。为0时不操作。
	 */
	public void transferMenstrualData(long old_uid, long new_uid, long default_start) {
		// With the same account on both sides nothing runs, not even ensureMenstrualRecord.
		if (old_uid != new_uid) {
			List<MenstrualTimeDO> old = baseDAO.get().query(MenstrualTimeDO.class,
					Selector.from(MenstrualTimeDO.class).where("userId", "=", old_uid));
			if (old != null) {
				for (MenstrualTimeDO item : old) {
					// Every row of the old account is moved, and state 0 puts each one under add
					// in the next buildSyncMap, whatever its earlier state.
					item.setUserId(new_uid);
					// 标记为未上传
					item.setStateUpload(0);
				}
				baseDAO.get().updateAll(old, "userId", "stateUpload");
			}
			ensureMenstrualRecord(new_uid, default_start);
		}
	}

	/**
	 * 保证给定的账号上有给定开始时间附近的月经周期数据。<strong>
	 * 如果前后15天内的查询结果为null，则插入一条。<strong>
	 * 如果前后15天内只有一条且早于给定时间，则更新这条记录为给定时间。<strong>
	 * 
	 * @param new_uid
	 * @param default_start
	 *            为0时不操作
	 */
	public void ensureMenstrualRecord(long new_uid, long default_start) {
		if (default_start != 0l) {
			// 查询前后15天内的记录，不包含边界
			Calendar range = Calendar.getInstance();
			range.setTimeInMillis(default_start);
			// Example: a default_start at noon on day D gives upper = noon on D+15 and lower =
			// noon on D-15, and only rows strictly between count.
			range.add(Calendar.DAY_OF_YEAR, 15);
			long upper = range.getTimeInMillis();
			range.add(Calendar.DAY_OF_YEAR, -30);
			long lower = range.getTimeInMillis();
			List<MenstrualTimeDO> list = baseDAO.get().query(
					MenstrualTimeDO.class,
					Selector.from(MenstrualTimeDO.class).where("userId", "=", new_uid).and("startTime", "<", upper)
							.and("startTime", ">", lower));
			// Inserts only when the query result is null. The start is stored without day
			// truncation, and state 3 keeps buildSyncMap from uploading it.
			if (list == null) {
				// 没有结果，插入一条
				MenstrualTimeDO n = new MenstrualTimeDO();
				n.setStartTime(default_start);
				n.setStateUpload(3);
				n.setUserId(new_uid);
				baseDAO.get().insert(n);
			} else if (list.size() == 1) {
				// 只有一条记录
				MenstrualTimeDO first = list.get(0);
				// A single record later than default_start, or two or more records in the window,
				// are left unchanged.
				if (first.getStartTime() < default_start) {
					// 小于，更新
					first.setStartTime(default_start);
					// 标注为已同步的数据
					first.setStateUpload(3);
					baseDAO.get().update(first, "startTime", "stateUpload");
				}
			}
		}
	}

	/**
	 * 删除所有月经记录，包含尚未上传到服务器的记录
	 * 
	 * @param user_id
	 */
	public void deleteAllMenstrualTimes(long user_id) {
		// Removes rows in every stateUpload, including those not yet sent; syncMenstrualRecords
		// calls this after its upload step.
		baseDAO.get().delete(MenstrualTimeDO.class, WhereBuilder.create("userId", "=", user_id));
	}

	/**
	 * 丢弃日期大于给定日期的所有月经日期，包括给定日期。
	 * 没有服务器id的记录直接删除，其余标记为待删除同步。
	 *
	 * @param _uid
	 *            删除指定账号的
	 * @param mensesStart
	 *            查找时间
	 */
	public void discardMenstrualAfter(long _uid, long mensesStart) {
		// The >= makes the bound inclusive, so a record starting exactly at mensesStart is
		// discarded too.
		List<MenstrualTimeDO> list = baseDAO.get().query(
				MenstrualTimeDO.class,
				Selector.from(MenstrualTimeDO.class).where("userId", "=", _uid)
						.and("startTime", ">=", mensesStart));
		if (list != null && list.size() > 0) {
			for (MenstrualTimeDO tmp : list) {
				// A row without a server id has nothing to delete remotely and is removed at once.
				if (TextUtils.isEmpty(tmp.getId())) {
					baseDAO.get().delete(tmp);
					continue;
				}
				// State 2 hides the row from queryMenstrualTimes and lists it under delete in
				// buildSyncMap.
				tmp.setStateUpload(2);
				baseDAO.get().update(tmp, "stateUpload");
			}
		}
	}

	/**
	 * 复制记录
	 * 
	 * @param _oldUid
	 *            旧账号
	 * @param _newUid
	 *            新账号
	 * @param default_start
	 *            查询旧账号默认开始时间
	 */
	public void copyMenstrualTime(long _oldUid, long _newUid, long default_start) {
		MenstrualTimeDO first = getFirstMenstrualTime(_oldUid, default_start);
		if (first != null) {
			// 复制一个记录
			first.setColumnId(0);
			first.setUserId(_newUid);
			baseDAO.get().insert(first);
		}
	}

	/**
	 * 构建一个同步数据集合，包含要更新、删除、添加的部分。
	 * 
	 * @param _uid
	 * @return 返回一个map的数据，其中可能包含：<strong>add</strong>,<strong>update</strong>,<strong>delete</strong>
	 *         三个关键字
	 */
	public Map<String, List<RecordMenstrualRemoteDO>> buildSyncMap(long _uid) {
		// Reads all of the user's rows, pending deletes included.
		List<MenstrualTimeDO> menses = baseDAO.get().query(MenstrualTimeDO.class,
				Selector.from(MenstrualTimeDO.class).where("userId", "=", _uid));
		List<RecordMenstrualRemoteDO> adds = new ArrayList<RecordMenstrualRemoteDO>();
		List<RecordMenstrualRemoteDO> deletes = new ArrayList<RecordMenstrualRemoteDO>();
		List<RecordMenstrualRemoteDO> updates = new ArrayList<RecordMenstrualRemoteDO>();
		if (menses != null) {
			for (MenstrualTimeDO old_mes : menses) {
				// Example: rows in states 0, 1, 2 and 3 yield one add with date only, one update
				// with id and date, and one delete with id only, and the synced row is skipped.
				// Any other state value is dropped.
				if (old_mes.getStateUpload() != 3) { // 只关心未同步的数据
					RecordMenstrualRemoteDO mes = new RecordMenstrualRemoteDO();
					if (old_mes.getStateUpload() == 0) {
						// 添加
						mes.setDate(formatDate(old_mes.getStartTime()));
						adds.add(mes);
					} else if (old_mes.getStateUpload() == 1) {
						// 更新
						mes.setId(old_mes.getId());
						mes.setDate(formatDate(old_mes.getStartTime()));
						updates.add(mes);
					} else if (old_mes.getStateUpload() == 2) {
						// 删除
						mes.setId(old_mes.getId());
						deletes.add(mes);
					}
				}
			}
		}
		Map<String, List<RecordMenstrualRemoteDO>> map = new HashMap<String, List<RecordMenstrualRemoteDO>>();
		// Empty groups are left out, so a fully synced account gives an empty map, which
		// postMenstrualRecords treats as nothing to send.
		if (adds.size() > 0) {
			map.put("add", adds);
		}
		if (deletes.size() > 0) {
			map.put("delete", deletes);
		}
		if (updates.size() > 0) {
			map.put("update", updates);
		}
		return map;
	}

	/**
	 * 同步 Start 获取全部月经记录
	 * 
	 * @param httpHelper
	 * @return 结果中的数据是{@link RecordMenstrualRemoteDO}的数组，请求失败时返回null
	 */
	public HttpResult fetchMenstrualRecords(HttpHelper httpHelper) {
		// HTTP, parse and IO failures are printed and leave the result null.
		HttpResult result = null;
		try {
			result = this.requestWithinParseJsonArray(httpHelper,
					PregnancyToolAPI.RECORD_MENSTRUAL_GET.getUrl(),
					PregnancyToolAPI.RECORD_MENSTRUAL_GET.getMethod(), null,
					RecordMenstrualRemoteDO.class);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 同步 上传更改 post
	 * 
	 * @param httpHelper
	 * @param paramsMap
	 *            一个map的数据，其中包含：<strong>add</strong>,<strong>update</strong>,<strong>delete</strong>
	 *            三个关键字
	 * @return 没有数据或请求失败时返回null
	 */
	public HttpResult postMenstrualRecords(HttpHelper httpHelper,
			Map<String, List<RecordMenstrualRemoteDO>> paramsMap) {
		HttpResult result = null;
		// A null or empty map sends no request.
		if (paramsMap == null || paramsMap.size() == 0) {
			return result;
		}
		try {
			// fastjson serializes the map as one JSON object keyed by add, update and delete.
			result = this.requestWithoutParse(httpHelper,
					PregnancyToolAPI.RECORD_MENSTRUAL_POST.getUrl(),
					PregnancyToolAPI.RECORD_MENSTRUAL_POST.getMethod(),
					new JsonRequestParams(JSONArray.toJSONString(paramsMap), null));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 同步月经记录
	 * 
	 * @param httpHelper
	 *            请求helper
	 * @param userId
	 *            用户id
	 */
	public void syncMenstrualRecords(HttpHelper httpHelper, long userId) {
		// 1、上传非同步状态的数据
		Map<String, List<RecordMenstrualRemoteDO>> syncData = buildSyncMap(userId);
		// The post result is not inspected, and the download and local replacement below run
		// either way.
		postMenstrualRecords(httpHelper, syncData);
		// 2、获取全部月经记录
		HttpResult getResult = this.fetchMenstrualRecords(httpHelper);
		// 3、更新本地月经数据
		List<RecordMenstrualRemoteDO> records = null;
		// Unchecked cast; the fetch parsed the body into RecordMenstrualRemoteDO items.
		if (getResult != null && getResult.isSuccess() && getResult.getResult() != null) {
			records = (List<RecordMenstrualRemoteDO>) getResult.getResult();
		}
		// A failed or empty download leaves local data untouched.
		if (records != null && records.size() > 0) {
			List<MenstrualTimeDO> list = new ArrayList<MenstrualTimeDO>();
			for (RecordMenstrualRemoteDO record : records) {
				MenstrualTimeDO tmp = new MenstrualTimeDO();
				tmp.setId(record.getId());
				tmp.setUserId(userId);
				tmp.setStateUpload(3);
				// parseDate yields local midnight, or 0 when the string does not parse; the next
				// queryMenstrualTimes purges such rows.
				tmp.setStartTime(parseDate(record.getStr_date()));
				list.add(tmp);
			}
			if (list.size() > 0) {
				// Delete-then-insert replaces every local row of the user with the server copy,
				// with every row marked 3.
				deleteAllMenstrualTimes(userId);
				insertMenstrualTimes(list);
			}
		}
	}

	/***
	 * 时间戳转换为yyyyMMdd格式时间
	 * 
	 * @param date
	 */
	public String formatDate(long date) {
		// A new formatter per call in the default time zone gives the local calendar day of the
		// timestamp.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
		Date d = new Date();
		d.setTime(date);
		return formatDate.format(d);
	}

	/***
	 * yyyyMMdd格式时间转换为时间戳
	 * 
	 * @param date
	 * @return 解析失败时返回0
	 */
	public long parseDate(String date) {
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
		long dateLong = 0;
		try {
			// The result is local midnight of the parsed day, so formatDate(parseDate(s)) returns
			// s for a well-formed s.
			Date d = formatDate.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			dateLong = cal.getTimeInMillis();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return dateLong;
	}

}
