/*
 * Reads and updates good-habit records with search type 1 through the inherited baseDAO.
 * updateFinishStatus finds one user's record by search value and, only when its finish flag
 * differs, writes the new flag, resets alreadyUpload to false and stamps the update time in
 * seconds. getGoodHabits lists the type-1 records.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class GoodHabitManager extends BaseManager{

	@Inject
	public GoodHabitManager(){

	}

	public void updateFinishStatus(long userId,int searchValue,boolean isFinish){
		GoodHabitDO goodHabitDO = baseDAO.queryFirst(GoodHabitDO.class, Selector.from(GoodHabitDO.class).where("userId","=",userId).and("searchValue","=",searchValue).and("searchType","=",1));
		// A missing record or an unchanged flag skips the write, so alreadyUpload and updatedDate
		// keep their old values.
		if(goodHabitDO!=null&&goodHabitDO.getIsFinish()!=isFinish){
			goodHabitDO.setIsFinish(isFinish);
			goodHabitDO.setAlreadyUpload(false);
			// The first ten digits of the millisecond count, i.e. seconds; for example,
			// 1700000000123 becomes "1700000000".
			String currentTime = StringToolUtils.buildString(Calendar.getInstance().getTimeInMillis()).substring(0, 10);
			goodHabitDO.setUpdatedDate(currentTime);
			// only the finish flag, the upload flag and the update date are written back
			baseDAO.update(goodHabitDO, WhereBuilder.create("userId", "=", userId).and("searchValue","=",searchValue).and("searchType","=",1), "isFinish","alreadyUpload","updatedDate");
		}
	}


	public List<GoodHabitDO> getGoodHabits(){
		// This query has no userId filter, so type-1 records of every user are returned.
		return baseDAO.query(GoodHabitDO.class, Selector.from(GoodHabitDO.class).where("searchType", "=", 1));
	}
}
