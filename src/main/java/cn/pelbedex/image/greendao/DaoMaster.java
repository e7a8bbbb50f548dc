/*
 * Ties the eleven DAO classes of schema version 1 to one SQLite database. The static create and
 * drop methods run each DAO's own table statements, and the OpenHelper subclasses call them from
 * Android's create and upgrade callbacks. A DaoMaster instance registers the same DAO classes, and
 * newSession hands the stored database and their configs to a new DaoSession.
 */
package cn.pelbedex.image.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and opens sessions on one database. Open it with
 * new DaoMaster(new DaoMaster.DevOpenHelper(context, name, null).getWritableDatabase()).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes Android call onUpgrade on databases created
     * under a lower number, and for DevOpenHelper that drops and recreates every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if a table is already there. So a table
        // added to this list must also be added to dropAllTables, or DevOpenHelper's upgrade will
        // fail on it.
        UserInfoDao.createTable(db, ifNotExists);
        WorksTitleDao.createTable(db, ifNotExists);
        WorksListDao.createTable(db, ifNotExists);
        HotDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        ListItemDao.createTable(db, ifNotExists);
        TravelDao.createTable(db, ifNotExists);
        TravelDetailDao.createTable(db, ifNotExists);
        HomeHotDao.createTable(db, ifNotExists);
        HomeAlbumDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes it, the drop succeeds even for a table the older
        // schema never created.
        UserInfoDao.dropTable(db, ifExists);
        WorksTitleDao.dropTable(db, ifExists);
        WorksListDao.dropTable(db, ifExists);
        HotDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        ListItemDao.dropTable(db, ifExists);
        TravelDao.dropTable(db, ifExists);
        TravelDetailDao.dropTable(db, ifExists);
        HomeHotDao.dropTable(db, ifExists);
        HomeAlbumDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
    }

    /**
     * Creates every table when the database is first made.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * Fixes the version at SCHEMA_VERSION, so every database opened through these helpers is
         * checked against it.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Android calls this once, when the database is first created. OpenHelper leaves
            // onUpgrade to subclasses, since SQLiteOpenHelper declares it abstract.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops before recreating, because onCreate passes ifNotExists false and would fail on
            // tables that still exist. Every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registers the eleven DAO classes that DaoSession looks up in daoConfigMap.
     */
    public DaoMaster(SQLiteDatabase db) {
        // super keeps db and the version. Each registerDaoClass adds a DaoConfig for that class to
        // daoConfigMap, which both newSession overloads pass on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(WorksTitleDao.class);
        registerDaoClass(WorksListDao.class);
        registerDaoClass(HotDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(ListItemDao.class);
        registerDaoClass(TravelDao.class);
        registerDaoClass(TravelDetailDao.class);
        registerDaoClass(HomeHotDao.class);
        registerDaoClass(HomeAlbumDao.class);
        registerDaoClass(AlbumDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session makes the session keep one cached object per key, so loading
        // the same row twice gives the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope, for example IdentityScopeType.None for no entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
