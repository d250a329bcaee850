package com.oblatia.app.common.dbold;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A database of one table, for the older modules. A subclass names the database, the table and
 * its version, makes the open helper and gives the table's create statement (built with
 * sqlBuilder); it then inserts, queries and deletes rows of its table.
 */
public abstract class BaseDatabase {

    protected Context context;
    protected SqlBuilder sqlBuilder = new SqlBuilder();

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    public BaseDatabase(Context context) {
        this.context = context;
    }

    protected abstract String getDatabaseName();

    protected abstract String getTableName();

    protected abstract int getDatabaseVersion();

    public abstract SQLiteOpenHelper createOpenHelper();

    protected abstract String getCreateTableSql();

    /**
     * Builds the create statement of the table: an integer key "_id", then the columns, whose
     * default value (0 or "") also gives their kind.
     */
    public class SqlBuilder {
        private final List<String> columns = new ArrayList<>();

        public SqlBuilder addColumn(String name, int defaultValue) {
            columns.add(name + " integer default " + defaultValue);
            return this;
        }

        public SqlBuilder addColumn(String name, String defaultValue) {
            columns.add(name + " varchar default '" + defaultValue.replace("'", "''") + "'");
            return this;
        }

        /** The statement; the builder starts empty again for the next one. */
        public String build() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName())
                    .append(" (_id integer primary key autoincrement");
            for (String column : columns) {
                sb.append(", ").append(column);
            }
            sb.append(")");
            columns.clear();
            return sb.toString();
        }
    }

    protected synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (openHelper == null) {
                openHelper = createOpenHelper();
            }
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    /** Inserts the row; its id, or -1. */
    protected long insert(ContentValues values) {
        return getDatabase().insert(getTableName(), null, values);
    }

    /** The rows of the table that match (all for a null selection). */
    protected Cursor query(String selection, String[] selectionArgs) {
        return getDatabase().query(getTableName(), null, selection, selectionArgs, null, null, null);
    }

    /** Deletes the matching rows; whether any was deleted. */
    protected boolean delete(String whereClause) {
        return getDatabase().delete(getTableName(), whereClause, null) > 0;
    }

    protected int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    protected String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
