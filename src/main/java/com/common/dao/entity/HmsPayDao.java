/*
 * Maps HmsPay objects to rows of HMS_PAY and back, leaving the SQL itself to greenDAO's
 * AbstractDao. The column order is fixed by the Properties ordinals: _id 0, ORDER_ID 1, PRODUCT_ID
 * 2, TOKEN 3. bindValues binds at ordinal plus one, because SQLite parameters count from 1, and
 * readEntity reads at offset plus ordinal, so all of them must change together. A null id lets
 * SQLite choose the key on insert, and updateKeyAfterInsert writes that key back;
 * HmsPayDaoHelper.delete only deletes entities whose id is set.
 */
package com.common.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HMS_PAY", in the shape greenDAO's generator gives it.
 */
public class HmsPayDao extends AbstractDao<HmsPay, Long> {

    public static final String TABLENAME = "HMS_PAY";

    /**
     * Properties of entity HmsPay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks the primary key; "_id" is the name Android cursor adapters look
         * for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderID = new Property(1, String.class, "orderID", false, "ORDER_ID");
        public final static Property ProductId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
    }


    public HmsPayDao(DaoConfig config) {
        super(config);
    }

    public HmsPayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "HMS_PAY" (...), while false gives
        // plain CREATE TABLE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HMS_PAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"ORDER_ID\" TEXT," + //
                "\"PRODUCT_ID\" TEXT," + //
                "\"TOKEN\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMS_PAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HmsPay entity) {
        // Statements are reused between rows, so bindings are cleared first; a null field is then
        // left unbound, which SQLite reads as NULL instead of the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets the INTEGER PRIMARY KEY AUTOINCREMENT column pick a new key.
            stmt.bindLong(1, id);
        }

        String orderID = entity.getOrderID();
        if (orderID != null) {
            stmt.bindString(2, orderID);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HmsPay entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // must be kept in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderID = entity.getOrderID();
        if (orderID != null) {
            stmt.bindString(2, orderID);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 4, the key is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HmsPay readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as Java null; getLong alone would read NULL as 0.
        HmsPay entity = new HmsPay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // orderID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HmsPay entity, int offset) {
        // Refills an existing object in place, overwriting every field, NULLs included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(HmsPay entity, long rowId) {
        // rowId is SQLite's new row id, which for an INTEGER PRIMARY KEY column is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HmsPay entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HmsPay entity) {
        // greenDAO's save uses this to choose update when the id is set and insert otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update() to rewrite a row found by its _id.
        return true;
    }

}
