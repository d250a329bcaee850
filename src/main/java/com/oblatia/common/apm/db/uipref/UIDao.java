/*
 * Room data-access contract for the UIBean table: read every row, read the rows whose id is in an
 * array, insert one or several rows, and delete one row matched by its id.
 */
package com.oblatia.common.apm.db.uipref;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface UIDao extends BaseDao {
    @Query("SELECT * FROM UIBean")
    List<UIBean> getAll();

    @Query("SELECT * FROM UIBean WHERE id IN (:userIds)")
    List<UIBean> getByIds(int[] userIds);

    @Insert
    void insert(UIBean record);

    @Insert
    void insertAll(UIBean... users);

    @Delete
    void delete(UIBean user);
}
