/*
 * Holds process-wide state: a static reference to itself, and one greenDAO session over the
 * writable "image.db" database, both created in onCreate.
 */
package cn.pelbedex.image;

import android.app.Application;

import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.greendao.DaoMaster;
import cn.pelbedex.image.greendao.DaoSession;

import java.util.List;

/**
 * Opens the greenDAO session that DBHelper reads, and keeps the works tags once they are fetched.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static MyApplication instance;
    public DaoSession daoSession;
    /**
     * Null until setWorksTag stores a list; the reference is kept as given.
     */
    private List<Classify> worksTag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "image.db", null).getWritableDatabase()).newSession();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public List<Classify> getWorksTag() {
        return worksTag;
    }

    public void setWorksTag(List<Classify> worksTag) {
        this.worksTag = worksTag;
    }
}
