/*
 * Maps Tsk objects to rows of the TSK table. Each of row, srcs and dsts has its own converter.
 * bindValues calls convertToDatabaseValue on a non-null object, and readEntity calls
 * convertToEntityProperty on a non-null column. A null object is stored as SQL NULL and read back
 * as null without calling the converter. The _id key is written back from the row id after each
 * insert and decides whether save inserts or updates.
 */
package com.obrotix.android.android_aio_lite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obrotix.android.android_aio_lite.converter.RowConverter;
import com.obrotix.android.android_aio_lite.converter.SrcsConverter;
import com.obrotix.android.android_aio_lite.converter.DstsConverter;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.Srcs;
import com.obrotix.android.android_aio_lite.model.task.Dsts;
import com.obrotix.android.android_aio_lite.model.task.Tsk;

/**
 * DAO for table "TSK", as greenDAO's generator writes it: one column per property of Tsk's
 * all-args constructor, in that order. row, srcs and dsts are stored as fastjson text
 * through the converters; selected is not a column.
 */
public class TskDao extends AbstractDao<Tsk, Long> {

    public static final String TABLENAME = "TSK";

    /**
     * Properties of entity Tsk.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        /**
         * The property types are String because they describe the stored columns, while the entity
         * itself holds Row, Srcs and Dsts objects.
         */
        public final static Property Row = new Property(1, String.class, "row", false, "ROW");
        public final static Property Srcs = new Property(2, String.class, "srcs", false, "SRCS");
        public final static Property Dsts = new Property(3, String.class, "dsts", false, "DSTS");
    }

    /**
     * One instance of each converter belongs to this DAO and is reused for every bind and read.
     */
    private final RowConverter rowConverter = new RowConverter();
    private final SrcsConverter srcsConverter = new SrcsConverter();
    private final DstsConverter dstsConverter = new DstsConverter();

    public TskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROW, SRCS and DSTS are TEXT columns to hold the strings the converters produce. None is
        // NOT NULL, so any of them may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"TSK\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ROW\" TEXT," + // 1: row
                "\"SRCS\" TEXT," + // 2: srcs
                "\"DSTS\" TEXT);"); // 3: dsts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tsk entity) {
        // The statement is reused, and a null field skips its bind. Clearing first makes that
        // field NULL instead of the previous entity's text.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Row row = entity.getRow();
        if (row != null) {
            // The null check means the converter is never handed a null Row here. Its string
            // result goes to parameter 2, one more than the Row property's ordinal.
            stmt.bindString(2, rowConverter.convertToDatabaseValue(row));
        }

        Srcs srcs = entity.getSrcs();
        if (srcs != null) {
            stmt.bindString(3, srcsConverter.convertToDatabaseValue(srcs));
        }

        Dsts dsts = entity.getDsts();
        if (dsts != null) {
            // dsts is the last field, at ordinal 3, so it binds to parameter 4, matching the DSTS
            // column order in createTable.
            stmt.bindString(4, dstsConverter.convertToDatabaseValue(dsts));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tsk entity) {
        // Binds the same values as the method above, for Android's SQLiteStatement. A change to
        // either method must be made in both.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Row row = entity.getRow();
        if (row != null) {
            stmt.bindString(2, rowConverter.convertToDatabaseValue(row));
        }

        Srcs srcs = entity.getSrcs();
        if (srcs != null) {
            stmt.bindString(3, srcsConverter.convertToDatabaseValue(srcs));
        }

        Dsts dsts = entity.getDsts();
        if (dsts != null) {
            stmt.bindString(4, dstsConverter.convertToDatabaseValue(dsts));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tsk readEntity(Cursor cursor, int offset) {
        // Each converter runs only when its column is not NULL. A row whose ROW is NULL yields a
        // Tsk with a null row, and no text is parsed for it.
        Tsk entity = new Tsk( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : rowConverter.convertToEntityProperty(cursor.getString(offset + 1)), // row
            cursor.isNull(offset + 2) ? null : srcsConverter.convertToEntityProperty(cursor.getString(offset + 2)), // srcs
            cursor.isNull(offset + 3) ? null : dstsConverter.convertToEntityProperty(cursor.getString(offset + 3)) // dsts
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tsk entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each field is set to the converter's result or to null, so the entity's previous Row,
        // Srcs and Dsts are replaced, not merged.
        entity.setRow(cursor.isNull(offset + 1) ? null : rowConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setSrcs(cursor.isNull(offset + 2) ? null : srcsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setDsts(cursor.isNull(offset + 3) ? null : dstsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Tsk entity, long rowId) {
        // After an insert, the new row id, say 3, becomes the entity's _id and is returned as its
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tsk entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tsk entity) {
        // A Tsk whose _id is null counts as not stored, so save inserts it instead of updating it.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing Tsk through the in-place readEntity
        // above.
        return true;
    }

}
