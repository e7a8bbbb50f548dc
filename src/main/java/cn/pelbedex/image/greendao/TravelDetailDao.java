/*
 * Stores TravelDetail records, a news id plus eight text fields, in the nine-column TRAVEL_DETAIL
 * table through greenDAO's AbstractDao. The entity's fields flow through bindValues into statement
 * positions 1 to 9 on save, and back from cursor columns offset + 0 to offset + 8 on load.
 * updateKeyAfterInsert writes the generated row id back onto the object. The static createTable
 * and dropTable methods manage the schema independently of any DAO instance, and the column order
 * in all these places must stay identical.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TRAVEL_DETAIL: stores TravelDetail entities, keyed by their id in column _id.
 */
public class TravelDetailDao extends AbstractDao<TravelDetail, Long> {

    public static final String TABLENAME = "TRAVEL_DETAIL";

    /**
     * Properties of entity TravelDetail. Ordinals follow the column order of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means bind position 2 and cursor column offset + 1. Its column type is
         * INTEGER, so it binds with bindLong and reads with getLong.
         */
        public final static Property DocumentNewsID = new Property(1, Long.class, "DocumentNewsID", false, "DOCUMENT_NEWS_ID");
        public final static Property DocumentNewsTitle = new Property(2, String.class, "DocumentNewsTitle", false, "DOCUMENT_NEWS_TITLE");
        public final static Property TitlePic = new Property(3, String.class, "TitlePic", false, "TITLE_PIC");
        public final static Property DocumentNewsContent = new Property(4, String.class, "DocumentNewsContent", false, "DOCUMENT_NEWS_CONTENT");
        public final static Property SourceName = new Property(5, String.class, "SourceName", false, "SOURCE_NAME");
        public final static Property PublishDate = new Property(6, String.class, "PublishDate", false, "PUBLISH_DATE");
        /**
         * Author sits at ordinal 7 here but at ordinal 6 in TravelDao. Each DAO's ordinals only
         * need to match its own table.
         */
        public final static Property Author = new Property(7, String.class, "Author", false, "AUTHOR");
        public final static Property UserName = new Property(8, String.class, "UserName", false, "USER_NAME");
    }

    public TravelDetailDao(DaoConfig config) {
        super(config);
    }

    public TravelDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is declared as a key. The other eight columns carry no NOT NULL or other
        // constraint, which is why bindValues may leave any of them unbound.
        db.execSQL("CREATE TABLE " + constraint + "'TRAVEL_DETAIL' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'DOCUMENT_NEWS_ID' INTEGER ," +
                "'DOCUMENT_NEWS_TITLE' TEXT ," +
                "'TITLE_PIC' TEXT ," +
                "'DOCUMENT_NEWS_CONTENT' TEXT ," +
                "'SOURCE_NAME' TEXT ," +
                "'PUBLISH_DATE' TEXT ," +
                "'AUTHOR' TEXT ," +
                "'USER_NAME' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRAVEL_DETAIL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TravelDetail entity) {
        // Clears any values left from an earlier entity bound to this statement, so every field
        // skipped below is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // When the id is null, position 1 stays NULL and SQLite assigns the next rowid on insert.
        // A set id is written as given, so inserting a duplicate id fails on the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long DocumentNewsID = entity.getDocumentNewsID();
        if (DocumentNewsID != null) {
            stmt.bindLong(2, DocumentNewsID);
        }
        String DocumentNewsTitle = entity.getDocumentNewsTitle();
        if (DocumentNewsTitle != null) {
            stmt.bindString(3, DocumentNewsTitle);
        }
        String TitlePic = entity.getTitlePic();
        if (TitlePic != null) {
            stmt.bindString(4, TitlePic);
        }
        String DocumentNewsContent = entity.getDocumentNewsContent();
        if (DocumentNewsContent != null) {
            stmt.bindString(5, DocumentNewsContent);
        }
        String SourceName = entity.getSourceName();
        if (SourceName != null) {
            stmt.bindString(6, SourceName);
        }
        String PublishDate = entity.getPublishDate();
        if (PublishDate != null) {
            stmt.bindString(7, PublishDate);
        }
        String Author = entity.getAuthor();
        if (Author != null) {
            stmt.bindString(8, Author);
        }
        String UserName = entity.getUserName();
        if (UserName != null) {
            // Position 9 is UserName, ordinal 8, the final column of the CREATE TABLE list.
            stmt.bindString(9, UserName);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column so greenDAO can look up an already loaded object before
        // building a new one. A NULL key comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected TravelDetail readEntity(Cursor cursor, int offset) {
        // Builds a fresh object from nine consecutive columns starting at offset. For example,
        // with offset 0, PublishDate comes from column 6 and UserName from column 8.
        TravelDetail entity = new TravelDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // DocumentNewsID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DocumentNewsTitle
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TitlePic
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DocumentNewsContent
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SourceName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PublishDate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Author
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // UserName
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TravelDetail entity, int offset) {
        // Refreshes every field of the given object from the row. A NULL column turns its field to
        // null instead of keeping the earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocumentNewsID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDocumentNewsTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitlePic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentNewsContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(TravelDetail entity, long rowId) {
        // Copies the row id SQLite produced into the entity and returns it as the key, so the
        // object is tied to its row from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(TravelDetail entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that loaded objects may be refilled in place through the
        // three-argument readEntity.
        return true;
    }

}
