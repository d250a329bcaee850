/*
 * Keeps GongSuoDO records in the local SQLite store through the inherited baseDAO, building its
 * conditions from the userId column and, in two methods, also from calendarStart.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import javax.inject.Inject;

public class GongSuoManager extends PregnancyManager {
    @Inject
    public GongSuoManager(){

    }

    public List<GongSuoDO> queryByUserId(long userId){
        // The Selector keeps only rows whose userId equals the argument.
        return baseDAO.a(GongSuoDO.class,Selector.from(GongSuoDO.class).where("userId","=",userId));
    }
    public int countByUserId(long userId){
        return baseDAO.a(GongSuoDO.class,WhereBuilder.create("userId","=",userId));
    }
    public int saveList(List<GongSuoDO> list){
        return baseDAO.b(list);
    }

    /**
     * Takes calendarStart before userId, the reverse of the other methods, so callers must keep
     * the argument order.
     */
    public int countByUserIdAndCalendarStart(long calendarStart,long userId){
        return baseDAO.a(GongSuoDO.class,WhereBuilder.create("userId","=",userId).and("calendarStart","=",calendarStart));
    }

    public void deleteListByUserId(List<GongSuoDO> list){
        baseDAO.a((Object) list,"userId");
    }

    /**
     * The list items are passed as given; this method does not set userId on them, unlike
     * saveForUser.
     */
    public void replaceUserRecords(List<GongSuoDO> list,long userId) {
        baseDAO.a(GongSuoDO.class,WhereBuilder.create("userId","=",userId));
        baseDAO.b(list);
    }

    public void deleteByCalendarStart(long calendarStart,long userId){
        baseDAO.a(GongSuoDO.class,WhereBuilder.create("userId", "=", userId).and("calendarStart","=",calendarStart));
    }

    public void saveForUser(GongSuoDO gongSuoDO,long userId){
        // Writes userId into the passed object before handing it to baseDAO, so the caller's
        // object is changed.
        gongSuoDO.setUserId(userId);
        baseDAO.a(gongSuoDO);
    }
}
