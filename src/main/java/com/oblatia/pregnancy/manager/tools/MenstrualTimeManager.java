/*
 * Stores and edits a user's menstrual start dates as MenstrualTimeDO rows through the inherited
 * baseDAO. getMenstrualTimes is the read path: it purges rows whose start time is zero, seeds one
 * row from the user profile when none remain, and returns the rows sorted. getFirstMenstrualTime
 * and the calendar helpers take element zero of that list. Writes go through saveMenstrualTime,
 * which converts the time with DateUtils before inserting. resetMenstrualTime, moveMenstrualTimes
 * and mergeMenstrualTime combine deletes, queries and updates to replace, merge or reassign
 * records.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 月经起始日期相关的数据处理Manager<br/>
 * 
 */
@Singleton
public class MenstrualTimeManager extends PregnancyManager {

	/**
	 * Read only by claimMenstrualTime, to give the copied record the current account's user id.
	 */
	@Inject
	AccountManager accountManager;
	/**
	 * Read only when the user has no stored records, to seed the first one from the profile's
	 * menstrual time.
	 */
	@Inject
	UserInfoManager userInfoManager;

	@Inject
	public MenstrualTimeManager() {
	}

	/**
	 * 根据用户id获取该用户的月经史，排序后返回
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized List<MenstrualTimeDO> getMenstrualTimes(long userId) {
		// Removes rows stored with a start time of 0 before reading, so they never reach the list
		// or become the first record.
		baseDAO.get().deleteWhere(MenstrualTimeDO.class,
				WhereBuilder.create("userId", "=", userId).and("startTime", "=", "0"));
		List<MenstrualTimeDO> datas = baseDAO.get().query(MenstrualTimeDO.class,
				Selector.from(MenstrualTimeDO.class).where("userId", "=", userId));

		// With no rows, a profile time greater than 1000000000 is normalized to a day, inserted,
		// and the list re-read; otherwise the new empty list is returned.
		if (datas == null || datas.size() == 0) {
			datas = new ArrayList<MenstrualTimeDO>();
			long time = userInfoManager.getMenstrualTime();
			if (time > 1000000000l) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(time);
				cal = DateUtils.normalize(cal);
				MenstrualTimeDO data = new MenstrualTimeDO();
				data.setStartTime(cal.getTimeInMillis());
				data.setUserId(userId);
				datas.add(data);
				saveMenstrualTime(data);
				// Re-queries instead of returning the local list, so the result holds the rows
				// exactly as insert stored them.
				datas = baseDAO.get().query(MenstrualTimeDO.class, Selector
						.from(MenstrualTimeDO.class).where("userId", "=", userId));
			}
		}

		if (datas != null && datas.size() > 1) {
			// Order comes from MenstrualTimeDO's own compareTo, which therefore decides what
			// getFirstMenstrualTime returns.
			Collections.sort(datas);
		}

		return datas;
	}

	/**
	 * The caller's object is changed in place as well as stored.
	 */
	public void saveMenstrualTime(MenstrualTimeDO data) {
		data.setStartTime(DateUtils.toCalendar(data.getStartTime()).getTimeInMillis());
		baseDAO.get().insert(data);
	}

	/**
	 * 获取首条月经记录的日历
	 * 
	 * @param userId
	 * @return
	 */
	public Calendar getMenstrualCalendar(long userId) {
		long startTime = getMenstrualStartTime(userId);
		Calendar cal = null;
		// A missing record is reported as 0 by getMenstrualStartTime, so in that case the result
		// is null.
		if (startTime > 0) {
			cal = Calendar.getInstance();
			cal.setTimeInMillis(startTime);
		}
		return cal;
	}

	// 获取首条月经记录的开始时间
	public long getMenstrualStartTime(long userId) {
		MenstrualTimeDO data = getFirstMenstrualTime(userId);
		return data == null ? 0 : data.getStartTime();

	}

	/**
	 * 获取首条月经记录
	 * 
	 * @param userId
	 * @return
	 */
	public MenstrualTimeDO getFirstMenstrualTime(long userId) {
		// Each call runs the full getMenstrualTimes path, including the purge of zero rows and the
		// possible seeding insert.
		List<MenstrualTimeDO> datas = getMenstrualTimes(userId);
		MenstrualTimeDO data = null;
		if (datas != null && datas.size() != 0) {
			data = datas.get(0);
		}
		return data;
	}

	/**
	 * 删除该条月经起始日期记录<br/>
	 * 
	 * @param data
	 */
	public void persistMenstrualTime(MenstrualTimeDO data) {
		// A columnId of 0 means the object carries no stored id, so rows are matched by user id
		// and start time; every row sharing that pair is deleted.
		if (data.getColumnId() == 0) {
			baseDAO.get().deleteWhere(
					MenstrualTimeDO.class,
					WhereBuilder.create("userId", "=", data.getUserId()).and(
							"startTime", "=", data.getStartTime()));
		} else {
			baseDAO.get().delete(data);
		}

	}

	// <--------------------日历工具-------------------->

	/**
	 * 重置月经起始日期
	 * 
	 * @param userId
	 * @param cal
	 */
	public void setMenstrualDate(long userId, Calendar cal) {
		// The normalized time is what resetMenstrualTime deletes from, compares and stores.
		resetMenstrualTime(userId, DateUtils.normalize(cal).getTimeInMillis());
	}

	/**
	 * 增加月经记录
	 * 
	 * @param userId
	 * @param time
	 */
	public void addMenstrualTime(long userId, long time) {
		MenstrualTimeDO data = new MenstrualTimeDO();
		data.setStartTime(time);
		data.setUserId(userId);
		saveMenstrualTime(data);
	}

