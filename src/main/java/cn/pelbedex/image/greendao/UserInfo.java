package cn.pelbedex.image.greendao;

/**
 * Entity registered in DaoSession for UserInfoDao. Nothing reads it but its key; the app's
 * logged-in user is the separate bean cn.pelbedex.image.bean.UserInfo.
 */
public class UserInfo {

    private Long id;

    public UserInfo() {
    }

    public UserInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
