/*
 * Maps Hot objects to rows of the fifteen-column HOT table for greenDAO's AbstractDao, which
 * performs the inserts, queries, updates and deletes and calls this class to move values between
 * entity and row. bindValues fills statement parameters 1 to 15 from the getters. readEntity and
 * readKey read the same columns from a cursor starting at an offset, and updateKeyAfterInsert and
 * getKey handle the Long id in _id. The ordinals in Properties, the CREATE TABLE list, the bind
 * indexes and the cursor positions follow one order, so adding or moving a column means changing
 * each of them together.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HOT: stores Hot entities, keyed by their id in column _id.
 */
public class HotDao extends AbstractDao<Hot, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "HOT";

    /**
     * Properties of entity Hot. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * Only Id has primary key set true, and its ordinal 0 is the cursor offset of the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Pic = new Property(2, String.class, "pic", false, "PIC");
        /**
         * The date properties map to TEXT columns, so query conditions on them compare strings,
         * not dates.
         */
        public final static Property Begindate = new Property(3, String.class, "begindate", false, "BEGINDATE");
        public final static Property Enddate = new Property(4, String.class, "enddate", false, "ENDDATE");
        public final static Property Applyenddate = new Property(5, String.class, "applyenddate", false, "APPLYENDDATE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Province = new Property(7, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Classname = new Property(9, String.class, "classname", false, "CLASSNAME");
        public final static Property Documentchannelid = new Property(10, Integer.class, "documentchannelid", false, "DOCUMENTCHANNELID");
        public final static Property Activityclassid = new Property(11, Integer.class, "activityclassid", false, "ACTIVITYCLASSID");
        public final static Property Activityid = new Property(12, Integer.class, "activityid", false, "ACTIVITYID");
        /**
         * Ordinals 13 and 14 are the last two columns and bind to parameters 14 and 15.
         */
        public final static Property Current = new Property(13, Integer.class, "current", false, "CURRENT");
        public final static Property Total = new Property(14, Integer.class, "total", false, "TOTAL");
    }

    /**
     * Takes no DaoSession; the second constructor also hands the session to AbstractDao.
     */
    public HotDao(DaoConfig config) {
        super(config);
    }

    public HotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which does nothing for an existing table. False,
        // as DaoMaster's onCreate passes it, fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so a row inserted without an id gets the
        // next free one. No column has NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HOT' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'TITLE' TEXT ," +
                "'PIC' TEXT ," +
                "'BEGINDATE' TEXT ," +
                "'ENDDATE' TEXT ," +
                "'APPLYENDDATE' TEXT ," +
                "'TYPE' INTEGER ," +
                "'PROVINCE' TEXT ," +
                "'CITY' TEXT ," +
                "'CLASSNAME' TEXT ," +
                "'DOCUMENTCHANNELID' INTEGER ," +
                "'ACTIVITYCLASSID' INTEGER ," +
                "'ACTIVITYID' INTEGER ," +
                "'CURRENT' INTEGER ," +
                "'TOTAL' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With true, the drop passes when the table is missing, as in DevOpenHelper's upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Hot entity) {
        // Needed because the statement is reused and null fields are skipped. Without clearing, a
        // skipped field would carry the previous entity's value instead of NULL.
        stmt.clearBindings();

        // The index is the ordinal plus one; for example, total at ordinal 14 binds to 15. An
        // unbound id lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }
        String begindate = entity.getBegindate();
        if (begindate != null) {
            stmt.bindString(4, begindate);
        }
        String enddate = entity.getEnddate();
        if (enddate != null) {
            stmt.bindString(5, enddate);
        }
        String applyenddate = entity.getApplyenddate();
        if (applyenddate != null) {
            stmt.bindString(6, applyenddate);
        }
        Integer type = entity.getType();
        if (type != null) {
            // Integer values widen to long for bindLong.
            stmt.bindLong(7, type);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(10, classname);
        }
        Integer documentchannelid = entity.getDocumentchannelid();
        if (documentchannelid != null) {
            stmt.bindLong(11, documentchannelid);
        }
        Integer activityclassid = entity.getActivityclassid();
        if (activityclassid != null) {
            stmt.bindLong(12, activityclassid);
        }
        Integer activityid = entity.getActivityid();
        if (activityid != null) {
            stmt.bindLong(13, activityid);
        }
        Integer current = entity.getCurrent();
        if (current != null) {
            stmt.bindLong(14, current);
        }
        Integer total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(15, total);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key at the first of this entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Hot readEntity(Cursor cursor, int offset) {
        // The arguments follow Hot's full constructor order. Each isNull check keeps a NULL column
        // null, since getInt and getLong return primitives. For example, at offset 0 a row with
        // CITY NULL and ACTIVITYID 7 gives city null and activityid 7 from position 12.
        Hot entity = new Hot( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pic
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // begindate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // enddate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // applyenddate
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // province
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // classname
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // documentchannelid
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // activityclassid
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // activityid
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // current
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // total
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Hot entity, int offset) {
        // Overwrites all fifteen fields of an existing object and sets a field to null when its
        // column is NULL, so no earlier value survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBegindate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnddate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApplyenddate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setProvince(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClassname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDocumentchannelid(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setActivityclassid(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setActivityid(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCurrent(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTotal(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(Hot entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id equals _id. Writing it back gives a
        // newly inserted entity its key; for example, the first insert into an empty table gives
        // rowId 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Hot entity) {
        // Yields null for a null entity, or for one whose id was never set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because Hot has setters for every field, which updateKeyAfterInsert and the
        // refreshing readEntity rely on.
        return true;
    }

}
