// Replacement for the xUtils 2 class com.lidroid.xutils.db.sqlite.Selector, written for this
// project with only the members the app calls (and the getters DbUtils reads).
package com.lidroid.xutils.db.sqlite;

/**
 * A query for DbUtils.findFirst: the rows of one entity class whose column compares to a value.
 * DbUtils checks the column and the operator before it builds the SQL.
 */
public class Selector {

    private final Class<?> entityType;
    private String column;
    private String operator;
    private Object value;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        this.column = column;
        this.operator = op;
        this.value = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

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
