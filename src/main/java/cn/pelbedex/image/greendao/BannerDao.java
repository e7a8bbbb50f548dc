/*
 * Maps Banner entities to the 13-column BANNER table for greenDAO's AbstractDao. bindValues writes
 * an entity into a prepared statement. The two readEntity forms build or refill an entity from a
 * cursor starting at a column offset, and readKey/getKey expose the Long id. Positions stay
 * aligned across the CREATE statement, the Properties ordinals, the 1-based bind indexes and the
 * cursor offsets. updateKeyAfterInsert stores the new row id in the entity after an insert.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BANNER: stores Banner entities, keyed by their id in column _id.
 */
public class BannerDao extends AbstractDao<Banner, Long> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so a rename must change all three.
     */
    public static final String TABLENAME = "BANNER";

    /**
     * Properties of entity Banner. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * Primary key on column _id, declared INTEGER PRIMARY KEY, so SQLite supplies the id when
         * an insert leaves it NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the Long id, the site's own numeric fields are Integer; they are stored as
         * INTEGER, bound with bindLong and read back with getInt.
         */
        public final static Property Documentnewsid = new Property(1, Integer.class, "documentnewsid", false, "DOCUMENTNEWSID");
        public final static Property Documentnewstype = new Property(2, Integer.class, "documentnewstype", false, "DOCUMENTNEWSTYPE");
        public final static Property Documentnewstitle = new Property(3, String.class, "documentnewstitle", false, "DOCUMENTNEWSTITLE");
        public final static Property Documentchannelid = new Property(4, Integer.class, "documentchannelid", false, "DOCUMENTCHANNELID");
        public final static Property Publishdate = new Property(5, String.class, "publishdate", false, "PUBLISHDATE");
        public final static Property Adminuserid = new Property(6, Integer.class, "adminuserid", false, "ADMINUSERID");
        public final static Property Adminusername = new Property(7, String.class, "adminusername", false, "ADMINUSERNAME");
        public final static Property Username = new Property(8, String.class, "username", false, "USERNAME");
        public final static Property Userid = new Property(9, Integer.class, "userid", false, "USERID");
        public final static Property Titlepic = new Property(10, String.class, "titlepic", false, "TITLEPIC");
        public final static Property Hit = new Property(11, Integer.class, "hit", false, "HIT");
        /**
         * Last property: ordinal 12 maps to bind index 13 and to cursor column offset + 12.
         */
        public final static Property DirectUrl = new Property(12, String.class, "DirectUrl", false, "DIRECT_URL");
    }

    public BannerDao(DaoConfig config) {
        super(config);
    }

    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true makes a repeat call on an existing table a no-op; false makes it throw
        // SQLException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the ordinals used by Properties, bindValues and both readEntity
        // methods. Adding or moving a column means editing all of them together.
        db.execSQL("CREATE TABLE " + constraint + "'BANNER' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'DOCUMENTNEWSID' INTEGER ," +
                "'DOCUMENTNEWSTYPE' INTEGER ," +
                "'DOCUMENTNEWSTITLE' TEXT ," +
                "'DOCUMENTCHANNELID' INTEGER ," +
                "'PUBLISHDATE' TEXT ," +
                "'ADMINUSERID' INTEGER ," +
                "'ADMINUSERNAME' TEXT ," +
                "'USERNAME' TEXT ," +
                "'USERID' INTEGER ," +
                "'TITLEPIC' TEXT ," +
                "'HIT' INTEGER ," +
                "'DIRECT_URL' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Banner entity) {
        // Without clearing, a null field skipped below would keep whatever an earlier use of the
        // statement bound at that index. After clearing it is written as NULL.
        stmt.clearBindings();

        // Bind index is ordinal + 1: id at 1, documentnewsid at 2, DirectUrl (ordinal 12) at 13.
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so on insert SQLite assigns _id and updateKeyAfterInsert
            // reports it.
            stmt.bindLong(1, id);
        }
        Integer documentnewsid = entity.getDocumentnewsid();
        if (documentnewsid != null) {
            stmt.bindLong(2, documentnewsid);
        }
        Integer documentnewstype = entity.getDocumentnewstype();
        if (documentnewstype != null) {
            stmt.bindLong(3, documentnewstype);
        }
        String documentnewstitle = entity.getDocumentnewstitle();
        if (documentnewstitle != null) {
            stmt.bindString(4, documentnewstitle);
        }
        Integer documentchannelid = entity.getDocumentchannelid();
        if (documentchannelid != null) {
            stmt.bindLong(5, documentchannelid);
        }
        String publishdate = entity.getPublishdate();
        if (publishdate != null) {
            stmt.bindString(6, publishdate);
        }
        Integer adminuserid = entity.getAdminuserid();
        if (adminuserid != null) {
            stmt.bindLong(7, adminuserid);
        }
        String adminusername = entity.getAdminusername();
        if (adminusername != null) {
            stmt.bindString(8, adminusername);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(9, username);
        }
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(10, userid);
        }
        String titlepic = entity.getTitlepic();
        if (titlepic != null) {
            stmt.bindString(11, titlepic);
        }
        // An Integer hit of 150 is widened to long 150 for bindLong; null leaves index 12 NULL.
        Integer hit = entity.getHit();
        if (hit != null) {
            stmt.bindLong(12, hit);
        }
        String DirectUrl = entity.getDirectUrl();
        if (DirectUrl != null) {
            stmt.bindString(13, DirectUrl);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, starting at offset; NULL _id
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Banner readEntity(Cursor cursor, int offset) {
        // Column offset + n holds ordinal n. The isNull checks keep SQL NULL as null rather than
        // whatever getInt or getLong return for a NULL value, so a Banner saved with null fields
        // reads back with the same nulls.
        Banner entity = new Banner( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // documentnewsid
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // documentnewstype
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // documentnewstitle
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // documentchannelid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publishdate
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // adminuserid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // adminusername
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // username
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // userid
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // titlepic
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // hit
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // DirectUrl
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Banner entity, int offset) {
        // Overwrites every field of the given entity with the same mapping, setting fields to null
        // where their column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocumentnewsid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDocumentnewstype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDocumentnewstitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentchannelid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPublishdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdminuserid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAdminusername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserid(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTitlepic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDirectUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(Banner entity, long rowId) {
        // The insert's row id equals _id because _id is INTEGER PRIMARY KEY. For example, row id 5
        // sets the entity's id to 5 and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Banner entity) {
        // Null entity gives a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports to AbstractDao that Banner rows may be updated through this DAO.
        return true;
    }

}
