/*
 * Maps Prog objects to rows of the PROG table and back. The two bindValues methods copy an
 * entity's fields into statement parameters 1 to 4, skipping nulls. readKey and the two readEntity
 * methods rebuild values from cursor columns starting at a given offset. After an insert, the row
 * id SQLite assigns is written back into _id, which getKey and hasKey then use to tell a stored
 * entity from a new one.
 */
package com.obrotix.android.android_aio_lite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obrotix.android.android_aio_lite.model.Prog;

/**
 * DAO for table "PROG", as greenDAO's generator writes it: one column per property of Prog's
 * all-args constructor, in that order. The inherited selected and pinyin are not
 * columns.
 */
public class ProgDao extends AbstractDao<Prog, Long> {

    public static final String TABLENAME = "PROG";

    /**
     * Properties of entity Prog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets used in readEntity. Adding one gives the
         * parameter indexes used in bindValues, so _id at ordinal 0 binds to parameter 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Ftm = new Property(3, String.class, "ftm", false, "FTM");
    }

    public ProgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "PROG", so a
        // repeated call leaves the existing table and its rows alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY column as the row id, so an insert that leaves _ID
        // unbound gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"PROG\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"FTM\" TEXT);"); // 3: ftm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Prog entity) {
        // The statement is reused across entities, and a null field skips its bind. Without this
        // clear, the previous entity's value would be written in that field's place instead of
        // NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String ftm = entity.getFtm();
        if (ftm != null) {
            stmt.bindString(4, ftm);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Prog entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String ftm = entity.getFtm();
        if (ftm != null) {
            stmt.bindString(4, ftm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Prog readEntity(Cursor cursor, int offset) {
        // SQL NULL becomes Java null column by column, so a row with only _ID set, say to 7,
        // yields a Prog with id 7 and null path, name and ftm.
        Prog entity = new Prog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ftm
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Prog entity, int offset) {
        // Uses the same column order and null handling as the constructor form, but fills an
        // object that already exists, which greenDAO uses when refreshing an entity in place.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFtm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(Prog entity, long rowId) {
        // Storing the new row id lets the same object later be updated or deleted by key; with
        // rowId 12, the entity's _id becomes 12.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Prog entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Prog entity) {
        // greenDAO's save relies on this: a Prog whose _id is null is inserted, and one with an id
        // is updated.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refill an existing Prog through the in-place
        // readEntity.
        return true;
    }

}
