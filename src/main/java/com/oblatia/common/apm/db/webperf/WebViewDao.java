/*
 * Room data-access contract for the WebViewBean table: read every row or the rows whose id is in
 * an array, insert one or several rows, delete one row by id or every row at once, and count3,
 * which returns the number of rows.
 */
package com.oblatia.common.apm.db.webperf;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface WebViewDao extends BaseDao {
    @Query("SELECT * FROM WebViewBean")
    List<WebViewBean> getAll();

    @Query("SELECT * FROM WebViewBean WHERE id IN (:ids)")
    List<WebViewBean> getByIds(int[] ids);

    @Insert
    void insert(WebViewBean record);

    @Query("SELECT count(1) FROM WebViewBean")
    int count3();
    @Insert
    void insertAll(WebViewBean... users);

    @Query("DELETE FROM WebViewBean")
    void deleteAll();

    @Delete
    void delete(WebViewBean user);
}
