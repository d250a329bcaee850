/*
 * Room data-access interface for the DbBean table; Room generates DbDao_Impl from these
 * annotations, and that class runs the inserts, single deletes and full delete inside a
 * transaction.
 */
package com.oblatia.common.apm.db.dbpref;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface DbDao extends BaseDao {

    @Insert
    void insertBeans(DbBean... beans);

    @Insert
    void insertBean(DbBean bean);

    @Delete
    void deleteBean(DbBean bean);

    @Query("DELETE FROM DbBean")
    void deleteAllBeans();

    @Query("SELECT * FROM DbBean")
    List<DbBean> getAllBeans();

    /**
     * Room expands :ids into one placeholder per array element.
     */
    @Query("SELECT * FROM DbBean WHERE id IN (:ids)")
    List<DbBean> getBeansByIds(int[] ids);

    @Query("SELECT count(1) FROM DbBean")
    int countBeans();

}
