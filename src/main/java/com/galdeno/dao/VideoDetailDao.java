/*
 * Maps VideoDetail objects to the VIDEO_DETAIL SQLite table for greenDAO's AbstractDao, keyed by
 * the Long _id column. createTable and dropTable manage the schema, bindValues writes an entity
 * into a statement, and readKey and both readEntity methods read rows back. Column position is the
 * shared contract: Properties ordinal n, cursor column offset + n and bind index n + 1 all mean
 * the same column, in createTable's order.
 */
package com.galdeno.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VideoDetailDao extends AbstractDao<VideoDetail, Long> {

    public static final String TABLENAME = "VIDEO_DETAIL";

    /**
     * Properties of entity VideoDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id is the only one flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This property is not a primary key, and createTable only declares _id as PRIMARY
         * KEY. Schema, keys and lookups all go through the _id column.
         */
        public final static Property File_Key = new Property(1, String.class, "fileKey", false, "FILE_KEY");
        public final static Property Is_last_view = new Property(2, Integer.class, "isLastView", false, "IS_LAST_VIEW");
        public final static Property Video_length = new Property(3, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property Last_view_position = new Property(4, Long.class, "lastViewPosition", false, "LAST_VIEW_POSITION");

    }


    public VideoDetailDao(DaoConfig config) {
        super(config);
    }

    public VideoDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'VIDEO_DETAIL'
        // ..., so a call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite assigns the row id when an insert leaves
        // it unbound.
        db.execSQL("CREATE TABLE " + constraint + "'VIDEO_DETAIL' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FILE_KEY' TEXT," + // 1: fileKey
                "'IS_LAST_VIEW' INTEGER," + // 上次观看
                "'VIDEO_LENGTH' TEXT," + // 视频长度
                "'LAST_VIEW_POSITION' INTEGER);"); // 最后一次播放视频播放位置
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoDetail entity) {
        // Null fields below are skipped rather than bound; clearing first makes those slots NULL
        // instead of keeping values bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the read offsets: _id binds at 1 and is read at
            // offset + 0, LAST_VIEW_POSITION binds at 5 and is read at offset + 4.
            stmt.bindLong(1, id);
        }

        String fileKey = entity.getFileKey();
        if (fileKey != null) {
            stmt.bindString(2, fileKey);
        }

        Integer isLastView = entity.isLastView();
        if (isLastView != null) {
            stmt.bindLong(3, isLastView);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(4, videoLength);
        }

        Long lastViewPosition = entity.getLastViewPosition();
        if (lastViewPosition != null) {
            stmt.bindLong(5, lastViewPosition);
        }

    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null; the isNull check keeps it from being read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public VideoDetail readEntity(Cursor cursor, int offset) {
        // With offset 3, when another table's columns come first, _id is read from column 3 and
        // LAST_VIEW_POSITION from column 7; each NULL column becomes null, replacing VideoDetail's
        // 0 defaults.
        VideoDetail entity = new VideoDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileKey
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // isLastView
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoLength
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // lastViewPosition
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoDetail entity, int offset) {
        // Refills an existing instance with the same column mapping as the readEntity above; keep
        // the two in step when a column changes.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastView(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVideoLength(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastViewPosition(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoDetail entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so later getKey calls return it.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(VideoDetail entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

}
