/*
 * Stand-in for the xUtils library's DbUtils (not served): objects kept in SQLite through
 * android.database.sqlite. One table per class (its name with "_" for "."), one column per
 * non-static field (String, int, long, boolean), the int field "id" the auto-increment key.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase upgrading;
    private boolean allowTransaction;

    private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener, a version change keeps the old tables; xUtils DbUtils drops
                // them in that case.
                if (listener != null) {
                    upgrading = db;
                    try {
                        listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                    } finally {
                        upgrading = null;
                    }
                }
            }
        };
    }

    public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        return new DbUtils(context, dbName, version, listener);
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /**
     * The switch is ignored here; xUtils DbUtils uses it to log each SQL statement it runs.
     */
    public void configDebug(boolean debug) {
    }

    private SQLiteDatabase db() {
        return upgrading != null ? upgrading : helper.getWritableDatabase();
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            // Fields of other types are skipped, and @Table, @Column and @Id annotations are not
            // read; xUtils DbUtils maps more field types and honours these annotations.
            if (t == String.class || t == int.class || t == long.class || t == boolean.class) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table(type)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Class<?> type) throws DbException {
        if (tableIsExist(type)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table(type)).append(" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append(f.getName());
            if ("id".equals(f.getName())) sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            else sql.append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db().execSQL(sql.append(")").toString());
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        if (!tableIsExist(type)) return null;
        return query(type, "SELECT * FROM " + table(type), new String[0]);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableIsExist(type)) return null;
        String where = selector.getWhere();
        List<T> list = query(type, "SELECT * FROM " + table(type) + (where == null ? "" : " WHERE " + where) + " LIMIT 1",
                where == null ? new String[0] : new String[]{String.valueOf(selector.getValue())});
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> type, String sql, String[] args) throws DbException {
        List<T> result = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                T entity = type.newInstance();
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    if (f.getType() == String.class) f.set(entity, c.getString(i));
                    else if (f.getType() == int.class) f.setInt(entity, c.getInt(i));
                    else if (f.getType() == long.class) f.setLong(entity, c.getLong(i));
                    else f.setBoolean(entity, c.getInt(i) != 0);
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            if ("id".equals(f.getName())) continue;
            Object value = f.get(entity);
            if (value instanceof Boolean) v.put(f.getName(), (Boolean) value ? 1 : 0);
            else if (value instanceof Integer) v.put(f.getName(), (Integer) value);
            else if (value instanceof Long) v.put(f.getName(), (Long) value);
            else v.put(f.getName(), (String) value);
        }
        return v;
    }

    /** Inserts the object and writes the new key into its id field. */
    public boolean saveBindingId(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            long id = db().insert(table(entity.getClass()), null, values(entity));
            if (id < 0) return false;
            for (Field f : columns(entity.getClass())) {
                if ("id".equals(f.getName())) f.setInt(entity, (int) id);
            }
            return true;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        if (entities == null) return;
        SQLiteDatabase db = db();
        if (allowTransaction) db.beginTransaction();
        try {
            for (Object entity : entities) saveBindingId(entity);
            if (allowTransaction) db.setTransactionSuccessful();
        } finally {
            if (allowTransaction) db.endTransaction();
        }
    }

    private static int idOf(Object entity) throws Exception {
        Field id = entity.getClass().getDeclaredField("id");
        id.setAccessible(true);
        return id.getInt(entity);
    }

    public void update(Object entity) throws DbException {
        try {
            db().update(table(entity.getClass()), values(entity), "id = ?", new String[]{String.valueOf(idOf(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            db().delete(table(entity.getClass()), "id = ?", new String[]{String.valueOf(idOf(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
