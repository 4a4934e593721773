// Stand-in for LitePal's org.litepal.crud.DataSupport (not served by Maven Central): saveThrows(),
// findAll(Class) and update(Class, ContentValues, long). Rows live in SQLite (database
// "litepal.db"), one table per model class named after it, one column per field (found by
// reflection) and an autoincrement id column; the model's own "id" field maps to it and gets the
// new row id on save, as in LitePal. Values always travel as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<Class<?>>();

    /** Inserts this object as a new row; throws android.database.SQLException when that fails. */
    public synchronized void saveThrows() {
        Class<?> cls = getClass();
        SQLiteDatabase db = table(cls);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : columns(cls)) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                put(values, f.getName(), f.get(this));
            }
            // Every call inserts a new row, even for an object already saved; LitePal's saveThrows
            // updates the saved row instead and reports failure with its DataSupportException.
            long rowId = db.insertOrThrow(cls.getSimpleName(), null, values);
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(this, (int) rowId);
                } else {
                    idField.set(this, rowId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = table(modelClass);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T obj = ctor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(isId(f) ? "id" : f.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(obj, read(cursor, index, f.getType()));
                    }
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Updates the row with this id; no values means nothing to change (0 rows), as in LitePal. */
    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        SQLiteDatabase db = table(modelClass);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(modelClass.getSimpleName(), values, "id = ?", new String[] { String.valueOf(id) });
    }

    /** Opens the database and creates the model's table on first use. */
    private static SQLiteDatabase table(Class<?> cls) {
        if (sDb == null) {
            // The database name is fixed and no litepal.xml is read, whereas LitePal takes the
            // name, version and mapped classes from that file.
            sDb = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (sTables.add(cls)) {
            // An existing table is never altered, so a field added later has no column and
            // insertOrThrow fails; LitePal upgrades tables when the configured version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(cls.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                if (!isId(f)) {
                    sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                }
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }

    /** Stored fields: non-static, non-transient fields of a supported type, from the model's class chain. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of any other type, such as other models or lists of them, get no column
                // here, while LitePal maps them as associations.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isId(Field f) {
        Class<?> t = f.getType();
        return ("id".equalsIgnoreCase(f.getName()) || "_id".equalsIgnoreCase(f.getName()))
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, v.toString());
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.length() > 0 ? s.charAt(0) : '\0';
        }
        return c.getString(i);
    }
}
