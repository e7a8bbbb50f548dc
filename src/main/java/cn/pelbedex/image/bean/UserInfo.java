package cn.pelbedex.image.bean;

import java.io.Serializable;

/**
 * The logged-in user as the site returns it. Strings start empty, so getters return null only
 * after a setter stores null.
 */
public class UserInfo implements Serializable {

    private int userId = 0;
    private String userName = "";
    private String nickName = "";
    /**
     * Stored as given: the login and user-info parsers prefix the site host, the register parser
     * keeps the site path.
     */
    private String avatarMedium = "";

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarMedium() {
        return avatarMedium;
    }

    public void setAvatarMedium(String avatarMedium) {
        this.avatarMedium = avatarMedium;
    }
}
