package com.oblatia.sdk.common.database.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A WHERE clause built from (column, operator, value) conditions joined by AND / OR. Values are
 * never written into the SQL: each becomes a "?" with its argument.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder create() {
        return new WhereBuilder();
    }

    public static WhereBuilder create(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public static WhereBuilder where(String column, String op, Object value) {
        return create(column, op, value);
    }

    public static WhereBuilder build(String column, String op, Object value) {
        return create(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    /** Adds another clause in brackets. */
    public WhereBuilder and(WhereBuilder other) {
        return group("AND", other);
    }

    public WhereBuilder or(WhereBuilder other) {
        return group("OR", other);
    }

    private WhereBuilder group(String join, WhereBuilder other) {
        if (other == null || other.sql.length() == 0) return this;
        if (sql.length() > 0) sql.append(' ').append(join).append(' ');
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    /** The value as SQLite stores it: booleans as 1/0, dates as milliseconds. */
    public static String toArg(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return String.valueOf(value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (sql.length() > 0) sql.append(' ').append(join == null ? "AND" : join).append(' ');
        String o = op == null ? "=" : op.trim();
        String lo = o.toLowerCase(Locale.US);
        sql.append('"').append(column).append('"');
        if (value == null && ("=".equals(o) || "is".equals(lo))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(o) || "<>".equals(o) || "is not".equals(lo))) {
            sql.append(" IS NOT NULL");
        } else if ("in".equals(lo) || "not in".equals(lo)) {
            List<Object> items = new ArrayList<Object>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
            } else {
                items.add(value);
            }
            sql.append(' ').append(o.toUpperCase(Locale.US)).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toArg(items.get(i)));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    public String getWhereClause() {
        return sql.toString();
    }

    public String[] getWhereArgs() {
        return args.toArray(new String[args.size()]);
    }

    public int getWhereItemSize() {
        return args.size();
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
