/*
 * Opens a database file from the app's database directory read-only if it exists. It also reads
 * one named column of a Cursor's current row as a string, int or long, returning fixed values in
 * place of throwing.
 */
package com.oblatia.pregnancy.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

public class RecoveryUtils {

	/**
	 * 获取数据库文件
	 */
	public static SQLiteDatabase openDatabaseFile(Context context,
			String name) {
		SQLiteDatabase rdb = null;
		File dbFile = context.getDatabasePath(name);
		// Returns null when the file is absent or SQLite fails to open it, so callers must check
		// before querying.
		if (dbFile.exists()) {
			try {
				rdb = SQLiteDatabase.openDatabase(
						dbFile.getAbsolutePath(), null,
						SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
                e.printStackTrace();
			}
		}
		return rdb;
	}
	
	/**
	 * 获取String
	 */
	public static String getStringColumn(Cursor cursor, String coloum){
		String result="";
        int columnIndex;
		try {
			columnIndex = cursor.getColumnIndex(coloum);
			// A missing column gives null, while an error during the read leaves the default empty
			// string.
			if(columnIndex<0)
				return null;
			result = cursor.getString(columnIndex);
			if (result != null) {
				result = result.trim();
				// After trimming, the text null becomes an empty string, while an SQL NULL stays
				// null.
				if (result.equals("null")) {
					result = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取数字
	 */
	public static int getIntColumn(Cursor cursor, String coloum){
        int result=0;
		try {
			// A missing column gives −1. If the read throws, the initial 0 is returned, so 0 can
			// be a stored value or a failure.
			result = cursor.getColumnIndex(coloum) < 0 ? -1 : cursor.getInt(cursor.getColumnIndex(coloum));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取数字
	 */
	public static long getLongColumn(Cursor cursor, String coloum){
        long result=0L;
		try {
			// Same rule as getIntColumn: −1 for a missing column and 0 after an error.
			result = cursor.getColumnIndex(coloum) < 0 ? -1 : cursor.getLong(cursor.getColumnIndex(coloum));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
