// Stand-in for android.arch.persistence.db.SupportSQLiteProgram (Android Architecture Components): the
// bind arguments of a SQL program, indexed from 1.
package android.arch.persistence.db;

public interface SupportSQLiteProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindString(int index, String value);
}
