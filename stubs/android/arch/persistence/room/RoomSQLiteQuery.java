// Stand-in for android.arch.persistence.room.RoomSQLiteQuery (Android Architecture Components, Room): a
// query's SQL with its bound arguments, from a small shared pool.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.ArrayDeque;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private static final int POOL_LIMIT = 15;
    private static final ArrayDeque<RoomSQLiteQuery> POOL = new ArrayDeque<>();

    private String mQuery;
    private Object[] mArgs;

    private RoomSQLiteQuery() {
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        RoomSQLiteQuery sqliteQuery;
        synchronized (POOL) {
            sqliteQuery = POOL.poll();
        }
        if (sqliteQuery == null) {
            sqliteQuery = new RoomSQLiteQuery();
        }
        sqliteQuery.mQuery = query;
        sqliteQuery.mArgs = new Object[argumentCount + 1];
        return sqliteQuery;
    }

    public void release() {
        mQuery = null;
        mArgs = null;
        synchronized (POOL) {
            if (POOL.size() < POOL_LIMIT) {
                POOL.push(this);
            }
        }
    }

    @Override
    public String getSql() {
        return mQuery;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 1; i < mArgs.length; i++) {
            Object arg = mArgs[i];
            if (arg == null) {
                program.bindNull(i);
            } else if (arg instanceof Long) {
                program.bindLong(i, (Long) arg);
            } else {
                program.bindString(i, (String) arg);
            }
        }
    }

    @Override
    public void bindNull(int index) {
        mArgs[index] = null;
    }

    @Override
    public void bindLong(int index, long value) {
        mArgs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        mArgs[index] = value;
    }
}
