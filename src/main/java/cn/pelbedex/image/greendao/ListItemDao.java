/*
 * Maps ListItem objects to a one-column SQLite table through greenDAO's AbstractDao, which calls
 * the protected hooks below. bindValues fills an insert or update statement, and readKey and the
 * two readEntity methods turn cursor rows back into keys and objects. updateKeyAfterInsert and
 * getKey keep the object's id in step with the row id. createTable and dropTable are static, so
 * schema setup can run before any DAO instance exists.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LIST_ITEM: stores ListItem entities, keyed by their id in column _id.
 */
public class ListItemDao extends AbstractDao<ListItem, Long> {

    public static final String TABLENAME = "LIST_ITEM";

    /**
     * Properties of entity ListItem. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the column index used in bindValues and in the cursor reads at
         * offset + 0. bindValues uses position 1 because statement bindings start at 1. The true
         * flag marks this property as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ListItemDao(DaoConfig config) {
        super(config);
    }

    public ListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'LIST_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIST_ITEM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ListItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL after clearBindings, so on insert SQLite assigns a
        // fresh rowid to the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ListItem readEntity(Cursor cursor, int offset) {
        ListItem entity = new ListItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ListItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(ListItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ListItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
