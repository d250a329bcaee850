package com.oblatia.sdk.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblatia.sdk.common.database.table.TableUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One SQLite database (by name), opened from a {@link DaoConfig}. Tables are made for the config's
 * classes at creation and for any other class on first use; columns added to a class are added
 * to its table.
 */
public class DbManager {

    private static final Map<String, DbManager> MANAGERS = new HashMap<String, DbManager>();
    private static Context defaultContext;

    private final DaoConfig config;
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> readyTables = new HashSet<Class<?>>();

    private DbManager(DaoConfig daoConfig) {
        this.config = daoConfig;
        final Context ctx = daoConfig.getContext() != null ? daoConfig.getContext() : defaultContext();
        helper = new SQLiteOpenHelper(ctx, daoConfig.getDbName(), null, Math.max(1, daoConfig.getDbVersion())) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Class<?>[] classes = config.getTableClasses();
                if (classes != null) {
                    for (Class<?> c : classes) createTable(db, c);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                upgrading = db;
                try {
                    config.onUpgrade(DbManager.this, oldVersion, newVersion);
                } finally {
                    upgrading = null;
                }
            }
        };
    }

    private SQLiteDatabase upgrading;

    /** The manager of the config's database, made on first call. */
    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        if (daoConfig.getContext() != null && defaultContext == null) defaultContext = daoConfig.getContext();
        String name = daoConfig.getDbName();
        DbManager m = MANAGERS.get(name);
        if (m == null) {
            m = new DbManager(daoConfig);
            MANAGERS.put(name, m);
        }
        return m;
    }

    public static DbManager create(DaoConfig daoConfig) {
        return getInstance(daoConfig);
    }

    /** The manager of the database of that name (version 1 when it was not opened before). */
    public static synchronized DbManager getInstance(String dbName) {
        DbManager m = MANAGERS.get(dbName);
        if (m == null) {
            DaoConfig c = new DaoConfig(defaultContext);
            c.setDbName(dbName);
            m = new DbManager(c);
            MANAGERS.put(dbName, m);
        }
        return m;
    }

    private static synchronized Context defaultContext() {
        if (defaultContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) defaultContext = (Context) app;
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return defaultContext;
    }

    /** The context used for databases opened by name only. */
    public static synchronized void setDefaultContext(Context context) {
        if (context != null) defaultContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DaoConfig getDaoConfig() {
        return config;
    }

    /** Opens the database (creating or upgrading it) and returns it. */
    public synchronized SQLiteDatabase getDatabase() {
        if (upgrading != null) return upgrading;
        return helper.getWritableDatabase();
    }

    public DbManager b() {
        return this;
    }

    public void execSql(String sql) {
        getDatabase().execSQL(sql);
    }

    public void execSql(String sql, Object[] args) {
        getDatabase().execSQL(sql, args == null ? new Object[0] : args);
    }

    public boolean tableExists(Class<?> type) {
        return tableExists(getDatabase(), TableUtils.getTableName(type));
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /** Makes the class's table, or adds the columns it lacks. */
    public synchronized void ensureTable(Class<?> type) {
        if (readyTables.contains(type)) return;
        SQLiteDatabase db = getDatabase();
        if (!tableExists(db, TableUtils.getTableName(type))) {
            createTable(db, type);
        } else {
            addMissingColumns(db, type);
        }
        readyTables.add(type);
    }

    /** Adds the columns of the class that its table lacks. */
    public void addMissingColumns(Class<?> type) {
        addMissingColumns(getDatabase(), type);
    }

    private static void addMissingColumns(SQLiteDatabase db, Class<?> type) {
        TableUtils.Table t = TableUtils.getTable(type);
        Set<String> have = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + t.name + "\")", null);
        try {
            int nameIdx = c.getColumnIndex("name");
            while (c.moveToNext()) have.add(c.getString(nameIdx).toLowerCase(java.util.Locale.US));
        } finally {
            c.close();
        }
        for (TableUtils.Column col : t.columns) {
            if (!have.contains(col.name.toLowerCase(java.util.Locale.US)) && !col.id) {
                db.execSQL("ALTER TABLE \"" + t.name + "\" ADD COLUMN \"" + col.name + "\" " + EntityMapper.sqlType(col.field.getType()));
            }
        }
    }

    static void createTable(SQLiteDatabase db, Class<?> type) {
        TableUtils.Table t = TableUtils.getTable(type);
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
        boolean first = true;
        StringBuilder multi = new StringBuilder();
        for (TableUtils.Column col : t.columns) {
            if (!first) sb.append(", ");
            first = false;
            sb.append('"').append(col.name).append("\" ");
            if (col.id && col.autoIncrement) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sb.append(EntityMapper.sqlType(col.field.getType()));
                if (col.id) sb.append(" PRIMARY KEY");
                if (col.unique) sb.append(" UNIQUE");
            }
            if (col.multiUnique) {
                if (multi.length() > 0) multi.append(", ");
                multi.append('"').append(col.name).append('"');
            }
        }
        if (t.columns.isEmpty()) sb.append("\"_placeholder\" INTEGER");
        if (multi.length() > 0) sb.append(", UNIQUE (").append(multi).append(')');
        sb.append(')');
        db.execSQL(sb.toString());
    }

    public void close() {
        synchronized (DbManager.class) {
            MANAGERS.remove(config.getDbName());
        }
        helper.close();
    }
}
