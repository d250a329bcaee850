/*
 * Implements DbDao over a RoomDatabase: the constructor prepares reusable statements for insert,
 * delete by id and delete all, and each method binds values, runs SQL and maps rows back into
 * DbBean objects. Writes run inside a transaction that commits only if setTransactionSuccessful is
 * reached, so an exception rolls the write back. Reads build a RoomSQLiteQuery, look up every
 * column by name, and close the cursor and release the query in finally blocks.
 */
package com.oblatia.common.apm.db.dbpref;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DbDao_Impl implements DbDao {

    /**
     * Every adapter and query below is compiled against this one database.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public DbDao_Impl(RoomDatabase database) {
        this.database = database;
        // Binds a DbBean into the eight-column insert; bind positions 1 to 8 must match the column
        // order in createQuery.
        this.insertionAdapter = new EntityInsertionAdapter<DbBean>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next key; a
                // nonzero id is kept, and if it already exists OR ABORT fails the insert with an
                // exception. Example: a new DbBean with id 0 gets the next free rowid, while a
                // second insert with id 5 fails.
                return "INSERT OR ABORT INTO `DbBean`(`id`,`dbPath`,`dbSize`,`errorCode`,`error`,`sql`,`execTime`,`startTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbBean value) {
                stmt.bindLong(1, value.id);
                // Null strings are bound as SQL NULL rather than passed to bindString.
                if (value.dbPath == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.dbPath);
                }
                stmt.bindLong(3, value.dbSize);
                stmt.bindLong(4, value.errorCode);
                if (value.error == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.error);
                }
                if (value.sql == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.sql);
                }
                stmt.bindLong(7, value.execTime);
                stmt.bindLong(8, value.startTime);
            }
        };
        // Deletes match on id alone; other fields of the passed bean are ignored, and a bean whose
        // id is not in the table deletes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DbBean>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DbBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Shared statement for clearing the table, acquired and released on each call to
        // deleteAllBeans.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DbBean";
            }
        };
    }

    @Override
    public void insertBeans(DbBean... beans) {
        // All beans go in one transaction: if any insert aborts, endTransaction runs without the
        // success mark and none of them are kept. An empty array commits with no rows added.
        database.beginTransaction();
        try {
            insertionAdapter.insert(beans);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertBean(DbBean bean) {
        database.beginTransaction();
        try {
            insertionAdapter.insert(bean);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteBean(DbBean bean) {
        database.beginTransaction();
        try {
            // The count of affected rows that handle returns is discarded, so a missing row is not
            // reported.
            deletionAdapter.handle(bean);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllBeans() {
        // Acquired before the transaction and released after endTransaction in finally, so the
        // shared statement is returned even when the delete throws.
        android.arch.persistence.db.SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<DbBean> getAllBeans() {
        final String _sql = "SELECT * FROM DbBean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up once by name; getColumnIndexOrThrow throws if the
            // table lacks a column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDbPath = _cursor.getColumnIndexOrThrow("dbPath");
            final int _cursorIndexOfDbSize = _cursor.getColumnIndexOrThrow("dbSize");
            final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
            final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfSql = _cursor.getColumnIndexOrThrow("sql");
            final int _cursorIndexOfExecTime = _cursor.getColumnIndexOrThrow("execTime");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            // Sized to the row count up front; an empty table yields an empty list, not null.
            final List<DbBean> _result = new ArrayList<DbBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbBean _item;
                _item = new DbBean();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // getString returns null for a NULL column, so a stored NULL comes back as null
                // rather than the field's empty-string default.
                _item.dbPath = _cursor.getString(_cursorIndexOfDbPath);
                _item.dbSize = _cursor.getLong(_cursorIndexOfDbSize);
                _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                _item.error = _cursor.getString(_cursorIndexOfError);
                _item.sql = _cursor.getString(_cursorIndexOfSql);
                _item.execTime = _cursor.getLong(_cursorIndexOfExecTime);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DbBean> getBeansByIds(int[] ids) {
        // Builds the IN list to the array's length: for ids {3, 7} the SQL becomes SELECT * FROM
        // DbBean WHERE id IN (?,?), and positions 1 and 2 are bound to 3 and 7. A null array
        // throws at ids.length before any query runs.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM DbBean WHERE id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDbPath = _cursor.getColumnIndexOrThrow("dbPath");
            final int _cursorIndexOfDbSize = _cursor.getColumnIndexOrThrow("dbSize");
            final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
            final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfSql = _cursor.getColumnIndexOrThrow("sql");
            final int _cursorIndexOfExecTime = _cursor.getColumnIndexOrThrow("execTime");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            // Rows come in the order SQLite returns them, which need not match the order of ids; a
            // duplicated id still gives its row once, and an unknown id gives no row.
            final List<DbBean> _result = new ArrayList<DbBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbBean _bean;
                _bean = new DbBean();
                _bean.id = _cursor.getInt(_cursorIndexOfId);
                _bean.dbPath = _cursor.getString(_cursorIndexOfDbPath);
                _bean.dbSize = _cursor.getLong(_cursorIndexOfDbSize);
                _bean.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                _bean.error = _cursor.getString(_cursorIndexOfError);
                _bean.sql = _cursor.getString(_cursorIndexOfSql);
                _bean.execTime = _cursor.getLong(_cursorIndexOfExecTime);
                _bean.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.add(_bean);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countBeans() {
        final String _sql = "SELECT count(1) FROM DbBean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            // count(1) with no GROUP BY yields exactly one row, so the 0 branch only guards an
            // empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
