package com.oblatia.sdk.common.database.sqlite;

/**
 * A query on one class: conditions, order, limit and offset.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector setWhere(WhereBuilder whereBuilder) {
        return where(whereBuilder);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.create(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) return where(column, op, value);
        where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        if (where == null) return where(column, op, value);
        where.or(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder other) {
        if (where == null) return where(other);
        where.and(other);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    /** Orders by the column (or column list) given, descending when desc is true. */
    public Selector orderBy(String column, boolean desc) {
        if (column == null || column.length() == 0) return this;
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(column).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getWhereClause() {
        return where == null || where.getWhereItemSize() == 0 && where.getWhereClause().length() == 0 ? null : where.getWhereClause();
    }

    public String[] getWhereArgs() {
        return where == null ? null : where.getWhereArgs();
    }

    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }

    /** "LIMIT n [OFFSET m]" part for SQLiteDatabase.query, or null. */
    public String getLimit() {
        if (limit <= 0) return offset > 0 ? "-1 OFFSET " + offset : null;
        return offset > 0 ? limit + " OFFSET " + offset : String.valueOf(limit);
    }
}
