// Replacement for the xUtils 2 class com.lidroid.xutils.DbUtils, written for this project with only
// the members the app calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps objects in the app's SQLite database "xUtils.db", one table per class, made on first use:
 * a column for each long, int or String field, and the field "id" as the key. Every value goes to
 * SQLite as a bound parameter.
 */
public class DbUtils {

    private static final List<String> OPERATORS = Arrays.asList("=", "<", ">", "<=", ">=", "!=");

    private static final Map<String, DbUtils> DATABASES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens the database once per file; later calls share the open database. */
    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath("xUtils.db").getPath();
        DbUtils db = DATABASES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
            DATABASES.put(path, db);
        }
        return db;
    }

    /** A new object of the selector's class filled from the first matching row, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        List<Field> fields = columns(type);
        if (!OPERATORS.contains(selector.getOperator()) || !names(fields).contains(selector.getColumn())) {
            throw new DbException("Not a condition on " + type.getName() + ": "
                    + selector.getColumn() + " " + selector.getOperator());
        }
        try {
            makeTable(type, fields);
            Cursor cursor = database.rawQuery("SELECT * FROM " + table(type) + " WHERE \""
                    + selector.getColumn() + "\" " + selector.getOperator() + " ? LIMIT 1",
                    new String[]{String.valueOf(selector.getValue())});
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (field.getType() == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (field.getType() == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else {
                        field.setLong(entity, cursor.getLong(index));
                    }
                }
                return (T) entity;
            } finally {
                cursor.close();
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Inserts entity as a new row; an id that is already stored fails. */
    public void save(Object entity) throws DbException {
        try {
            makeTable(entity.getClass(), columns(entity.getClass()));
            database.insertOrThrow(table(entity.getClass()), null, values(entity));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes entity's fields into the row with its id. */
    public void update(Object entity) throws DbException {
        try {
            makeTable(entity.getClass(), columns(entity.getClass()));
            ContentValues values = values(entity);
            database.update(table(entity.getClass()), values, "\"id\" = ?",
                    new String[]{values.getAsString("id")});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void makeTable(Class<?> type, List<Field> fields) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
        for (Field field : fields) {
            sql.append(field == fields.get(0) ? "\"" : ", \"").append(field.getName())
                    .append(field.getType() == String.class ? "\" TEXT" : "\" INTEGER")
                    .append("id".equals(field.getName()) ? " PRIMARY KEY" : "");
        }
        database.execSQL(sql.append(')').toString());
    }

    private static String table(Class<?> type) {
        return "\"" + type.getName().replace('.', '_') + "\"";
    }

    /** The stored fields: the class's own non-static long, int and String fields. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            Class<?> t = field.getType();
            if (!Modifier.isStatic(field.getModifiers())
                    && (t == long.class || t == int.class || t == String.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static List<String> names(List<Field> fields) {
        List<String> names = new ArrayList<String>();
        for (Field field : fields) {
            names.add(field.getName());
        }
        return names;
    }

    private static ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }
}
