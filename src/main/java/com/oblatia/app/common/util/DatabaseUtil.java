package com.oblatia.app.common.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helpers for upgrading the tables of the older databases.
 */
public class DatabaseUtil {

    /** Whether the table has the column. */
    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Adds the column of the type ("integer", "varchar") to the table. */
    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }
}