	/**
	 * 重设月经起始日<br/>
	 * 
	 * 目前规则：<br/>
	 * 1，先删除该日期及之后的月经记录；<br/>
	 * 
	 * 2，若该日期在首条月经15天以内，则更新该月经的起始时间；<br/>
	 * 
	 * 3，若没有月经记录或该日期在首条月经15天以外，则新增一条数据记录，<br/>
	 * 
	 * @param time
	 */
	public void resetMenstrualTime(long userId, long time) {
		// Deleting first means the comparison sees only earlier records. Example: records on day 1
		// and day 20, reset to day 10: day 20 is deleted, day 1 is 9 days before, not over 15, so
		// it is moved to day 10.
		deleteMenstrualTimesFrom(userId, time);
		MenstrualTimeDO first = getFirstMenstrualTime(userId);
		if (first == null
				|| DateUtils.daysBetween(first.getStartTime(), time) > 15) {
			MenstrualTimeDO data = new MenstrualTimeDO();
			data.setStartTime(time);
			data.setUserId(userId);
			saveMenstrualTime(data);
		} else {
			first.setStartTime(time);
			updateMenstrualStartTime(first);
		}
	}

	/**
	 * 更新月经的起始时间
	 * 
	 * @param data
	 */
	public void updateMenstrualStartTime(MenstrualTimeDO data) {
		// Only the startTime column is written; other fields of data keep their stored values.
		baseDAO.get().update(data, "startTime");
	}

	/**
	 * 是否有某一日期之前的月经史<br/>
	 * 
	 * @param time
	 * @return
	 */
	public boolean hasMenstrualTimeBefore(long time, long userId) {
		// Inclusive, so a record starting exactly at time counts.
		MenstrualTimeDO data = baseDAO.get().queryFirst(MenstrualTimeDO.class, Selector
				.from(MenstrualTimeDO.class).where("userId", "=", userId)
				.and("startTime", "<=", time));
		return data != null;
	}

	/**
	 * 转移月经记录信息
	 */
	public void moveMenstrualTimes(long fromUserId, long toUserId, long time) {
		// For the same user nothing runs, not even the merge.
		if (fromUserId != toUserId) {
			// The merge runs under the source user before reassignment, so its result moves with
			// the other rows.
			mergeMenstrualTime(fromUserId, time);
			List<MenstrualTimeDO> datas = baseDAO.get().query(MenstrualTimeDO.class,
					Selector.from(MenstrualTimeDO.class).where("userId", "=",
							fromUserId));
			if (datas != null) {
				for (MenstrualTimeDO data : datas) {
					data.setUserId(toUserId);
				}
				// Rewrites only userId, in one batch for every row.
				baseDAO.get().updateAll(datas, new String[] { "userId" });
			}
		}
	}

	/**
	 * 合并提醒，假设本次提前本次日期前后15天都不能有月经;<br/>
	 * 合并后的原则：保留当日最新的信息。
	 * 
	 * @param userId
	 */
	public void mergeMenstrualTime(long userId, long time) {
		if (time != 0) {

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			// lessTime is time plus 15 days and moreTime is time minus 15 days; the query keeps
			// records strictly between them. Example: 20 January gives the open range from 5
			// January to 4 February.
			cal.add(Calendar.DAY_OF_YEAR, 15);
			long lessTime = cal.getTimeInMillis();
			cal.add(Calendar.DAY_OF_YEAR, -30);
			long moreTime = cal.getTimeInMillis();

			// 查询当前id在该日期前后15天内的所有月经记录
			List<MenstrualTimeDO> list = baseDAO.get().query(MenstrualTimeDO.class, Selector.from(MenstrualTimeDO.class).where("userId", "=", userId).and("startTime", "<", lessTime).and("startTime", ">", moreTime));
			if (list == null) {
				MenstrualTimeDO tempData = new MenstrualTimeDO();
				tempData.setStartTime(time);
				tempData.setUserId(userId);
				baseDAO.get().insert(tempData);
			} else if (list.size() == 1) { // 一次例假 设置最新 例假时间
				MenstrualTimeDO tempData = list.get(0);
				if (tempData.getStartTime() < time) {
					tempData.setStartTime(time);
					tempData.setUserId(userId);
					baseDAO.get().update(tempData, "startTime", "userId");

				}
			}
		}
	}

	/**
	 * 合并提醒
	 * 
	 * @param userId
	 */
	public void mergeMenstrualTimeByLong(Long userId, long time) {
		// Unboxing throws a NullPointerException when userId is null.
		mergeMenstrualTime(userId.longValue(), time);
	}

	/**
	 * 删除用户的所有月经历史
	 */
	public void deleteMenstrualTimes(long userId) {
		baseDAO.get().deleteWhere(MenstrualTimeDO.class,
				WhereBuilder.create("userId", "=", userId));
	}

	/**
	 * 删除time及之后用户的月经历史
	 * 
	 * @param userId
	 * @param beforeTime
	 */
	public void deleteMenstrualTimesFrom(long userId, long beforeTime) {
		// Inclusive: a record starting exactly at beforeTime is deleted too.
		baseDAO.get().deleteWhere(
				MenstrualTimeDO.class,
				WhereBuilder.create("userId", "=", userId).and("startTime", ">=",
						beforeTime));
	}

	/**
	 * 登录时认领匿名用户的月经指令
	 */
	public void claimMenstrualTime(long userId) {
		MenstrualTimeDO data = getFirstMenstrualTime(userId);
		if (data != null) {

			// Clears the column id and switches the user id before inserting; the record read
			// under userId is not removed here.
			data.setColumnId(0);
			data.setUserId(accountManager.getUserId());

			baseDAO.get().insert(data);

		}
	}
}
