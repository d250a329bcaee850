// Stand-in for android.arch.persistence.room.RoomDatabase (Android Architecture Components, Room): the
// database that generated DAOs use; it hands on to the SupportSQLiteDatabase it was opened with.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;

public abstract class RoomDatabase {
    private volatile SupportSQLiteDatabase mDatabase;

    /** Called by the database class once its SQLite database is open. */
    protected void init(SupportSQLiteDatabase database) {
        mDatabase = database;
    }

    private SupportSQLiteDatabase db() {
        if (mDatabase == null) {
            throw new IllegalStateException("Cannot access a database that has not been opened.");
        }
        return mDatabase;
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return db().compileStatement(sql);
    }

    public Cursor query(SupportSQLiteQuery query) {
        return db().query(query);
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }
}
