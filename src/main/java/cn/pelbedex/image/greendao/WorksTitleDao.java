/*
 * Maps WorksTitle objects to the one-column SQLite table WORKS_TITLE through greenDAO's
 * AbstractDao. The static createTable and dropTable add and remove the table, and the overrides
 * bind the id into statements, read it back from cursor rows, and copy the row id SQLite assigns
 * on insert back into the entity. Every cursor access uses ordinal 0, matching Properties.Id.
 */
package cn.pelbedex.image.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table WORKS_TITLE: stores WorksTitle entities, keyed by their id in column _id.
 */
public class WorksTitleDao extends AbstractDao<WorksTitle, Long> {

    public static final String TABLENAME = "WORKS_TITLE";

    /**
     * Properties of entity WorksTitle. Ordinals follow the column order of the table.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column index the read methods use; true marks it as the primary
         * key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public WorksTitleDao(DaoConfig config) {
        super(config);
    }

    public WorksTitleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS 'WORKS_TITLE' (...),
        // so it does not fail when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'WORKS_TITLE' (" +
                "'_id' INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WORKS_TITLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WorksTitle entity) {
        // Clears the previous entity's binding from a reused statement; a null id then leaves
        // index 1 as NULL, and SQLite assigns a row id to an INTEGER PRIMARY KEY.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; the isNull check keeps a NULL
        // key as null instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected WorksTitle readEntity(Cursor cursor, int offset) {
        WorksTitle entity = new WorksTitle( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, WorksTitle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(WorksTitle entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the insert's rowId is the _id value, so after this the
        // entity carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(WorksTitle entity) {
        // A null entity has no key and gives null.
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
