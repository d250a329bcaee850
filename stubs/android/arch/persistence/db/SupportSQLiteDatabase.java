// Stand-in for android.arch.persistence.db.SupportSQLiteDatabase (Android Architecture Components): the
// database calls that Room makes.
package android.arch.persistence.db;

import android.database.Cursor;

public interface SupportSQLiteDatabase {
    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    Cursor query(SupportSQLiteQuery query);
}
