/*
 * Looks up region codes and names in a read-only SQLite database that ships as a raw resource and
 * is copied to a file on first use. initAddressDatabase either opens an existing file at once or
 * hands the copy to a ThreadUtil task whose onFinish opens it, so the shared database field is set
 * in one of two places. The four query methods read that field, select rows of the my_region table
 * by pid or codenum, and map the codenum and name columns to AddressModel objects. Each query
 * swallows exceptions and closes its cursor in finally.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.ui.model.AddressModel;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressController {

    /**
     * Created by getInstance on its first call and returned unchanged afterwards, so every caller
     * shares one database handle.
     */
    private static AddressController instance;

    public static AddressController getInstance() {
        if (instance == null) {
            instance = new AddressController();
        }
        return instance;
    }

    /**
     * Opened read-only and never closed in this class; assigned either directly in
     * initAddressDatabase or later in the copy task's onFinish.
     */
    private SQLiteDatabase database;
    private String logTag = "AddressController";

    /**
     * The first call only starts a background copy, so the database stays
     * null until that copy finishes; every query returns an empty list or "" until then.
     */
    public void initAddressDatabase(final Context context) {
        try {
            // The file's existence is the only check used to decide between copying and opening.
            File file = ImageUploaderUtil.getFile(context, "temp_address_new.db");
            // The copy goes to a temporary file that is renamed to this path only after it
            // completes, so a failed or interrupted copy leaves no file here.
            if (!file.exists()) {
                copyRawAddressToFile(context, file);
            } else {
                LogUtils.log(logTag, "地址文件已经存在" + file.getAbsolutePath());
                // Opens read-only; NO_LOCALIZED_COLLATORS tells Android not to create the
                // LOCALIZED collator for this connection.
                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception e) {
            // Any failure here, including an error opening the existing file, is only logged, and
            // database keeps its previous value.
            e.printStackTrace();
            LogUtils.log(logTag, "拷贝失败");
        }
    }

    // 在后台线程把内置的地址库拷贝到文件，成功后再打开数据库
    private void copyRawAddressToFile(final Context context, final File file) {
        // The copy runs in onExcute, and its Boolean result reaches onFinish, which is where
        // database is assigned on this path.
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                InputStream is = null;
                FileOutputStream fs = null;
                // The temporary name is the destination path plus ".tmp", e.g. temp_address_new.db
                // becomes temp_address_new.db.tmp.
                File tmp = new File(file.getAbsolutePath() + ".tmp");
                try {
                    LogUtils.log(logTag, "地址文件不存在，进行拷贝");
                    is = context.getResources()
                            .openRawResource(R.raw.china_address);
                    fs = new FileOutputStream(tmp);
                    // Copies in 1024-byte chunks. read returns -1 at end of stream, and only count
                    // bytes of each chunk are written, so a short final read adds no stale bytes.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fs.write(buffer, 0, count);
                    }
                    LogUtils.log(logTag, "拷贝成功");
                    // The output is closed before the rename; both streams are also closed
                    // in finally when an exception occurs.
                    fs.close();
                    fs = null;
                    // The task's result is the rename outcome; false leaves database unset.
                    return tmp.renameTo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(is);
                    closeQuietly(fs);
                }
                // Reached only after a caught exception, because the try block returns on success,
                // so a partly written temp file is removed and onFinish sees false.
                tmp.delete();
                return false;
            }

            @Override
            public void onFinish(Object result) {
                // Unboxes the Boolean from onExcute, which is true only when the rename succeeded.
                if ((Boolean) result) {
                    // Opened read-only without the NO_LOCALIZED_COLLATORS flag that the
                    // existing-file path passes.
                    database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                }
            }

        });

    }

    /**
     * Takes a possibly null stream, since the copy task's streams are null if opening failed or,
     * for the output, after its explicit close; close errors are only printed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level regions are the rows whose pid is 0. Rows added before an exception stay in the
     * returned list, so a failure mid-read yields a partial list rather than an error.
     */
    public List<AddressModel> queryProvinces() {
        List<AddressModel> result = new ArrayList<AddressModel>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return result;
            }
            String sql = "select * from my_region where pid=0";
            cursor = database.rawQuery(sql, null);
            // A null cursor and a cursor with no first row both mean no matches and give the empty
            // list; finally still closes the cursor on these early returns.
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }
            do {
                AddressModel model = new AddressModel();
                model.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                model.name = cursor.getString(cursor.getColumnIndex("name"));
                // A null or empty name is stored as "", so callers never receive a null name.
                if (StringUtils.isEmpty(model.name)) {
                    model.name = "";
                }
                result.add(model);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the direct children of parentId; parentId 0 yields the same rows as queryProvinces.
     * The id is joined into the SQL text, and as an int it can only add digits and a minus sign.
     */
    public List<AddressModel> queryChildRegions(int parentId) {
        List<AddressModel> result = new ArrayList<AddressModel>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return result;
            }
            String sql = "select * from my_region where pid=" + parentId;
            cursor = database.rawQuery(sql, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }
            do {
                AddressModel model = new AddressModel();
                model.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                model.name = cursor.getString(cursor.getColumnIndex("name"));
                if (StringUtils.isEmpty(model.name)) {
                    model.name = "";
                }
                result.add(model);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds its query and list exactly as queryChildRegions does, so both return the same rows
     * for the same parentId.
     */
    public List<AddressModel> queryChildRegionList(int parentId) {
        List<AddressModel> result = new ArrayList<AddressModel>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return result;
            }
            String sql = "select * from my_region where pid=" + parentId;
            cursor = database.rawQuery(sql, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }
            do {
                AddressModel model = new AddressModel();
                model.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                model.name = cursor.getString(cursor.getColumnIndex("name"));
                if (StringUtils.isEmpty(model.name)) {
                    model.name = "";
                }
                result.add(model);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the name of the first row whose codenum matches, or "" when the database is not
     * open, no row matches, the name is empty or a read throws.
     */
    public String getRegionName(int codeNum) {
        Cursor cursor = null;
        try {
            if (database == null) {
                return "";
            }
            String sql = "select * from my_region where codenum=" + codeNum;
            cursor = database.rawQuery(sql, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            // Only the name decides the result; the code read into the model is not returned.
            AddressModel model = new AddressModel();
            model.code = cursor.getInt(cursor.getColumnIndex("codenum"));
            model.name = cursor.getString(cursor.getColumnIndex("name"));
            if (StringUtils.isEmpty(model.name)) {
                return "";
            }
            return model.name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
