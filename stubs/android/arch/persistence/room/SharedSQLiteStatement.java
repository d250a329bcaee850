// Stand-in for android.arch.persistence.room.SharedSQLiteStatement (Android Architecture Components,
// Room): one compiled statement reused by whoever acquires it while it is free.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
    private final AtomicBoolean mLock = new AtomicBoolean(false);
    private final RoomDatabase mDatabase;
    private volatile SupportSQLiteStatement mStmt;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    /** The shared statement when it is free, else a new one for this caller alone. */
    public SupportSQLiteStatement acquire() {
        if (mLock.compareAndSet(false, true)) {
            if (mStmt == null) {
                mStmt = mDatabase.compileStatement(createQuery());
            }
            return mStmt;
        }
        return mDatabase.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == mStmt) {
            mLock.set(false);
        }
    }
}
