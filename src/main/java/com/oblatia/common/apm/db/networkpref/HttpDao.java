package com.oblatia.common.apm.db.networkpref;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

/**
 * Room data access for HttpBean rows, with the same shape as DbDao.
 */
@Dao
public interface HttpDao extends BaseDao {

    @Insert
    void insertHttpBeans(HttpBean... httpBeans);

    @Insert
    void insertHttpBean(HttpBean httpBean);

    @Delete
    void deleteHttpBean(HttpBean httpBean);

    @Query("DELETE FROM HttpBean")
    void deleteAllHttpBeans();

    @Query("SELECT * FROM HttpBean")
    List<HttpBean> getAllHttpBeans();

    /**
     * Passing an empty array gives an empty list rather than all rows.
     */
    @Query("SELECT * FROM HttpBean WHERE id IN (:ids)")
    List<HttpBean> getHttpBeansByIds(int[] ids);

    /**
     * Count of stored rows; 0 when the table is empty.
     */
    @Query("SELECT count(1) FROM HttpBean")
    int countHttpBeans();

}
