/*
 * Maps HomeHot objects to the five-column HOME_HOT table for greenDAO's AbstractDao, which drives
 * insert, load and update and calls back here for each row. bindValues writes id, title, pic,
 * current and total to parameters 1 to 5, and readEntity reads them back from the cursor from a
 * given offset. The ordinals in Properties tie the two together, so Properties, both methods and
 * the CREATE TABLE list must keep one column order. The row id SQLite assigns on insert becomes
 * the entity's id.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HOME_HOT: stores HomeHot entities, keyed by their id in column _id.
 */
public class HomeHotDao extends AbstractDao<HomeHot, Long> {

    /**
     * Quoted as 'HOME_HOT' in the statements of createTable and dropTable.
     */
    public static final String TABLENAME = "HOME_HOT";

    /**
     * Properties of entity HomeHot. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the offset that readKey and readEntity use for the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Pic = new Property(2, String.class, "pic", false, "PIC");
        public final static Property Current = new Property(3, Integer.class, "current", false, "CURRENT");
        public final static Property Total = new Property(4, Integer.class, "total", false, "TOTAL");
    }

    /**
     * Takes no DaoSession; the second constructor also passes the session to AbstractDao.
     */
    public HomeHotDao(DaoConfig config) {
        super(config);
    }

    public HomeHotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the SQLite row id. No other column is NOT NULL, so any
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_HOT' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'TITLE' TEXT ," +
                "'PIC' TEXT ," +
                "'CURRENT' INTEGER ," +
                "'TOTAL' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With true, the drop passes even when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_HOT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeHot entity) {
        // Clearing first makes a skipped null field end up NULL instead of keeping the previous
        // entity's bound value.
        stmt.clearBindings();

        // The parameter index is the ordinal plus one. A null id stays unbound, so an insert takes
        // the next row id.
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
        Integer current = entity.getCurrent();
        if (current != null) {
            stmt.bindLong(4, current);
        }
        Integer total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(5, total);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected HomeHot readEntity(Cursor cursor, int offset) {
        // The isNull guards keep NULL columns null, since getLong and getInt return primitives.
        // For example, with offset 0 and CURRENT NULL, current is null and total still comes from
        // position 4.
        HomeHot entity = new HomeHot( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pic
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // current
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // total
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, HomeHot entity, int offset) {
        // Overwrites all five fields of an existing object, including setting them to null for
        // NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrent(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotal(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(HomeHot entity, long rowId) {
        // Writes SQLite's new row id into the entity, so later updates and deletes find the row by
        // it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(HomeHot entity) {
        // Null for a null entity, or for one whose id was never set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because HomeHot has setters for every field, which the two methods above use.
        return true;
    }

}
