// Helper of the replacement for the xUtils 2 database classes, written for this project: it lists
// the fields that DbUtils stores as columns. Not part of the original library's API.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ColumnFields {

    private ColumnFields() {
    }

    /**
     * The fields of type and its superclasses that are stored, one column each named after the
     * field: non-static, non-transient fields of a simple type (see isSimpleType). Fields of other
     * types are not stored. A superclass field hidden by a subclass field of the same name is
     * skipped. The returned fields are accessible.
     */
    public static List<Field> of(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || !isSimpleType(field.getType())
                        || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The stored field named name, or null. */
    public static Field find(Class<?> type, String name) {
        for (Field field : of(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /** long, int, short, byte, boolean, double, float (primitive or boxed) and String. */
    public static boolean isSimpleType(Class<?> t) {
        return isIntegerType(t) || t == boolean.class || t == Boolean.class
                || t == double.class || t == Double.class || t == float.class || t == Float.class
                || t == String.class;
    }

    /** long, int, short or byte, primitive or boxed. */
    public static boolean isIntegerType(Class<?> t) {
        return t == long.class || t == Long.class || t == int.class || t == Integer.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }
}
