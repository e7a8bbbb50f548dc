/*
 * Persists Travel records, each holding a numeric news id and seven text fields, in a nine-column
 * SQLite table through greenDAO's AbstractDao. Column order is fixed in four places that must
 * agree: the Properties ordinals, the CREATE TABLE list, the 1-based positions in bindValues, and
 * the offset + n reads in both readEntity methods. The base class calls bindValues when saving and
 * a readEntity variant when loading or refreshing. After an insert it calls updateKeyAfterInsert,
 * so the object carries its new row id.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TRAVEL: stores Travel entities, keyed by their id in column _id.
 */
public class TravelDao extends AbstractDao<Travel, Long> {

    public static final String TABLENAME = "TRAVEL";

    /**
     * Properties of entity Travel. Ordinals follow the column order of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 pairs with bind position 2 and cursor column offset + 1. A new column means
         * appending an ordinal here and then extending createTable, bindValues and both readEntity
         * methods in the same order.
         */
        public final static Property Documentnewsid = new Property(1, Long.class, "documentnewsid", false, "DOCUMENTNEWSID");
        public final static Property Documentnewstitle = new Property(2, String.class, "documentnewstitle", false, "DOCUMENTNEWSTITLE");
        public final static Property Titlepic = new Property(3, String.class, "titlepic", false, "TITLEPIC");
        public final static Property Documentnewscontent = new Property(4, String.class, "documentnewscontent", false, "DOCUMENTNEWSCONTENT");
        public final static Property Documentchannelname = new Property(5, String.class, "documentchannelname", false, "DOCUMENTCHANNELNAME");
        public final static Property Author = new Property(6, String.class, "author", false, "AUTHOR");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
        /**
         * Property name and column name differ here (DirectUrl against DIRECT_URL), so
         * hand-written SQL must use DIRECT_URL.
         */
        public final static Property DirectUrl = new Property(8, String.class, "DirectUrl", false, "DIRECT_URL");
    }

    public TravelDao(DaoConfig config) {
        super(config);
    }

    public TravelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS 'TRAVEL' (...),
        // so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TRAVEL' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'DOCUMENTNEWSID' INTEGER ," +
                "'DOCUMENTNEWSTITLE' TEXT ," +
                "'TITLEPIC' TEXT ," +
                "'DOCUMENTNEWSCONTENT' TEXT ," +
                "'DOCUMENTCHANNELNAME' TEXT ," +
                "'AUTHOR' TEXT ," +
                "'TIME' TEXT ," +
                "'DIRECT_URL' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRAVEL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Travel entity) {
        // A compiled statement can be reused across entities, so the bindings are cleared first.
        // Otherwise a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Every field is bound only when non-null, and a skipped position stays NULL. A null id
        // therefore lets SQLite choose the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long documentnewsid = entity.getDocumentnewsid();
        if (documentnewsid != null) {
            stmt.bindLong(2, documentnewsid);
        }
        String documentnewstitle = entity.getDocumentnewstitle();
        if (documentnewstitle != null) {
            stmt.bindString(3, documentnewstitle);
        }
        String titlepic = entity.getTitlepic();
        if (titlepic != null) {
            stmt.bindString(4, titlepic);
        }
        String documentnewscontent = entity.getDocumentnewscontent();
        if (documentnewscontent != null) {
            stmt.bindString(5, documentnewscontent);
        }
        String documentchannelname = entity.getDocumentchannelname();
        if (documentchannelname != null) {
            stmt.bindString(6, documentchannelname);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
        String DirectUrl = entity.getDirectUrl();
        if (DirectUrl != null) {
            // Position 9 is the last column. Bind positions run one ahead of the ordinals because
            // SQLite parameters are numbered from 1.
            stmt.bindString(9, DirectUrl);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, which is nonzero when the row
        // comes from a wider query. With offset 3, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Travel readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps an SQL NULL as a Java null; getLong alone would produce a number
        // for the id or the news id. With offset 3, DirectUrl is read from column 3 + 8 = 11.
        Travel entity = new Travel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // documentnewsid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // documentnewstitle
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // titlepic
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentnewscontent
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // documentchannelname
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // DirectUrl
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Travel entity, int offset) {
        // Overwrites every field of an existing object from the row, and any NULL column sets its
        // field to null rather than leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocumentnewsid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDocumentnewstitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitlepic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentnewscontent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocumentchannelname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirectUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Travel entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it on the entity lets later
        // updates and deletes by key reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Travel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing object in place through the
        // three-argument readEntity.
        return true;
    }

}
