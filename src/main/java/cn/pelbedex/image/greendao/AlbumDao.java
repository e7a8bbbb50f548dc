/*
 * Maps Album entities to the 14-column ALBUM table for greenDAO's AbstractDao. The base class
 * calls bindValues to write an entity into a prepared statement, readEntity to build or refill one
 * from a cursor starting at a column offset, and readKey/getKey for the Long id. Column positions
 * stay the same across the CREATE statement, the Properties ordinals, the 1-based bind indexes and
 * the cursor offsets. After an insert, updateKeyAfterInsert copies the new row id back into the
 * entity.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ALBUM: stores Album entities, keyed by their id in column _id.
 */
public class AlbumDao extends AbstractDao<Album, Long> {

    /**
     * Must match the table name written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. It maps to column _id, declared INTEGER
         * PRIMARY KEY, so an insert with a null id gets a fresh row id from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserAlbumPicID = new Property(1, Long.class, "UserAlbumPicID", false, "USER_ALBUM_PIC_ID");
        public final static Property UserAlbumID = new Property(2, Long.class, "UserAlbumID", false, "USER_ALBUM_ID");
        public final static Property UserAlbumPicUrl = new Property(3, String.class, "UserAlbumPicUrl", false, "USER_ALBUM_PIC_URL");
        public final static Property UserAlbumPicThumbnailUrl = new Property(4, String.class, "UserAlbumPicThumbnailUrl", false, "USER_ALBUM_PIC_THUMBNAIL_URL");
        public final static Property UserAlbumPicCompressUrl = new Property(5, String.class, "UserAlbumPicCompressUrl", false, "USER_ALBUM_PIC_COMPRESS_URL");
        public final static Property UserAlbumName = new Property(6, String.class, "UserAlbumName", false, "USER_ALBUM_NAME");
        public final static Property UserAlbumIntro = new Property(7, String.class, "UserAlbumIntro", false, "USER_ALBUM_INTRO");
        public final static Property Equipment = new Property(8, String.class, "Equipment", false, "EQUIPMENT");
        public final static Property UserAlbumTag = new Property(9, String.class, "UserAlbumTag", false, "USER_ALBUM_TAG");
        public final static Property CreateDate = new Property(10, String.class, "CreateDate", false, "CREATE_DATE");
        /**
         * Integer counters are read with getInt and bound with bindLong, which widens the int.
         */
        public final static Property HitCount = new Property(11, Integer.class, "HitCount", false, "HIT_COUNT");
        public final static Property SupportCount = new Property(12, Integer.class, "SupportCount", false, "SUPPORT_COUNT");
        /**
         * Last property: ordinal 13 maps to bind index 14 and to cursor column offset + 13.
         */
        public final static Property IsSupported = new Property(13, Integer.class, "isSupported", false, "IS_SUPPORTED");
    }

    public AlbumDao(DaoConfig config) {
        super(config);
    }

    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table. With false, a
        // second call makes execSQL throw SQLException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here has to match the Properties ordinals, the bind indexes and the cursor
        // offsets below. Adding a column means changing all four places.
        db.execSQL("CREATE TABLE " + constraint + "'ALBUM' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'USER_ALBUM_PIC_ID' INTEGER ," +
                "'USER_ALBUM_ID' INTEGER ," +
                "'USER_ALBUM_PIC_URL' TEXT ," +
                "'USER_ALBUM_PIC_THUMBNAIL_URL' TEXT ," +
                "'USER_ALBUM_PIC_COMPRESS_URL' TEXT ," +
                "'USER_ALBUM_NAME' TEXT ," +
                "'USER_ALBUM_INTRO' TEXT ," +
                "'EQUIPMENT' TEXT ," +
                "'USER_ALBUM_TAG' TEXT ," +
                "'CREATE_DATE' TEXT ," +
                "'HIT_COUNT' INTEGER ," +
                "'SUPPORT_COUNT' INTEGER ," +
                "'IS_SUPPORTED' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALBUM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Album entity) {
        // Clearing first means any column skipped below is bound as NULL rather than keeping a
        // value from an earlier use of the same statement.
        stmt.clearBindings();

        // Bind indexes are 1-based, ordinal + 1: id (ordinal 0) goes to index 1, isSupported
        // (ordinal 13) to index 14.
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so _id is NULL on insert and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        Long UserAlbumPicID = entity.getUserAlbumPicID();
        if (UserAlbumPicID != null) {
            stmt.bindLong(2, UserAlbumPicID);
        }
        Long UserAlbumID = entity.getUserAlbumID();
        if (UserAlbumID != null) {
            stmt.bindLong(3, UserAlbumID);
        }
        String UserAlbumPicUrl = entity.getUserAlbumPicUrl();
        if (UserAlbumPicUrl != null) {
            stmt.bindString(4, UserAlbumPicUrl);
        }
        String UserAlbumPicThumbnailUrl = entity.getUserAlbumPicThumbnailUrl();
        if (UserAlbumPicThumbnailUrl != null) {
            stmt.bindString(5, UserAlbumPicThumbnailUrl);
        }
        String UserAlbumPicCompressUrl = entity.getUserAlbumPicCompressUrl();
        if (UserAlbumPicCompressUrl != null) {
            stmt.bindString(6, UserAlbumPicCompressUrl);
        }
        String UserAlbumName = entity.getUserAlbumName();
        if (UserAlbumName != null) {
            stmt.bindString(7, UserAlbumName);
        }
        String UserAlbumIntro = entity.getUserAlbumIntro();
        if (UserAlbumIntro != null) {
            stmt.bindString(8, UserAlbumIntro);
        }
        String Equipment = entity.getEquipment();
        if (Equipment != null) {
            stmt.bindString(9, Equipment);
        }
        String UserAlbumTag = entity.getUserAlbumTag();
        if (UserAlbumTag != null) {
            stmt.bindString(10, UserAlbumTag);
        }
        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(11, CreateDate);
        }
        // For example, a HitCount of 42 is stored as integer 42; a null HitCount leaves index 12
        // NULL.
        Integer HitCount = entity.getHitCount();
        if (HitCount != null) {
            stmt.bindLong(12, HitCount);
        }
        Integer SupportCount = entity.getSupportCount();
        if (SupportCount != null) {
            stmt.bindLong(13, SupportCount);
        }
        Integer isSupported = entity.getIsSupported();
        if (isSupported != null) {
            stmt.bindLong(14, isSupported);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them and is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Album readEntity(Cursor cursor, int offset) {
        // Column offset + n holds ordinal n. Each isNull check turns SQL NULL back into null
        // instead of trusting getLong or getInt on a NULL value, so nulls written by bindValues
        // read back as null.
        Album entity = new Album( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // UserAlbumPicID
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // UserAlbumID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserAlbumPicUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserAlbumPicThumbnailUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UserAlbumPicCompressUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UserAlbumName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UserAlbumIntro
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Equipment
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // UserAlbumTag
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CreateDate
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // HitCount
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // SupportCount
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // isSupported
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Album entity, int offset) {
        // Refills an existing entity with the same index mapping. Every field is overwritten,
        // including set to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserAlbumPicID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserAlbumID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserAlbumPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAlbumPicThumbnailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAlbumPicCompressUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserAlbumName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserAlbumIntro(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEquipment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserAlbumTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHitCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSupportCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsSupported(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(Album entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the insert's row id is the stored _id. A new row
        // with row id 8, for example, leaves entity.getId() returning 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Album entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Album rows may be updated through this DAO.
        return true;
    }

}
