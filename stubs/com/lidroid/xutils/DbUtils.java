/*
 * Replacement for xUtils' DbUtils (com.lidroid.xutils), which no registry serves: stores plain Java objects in an
 * SQLite database, one table per class (named after the class, dots as underscores), one column per field (the
 * class's and its superclasses' fields that are neither static nor transient and hold a number, boolean, char,
 * String, Date or byte[]). A field named "id" or "_id" is the primary key, counted up by SQLite when it is a whole
 * number; save() writes the new key back into the object. Tables are made when first used. Values always travel as
 * parameters. One DbUtils is kept per database name.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Where and how a database is opened: its file name (default "xUtils.db"), version and upgrade listener.
     */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
        }
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private final DaoConfig daoConfig;
    private SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<>();

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        open();
    }

    private void open() {
        database = daoConfig.context.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != daoConfig.dbVersion) {
            // Without an upgrade listener, a changed version is only stamped and every table and
            // row is kept, whereas xUtils drops all tables in that case; a new file (version 0)
            // gets no listener call in either.
            if (oldVersion != 0 && daoConfig.dbUpgradeListener != null) {
                daoConfig.dbUpgradeListener.onUpgrade(this, oldVersion, daoConfig.dbVersion);
            }
            database.setVersion(daoConfig.dbVersion);
        }
    }

    public static DbUtils create(Context context, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        return create(config);
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        config.dbVersion = dbVersion;
        config.dbUpgradeListener = dbUpgradeListener;
        return create(config);
    }

    /**
     * An instance already open under the name is returned as it stands, so a later call's version
     * and upgrade listener are ignored and no version check runs; xUtils instead puts the new
     * config on the cached instance and compares versions again.
     */
    public static synchronized DbUtils create(DaoConfig daoConfig) {
        DbUtils dbUtils = INSTANCES.get(daoConfig.dbName);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(daoConfig);
            INSTANCES.put(daoConfig.dbName, dbUtils);
        }
        return dbUtils;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        if (createdTables.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.id) {
                sql.append(isWholeNumber(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        createdTables.add(table.name);
    }

    public synchronized void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        ContentValues values = values(table, entity, !table.hasKeyValue(entity));
        try {
            long rowId = database.insertOrThrow(quote(table.name), null, values);
            if (table.id != null && isWholeNumber(table.id.getType()) && !table.hasKeyValue(entity)) {
                table.setKey(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(entities, false);
    }

    /**
     * Inserts an object without a key; replaces the row of an object whose key is set.
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (!table.hasKeyValue(entity)) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        try {
            database.replaceOrThrow(quote(table.name), null, values(table, entity, false));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(entities, true);
    }

    private void inTransaction(List<?> entities, boolean orUpdate) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                if (orUpdate) {
                    saveOrUpdate(entity);
                } else {
                    save(entity);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes every column of the object into the row with its key.
     */
    public synchronized void update(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        if (!table.hasKeyValue(entity)) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        try {
            database.update(quote(table.name), values(table, entity, true), quote(table.id.getName()) + " = ?",
                    new String[]{keyArg(table, entity)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        if (!table.hasKeyValue(entity)) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        try {
            database.delete(quote(table.name), quote(table.id.getName()) + " = ?", new String[]{keyArg(table, entity)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = table(entityType);
        createTableIfNotExist(entityType);
        String where = whereBuilder == null ? null : whereBuilder.getSql();
        try {
            database.delete(quote(table.name), where == null || where.length() == 0 ? null : where,
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The first row the selector finds, or null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector, 1);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /**
     * Every row the selector finds, in its order; an empty list when there is none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, 0);
    }

    private List<Object> query(Selector selector, int limit) throws DbException {
        Class<?> entityType = selector.getEntityType();
        Table table = table(entityType);
        createTableIfNotExist(entityType);
        List<Object> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(selector.toSql(table.name, limit), selector.getArgs())) {
            while (cursor.moveToNext()) {
                result.add(table.read(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        try {
            database.execSQL("DROP TABLE IF EXISTS " + quote(table.name));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        createdTables.remove(table.name);
    }

    /**
     * Drops every table of this database.
     */
    public synchronized void dropDb() throws DbException {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
                new String[]{"table", "sqlite_%", "android_metadata"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        try {
            for (String name : names) {
                database.execSQL("DROP TABLE IF EXISTS " + quote(name));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        createdTables.clear();
    }

    public void close() {
        synchronized (DbUtils.class) {
            if (INSTANCES.get(daoConfig.dbName) == this) {
                INSTANCES.remove(daoConfig.dbName);
            }
        }
        synchronized (this) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static boolean isWholeNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static boolean isSupported(Class<?> type) {
        return isWholeNumber(type) || type == boolean.class || type == Boolean.class || type == float.class
                || type == Float.class || type == double.class || type == Double.class || type == char.class
                || type == Character.class || type == String.class || Date.class.isAssignableFrom(type)
                || type == byte[].class;
    }

    private static String sqlType(Class<?> type) {
        if (isWholeNumber(type) || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String keyArg(Table table, Object entity) throws DbException {
        return String.valueOf(table.get(table.id, entity));
    }

    private static ContentValues values(Table table, Object entity, boolean withoutKey) throws DbException {
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            if (field == table.id && withoutKey) {
                continue;
            }
            String column = field.getName();
            Object value = table.get(field, entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, String.valueOf(value));
            }
        }
        return values;
    }

    private static synchronized Table table(Class<?> entityType) throws DbException {
        Table table = TABLES.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    /**
     * How one class maps to its table.
     */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;

        Table(Class<?> type) throws DbException {
            this.type = type;
            // The table name comes only from the class name, with a nested class's '$' also turned
            // into '_'. xUtils keeps the '$' and takes the name from a @Table annotation when one
            // is given.
            this.name = type.getName().replace('.', '_').replace('$', '_');
            Set<String> seen = new HashSet<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !isSupported(field.getType()) || !seen.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    // The key is found only by the names id or _id, and columns only by field
                    // type. No xUtils annotation such as @Id, @Column or @Transient is read, so an
                    // annotated key with another name is an ordinary column here.
                    if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        id = field;
                    }
                }
            }
            if (columns.isEmpty()) {
                throw new DbException("no column in " + type.getName());
            }
        }

        Object get(Field field, Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /**
         * True when the object has a key: a key field that is set (not null, not 0 for a number).
         */
        boolean hasKeyValue(Object entity) throws DbException {
            if (id == null) {
                return false;
            }
            Object value = get(id, entity);
            if (value == null) {
                return false;
            }
            return !(isWholeNumber(id.getType()) && ((Number) value).longValue() == 0);
        }

        void setKey(Object entity, long key) throws DbException {
            Class<?> t = id.getType();
            try {
                if (t == int.class || t == Integer.class) {
                    id.set(entity, (int) key);
                } else if (t == long.class || t == Long.class) {
                    id.set(entity, key);
                } else if (t == short.class || t == Short.class) {
                    id.set(entity, (short) key);
                } else {
                    id.set(entity, (byte) key);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        Object read(Cursor cursor) throws DbException {
            Object entity;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new DbException("no no-argument constructor in " + type.getName(), e);
            }
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                try {
                    Object value = cursor.isNull(index) ? null : value(cursor, index, field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(entity, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new DbException(e);
                }
            }
            return entity;
        }

        private static Object value(Cursor cursor, int index, Class<?> t) {
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(index);
            }
            if (t == long.class || t == Long.class) {
                return cursor.getLong(index);
            }
            if (t == short.class || t == Short.class) {
                return cursor.getShort(index);
            }
            if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(index);
            }
            if (t == boolean.class || t == Boolean.class) {
                return cursor.getInt(index) != 0;
            }
            if (t == float.class || t == Float.class) {
                return cursor.getFloat(index);
            }
            if (t == double.class || t == Double.class) {
                return cursor.getDouble(index);
            }
            if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                return s == null || s.isEmpty() ? null : s.charAt(0);
            }
            if (t == byte[].class) {
                return cursor.getBlob(index);
            }
            if (t == java.sql.Date.class) {
                return new java.sql.Date(cursor.getLong(index));
            }
            if (Date.class.isAssignableFrom(t)) {
                return new Date(cursor.getLong(index));
            }
            return cursor.getString(index);
        }
    }
}
