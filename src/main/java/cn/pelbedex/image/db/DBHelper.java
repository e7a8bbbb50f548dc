/*
 * Hands out greenDAO DAOs taken from the DaoSession held by the application object, and can wipe
 * their tables. Each getter reads the DAO from that session again whenever a context was given,
 * stores it in its field and returns it. cleanData deletes rows only from tables whose getter has
 * already been called on this instance, so a caller must fetch a DAO before cleanData will clear
 * that table.
 */
package cn.pelbedex.image.db;

import android.content.Context;

import cn.pelbedex.image.MyApplication;
import cn.pelbedex.image.greendao.BannerDao;
import cn.pelbedex.image.greendao.HomeAlbumDao;
import cn.pelbedex.image.greendao.HomeHotDao;
import cn.pelbedex.image.greendao.HotDao;
import cn.pelbedex.image.greendao.TravelDao;
import cn.pelbedex.image.greendao.WorksListDao;
import cn.pelbedex.image.greendao.WorksTitleDao;

public class DBHelper {


	private Context mContext;
	private BannerDao bannerDao = null;
	private HomeHotDao homeHotDao = null;
	private HotDao hotDao = null;
	private HomeAlbumDao homeAlbumDao = null;
	private WorksTitleDao worksTitleDao = null;
	private WorksListDao worksListDao = null;
	private TravelDao travelDao = null;

	/**
	 * mContext may be null; then every getter returns its field unchanged, which stays null
	 * because only the getters assign these fields.
	 */
	public DBHelper(Context mContext) {
		this.mContext = mContext;
	}

	public BannerDao getBannerDao() {
		if (mContext != null) {
			// The cast requires the application context to be a MyApplication instance, or this
			// line throws ClassCastException.
			bannerDao = ((MyApplication) mContext.getApplicationContext()).daoSession.getBannerDao();
		}
		return bannerDao;
	}
	
	public HomeHotDao getHomeHotDao() {
		if (mContext != null) {
			homeHotDao = ((MyApplication) mContext.getApplicationContext()).daoSession.getHomeHotDao();
		}
		return homeHotDao;
	}
	
	/**
	 * This returns the HotDao and is the only method that sets hotDao, so cleanData clears that
	 * table only after this getter has run.
	 */
	public HotDao getActivityDao() {
		if (mContext != null) {
			hotDao = ((MyApplication) mContext.getApplicationContext()).daoSession.getHotDao();
		}
		return hotDao;
	}
	
	public HomeAlbumDao getHomeAlbumDao() {
		if (mContext != null) {
			homeAlbumDao = ((MyApplication) mContext.getApplicationContext()).daoSession.getHomeAlbumDao();
		}
		return homeAlbumDao;
	}
	
	public WorksTitleDao getWorksTitleDao() {
		if(mContext != null){
			worksTitleDao = ((MyApplication)mContext.getApplicationContext()).daoSession.getWorksTitleDao();
		}
		return worksTitleDao;
	}
	
	public WorksListDao getWorksListDao(){
		if(mContext != null){
			worksListDao = ((MyApplication)mContext.getApplicationContext()).daoSession.getWorksListDao();
		}
		return worksListDao;
	}
	
	public TravelDao getTravelDao(){
		if(mContext != null){
			travelDao = ((MyApplication)mContext.getApplicationContext()).daoSession.getTravelDao();
		}
		return travelDao;
	}

	/**
	 * Runs deleteAll on each non-null DAO field in this fixed order, with no transaction around
	 * the calls, so an exception partway through leaves the earlier tables already emptied.
	 */
	public void cleanData() {
		if (bannerDao != null) {
			bannerDao.deleteAll();
		}
		if (hotDao != null) {
			hotDao.deleteAll();
		}
		if (homeHotDao != null) {
			homeHotDao.deleteAll();
		}
		if (homeAlbumDao != null) {
			homeAlbumDao.deleteAll();
		}
		if (worksTitleDao != null) {
			worksTitleDao.deleteAll();
		}
		if (worksListDao != null) {
			worksListDao.deleteAll();
		}
		if (travelDao != null) {
			travelDao.deleteAll();
		}
	}

}
