/*
 * Maps one record onto ORMLite columns with the same field set as HomeList: a generated int key,
 * four public ints and six private strings with accessors. The non-key fields default to 0 or
 * empty strings, so they are not null unless a setter stores null.
 */
package cn.pelbedex.image.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Relies on the implicit no-argument constructor that ORMLite uses to create objects from rows,
 * which disappears if any other constructor is declared without writing one out.
 */
public class Picture implements Serializable {
    /**
     * The database generates this key when the row is created and ORMLite stores it back here, so
     * it reads 0 before then, and it has no getter or setter.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int userAlbumID = 0;
    /**
     * The int fields accept any value, negatives included, since their setters only assign.
     */
    @DatabaseField
    public int picCount = 0;
    @DatabaseField
    public int hitCount = 0;
    @DatabaseField
    public int supportCount = 0;
    @DatabaseField
    private String userAlbumName = "";
    @DatabaseField
    private String userAlbumTag = "";
    @DatabaseField
    private String showusername = "";
    @DatabaseField
    private String userAvatarMedium = "";
    @DatabaseField
    private String userAlbumIntro = "";
    @DatabaseField
    private String sjjg = "";
    @DatabaseField
    private String picurl = "";

    public int getUserAlbumID() {
        return userAlbumID;
    }

    public void setUserAlbumID(int userAlbumID) {
        this.userAlbumID = userAlbumID;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public String getUserAlbumName() {
        return userAlbumName;
    }

    public void setUserAlbumName(String userAlbumName) {
        this.userAlbumName = userAlbumName;
    }

    public String getUserAlbumTag() {
        return userAlbumTag;
    }

    public void setUserAlbumTag(String userAlbumTag) {
        this.userAlbumTag = userAlbumTag;
    }

    public String getShowusername() {
        return showusername;
    }

    public void setShowusername(String showusername) {
        this.showusername = showusername;
    }

    public String getUserAvatarMedium() {
        return userAvatarMedium;
    }

    public void setUserAvatarMedium(String userAvatarMedium) {
        this.userAvatarMedium = userAvatarMedium;
    }

    public String getUserAlbumIntro() {
        return userAlbumIntro;
    }

    public void setUserAlbumIntro(String userAlbumIntro) {
        this.userAlbumIntro = userAlbumIntro;
    }

    public String getSjjg() {
        return sjjg;
    }

    public void setSjjg(String sjjg) {
        this.sjjg = sjjg;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
