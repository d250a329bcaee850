/*
 * Gives per-user access to the local contraction records table. Every query, insert, delete and
 * update filters by the userId column. Records are removed either for a whole user or for one user
 * and calendarStart value. transferUser reassigns a user's records by loading them with
 * queryGongSuoByUser and writing back only the userId column.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import javax.inject.Inject;

/**
 * 宫缩记录表管理器
 */
public class GongSuoManager extends PregnancyToolBaseManager {
	@Inject
	public GongSuoManager() {
	}

	/**
	 * 取得用户的全部宫缩记录
	 */
	public List<GongSuoDO> queryGongSuoByUser(long userId) {
		// Only the userId filter is applied, so rows come back in whatever order the DAO returns
		// them.
		List<GongSuoDO> result = baseDAO.get().query(GongSuoDO.class, Selector.from(GongSuoDO.class).where("userId", "=", userId));
		return result;
	}
	
	/**
	 * 删除一个用户的所有宫缩记录
	 * 
	 * @return 删除的条数
	 */
	public int deleteGongSuoByUser(long userId) {
		// Passes on the row count returned by the DAO delete.
		int result = baseDAO.get().delete(GongSuoDO.class, WhereBuilder.create("userId", "=",userId));
		return result;
	}

	/**
	 * 写入指定条数的数据
	 */
	public int insertGongSuoList(List<GongSuoDO> dolist) {
		return baseDAO.get().insertAll(dolist);
	}

	/**
	 * 删除用户指定开始时间的宫缩记录
	 */
	public int deleteByCalendarStartAndUser(long calendarStart,long user) {
		// A row must match both the user and the calendarStart value to be removed.
		int result = baseDAO.get().delete(GongSuoDO.class, WhereBuilder.create("userId", "=",user).and("calendarStart", "=", calendarStart));
		return result;
	}
	
    
    /**
     * 删除本地库某用户的全部数据，再写入给定的数据
	 * @param user
	 */
	public void replaceUserRecords(List<GongSuoDO> needDelete, long user) {
		// The delete runs before the insert, so afterwards the user has exactly the given rows,
		// provided they carry that user's id. insertAll does not set userId itself.
		baseDAO.get().delete(GongSuoDO.class, WhereBuilder.create("userId", "=",user));
		baseDAO.get().insertAll(needDelete);
	}

	/**
	 * 删除本地库某用户指定开始时间的数据
	 * @param user
	 */
	public void deleteByCalendarStart( long calendarStart, long user) {
		// Same filter as deleteByCalendarStartAndUser, but the deleted count is not returned.
		baseDAO.get().delete(GongSuoDO.class, WhereBuilder.create("userId", "=",user).and("calendarStart", "=", calendarStart));
	}

	/**
	 * 新增一条宫缩数据
	 * @param gsdo
	 * @param userId
	 */
	public void save(GongSuoDO gsdo, long userId) {
		// The record's userId is overwritten with the argument before it is inserted.
		gsdo.setUserId(userId);
		baseDAO.get().insert(gsdo);
	}

	public void transferUser(long fromUserId, long toUserId) {
		List<GongSuoDO> gongsuo = queryGongSuoByUser(fromUserId);
		if (gongsuo != null && gongsuo.size() > 0) {
			for (GongSuoDO item : gongsuo) {
				item.setUserId(toUserId);
			}
			// Only the userId column is rewritten; an empty or null query result skips the update.
			baseDAO.get().updateAll(gongsuo, "userId");
		}
	}
}
