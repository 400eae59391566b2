/*
 * Maps Area entities to rows of the AREA SQLite table for greenDAO. createTable and dropTable
 * build and remove the schema, the two bindValues overloads write an entity's four fields into
 * statement parameters 1 to 4, and the readEntity methods read them back from a cursor starting at
 * a column offset. The nullable _id column is the primary key, and after an insert
 * updateKeyAfterInsert stores the new row id in the entity so getKey and hasKey see it.
 */
package com.obrotix.android.android_aio_lite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obrotix.android.android_aio_lite.model.area.Area;

/**
 * DAO for table "AREA", as greenDAO's generator writes it: one column per property of Area's
 * all-args constructor, in that order. children, users and expand are not
 * columns.
 */
public class AreaDao extends AbstractDao<Area, Long> {

    public static final String TABLENAME = "AREA";

    /**
     * Properties of entity Area.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable and the cursor offsets read below,
         * so a change to one needs the same change to all of them.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Parent = new Property(3, String.class, "parent", false, "PARENT");
    }

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "AREA", so running
        // it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AREA\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"ID\" TEXT," + // 2: id
                "\"PARENT\" TEXT);"); // 3: parent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Area entity) {
        // Null fields are skipped rather than bound, so clearing first sets those slots to SQL
        // NULL. Without it, a reused statement would keep the previous entity's value there.
        // Parameters are 1-based: _id is 1 and parent is 4.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }

        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(4, parent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Area entity) {
        // Same mapping as the DatabaseStatement overload, for the platform statement type.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }

        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(4, parent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 2, as in a query with two columns
        // before these, _id comes from column 2 and name from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Area readEntity(Cursor cursor, int offset) {
        Area entity = new Area( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // parent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // Refreshes an entity that already exists, using the same column mapping as the
        // constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(Area entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, which for an INTEGER PRIMARY KEY column
        // equals _ID.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Area entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Area entity) {
        // An entity with no _id counts as not yet stored. Unlike getKey, a null entity throws
        // here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
