package com.oblatia.sdk.common.database.table;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.MultiUnique;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How a class is stored: its table name (the full class name with '.' as '_'), its columns (the
 * fields that are not static, transient or {@link Transient}, up the class chain) and its key.
 */
public class TableUtils {

    /** One stored field. */
    public static class Column {
        public final Field field;
        public final String name;
        public final boolean id;
        public final boolean autoIncrement;
        public final boolean unique;
        public final boolean multiUnique;

        Column(Field field, String name, boolean id, boolean autoIncrement, boolean unique, boolean multiUnique) {
            this.field = field;
            this.name = name;
            this.id = id;
            this.autoIncrement = autoIncrement;
            this.unique = unique;
            this.multiUnique = multiUnique;
        }
    }

    /** The columns of one class. */
    public static class Table {
        public final String name;
        public final List<Column> columns;
        public final Column id;

        Table(String name, List<Column> columns, Column id) {
            this.name = name;
            this.columns = columns;
            this.id = id;
        }

        public Column column(String name) {
            for (Column c : columns) {
                if (c.name.equalsIgnoreCase(name)) return c;
            }
            return null;
        }
    }

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

    public static String getTableName(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    public static Table getTable(Class<?> type) {
        Table t = TABLES.get(type);
        if (t != null) return t;
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) chain.add(c);
        Collections.reverse(chain);
        List<Column> columns = new ArrayList<Column>();
        Column id = null;
        Column namedId = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (f.isAnnotationPresent(Transient.class)) continue;
                f.setAccessible(true);
                Id idAnn = f.getAnnotation(Id.class);
                String name = idAnn != null && idAnn.column().length() > 0 ? idAnn.column() : f.getName();
                boolean whole = f.getType() == int.class || f.getType() == long.class
                        || f.getType() == Integer.class || f.getType() == Long.class;
                Column col = new Column(f, name, idAnn != null, idAnn != null && whole,
                        f.isAnnotationPresent(Unique.class), f.isAnnotationPresent(MultiUnique.class));
                if (idAnn != null && id == null) id = col;
                if (namedId == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) namedId = col;
                boolean dup = false;
                for (Column existing : columns) {
                    if (existing.name.equalsIgnoreCase(name)) dup = true;
                }
                if (!dup) columns.add(col);
            }
        }
        if (id == null && namedId != null) {
            boolean whole = namedId.field.getType() == int.class || namedId.field.getType() == long.class
                    || namedId.field.getType() == Integer.class || namedId.field.getType() == Long.class;
            Column replaced = new Column(namedId.field, namedId.name, true, whole, namedId.unique, namedId.multiUnique);
            columns.set(columns.indexOf(namedId), replaced);
            id = replaced;
        }
        t = new Table(getTableName(type), Collections.unmodifiableList(columns), id);
        TABLES.put(type, t);
        return t;
    }
}
