// Stand-in for android.arch.persistence.db.framework.FrameworkSQLiteDatabase (Android Architecture
// Components): a SupportSQLiteDatabase over the platform's SQLiteDatabase.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

public class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
    private final SQLiteDatabase mDelegate;

    public FrameworkSQLiteDatabase(SQLiteDatabase delegate) {
        mDelegate = delegate;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new Statement(mDelegate.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        mDelegate.beginTransaction();
    }

    @Override
    public void endTransaction() {
        mDelegate.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful();
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query) {
        return mDelegate.rawQueryWithFactory((db, masterQuery, editTable, sqlQuery) -> {
            query.bindTo(new Program(sqlQuery));
            return new SQLiteCursor(masterQuery, editTable, sqlQuery);
        }, query.getSql(), new String[0], null);
    }

    private static class Program implements SupportSQLiteProgram {
        private final SQLiteProgram mProgram;

        Program(SQLiteProgram program) {
            mProgram = program;
        }

        @Override
        public void bindNull(int index) {
            mProgram.bindNull(index);
        }

        @Override
        public void bindLong(int index, long value) {
            mProgram.bindLong(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            mProgram.bindString(index, value);
        }
    }

    private static class Statement extends Program implements SupportSQLiteStatement {
        private final SQLiteStatement mStatement;

        Statement(SQLiteStatement statement) {
            super(statement);
            mStatement = statement;
        }

        @Override
        public int executeUpdateDelete() {
            return mStatement.executeUpdateDelete();
        }

        @Override
        public long executeInsert() {
            return mStatement.executeInsert();
        }
    }
}
