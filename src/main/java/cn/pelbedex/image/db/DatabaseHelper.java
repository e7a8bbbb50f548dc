/*
 * Opens the SQLite database through OrmLite and creates one table for each of Banner, HomeList,
 * Picture and Travel on first open. It hands out one shared helper through getHelper, and that
 * helper builds each entity's DAO lazily through the four getters. close drops the cached DAOs, so
 * the next getter call builds a new one.
 */
package cn.pelbedex.image.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.pelbedex.image.bean.Banner;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.bean.Picture;
import cn.pelbedex.image.bean.Travel;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes the platform call onUpgrade on the next open, which here drops all
     * four tables and their rows before recreating them.
     */
    public static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "image1.db";
    /**
     * Set once by getHelper with the Context from the first call; nothing in this class resets it.
     */
    private static DatabaseHelper instance;

    /**
     * Each DAO is built on the first call to its getter and then reused until close sets it back
     * to null.
     */
    private RuntimeExceptionDao<Banner, Integer> bannerDao = null;
    private RuntimeExceptionDao<HomeList, Integer> homeListDao = null;
    private RuntimeExceptionDao<Picture, Integer> pictureDao = null;
    private RuntimeExceptionDao<Travel, Integer> travelDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Banner.class);
            TableUtils.createTable(connectionSource, HomeList.class);
            TableUtils.createTable(connectionSource, Picture.class);
            TableUtils.createTable(connectionSource, Travel.class);
        } catch (SQLException e) {
            e.printStackTrace();
            // Thrown on, the creation is rolled back and tried again on the next open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // The true argument tells OrmLite to ignore errors, such as a table that does not
            // exist yet, so a missing table does not stop the later drops.
            TableUtils.dropTable(connectionSource, Banner.class, true);
            TableUtils.dropTable(connectionSource, HomeList.class, true);
            TableUtils.dropTable(connectionSource, Picture.class, true);
            TableUtils.dropTable(connectionSource, Travel.class, true);
            // Recreation goes through onCreate, so a creation failure comes out as its
            // RuntimeException, which this SQLException catch does not stop.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();

        // With the cached DAOs cleared, the getters ask OrmLite for new ones when they are next
        // called.
        bannerDao = null;
        homeListDao = null;
        pictureDao = null;
        travelDao = null;
    }


    /**
     * As a static synchronized method it holds the class lock for the whole call, so at most one
     * helper is built and later Context arguments are ignored.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }

    public RuntimeExceptionDao<Banner, Integer> getBannerDao() throws SQLException {
        if (bannerDao == null) {
            // getRuntimeExceptionDao wraps the checked DAO so that its calls throw
            // RuntimeException instead of SQLException.
            bannerDao = getRuntimeExceptionDao(Banner.class);
        }
        return bannerDao;
    }

    public RuntimeExceptionDao<HomeList, Integer> getHomeListDao() throws SQLException {
        if (homeListDao == null) {
            homeListDao = getRuntimeExceptionDao(HomeList.class);
        }
        return homeListDao;
    }

    public RuntimeExceptionDao<Picture, Integer> getPictureDao() throws SQLException {
        if (pictureDao == null) {
            pictureDao = getRuntimeExceptionDao(Picture.class);
        }
        return pictureDao;
    }

    public RuntimeExceptionDao<Travel, Integer> getTravelDao() throws SQLException {
        if (travelDao == null) {
            travelDao = getRuntimeExceptionDao(Travel.class);
        }
        return travelDao;
    }


}
