/*
 * Stores fetal movement records as TaiDongDO rows through the inherited baseDAO, with the calendar
 * field holding a millisecond timestamp. Reads go through getAllTaiDongs, which getTaiDongsOnDate
 * filters in memory; writes insert rows or update those matching a calendar value.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 胎动统计
 * 
 */
public class TaiDongManager extends PregnancyManager {


	@Inject
    public TaiDongManager() {
    }

	/**
	 * 保存某一天的胎动次数
	 * 
	 */
	public int saveTaiDong(TaiDongDO taiDongDO) {
        return baseDAO.insert(taiDongDO);
    }

    /**
     * 设置某一天的胎动,只用指定字段Name
     * 
     */
    public void updateTaiDongClick(TaiDongDO taiDongDO) {
        // Updates every row whose calendar equals this one, writing only the four listed columns.
        baseDAO.updateWhere(taiDongDO, WhereBuilder.create("calendar", "=", taiDongDO.getCalendar()),"calendar_click", "count_taidong", "count_record", "des");
    }

	/**
	 * 获取某一天的胎动数据
	 * 
	 * @param cal
	 */
	public List<TaiDongDO> getTaiDongsOnDate(Calendar cal) {
        List<TaiDongDO> taiDongDOs = new ArrayList<TaiDongDO>();
        // Loads every row and filters in Java, so cost grows with the whole table; matches keep
        // the calendar order of getAllTaiDongs.
        List<TaiDongDO> alls = getAllTaiDongs();
        if (alls  != null && alls.size() > 0) {
            Calendar temp;

            for (TaiDongDO stuff : alls ) {
                temp = Calendar.getInstance();
                temp.setTimeInMillis(stuff.getCalendar());
                // Each timestamp is turned into a Calendar in the default time zone before the
                // same-day test.
                if (DateUtils.isSameDay(temp, cal)) {
                    taiDongDOs.add(stuff);
                }
            }
        }
		return taiDongDOs;
	}

	/**
	 * 获取所有的胎动数据
	 */
	public List<TaiDongDO> getAllTaiDongs() {
        return baseDAO.query(TaiDongDO.class, Selector.from(TaiDongDO.class).orderBy("calendar", true));
    }

    /**
     * 删除某一天所有的胎动数据
     */
    public int deleteTaiDongByCalendar(long calendar) {
        // Exact timestamp match, so other rows on the same day stay.
        return baseDAO.deleteWhere(TaiDongDO.class, WhereBuilder.create("calendar", "=", calendar));
    }

    /**
     * 批量写入胎动数据
     */
    public int deleteTaiDongs(List<TaiDongDO> taiDongDOs) {
        return baseDAO.insertAll(taiDongDOs);
    }


}
