package com.oblatia.common.apm.db;

import android.arch.persistence.db.framework.FrameworkSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblatia.common.apm.db.dbpref.DbDao;
import com.oblatia.common.apm.db.dbpref.DbDao_Impl;
import com.oblatia.common.apm.db.networkpref.HttpDao;
import com.oblatia.common.apm.db.networkpref.HttpDao_Impl;
import com.oblatia.common.apm.db.uipref.UIDao;
import com.oblatia.common.apm.db.uipref.UIDao_Impl;
import com.oblatia.common.apm.db.webperf.WebViewDao;
import com.oblatia.common.apm.db.webperf.WebViewDao_Impl;

/**
 * The database of the collected metrics (HTTP requests, web pages, database calls, screens),
 * one table per kind, kept until they are sent.
 */
public class ApmDatabase extends RoomDatabase {

    private static final String NAME = "apm_metrics.db";
    private static final int VERSION = 1;

    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `HttpBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT,"
                    + " `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalMills` INTEGER NOT NULL,"
                    + " `firstPkg` INTEGER NOT NULL, `sentRequestAtMillis` INTEGER NOT NULL,"
                    + " `receivedResponseAtMillis` INTEGER NOT NULL, `dns` INTEGER NOT NULL, `tcp` INTEGER NOT NULL,"
                    + " `ssl` INTEGER NOT NULL, `httpCode` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL,"
                    + " `contentType` TEXT, `netType` INTEGER NOT NULL, `host` TEXT, `ip` TEXT,"
                    + " `responseBodyLength` INTEGER NOT NULL, `requestBodyLength` INTEGER NOT NULL,"
                    + " `totalByte` INTEGER NOT NULL, `method` INTEGER NOT NULL, `newType` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `WebViewBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT,"
                    + " `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalMills` INTEGER NOT NULL,"
                    + " `firstPkg` INTEGER NOT NULL, `dns` INTEGER NOT NULL, `tcp` INTEGER NOT NULL,"
                    + " `ssl` INTEGER NOT NULL, `httpCode` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL,"
                    + " `contentType` TEXT, `blankTime` INTEGER NOT NULL, `netType` INTEGER NOT NULL, `resource` TEXT)",
            "CREATE TABLE IF NOT EXISTS `DbBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbPath` TEXT,"
                    + " `dbSize` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `error` TEXT, `sql` TEXT,"
                    + " `execTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `UIBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT,"
                    + " `method` INTEGER NOT NULL)"
    };

    private static ApmDatabase instance;

    private final HttpDao httpDao = new HttpDao_Impl(this);
    private final WebViewDao webViewDao = new WebViewDao_Impl(this);
    private final DbDao dbDao = new DbDao_Impl(this);
    private final UIDao uiDao = new UIDao_Impl(this);

    public static synchronized ApmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ApmDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private ApmDatabase(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        init(new FrameworkSQLiteDatabase(helper.getWritableDatabase()));
    }

    public HttpDao httpDao() {
        return httpDao;
    }

    public WebViewDao webViewDao() {
        return webViewDao;
    }

    public DbDao dbDao() {
        return dbDao;
    }

    public UIDao uiDao() {
        return uiDao;
    }
}
