// Stand-in for android.arch.persistence.db.SupportSQLiteStatement (Android Architecture Components): a
// compiled statement that can be run again with new arguments.
package android.arch.persistence.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    int executeUpdateDelete();

    long executeInsert();
}
