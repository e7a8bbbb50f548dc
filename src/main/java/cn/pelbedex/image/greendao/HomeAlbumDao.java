/*
 * Maps HomeAlbum objects to rows of the HOME_ALBUM table for greenDAO's AbstractDao, which runs
 * the generic insert, load, update and delete operations and calls back here for each row.
 * bindValues copies an entity's twelve fields into statement parameters 1 to 12. readEntity and
 * readKey read the same columns back from a cursor, starting at a given offset, and Properties
 * records each column's ordinal and name. The CREATE TABLE list, Properties, the bind indexes and
 * the cursor positions must all keep one column order.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HOME_ALBUM: stores HomeAlbum entities, keyed by their id in column _id.
 */
public class HomeAlbumDao extends AbstractDao<HomeAlbum, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "HOME_ALBUM";

    /**
     * Properties of entity HomeAlbum. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * Id is the only property flagged true as primary key, and its ordinal 0 is the offset
         * that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserAlbumID = new Property(1, Integer.class, "UserAlbumID", false, "USER_ALBUM_ID");
        public final static Property UserAlbumName = new Property(2, String.class, "UserAlbumName", false, "USER_ALBUM_NAME");
        public final static Property UserAlbumTag = new Property(3, String.class, "UserAlbumTag", false, "USER_ALBUM_TAG");
        public final static Property Showusername = new Property(4, String.class, "showusername", false, "SHOWUSERNAME");
        public final static Property UserAvatarMedium = new Property(5, String.class, "userAvatarMedium", false, "USER_AVATAR_MEDIUM");
        public final static Property UserAlbumIntro = new Property(6, String.class, "UserAlbumIntro", false, "USER_ALBUM_INTRO");
        public final static Property Sjjg = new Property(7, String.class, "sjjg", false, "SJJG");
        public final static Property PicCount = new Property(8, Integer.class, "picCount", false, "PIC_COUNT");
        public final static Property Picurl = new Property(9, String.class, "picurl", false, "PICURL");
        public final static Property HitCount = new Property(10, Integer.class, "HitCount", false, "HIT_COUNT");
        public final static Property SupportCount = new Property(11, Integer.class, "SupportCount", false, "SUPPORT_COUNT");
    }

    /**
     * Takes no DaoSession; the second constructor also passes the session to AbstractDao.
     */
    public HomeAlbumDao(DaoConfig config) {
        super(config);
    }

    public HomeAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS 'HOME_ALBUM' (...), which
        // does nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the row id. An insert with no bound id
        // gets the next one, which updateKeyAfterInsert writes back. No column is NOT NULL, so any
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_ALBUM' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'USER_ALBUM_ID' INTEGER ," +
                "'USER_ALBUM_NAME' TEXT ," +
                "'USER_ALBUM_TAG' TEXT ," +
                "'SHOWUSERNAME' TEXT ," +
                "'USER_AVATAR_MEDIUM' TEXT ," +
                "'USER_ALBUM_INTRO' TEXT ," +
                "'SJJG' TEXT ," +
                "'PIC_COUNT' INTEGER ," +
                "'PICURL' TEXT ," +
                "'HIT_COUNT' INTEGER ," +
                "'SUPPORT_COUNT' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With true, this yields DROP TABLE IF EXISTS 'HOME_ALBUM', which does not fail when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_ALBUM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeAlbum entity) {
        // The statement is reused across entities and null fields are skipped below. Without
        // clearing, a null field would keep the previous entity's value instead of being stored as
        // NULL.
        stmt.clearBindings();

        // Parameter numbers are column ordinals plus one: Id at ordinal 0 binds to 1, and
        // SupportCount at ordinal 11 binds to 12. A null id stays unbound, so SQLite assigns one
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer UserAlbumID = entity.getUserAlbumID();
        if (UserAlbumID != null) {
            // Integer values widen to long for bindLong and are stored in the INTEGER column
            // unchanged.
            stmt.bindLong(2, UserAlbumID);
        }
        String UserAlbumName = entity.getUserAlbumName();
        if (UserAlbumName != null) {
            stmt.bindString(3, UserAlbumName);
        }
        String UserAlbumTag = entity.getUserAlbumTag();
        if (UserAlbumTag != null) {
            stmt.bindString(4, UserAlbumTag);
        }
        String showusername = entity.getShowusername();
        if (showusername != null) {
            stmt.bindString(5, showusername);
        }
        String userAvatarMedium = entity.getUserAvatarMedium();
        if (userAvatarMedium != null) {
            stmt.bindString(6, userAvatarMedium);
        }
        String UserAlbumIntro = entity.getUserAlbumIntro();
        if (UserAlbumIntro != null) {
            stmt.bindString(7, UserAlbumIntro);
        }
        String sjjg = entity.getSjjg();
        if (sjjg != null) {
            stmt.bindString(8, sjjg);
        }
        Integer picCount = entity.getPicCount();
        if (picCount != null) {
            stmt.bindLong(9, picCount);
        }
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(10, picurl);
        }
        Integer HitCount = entity.getHitCount();
        if (HitCount != null) {
            stmt.bindLong(11, HitCount);
        }
        Integer SupportCount = entity.getSupportCount();
        if (SupportCount != null) {
            stmt.bindLong(12, SupportCount);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is 0 for a plain query
        // and may be larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected HomeAlbum readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt, getLong and getString's
        // numeric siblings return primitives and could not give null. For example, a row whose
        // PIC_COUNT is NULL yields picCount null, not a number.
        HomeAlbum entity = new HomeAlbum( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // UserAlbumID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserAlbumName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserAlbumTag
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showusername
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userAvatarMedium
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UserAlbumIntro
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sjjg
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // picCount
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picurl
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // HitCount
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // SupportCount
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, HomeAlbum entity, int offset) {
        // Refills an existing object from the row and overwrites every field, setting a field to
        // null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserAlbumID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserAlbumName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserAlbumTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowusername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAvatarMedium(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserAlbumIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSjjg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPicCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPicurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHitCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSupportCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(HomeAlbum entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, rowId equals _id. Storing it gives the newly inserted
        // object the key later updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(HomeAlbum entity) {
        // Returns null both for a null entity and for one whose id was never set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because every field has a setter, which updateKeyAfterInsert and the refreshing
        // readEntity rely on.
        return true;
    }

}
