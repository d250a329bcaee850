package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores data objects in SQLite, one table per class (see {@link TableUtils}). Reads take a
 * {@link Selector}; writes and deletes a {@link WhereBuilder} or the object's key. Values always go
 * as arguments, never into the SQL text. Errors are logged and give an empty answer (null, an
 * empty list or 0 rows).
 */
public abstract class BaseDAO {

    private static final String TAG = "BaseDAO";

    /** The database this DAO works on. */
    protected abstract DbManager getDbManager();

    private SQLiteDatabase db(Class<?> type) {
        DbManager m = getDbManager();
        m.ensureTable(type);
        return m.getDatabase();
    }

    // ---------------- reading ----------------

    public <T> List<T> query(Class<T> type, Selector selector) {
        List<T> list = new ArrayList<T>();
        if (type == null) return list;
        Cursor c = null;
        try {
            TableUtils.Table table = TableUtils.getTable(type);
            SQLiteDatabase db = db(type);
            c = selector == null
                    ? db.query('"' + table.name + '"', null, null, null, null, null, null)
                    : db.query('"' + table.name + '"', null, selector.getWhereClause(), selector.getWhereArgs(), null, null,
                    selector.getOrderBy(), selector.getLimit());
            while (c.moveToNext()) list.add(EntityMapper.fromCursor(c, type, table));
        } catch (Exception e) {
            LogUtils.e(TAG, "query " + type.getName() + " failed", e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    public <T> List<T> queryWhere(Class<T> type, Selector selector) {
        return query(type, selector);
    }

    public <T> List<T> findList(Class<T> type, Selector selector) {
        return query(type, selector);
    }

    public <T> List<T> queryAll(Class<T> type) {
        return query(type, null);
    }

    public <T> List<T> findAll(Class<T> type) {
        return queryAll(type);
    }

    /** Rows of a raw SQL query (values as ? with args) read into objects of the class. */
    public <T> List<T> query(String sql, Class<T> type, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor c = null;
        try {
            TableUtils.Table table = TableUtils.getTable(type);
            c = db(type).rawQuery(sql, args);
            while (c.moveToNext()) list.add(EntityMapper.fromCursor(c, type, table));
        } catch (Exception e) {
            LogUtils.e(TAG, "raw query failed: " + sql, e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /** A cursor on a raw SQL query; the caller closes it. */
    public Cursor rawQuery(String sql, String[] args) {
        return getDbManager().getDatabase().rawQuery(sql, args);
    }

    public void execSql(String sql, Object[] args) {
        getDbManager().execSql(sql, args);
    }

    public <T> T queryEntity(Class<T> type, Selector selector) {
        List<T> list = query(type, (selector == null ? Selector.from(type) : selector).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryFirst(Class<T> type, Selector selector) {
        return queryEntity(type, selector);
    }

    public <T> T queryFirst(Class<T> type) {
        return queryEntity(type, null);
    }

    public <T> T findFirst(Class<T> type, Selector selector) {
        return queryEntity(type, selector);
    }

    public <T> T queryFirstWhere(Class<T> type, Selector selector) {
        return queryEntity(type, selector);
    }

    public long count(Class<?> type, Selector selector) {
        Cursor c = null;
        try {
            TableUtils.Table table = TableUtils.getTable(type);
            String where = selector == null ? null : selector.getWhereClause();
            c = db(type).rawQuery("SELECT COUNT(*) FROM \"" + table.name + "\"" + (where == null ? "" : " WHERE " + where),
                    selector == null ? null : selector.getWhereArgs());
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "count failed", e);
            return 0;
        } finally {
            if (c != null) c.close();
        }
    }

    // ---------------- writing ----------------

    private int write(Object entity, int conflict) {
        return write(null, entity, conflict);
    }

    /** Stores the entity in db (this DAO's database when null, its table made ready first); its row id, or 0. */
    private int write(SQLiteDatabase db, Object entity, int conflict) {
        if (entity == null) return 0;
        try {
            TableUtils.Table table = TableUtils.getTable(entity.getClass());
            ContentValues cv = EntityMapper.toValues(entity, table, null, true);
            long rowId = (db != null ? db : db(entity.getClass())).insertWithOnConflict('"' + table.name + '"', null, cv, conflict);
            if (rowId == -1) return 0;
            EntityMapper.setId(entity, table.id, rowId);
            return (int) rowId;
        } catch (Exception e) {
            LogUtils.e(TAG, "save " + entity.getClass().getName() + " failed", e);
            return 0;
        }
    }

    private int writeAll(List<?> list, int conflict) {
        if (list == null || list.isEmpty()) return 0;
        Class<?> type = null;
        for (Object o : list) {
            if (o != null) {
                type = o.getClass();
                break;
            }
        }
        if (type == null) return 0;
        // The tables are made ready before the transaction: inside it this thread holds the
        // database's connection, and waiting there for the DbManager (held by a thread that waits
        // for that connection) would lock both for good.
        for (Object o : list) {
            if (o != null) getDbManager().ensureTable(o.getClass());
        }
        SQLiteDatabase db = db(type);
        int n = 0;
        db.beginTransaction();
        try {
            for (Object o : list) n += write(db, o, conflict) > 0 ? 1 : 0;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    /** Adds the object; returns its row id (which it also sets on the object), or 0 when it could not be stored. */
    public int insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    public int insertAll(List<?> list) {
        return writeAll(list, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** Adds the object, replacing the row with the same key or unique values; returns 1, or 0 when it could not be stored. */
    public int insertOrUpdate(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE) > 0 ? 1 : 0;
    }

    public int save(Object entity) {
        return insertOrUpdate(entity);
    }

    public int insertOrUpdateAll(List<?> list) {
        return writeAll(list, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int saveAll(List<?> list) {
        return insertOrUpdateAll(list);
    }

    // ---------------- updating ----------------

    /** Updates the rows the clause selects with the object's values (only the columns named, when given). */
    public int update(Object entity, WhereBuilder where, String... columns) {
        if (entity == null) return 0;
        try {
            TableUtils.Table table = TableUtils.getTable(entity.getClass());
            ContentValues cv = EntityMapper.toValues(entity, table, columns, true);
            if (table.id != null && (columns == null || columns.length == 0)) cv.remove(table.id.name);
            if (cv.size() == 0) return 0;
            return db(entity.getClass()).update('"' + table.name + '"', cv, where == null ? null : where.getWhereClause(),
                    where == null ? null : where.getWhereArgs());
        } catch (Exception e) {
            LogUtils.e(TAG, "update " + entity.getClass().getName() + " failed", e);
            return 0;
        }
    }

    /** Updates the object's row, found by its key (or by its unique columns). */
    public int update(Object entity, String... columns) {
        if (entity == null) return 0;
        WhereBuilder where = keyOf(entity);
        if (where == null) return 0;
        return update(entity, where, columns);
    }

    public int updateWhere(Object entity, WhereBuilder where, String... columns) {
        return update(entity, where, columns);
    }

    public int updateByWhere(Object entity, WhereBuilder where, String... columns) {
        return update(entity, where, columns);
    }

    public int updateAll(List<?> list, String... columns) {
        if (list == null || list.isEmpty()) return 0;
        int n = 0;
        for (Object o : list) n += update(o, columns);
        return n;
    }

    /** Updates each object's row (only the columns named, when given). */
    public int update(List<?> list, String... columns) {
        return updateAll(list, columns);
    }

    public int updateAll(List<?> list, WhereBuilder where, String... columns) {
        if (list == null || list.isEmpty()) return 0;
        int n = 0;
        for (Object o : list) n += update(o, where, columns);
        return n;
    }

    // ---------------- deleting ----------------

    public int delete(Class<?> type, WhereBuilder where) {
        if (type == null) return 0;
        try {
            TableUtils.Table table = TableUtils.getTable(type);
            return db(type).delete('"' + table.name + '"', where == null ? null : where.getWhereClause(),
                    where == null ? null : where.getWhereArgs());
        } catch (Exception e) {
            LogUtils.e(TAG, "delete " + type.getName() + " failed", e);
            return 0;
        }
    }

    public int deleteWhere(Class<?> type, WhereBuilder where) {
        return delete(type, where);
    }

    /** Deletes the object's row, found by its key (or by all its values). */
    public int delete(Object entity) {
        if (entity == null) return 0;
        if (entity instanceof Class) return deleteAll((Class<?>) entity);
        WhereBuilder where = keyOf(entity);
        if (where == null) where = allValuesOf(entity);
        return delete(entity.getClass(), where);
    }

    public int deleteAll(Class<?> type) {
        return delete(type, null);
    }

    public int deleteAll(List<?> list) {
        if (list == null) return 0;
        int n = 0;
        for (Object o : list) n += delete(o);
        return n;
    }

    // ---------------- keys ----------------

    private static WhereBuilder keyOf(Object entity) {
        TableUtils.Table table = TableUtils.getTable(entity.getClass());
        try {
            if (table.id != null) {
                Object v = table.id.field.get(entity);
                if (!(table.id.autoIncrement && EntityMapper.isZero(v))) {
                    return WhereBuilder.create(table.id.name, "=", v);
                }
            }
            WhereBuilder w = null;
            for (TableUtils.Column col : table.columns) {
                if (col.unique || col.multiUnique) {
                    Object v = col.field.get(entity);
                    w = w == null ? WhereBuilder.create(col.name, "=", v) : w.and(col.name, "=", v);
                }
            }
            return w;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static WhereBuilder allValuesOf(Object entity) {
        TableUtils.Table table = TableUtils.getTable(entity.getClass());
        WhereBuilder w = null;
        for (TableUtils.Column col : table.columns) {
            try {
                Object v = col.field.get(entity);
                if (v == null || !(v instanceof Number || v instanceof String || v instanceof Boolean)) continue;
                w = w == null ? WhereBuilder.create(col.name, "=", v) : w.and(col.name, "=", v);
            } catch (IllegalAccessException ignored) {
            }
        }
        return w;
    }
}
