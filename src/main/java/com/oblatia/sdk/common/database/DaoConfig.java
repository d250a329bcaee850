package com.oblatia.sdk.common.database;

import android.content.Context;

/**
 * Settings of one database: name, version, key and the classes whose tables are made at once.
 * Subclasses override the long names or the short ones (a(), b(), a(db, old, new)).
 */
public class DaoConfig {

    private final Context context;
    private String dbName;
    private int dbVersion = 1;
    private String dbKey;

    public DaoConfig(Context context) {
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        String name = a();
        return name != null ? name : dbName;
    }

    public String a() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void a(String dbName) {
        setDbName(dbName);
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void a(int dbVersion) {
        setDbVersion(dbVersion);
    }

    /** Key of an encrypted database; empty or null for none. */
    public String getDbKey() {
        return dbKey;
    }

    public void setDbKey(String dbKey) {
        this.dbKey = dbKey;
    }

    /** Classes whose tables are created with the database; others get theirs on first use. */
    public Class<?>[] getTableClasses() {
        return b();
    }

    public Class<?>[] b() {
        return null;
    }

    /** Called when the stored version is older than {@link #getDbVersion()}. */
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        a(db, oldVersion, newVersion);
    }

    public void a(DbManager db, int oldVersion, int newVersion) {
    }
}
