package com.oblatia.sdk.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrade step for databases whose tables follow their classes: each table named after a class
 * gets the columns that class has gained.
 */
public class DbUpgradeHelper {

    public static void upgrade(DbManager db) {
        SQLiteDatabase sqlite = db.getDatabase();
        List<String> tables = new ArrayList<String>();
        Cursor c = sqlite.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (c.moveToNext()) tables.add(c.getString(0));
        } finally {
            c.close();
        }
        for (String table : tables) {
            Class<?> type = classOf(table);
            if (type != null) {
                try {
                    db.addMissingColumns(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The class a table was made for (its name with '_' for '.'), or null. */
    private static Class<?> classOf(String table) {
        String[] parts = table.split("_");
        // package names hold no '_', so try each split point from the right
        for (int i = parts.length - 1; i > 0; i--) {
            StringBuilder pkg = new StringBuilder();
            for (int j = 0; j < i; j++) {
                if (j > 0) pkg.append('.');
                pkg.append(parts[j]);
            }
            StringBuilder cls = new StringBuilder();
            for (int j = i; j < parts.length; j++) {
                if (j > i) cls.append('_');
                cls.append(parts[j]);
            }
            try {
                return Class.forName(pkg + "." + cls);
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return null;
    }
}
