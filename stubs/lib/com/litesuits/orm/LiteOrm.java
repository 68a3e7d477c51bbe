/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: stores beans annotated with
 * @Table in SQLite, one column for each String, whole-number, boolean or floating field, values
 * passed as parameters. save inserts a bean (or replaces the row with its key) and writes an
 * AUTO_INCREMENT key back into it; query returns a table's rows in insertion order with every
 * field filled, the key included; delete removes one bean by its key, or a whole table.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike LiteOrm, which checks a table it already knows against the bean and adds any new columns,
 * this stub only names each table in tables and runs CREATE TABLE IF NOT EXISTS once per instance.
 * A table left from an earlier run with fewer columns is never altered, so an insert naming a
 * missing column fails and save returns -1.
 */
public class LiteOrm {

    private static final String TAG = "LiteOrm";

    private final SQLiteHelper helper;
    private final Set<String> tables = new HashSet<String>();
    private boolean debugged;

    private LiteOrm(Context context, String name) {
        helper = new SQLiteHelper(context.getApplicationContext(), name);
    }

    /** A LiteOrm on the database file of that name. */
    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context, name);
    }

    /** Logs each statement run. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /** Stores the bean and returns its row id, or -1 if it could not be stored. */
    public synchronized long save(Object entity) {
        Class<?> claxx = entity.getClass();
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(db, claxx);
        Field key = primaryKey(claxx);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(claxx)) {
                Object value = field.get(entity);
                if (field.equals(key) && isAutoIncrement(key) && (value == null || ((Number) value).longValue() == 0)) {
                    continue; // SQLite numbers the row
                }
                put(values, field.getName(), value);
            }
            long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id != -1 && key != null && isAutoIncrement(key)) {
                if (key.getType() == long.class || key.getType() == Long.class) {
                    key.set(entity, id);
                } else {
                    key.set(entity, (int) id);
                }
            }
            log("insert into " + table + ": " + values + " -> " + id);
            return id;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores each bean in one transaction and returns how many were stored. */
    public synchronized <T> int save(Collection<T> collection) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (save(entity) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Every row of the class's table, in the order they were inserted. */
    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(db, claxx);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table, null, null, null, null, null, "rowid");
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> columns = columns(claxx);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index != -1 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        log("query " + table + ": " + list.size() + " rows");
        return list;
    }

    /** Deletes the bean's row, found by its primary key; returns the number of rows deleted. */
    public synchronized int delete(Object entity) {
        Field key = primaryKey(entity.getClass());
        if (key == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(db, entity.getClass());
        try {
            int count = db.delete(table, key.getName() + "=?", new String[]{String.valueOf(key.get(entity))});
            log("delete from " + table + " by " + key.getName() + ": " + count);
            return count;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Deletes every row of the class's table; returns the number of rows deleted. */
    public synchronized <T> int delete(Class<T> claxx) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(db, claxx);
        int count = db.delete(table, "1", null);
        log("delete from " + table + ": " + count);
        return count;
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }

    /** The class's table name, the table made on first use. */
    private String table(SQLiteDatabase db, Class<?> claxx) {
        Table annotation = claxx.getAnnotation(Table.class);
        String table = annotation != null ? annotation.value() : claxx.getSimpleName();
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            Field key = primaryKey(claxx);
            List<Field> columns = columns(claxx);
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                // Any @Default on a field is not written into the column definition here, unlike
                // LiteOrm, which adds a DEFAULT clause for it.
                sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                if (field.equals(key)) {
                    sql.append(isAutoIncrement(key) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
            log(sql.toString());
        }
        return table;
    }

    private static boolean isAutoIncrement(Field key) {
        return key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
    }

    private static Field primaryKey(Class<?> claxx) {
        for (Field field : columns(claxx)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The fields stored as columns: instance fields of a type SQLite holds. */
    private static List<Field> columns(Class<?> claxx) {
        List<Field> columns = new ArrayList<Field>();
        // getDeclaredFields gives only the class's own fields, so fields inherited from a
        // superclass are never stored or read here, unlike LiteOrm, which also takes the
        // superclasses' fields.
        for (Field field : claxx.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            columns.add(field);
        }
        return columns;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
