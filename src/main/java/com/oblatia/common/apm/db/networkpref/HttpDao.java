/*
 * Room data-access interface for the HttpBean table with the same set of operations as DbDao: bulk
 * and single insert, delete by entity, clear, read all, read by ids and row count.
 */
package com.oblatia.common.apm.db.networkpref;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface HttpDao extends BaseDao {

    @Insert
    void insertAll(HttpBean... httpBeans);

    @Insert
    void insert(HttpBean httpBean);

    @Delete
    void delete(HttpBean httpBean);

    @Query("DELETE FROM HttpBean")
    void deleteAll();

    @Query("SELECT * FROM HttpBean")
    List<HttpBean> getAll();

    @Query("SELECT * FROM HttpBean WHERE id IN (:ids)")
    List<HttpBean> getByIds(int[] ids);

    /**
     * Row count of the table; count(1) counts every row, including rows with NULL columns.
     */
    @Query("SELECT count(1) FROM HttpBean")
    int count2();

}
