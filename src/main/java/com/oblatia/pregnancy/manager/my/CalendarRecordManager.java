/*
 * Keeps a user's calendar diary records in the local database and syncs them with the server.
 * Records with status 0 have not yet been sent. syncRecords posts them, or only fetches when there
 * are none. On success it stores the sync timestamp and passes the records to updateRecords with
 * status 1, which inserts, replaces or deletes each record by date. parseRecords turns a server
 * reply into records, and readLegacyRecords recovers rows from an older calendar.db. The sync
 * timestamp lives in FileStoreProxy under one key, shared by the getter and setter.
 */
package com.oblatia.pregnancy.manager.my;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.RecoveryUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarRecordManager extends PregnancyManager {


    /**
     * Selects one user's rows with the given status, ordered by date. syncRecords passes 0 to find
     * the records not yet uploaded.
     */
    private List<CalendarRecordDO> queryRecords(long userId, int state) {
        return baseDAO.get().query(CalendarRecordDO.class,
                Selector.from(CalendarRecordDO.class)
                        .where("userId", "=", userId)
                        .and("status", "=", state)
                        .orderBy("date", true));
    }

    public List<CalendarRecordDO> getRecords(long userId) {
        List<CalendarRecordDO> infos = baseDAO.get().query(CalendarRecordDO.class,
                Selector.from(CalendarRecordDO.class)
                        .setWhere(WhereBuilder.create("userId", "=", userId))
                        .orderBy("date", true));
        // Copies into a new list so callers always get a list, empty when the query returns null.
        List<CalendarRecordDO> result = new ArrayList<>();
        if (null != infos) {
            result.addAll(infos);
        }
        return result;
    }

public HttpResult syncRecords(HttpHelper httpHelper, long userId, String timestamp) {
    HttpResult result = null;
    // If status-0 records exist, the request switches from the GET API to a JSON post of those
    // records.
    List<CalendarRecordDO> list = queryRecords(userId, 0);
    API api = API.GET_USER_DIARIIES;

    Map<String, String> params = new HashMap<String, String>();
    // A null timestamp is sent as "0".
    params.put("timestamp", timestamp == null ? "0" : timestamp);
    RequestParams requestParams = new RequestParams(params);

    try {
        if (list != null && list.size() > 0) {
            // The records' JSON array becomes the request body, while the timestamp still goes as
            // a parameter.
            requestParams = new JsonRequestParams(toJsonArray(list).toString(), params);
            api = API.POST_USER_DIARIIES;
        }
        result = requestWithoutParse(httpHelper, api.getUrl(),
                api.getMethod(), requestParams);
        // The timestamp is stored and the records are set to status 1 only on success. A failed
        // sync therefore leaves them at 0 to be sent next time.
        if (result != null && result.isSuccess()) {
            saveSyncTimestamp(result);
            if (list != null) {
                updateRecords(userId, list, 1);
            }
        }
    } catch (Exception e) {
        // Exceptions are only logged. The finally block returns result as it stood: null if the
        // request threw, or the successful result if a later step such as updateRecords threw.
        LogUtils.log(e.getLocalizedMessage());
    } finally {
        // 任何异常都返回当前结果
        return result;
    }
}


    /**
     * Uploads the caller's list instead of querying status-0 rows. A null or empty list sends
     * nothing and returns null.
     */
    public HttpResult uploadRecords(HttpHelper httpHelper, long userId, String timestamp,
                                    List<CalendarRecordDO> list) {
        HttpResult result = null;
        try {
            if (list != null && list.size() > 0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("timestamp", timestamp == null ? "0" : timestamp);
                JsonRequestParams requestParams = new JsonRequestParams(toJsonArray(list)
                        .toString(), params);
                API api = API.POST_USER_DIARIIES;
                result = requestWithoutParse(httpHelper, api.getUrl(),
                        api.getMethod(), requestParams);
                if (result != null && result.isSuccess()) {
                    saveSyncTimestamp(result);
                    updateRecords(userId, list, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 任何异常都返回当前结果
            return result;
        }
    }

    /**
     * Each record's getJson() goes at its own index. An exception ends the loop silently, and the
     * array built so far is returned, so it can be shorter than the list.
     */
    private JSONArray toJsonArray(List<CalendarRecordDO> list) {
        JSONArray array = new JSONArray();
        try {
            if (null != list) {
                int count = list.size();
                for (int i = 0; i < count; i++)
                    array.put(i, list.get(i).getJson());
            }
        } catch (Exception e) {
        }
        return array;
    }


    private void saveSyncTimestamp(HttpResult<List<CalendarRecordDO>> result) {
        String timestamp = null;
        try {
            final com.oblatia.sdk.common.http.volley.Cache.Entry entry = result.getEntry();
            if (entry != null) {
                // The server's X-XDS-Timestamp response header is preferred. If the entry or
                // header is missing, or reading it throws, the current local time formatted by
                // Helper.formatIsoDate is stored instead.
                timestamp = entry.responseHeaders.get("X-XDS-Timestamp");
            }
        } catch (Exception e) {
        }
        if (timestamp == null) {
            timestamp = Helper.formatIsoDate(Calendar.getInstance());
        }
        setSyncTimestamp(timestamp);
    }

    public String getSyncTimestamp() {
        // Returns the value setSyncTimestamp last wrote under "timestamp_sync_record".
        return FileStoreProxy.getValue("timestamp_sync_record");
    }

    private void setSyncTimestamp(String ts) {
        FileStoreProxy.setValue("timestamp_sync_record", ts);
    }

    /**
     * 老版本留下的日历记录：旧版本的数据库 calendar.db 的 calendar 表，与胎动的恢复一样按列名读取；
     * 没有旧数据库时为空表
     */
    public List<CalendarRecordDO> readLegacyRecords(Context context) {
        List<CalendarRecordDO> records = new ArrayList<>();
        SQLiteDatabase sqlDB = RecoveryUtils.openDatabaseFile(context, "calendar.db");
        if (sqlDB != null) {
            // Each row becomes a record built from its date, thing, memo_imgs and memo columns.
            // The cursor and database are closed after the loop finishes.
            Cursor cursor = sqlDB.rawQuery("select * from calendar", null);
            while (cursor.moveToNext()) {
                records.add(new CalendarRecordDO(RecoveryUtils.getStringColumn(cursor, "date"),
                        RecoveryUtils.getStringColumn(cursor, "thing"),
                        RecoveryUtils.getStringColumn(cursor, "memo_imgs"),
                        RecoveryUtils.getStringColumn(cursor, "memo")));
            }
            cursor.close();
            sqlDB.close();
        }
        return records;
    }

    /**
     * synchronized on this manager, so concurrent calls cannot interleave the read of local rows
     * with their inserts and deletes. Every record in the list is changed in place: its status and
     * userId are overwritten.
     */
    public synchronized void updateRecords(long userId, List<CalendarRecordDO> records, int status) {
        // Local rows are read once before the loop. Dates are therefore matched against the state
        // before this call, not against rows inserted earlier in the same loop.
        List<CalendarRecordDO> localRecords = getRecords(userId);
        int index = -1;
        for (CalendarRecordDO record : records) {
            record.setStatus(status);
            record.setUserId(userId);
            index = indexOfDate(record.date, localRecords);
            if (index == -1) {
                // A record with a mood diary is stored: inserted when no local row has its date,
                // otherwise replaced. A record without a diary is deleted, but only when status is
                // 1, so status-0 records without a diary leave the database untouched.
                if (record.hasMoodDiary()) {
                    record.convertDiaryImg2Str();
                    insertRecord(record);
                } else {
                    if (record.getStatus() == 1)
                        deleteRecord(record);
                }
            } else {
                String id = localRecords.get(index).date;
                if (record.hasMoodDiary()) {
                    record.date = id;
                    record.convertDiaryImg2Str();
                    replaceRecord(record);
                } else {
                    if (record.getStatus() == 1)
                        deleteRecord(record);
                }
            }
        }
    }

    private void insertRecord(CalendarRecordDO record) {
        baseDAO.get().insert(record);
    }

    /**
     * Deletes by date for the record's user only.
     */
    private void deleteRecord(CalendarRecordDO record) {
        String id = record.date;
        baseDAO.get().delete(CalendarRecordDO.class,
                WhereBuilder.create("date", "=", id).and("userId", "=", record.getUserId()));
    }

    private void replaceRecord(CalendarRecordDO record) {
        // deleteRecord removes every row of this user with the record's date, so any duplicates
        // for that date collapse into the single inserted record.
        deleteRecord(record);
        insertRecord(record);
    }

    private int indexOfDate(String day, List<CalendarRecordDO> list) {
        if (list != null) {
            int count = list.size();
            if (count > 0) {
                // Linear scan returning the first index whose date equals day according to
                // StringUtils.isEqual, or -1 when none does. For example, day "b" in a list with
                // dates "a", "b", "b" gives 1.
                for (int i = 0; i < count; ++i) {
                    if (StringUtils.isEqual(day, list.get(i).date))
                        return i;
                }
            }
        }
        return -1;
    }

    public List<CalendarRecordDO> parseRecords(String script) {
        // Empty input returns null, not an empty list, so callers must handle both.
        if (StringUtils.isEmpty(script)) {
            return null;
        }
        List<CalendarRecordDO> records = new ArrayList<>();
        // Text starting with "[" is read as a bare array of records. Otherwise it is read as an
        // object whose "data" field holds the array. A JSON error in the object form is printed
        // and yields an empty list.
        if (script.startsWith("[")) {
            List<CalendarRecordDO> list = JSON.parseArray(script,
                    CalendarRecordDO.class);
            records.addAll(list);
        } else {
            try {
                JSONObject ojb = new JSONObject(script);
                JSONArray array = ojb.optJSONArray("data");
                if (array != null) {
                    List<CalendarRecordDO> list = JSON.parseArray(array.toString(), CalendarRecordDO.class);
                    records.addAll(list);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        List<CalendarRecordDO> ahs = new ArrayList<>();

        // Each parsed record is rebuilt through the four-field constructor. Only date, thing,
        // memo_imgs and memo carry over, and any other parsed field takes the constructor's value.
        for (int i = 0; i < records.size(); i++) {
            ahs.add(new CalendarRecordDO(records.get(i).date, records.get(i).thing,
                    records.get(i).memo_imgs, records.get(i).memo));
        }

        return ahs;
    }

    @Inject
    public CalendarRecordManager() {
    }
}
