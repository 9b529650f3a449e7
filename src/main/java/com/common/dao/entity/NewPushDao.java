/*
 * Maps NewPush rows, each holding one account's info JSON for one camera, to the table NEW_PUSH
 * and back. The columns are _id 0, USER_ID 1, DID 2 and INFO 3. That ordinal order governs the
 * statement parameters (ordinal plus one) and the cursor reads (offset plus ordinal), so they must
 * change together. NewPushDaoHelper finds rows through Properties.UserId and Properties.Did,
 * inserts a row with a null id, and updates it by the id this DAO sets after insert.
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
 * DAO for table "NEW_PUSH", in the shape greenDAO's generator gives it.
 */
public class NewPushDao extends AbstractDao<NewPush, Long> {

    public static final String TABLENAME = "NEW_PUSH";

    /**
     * Properties of entity NewPush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Used with UserId in the helper's WHERE clause; the pair selects one camera of one
         * account.
         */
        public final static Property Did = new Property(2, String.class, "did", false, "DID");
        public final static Property Info = new Property(3, String.class, "info", false, "INFO");
    }


    public NewPushDao(DaoConfig config) {
        super(config);
    }

    public NewPushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no unique key on USER_ID and DID; NewPushDaoHelper avoids a second row per pair
        // by looking up before inserting, and getDataById takes the first match.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_PUSH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"USER_ID\" TEXT," + //
                "\"DID\" TEXT," + //
                "\"INFO\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_PUSH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewPush entity) {
        // Cleared first so a null field binds as NULL and not as the last row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }

        String info = entity.getInfo();
        if (info != null) {
            // INFO holds the whole JSON text; a null info leaves the column NULL.
            stmt.bindString(4, info);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewPush entity) {
        // Same binding for the platform statement type; keep it in step with the overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 for a plain query, the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewPush readEntity(Cursor cursor, int offset) {
        // isNull keeps NULL columns null; getString and getLong alone would not tell NULL apart.
        NewPush entity = new NewPush( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // did
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // info
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewPush entity, int offset) {
        // Overwrites every field of the given object from the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewPush entity, long rowId) {
        // After NewPushDaoHelper inserts new NewPush(null, ...), the id is set here, so the same
        // object can later be updated.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewPush entity) {
        // Null entity gives null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewPush entity) {
        // A set id means the row exists, so save updates it instead of inserting.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // updateData's update call needs this true to rewrite INFO of the row with that _id.
        return true;
    }

}
