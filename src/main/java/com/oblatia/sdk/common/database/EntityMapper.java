package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.database.table.TableUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Moves field values between objects and rows: whole numbers and booleans as INTEGER, fractions
 * as REAL, text as TEXT, bytes as BLOB, dates as milliseconds, enums by name, anything else as
 * JSON text.
 */
final class EntityMapper {

    private EntityMapper() {
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class || t == java.sql.Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "TEXT";
    }

    static ContentValues toValues(Object entity, TableUtils.Table table, String[] onlyColumns, boolean skipAutoId) {
        ContentValues cv = new ContentValues();
        for (TableUtils.Column col : table.columns) {
            if (onlyColumns != null && onlyColumns.length > 0 && !contains(onlyColumns, col.name)) continue;
            Object v;
            try {
                v = col.field.get(entity);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (col.id && col.autoIncrement && skipAutoId && isZero(v)) continue;
            put(cv, col.name, v);
        }
        return cv;
    }

    static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n != null && n.trim().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    static boolean isZero(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    static void put(ContentValues cv, String name, Object v) {
        if (v == null) {
            cv.putNull(name);
        } else if (v instanceof Integer) {
            cv.put(name, (Integer) v);
        } else if (v instanceof Long) {
            cv.put(name, (Long) v);
        } else if (v instanceof Short) {
            cv.put(name, (Short) v);
        } else if (v instanceof Byte) {
            cv.put(name, (Byte) v);
        } else if (v instanceof Boolean) {
            cv.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float) {
            cv.put(name, (Float) v);
        } else if (v instanceof Double) {
            cv.put(name, (Double) v);
        } else if (v instanceof String) {
            cv.put(name, (String) v);
        } else if (v instanceof Character) {
            cv.put(name, String.valueOf(v));
        } else if (v instanceof byte[]) {
            cv.put(name, (byte[]) v);
        } else if (v instanceof Date) {
            cv.put(name, ((Date) v).getTime());
        } else if (v instanceof Enum) {
            cv.put(name, ((Enum<?>) v).name());
        } else {
            cv.put(name, JSON.toJSONString(v));
        }
    }

    static void setId(Object entity, TableUtils.Column id, long rowId) {
        if (id == null || !id.autoIncrement || rowId <= 0) return;
        try {
            Class<?> t = id.field.getType();
            if (t == int.class || t == Integer.class) id.field.set(entity, (int) rowId);
            else id.field.set(entity, rowId);
        } catch (IllegalAccessException ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> type) throws Exception {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            Constructor<?> best = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) best = c;
            }
            if (best == null) throw e;
            best.setAccessible(true);
            Class<?>[] ps = best.getParameterTypes();
            Object[] args = new Object[ps.length];
            for (int i = 0; i < ps.length; i++) args[i] = defaultValue(ps[i]);
            return (T) best.newInstance(args);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }

    static <T> T fromCursor(Cursor c, Class<T> type, TableUtils.Table table) throws Exception {
        T entity = newInstance(type);
        for (TableUtils.Column col : table.columns) {
            int idx = c.getColumnIndex(col.name);
            if (idx < 0) continue;
            Field f = col.field;
            Class<?> t = f.getType();
            if (c.isNull(idx)) {
                if (!t.isPrimitive()) f.set(entity, null);
                continue;
            }
            if (t == int.class || t == Integer.class) f.set(entity, c.getInt(idx));
            else if (t == long.class || t == Long.class) f.set(entity, c.getLong(idx));
            else if (t == short.class || t == Short.class) f.set(entity, c.getShort(idx));
            else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(idx));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(idx) != 0);
            else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(idx));
            else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(idx));
            else if (t == String.class) f.set(entity, c.getString(idx));
            else if (t == char.class || t == Character.class) {
                String s = c.getString(idx);
                if (s != null && s.length() > 0) f.set(entity, s.charAt(0));
            } else if (t == byte[].class) f.set(entity, c.getBlob(idx));
            else if (t == Date.class) f.set(entity, new Date(c.getLong(idx)));
            else if (t.isEnum()) {
                for (Object e : t.getEnumConstants()) {
                    if (((Enum<?>) e).name().equals(c.getString(idx))) f.set(entity, e);
                }
            } else {
                String json = c.getString(idx);
                try {
                    f.set(entity, JSON.parseObject(json, f.getGenericType()));
                } catch (Exception ignored) {
                    // a value that no longer fits the field is left out
                }
            }
        }
        return entity;
    }
}
