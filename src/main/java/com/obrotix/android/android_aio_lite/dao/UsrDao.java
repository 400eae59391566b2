/*
 * Maps Usr objects to rows of the USR table, which has the _ID key and twelve text columns.
 * bindValues writes the fields to parameters 1 to 13 in Property order, skipping nulls. readEntity
 * reads them back from the cursor at offset through offset plus 12, in the same order. The numeric
 * _ID is the only key: it is set from the row id after an insert and tested by hasKey, while the
 * text field id is ordinary data.
 */
package com.obrotix.android.android_aio_lite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obrotix.android.android_aio_lite.model.usr.Usr;

/**
 * DAO for table "USR", as greenDAO's generator writes it: one column per property of Usr's
 * all-args constructor, in that order. callStatus, callType and the inherited
 * selected and pinyin are not columns.
 */
public class UsrDao extends AbstractDao<Usr, Long> {

    public static final String TABLENAME = "USR";

    /**
     * Properties of entity Usr.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 are the cursor offsets in readEntity and, plus one, the bind indexes in
         * bindValues. The same order must hold in createTable and in Usr's constructor.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Nick_name = new Property(2, String.class, "nick_name", false, "NICK_NAME");
        /**
         * Id maps to the text column ID, which is separate from the numeric key _ID. Queries on Id
         * compare strings, not row ids.
         */
        public final static Property Id = new Property(3, String.class, "id", false, "ID");
        public final static Property Pid = new Property(4, String.class, "pid", false, "PID");
        public final static Property Usr_priority = new Property(5, String.class, "usr_priority", false, "USR_PRIORITY");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Has_vid = new Property(7, String.class, "has_vid", false, "HAS_VID");
        public final static Property Has_talk = new Property(8, String.class, "has_talk", false, "HAS_TALK");
        public final static Property Rtsp = new Property(9, String.class, "rtsp", false, "RTSP");
        public final static Property Tp = new Property(10, String.class, "tp", false, "TP");
        public final static Property Io_in2 = new Property(11, String.class, "io_in2", false, "IO_IN2");
        public final static Property Io_in2_tp = new Property(12, String.class, "io_in2_tp", false, "IO_IN2_TP");
    }

    public UsrDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _ID is TEXT with no NOT NULL constraint, so each field may be null.
        // Values such as has_vid and status are also kept as strings.
        db.execSQL("CREATE TABLE " + constraint + "\"USR\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"NICK_NAME\" TEXT," + // 2: nick_name
                "\"ID\" TEXT," + // 3: id
                "\"PID\" TEXT," + // 4: pid
                "\"USR_PRIORITY\" TEXT," + // 5: usr_priority
                "\"STATUS\" TEXT," + // 6: status
                "\"HAS_VID\" TEXT," + // 7: has_vid
                "\"HAS_TALK\" TEXT," + // 8: has_talk
                "\"RTSP\" TEXT," + // 9: rtsp
                "\"TP\" TEXT," + // 10: tp
                "\"IO_IN2\" TEXT," + // 11: io_in2
                "\"IO_IN2_TP\" TEXT);"); // 12: io_in2_tp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Usr entity) {
        // The statement is reused across entities. Clearing first means a null field skipped below
        // is stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // The bind index is the column ordinal plus one: _id, at ordinal 0, goes to parameter
            // 1, and an unbound _id lets SQLite assign the row id.
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }

        String id = entity.getId();
        if (id != null) {
            // The text id goes to parameter 4, one more than its ordinal 3. Since it is not the
            // key, a null value here does not stop the insert.
            stmt.bindString(4, id);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }

        String usr_priority = entity.getUsr_priority();
        if (usr_priority != null) {
            stmt.bindString(6, usr_priority);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String has_vid = entity.getHas_vid();
        if (has_vid != null) {
            // has_vid binds to parameter 8 as plain text; no conversion to a boolean happens in
            // this DAO.
            stmt.bindString(8, has_vid);
        }

        String has_talk = entity.getHas_talk();
        if (has_talk != null) {
            stmt.bindString(9, has_talk);
        }

        String rtsp = entity.getRtsp();
        if (rtsp != null) {
            stmt.bindString(10, rtsp);
        }

        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(11, tp);
        }

        String io_in2 = entity.getIo_in2();
        if (io_in2 != null) {
            stmt.bindString(12, io_in2);
        }

        String io_in2_tp = entity.getIo_in2_tp();
        if (io_in2_tp != null) {
            // Parameter 13 is the last, matching ordinal 12. A new column needs a new index here,
            // in the method below, in both readEntity methods and in createTable.
            stmt.bindString(13, io_in2_tp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Usr entity) {
        // Binds the same values as the method above, for Android's SQLiteStatement. Any change
        // must be made in both methods.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }

        String usr_priority = entity.getUsr_priority();
        if (usr_priority != null) {
            stmt.bindString(6, usr_priority);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String has_vid = entity.getHas_vid();
        if (has_vid != null) {
            stmt.bindString(8, has_vid);
        }

        String has_talk = entity.getHas_talk();
        if (has_talk != null) {
            stmt.bindString(9, has_talk);
        }

        String rtsp = entity.getRtsp();
        if (rtsp != null) {
            stmt.bindString(10, rtsp);
        }

        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(11, tp);
        }

        String io_in2 = entity.getIo_in2();
        if (io_in2 != null) {
            stmt.bindString(12, io_in2);
        }

        String io_in2_tp = entity.getIo_in2_tp();
        if (io_in2_tp != null) {
            stmt.bindString(13, io_in2_tp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block. At offset 0 this is column 0,
        // and on a joined query greenDAO passes the block's start.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Usr readEntity(Cursor cursor, int offset) {
        // Arguments must follow Usr's constructor parameter order. Swapping two String columns
        // would still compile but would put values into the wrong fields.
        Usr entity = new Usr( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // usr_priority
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // has_vid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // has_talk
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rtsp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // io_in2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // io_in2_tp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Usr entity, int offset) {
        // Refills an existing Usr in the same column order. Every setter runs, so no field keeps
        // its earlier value, and a NULL column sets null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNick_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsr_priority(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHas_vid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHas_talk(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRtsp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIo_in2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // The last read is offset plus 12, so a cursor block for this entity must have at least 13
        // columns.
        entity.setIo_in2_tp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(Usr entity, long rowId) {
        // After an insert the row id, say 42, becomes _id, so the same object can then be updated
        // or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Usr entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Usr entity) {
        // A Usr with _id null counts as not stored yet, so save inserts it. Otherwise save updates
        // the row with that _id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh an existing Usr through the in-place
        // readEntity.
        return true;
    }

}
