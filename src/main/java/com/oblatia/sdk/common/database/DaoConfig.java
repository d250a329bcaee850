package com.oblatia.sdk.common.database;

import android.content.Context;

/**
 * Settings of one database: name, version, key and the classes whose tables are made at once.
 * Subclasses override the long names, or a() for the name (getDbName takes the set name when it gives null).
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

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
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
        return null;
    }

    /** Called when the stored version is older than {@link #getDbVersion()}. */
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
    }
}
