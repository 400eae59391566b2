/*
 * Maps SearchHistory objects to rows of the SEARCH_HISTORY table and back. keyword and type are
 * optional text. insertTime is a primitive long kept in a NOT NULL column, so it is bound and read
 * on every row with no null check. The key is dbId: it is bound only when set, filled from the row
 * id after an insert, and tested by hasKey to choose between update and insert.
 */
package com.obrotix.android.android_aio_lite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.data.bean.SearchHistory;

/**
 * DAO for table "SEARCH_HISTORY", as greenDAO's generator writes it: one column per property of
 * SearchHistory's all-args constructor, in that order.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only DbId is a key. InsertTime's type long.class marks a primitive field that can never
         * hold null.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "DB_ID");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * Ordinals 0 to 3 match the cursor offsets in readEntity and, plus one, the parameter
         * indexes in bindValues.
         */
        public final static Property InsertTime = new Property(3, long.class, "insertTime", false, "INSERT_TIME");
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DB_ID as INTEGER PRIMARY KEY is the SQLite row id, so leaving it unbound on insert
        // assigns a new id. INSERT_TIME NOT NULL matches the primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"DB_ID\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"TYPE\" TEXT," + // 2: type
                "\"INSERT_TIME\" INTEGER NOT NULL);"); // 3: insertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Clearing first ensures that a null keyword or type is stored as NULL rather than as a
        // value bound for the previous entity.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        // Bound without a check because getInsertTime returns a primitive, which keeps every
        // insert within the NOT NULL constraint on INSERT_TIME.
        stmt.bindLong(4, entity.getInsertTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        stmt.bindLong(4, entity.getInsertTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // insertTime is read with getLong directly, relying on the NOT NULL column. The other
        // three fields turn SQL NULL into Java null.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getLong(offset + 3) // insertTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Every setter is called, so no field keeps a value from the object's previous state.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInsertTime(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // With rowId 5, dbId becomes 5, and later getKey calls on this object return 5.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // A SearchHistory with dbId null counts as not stored yet, so save inserts it rather than
        // updating.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
