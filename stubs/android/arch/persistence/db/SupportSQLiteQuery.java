// Stand-in for android.arch.persistence.db.SupportSQLiteQuery (Android Architecture Components): a query's
// SQL and the arguments it binds.
package android.arch.persistence.db;

public interface SupportSQLiteQuery {
    String getSql();

    void bindTo(SupportSQLiteProgram statement);
}
