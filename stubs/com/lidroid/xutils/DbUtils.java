// Replacement for the xUtils 2 class com.lidroid.xutils.DbUtils, written for this project with only
// the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.ColumnFields;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores objects in the SQLite database "xUtils.db" of the app, one table per class.
 *
 * <p>A class's table is named after the class (dots replaced by underscores) and is created on first
 * use, with one column per stored field (see ColumnFields.of): integer types and boolean as
 * INTEGER, double and float as REAL, String as TEXT. A field named "id" is the primary key. A table
 * made earlier is not changed when the class gains fields. Every value goes to SQLite as a bound
 * parameter. The methods may be called from any thread.
 */
public class DbUtils {

    private static final String DATABASE_NAME = "xUtils.db";

    /** One DbUtils per database file, so repeated create calls share one open database. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> tablesMade = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens, creating it if needed, the database file "xUtils.db" of context's app. */
    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    /**
     * A new instance of the selector's class (made with its no-argument constructor) filled from the
     * first row that matches, or null when none does.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        if (selector == null) {
            throw new DbException("selector is null");
        }
        Class<?> type = selector.getEntityType();
        List<Field> fields = ColumnFields.of(type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(type)));
        String[] args = null;
        if (selector.getColumn() != null) {
            // Selector.where has checked the column name and the operator.
            sql.append(" WHERE ").append(quote(selector.getColumn()));
            Object value = selector.getValue();
            if (value == null) {
                sql.append("=".equals(selector.getOperator()) ? " IS NULL" : " IS NOT NULL");
            } else {
                sql.append(' ').append(selector.getOperator()).append(" ?");
                args = new String[] {queryArgument(value)};
            }
        }
        sql.append(" LIMIT 1");
        try {
            makeTable(type, fields);
            Cursor cursor = database.rawQuery(sql.toString(), args);
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readColumn(cursor, index, field, entity);
                    }
                }
                return (T) entity;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * Inserts entity as a new row. When its "id" field is of an integer type and 0, SQLite picks the
     * id and it is written back into the field. Saving an id that already exists fails.
     */
    public synchronized void save(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        Class<?> type = entity.getClass();
        List<Field> fields = ColumnFields.of(type);
        try {
            makeTable(type, fields);
            Field idField = idField(fields);
            boolean newId = idField != null && ColumnFields.isIntegerType(idField.getType())
                    && idField.get(entity) != null && ((Number) idField.get(entity)).longValue() == 0;
            List<Field> columns = new ArrayList<Field>(fields);
            if (newId) {
                columns.remove(idField);
            }
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(tableName(type)));
            if (columns.isEmpty()) {
                sql.append(" DEFAULT VALUES");
            } else {
                StringBuilder marks = new StringBuilder();
                sql.append(" (");
                for (int i = 0; i < columns.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(quote(columns.get(i).getName()));
                    marks.append(i == 0 ? "?" : ", ?");
                }
                sql.append(") VALUES (").append(marks).append(')');
            }
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                for (int i = 0; i < columns.size(); i++) {
                    bind(statement, i + 1, columns.get(i).get(entity));
                }
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    throw new DbException("Insert into " + tableName(type) + " failed");
                }
                if (newId) {
                    setInteger(idField, entity, rowId);
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes all stored fields of entity into the row with the same id. Nothing changes when no
     * such row exists. The class needs a field named "id".
     */
    public synchronized void update(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        Class<?> type = entity.getClass();
        List<Field> fields = ColumnFields.of(type);
        Field idField = idField(fields);
        if (idField == null) {
            throw new DbException(type.getName() + " has no field named id");
        }
        List<Field> columns = new ArrayList<Field>(fields);
        columns.remove(idField);
        if (columns.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName(type))).append(" SET ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(columns.get(i).getName())).append(" = ?");
        }
        sql.append(" WHERE ").append(quote(idField.getName())).append(" = ?");
        try {
            makeTable(type, fields);
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                for (int i = 0; i < columns.size(); i++) {
                    bind(statement, i + 1, columns.get(i).get(entity));
                }
                bind(statement, columns.size() + 1, idField.get(entity));
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private void makeTable(Class<?> type, List<Field> fields) throws DbException {
        if (tablesMade.contains(type)) {
            return;
        }
        if (fields.isEmpty()) {
            throw new DbException(type.getName() + " has no field that can be stored");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(type))).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ')
                    .append(columnType(field.getType()));
            if ("id".equals(field.getName())) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        tablesMade.add(type);
    }

    private static Field idField(List<Field> fields) {
        for (Field field : fields) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    /** Quotes a table or column name; Java names never hold a double quote. */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String columnType(Class<?> t) {
        if (ColumnFields.isIntegerType(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * rawQuery binds its arguments as text. SQLite turns the text back into a number when the column
     * is INTEGER or REAL, so only booleans (stored as 1/0) and floats (stored widened to double)
     * need care here.
     */
    private static String queryArgument(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Float) {
            return Double.toString(((Float) value).doubleValue());
        }
        return value.toString();
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            // A primitive field keeps its default value.
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (ColumnFields.isIntegerType(t)) {
            setInteger(field, entity, cursor.getLong(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getLong(index) != 0);
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else {
            field.set(entity, cursor.getString(index));
        }
    }

    /** Sets an integer-typed field, boxing value to the field's own type. */
    private static void setInteger(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == long.class || t == Long.class) {
            field.set(entity, value);
        } else if (t == int.class || t == Integer.class) {
            field.set(entity, (int) value);
        } else if (t == short.class || t == Short.class) {
            field.set(entity, (short) value);
        } else {
            field.set(entity, (byte) value);
        }
    }
}
