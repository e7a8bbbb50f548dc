/*
 * Builds one DAO for each of eleven entity types on a single SQLiteDatabase and registers each DAO
 * under its entity class. The constructor first clones each config from the given map and sets up
 * an identity scope of the requested type on the copy, then creates each DAO with its copy and
 * this session. The getters return the same DAO instances for the session's whole life. clear
 * empties every identity-scope cache but leaves database rows in place.
 */
package cn.pelbedex.image.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields, not just handed to the DAOs, because clear needs each config's identity
     * scope.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig worksTitleDaoConfig;
    private final DaoConfig worksListDaoConfig;
    private final DaoConfig hotDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig listItemDaoConfig;
    private final DaoConfig travelDaoConfig;
    private final DaoConfig travelDetailDaoConfig;
    private final DaoConfig homeHotDaoConfig;
    private final DaoConfig homeAlbumDaoConfig;
    private final DaoConfig albumDaoConfig;

    private final UserInfoDao userInfoDao;
    private final WorksTitleDao worksTitleDao;
    private final WorksListDao worksListDao;
    private final HotDao hotDao;
    private final BannerDao bannerDao;
    private final ListItemDao listItemDao;
    private final TravelDao travelDao;
    private final TravelDetailDao travelDetailDao;
    private final HomeHotDao homeHotDao;
    private final HomeAlbumDao homeAlbumDao;
    private final AlbumDao albumDao;

    /**
     * daoConfigMap needs an entry for each of the eleven DAO classes; a missing one makes get
     * return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first means the identity scope set up next belongs to this session's copy and
        // not to the config stored in the shared map.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        worksTitleDaoConfig = daoConfigMap.get(WorksTitleDao.class).clone();
        worksTitleDaoConfig.initIdentityScope(type);

        worksListDaoConfig = daoConfigMap.get(WorksListDao.class).clone();
        worksListDaoConfig.initIdentityScope(type);

        hotDaoConfig = daoConfigMap.get(HotDao.class).clone();
        hotDaoConfig.initIdentityScope(type);

        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        listItemDaoConfig = daoConfigMap.get(ListItemDao.class).clone();
        listItemDaoConfig.initIdentityScope(type);

        travelDaoConfig = daoConfigMap.get(TravelDao.class).clone();
        travelDaoConfig.initIdentityScope(type);

        travelDetailDaoConfig = daoConfigMap.get(TravelDetailDao.class).clone();
        travelDetailDaoConfig.initIdentityScope(type);

        homeHotDaoConfig = daoConfigMap.get(HomeHotDao.class).clone();
        homeHotDaoConfig.initIdentityScope(type);

        homeAlbumDaoConfig = daoConfigMap.get(HomeAlbumDao.class).clone();
        homeAlbumDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, and each receives
        // this session.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        worksTitleDao = new WorksTitleDao(worksTitleDaoConfig, this);
        worksListDao = new WorksListDao(worksListDaoConfig, this);
        hotDao = new HotDao(hotDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        listItemDao = new ListItemDao(listItemDaoConfig, this);
        travelDao = new TravelDao(travelDaoConfig, this);
        travelDetailDao = new TravelDetailDao(travelDetailDaoConfig, this);
        homeHotDao = new HomeHotDao(homeHotDaoConfig, this);
        homeAlbumDao = new HomeAlbumDao(homeAlbumDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);

        // registerDao maps each entity class to its DAO, so the session's generic entity
        // operations can find the DAO from the entity's class.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WorksTitle.class, worksTitleDao);
        registerDao(WorksList.class, worksListDao);
        registerDao(Hot.class, hotDao);
        registerDao(Banner.class, bannerDao);
        registerDao(ListItem.class, listItemDao);
        registerDao(Travel.class, travelDao);
        registerDao(TravelDetail.class, travelDetailDao);
        registerDao(HomeHot.class, homeHotDao);
        registerDao(HomeAlbum.class, homeAlbumDao);
        registerDao(Album.class, albumDao);
    }
    
    /**
     * Only the in-memory identity caches are emptied; rows stay in the database, and entities
     * loaded afterwards are fresh objects rather than previously cached instances.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        worksTitleDaoConfig.getIdentityScope().clear();
        worksListDaoConfig.getIdentityScope().clear();
        hotDaoConfig.getIdentityScope().clear();
        bannerDaoConfig.getIdentityScope().clear();
        listItemDaoConfig.getIdentityScope().clear();
        travelDaoConfig.getIdentityScope().clear();
        travelDetailDaoConfig.getIdentityScope().clear();
        homeHotDaoConfig.getIdentityScope().clear();
        homeAlbumDaoConfig.getIdentityScope().clear();
        albumDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls return the
     * same object.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WorksTitleDao getWorksTitleDao() {
        return worksTitleDao;
    }

    public WorksListDao getWorksListDao() {
        return worksListDao;
    }

    public HotDao getHotDao() {
        return hotDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public ListItemDao getListItemDao() {
        return listItemDao;
    }

    public TravelDao getTravelDao() {
        return travelDao;
    }

    public TravelDetailDao getTravelDetailDao() {
        return travelDetailDao;
    }

    public HomeHotDao getHomeHotDao() {
        return homeHotDao;
    }

    public HomeAlbumDao getHomeAlbumDao() {
        return homeAlbumDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

}
