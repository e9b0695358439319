// Replacement for the xUtils 2 class com.lidroid.xutils.db.sqlite.Selector, written for this
// project with only the members the app calls (plus the getters DbUtils reads).
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A query for DbUtils.findFirst: rows of one entity class, optionally matching one condition.
 */
public class Selector {

    private static final Set<String> OPERATORS =
            new HashSet<String>(Arrays.asList("=", "<", ">", "<=", ">=", "!="));

    private final Class<?> entityType;
    private String column;
    private String operator;
    private Object value;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        if (entityType == null) {
            throw new IllegalArgumentException("entityType is null");
        }
        return new Selector(entityType);
    }

    /**
     * Keeps only rows whose column compares to value with op. column must be a stored field of the
     * entity class, op one of = &lt; &gt; &lt;= &gt;= !=, and value a number, boolean or String
     * (or null, with = or != only, meaning IS NULL / IS NOT NULL). The value is passed to SQLite as
     * a bound parameter. A second call replaces the condition.
     *
     * @throws IllegalArgumentException when the column, operator or value is not allowed
     */
    public Selector where(String column, String op, Object value) {
        if (column == null || ColumnFields.find(entityType, column) == null) {
            throw new IllegalArgumentException("No stored field '" + column + "' in "
                    + entityType.getName());
        }
        if (op == null || !OPERATORS.contains(op)) {
            throw new IllegalArgumentException("Operator not allowed: " + op);
        }
        if (value == null ? !("=".equals(op) || "!=".equals(op))
                : !(value instanceof Number || value instanceof Boolean || value instanceof String)) {
            throw new IllegalArgumentException("Value not allowed with " + op + ": " + value);
        }
        this.column = column;
        this.operator = op;
        this.value = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition's column, or null when where was not called. */
    public String getColumn() {
        return column;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
