/*
 * Turns three timeline model types into ContentValues keyed by column name and writes lists of
 * them to their tables with SQLite replace. Each save method gets the table name from the model
 * class through TableUtils and opens a writable database. It replaces every row inside one
 * transaction, then ends the transaction and closes the database in finally, so a thrown exception
 * skips the success mark and rolls the whole list back. getInstance hands out one shared object,
 * but the save methods read no instance state and the converters are static.
 */
package com.velmefen.baby.ui.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisUploadInfoModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

public class DBHelper {

    /**
     * Log tag for the row ids printed by saveTimeLines; it is the fully qualified class name.
     */
    private static final String TAG = DBHelper.class.getName();
    private static DBHelper instance;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }

        return instance;
    }


    /**
     * Keys must match the column names of the TimeLineModel table; this is the only one of the
     * three converters that also writes an id column.
     */
    public static ContentValues timeLineModelToValues(TimeLineModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("userId", model.getUserId());
        values.put("picture_url", model.getPicture_url());
        values.put("tag_id", model.getTag_id());
        values.put("is_private", model.getIs_private());
        values.put("is_delete", model.getIs_delete());
        values.put("taken_date", model.getTaken_date());
        values.put("baby_taken_time", model.getBaby_taken_time());
        values.put("created_at", model.getCreated_at());
        values.put("updated_at", model.getUpdated_at());
        values.put("tag_name", model.getTag_name());
        values.put("local_url", model.getLocal_url());
        values.put("vid", model.getVid());
        values.put("needSync", model.getNeedSync());
        values.put("type", model.getType());
        values.put("baby_sn", model.getBaby_sn());
        values.put("identity_name", model.getIdentity_name());
        values.put("identity_id", model.getIdentity_id());

        return values;
    }

    public static ContentValues dateTitleModelToValues(DateTitleModel model) {
        ContentValues values = new ContentValues();
        values.put("userId", model.getUserId());
        values.put("date", model.getDate());
        values.put("title", model.getTitle());
        values.put("baby_taken_time", model.getBaby_taken_time());
        values.put("needSync", model.getNeedSync());
        values.put("baby_sn", model.getBaby_sn());
        return values;
    }

    public static ContentValues timeAxisUploadInfoToValues(TimeAxisUploadInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("userId", model.getUserId());
        values.put("date", model.getDate());
        values.put("names", model.getNames());
        values.put("baby_taken_time", model.getBaby_taken_time());
        values.put("photo_count", model.getPhoto_count());
        values.put("baby_sn", model.getBaby_sn());
        return values;
    }

    public int saveTimeLines(List<TimeLineModel> list) {
        String tableName = TableUtils.getTableName(TimeLineModel.class);
        // A helper is built on every call and its database is closed once the transaction ends;
        // the transaction below is what groups the writes.
        SQLiteDatabase m = new SQLiteHelper(BabyApplication.a()).getWritableDatabase();
        m.beginTransaction();
        try {
            for (int i = 0, size = list.size(); i < size; i++) {
                // replace returns the new row id, or -1 when the row could not be written, instead
                // of throwing. A failed row is therefore only logged as id:-1, and the transaction
                // still commits.
                long id = m.replace(tableName, null,
                        timeLineModelToValues(list.get(i)));

                LogUtils.d(TAG, "id:" + id);
            }
            // Marking success before endTransaction is what makes the writes commit; if the loop
            // throws, this is skipped and endTransaction rolls back every row.
            m.setTransactionSuccessful();
        } finally {
            m.endTransaction();
            m.close();
        }

        // The count is the size of the input list, not the number of rows written; an empty list
        // gives 0 after an empty transaction.
        return list.size();
    }

    /**
     * Same transaction pattern as saveTimeLines for DateTitleModel rows, without logging the
     * returned row ids.
     */
    public int saveDateTitles(List<DateTitleModel> list) {
        String tableName = TableUtils.getTableName(DateTitleModel.class);
        SQLiteDatabase m = new SQLiteHelper(BabyApplication.a()).getWritableDatabase();
        m.beginTransaction();
        try {
            for (int i = 0, size = list.size(); i < size; i++) {
                m.replace(tableName, null, dateTitleModelToValues(list.get(i)));
            }
            m.setTransactionSuccessful();
        } finally {
            m.endTransaction();
            m.close();
        }

        return list.size();
    }

    /**
     * Same transaction pattern for TimeAxisUploadInfoModel rows; the results of replace are not
     * checked.
     */
    public int saveUploadInfos(List<TimeAxisUploadInfoModel> list) {
        String tableName = TableUtils.getTableName(TimeAxisUploadInfoModel.class);
        SQLiteDatabase m = new SQLiteHelper(BabyApplication.a()).getWritableDatabase();
        m.beginTransaction();
        try {
            for (int i = 0, size = list.size(); i < size; i++) {
                m.replace(tableName, null,
                        timeAxisUploadInfoToValues(list.get(i)));
            }
            m.setTransactionSuccessful();
        } finally {
            m.endTransaction();
            m.close();
        }

        return list.size();
    }

}
