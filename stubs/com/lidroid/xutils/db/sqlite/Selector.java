/* Stand-in for the xUtils library's Selector (not served): one table and one where-condition. */
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.List;

public class Selector {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like");

    private final Class<?> entityType;
    private String column;
    private String op;
    private Object value;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        if (!column.matches("\\w+") || !OPERATORS.contains(op)) {
            throw new IllegalArgumentException("where " + column + " " + op);
        }
        this.column = column;
        this.op = op;
        this.value = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The where clause with one ? for the value, or null. */
    public String getWhere() {
        return column == null ? null : column + " " + op + " ?";
    }

    public Object getValue() {
        return value;
    }
}
