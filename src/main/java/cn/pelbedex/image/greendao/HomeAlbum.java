/*
 * Holds one album summary as a plain Serializable bean: album id, name, tag and intro, a display
 * user name and avatar, a picture count, one picture URL and hit and support counters. Each
 * accessor reads or writes one field with no checks. DaoSession registers HomeAlbumDao for this
 * class, HomeBean carries lists of it, and BaseHomeAlbum extends it without adding members.
 */
package cn.pelbedex.image.greendao;

import java.io.Serializable;

public class HomeAlbum implements Serializable{

    /**
     * Boxed, so it can stay null, as after the no-argument constructor.
     */
    private Long id;
    /**
     * An Integer here, while Album keeps UserAlbumID as a Long, so matching the two types needs a
     * conversion.
     */
    private Integer UserAlbumID;
    private String UserAlbumName;
    private String UserAlbumTag;
    private String showusername;
    private String userAvatarMedium;
    private String UserAlbumIntro;
    /**
     * Stored and returned as a plain String; this class does not interpret it.
     */
    private String sjjg;
    /**
     * A nullable Integer set independently of any list, so nothing here keeps it equal to an
     * actual number of pictures.
     */
    private Integer picCount;
    /**
     * A single picture URL, whereas Album keeps separate full, thumbnail and compressed URLs.
     */
    private String picurl;
    /**
     * Both counters are nullable Integers, so unboxing an unset value throws NullPointerException.
     */
    private Integer HitCount;
    private Integer SupportCount;

    public HomeAlbum() {
    }

    public HomeAlbum(Long id) {
        this.id = id;
    }

    /**
     * Parameters are assigned in declaration order; adjacent Strings can be swapped without a
     * compile error.
     */
    public HomeAlbum(Long id, Integer UserAlbumID, String UserAlbumName, String UserAlbumTag, String showusername, String userAvatarMedium, String UserAlbumIntro, String sjjg, Integer picCount, String picurl, Integer HitCount, Integer SupportCount) {
        this.id = id;
        this.UserAlbumID = UserAlbumID;
        this.UserAlbumName = UserAlbumName;
        this.UserAlbumTag = UserAlbumTag;
        this.showusername = showusername;
        this.userAvatarMedium = userAvatarMedium;
        this.UserAlbumIntro = UserAlbumIntro;
        this.sjjg = sjjg;
        this.picCount = picCount;
        this.picurl = picurl;
        this.HitCount = HitCount;
        this.SupportCount = SupportCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserAlbumID() {
        return UserAlbumID;
    }

    public void setUserAlbumID(Integer UserAlbumID) {
        this.UserAlbumID = UserAlbumID;
    }

    public String getUserAlbumName() {
        return UserAlbumName;
    }

    public void setUserAlbumName(String UserAlbumName) {
        this.UserAlbumName = UserAlbumName;
    }

    public String getUserAlbumTag() {
        return UserAlbumTag;
    }

    public void setUserAlbumTag(String UserAlbumTag) {
        this.UserAlbumTag = UserAlbumTag;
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
        return UserAlbumIntro;
    }

    public void setUserAlbumIntro(String UserAlbumIntro) {
        this.UserAlbumIntro = UserAlbumIntro;
    }

    public String getSjjg() {
        return sjjg;
    }

    public void setSjjg(String sjjg) {
        this.sjjg = sjjg;
    }

    public Integer getPicCount() {
        return picCount;
    }

    public void setPicCount(Integer picCount) {
        this.picCount = picCount;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public Integer getHitCount() {
        return HitCount;
    }

    public void setHitCount(Integer HitCount) {
        this.HitCount = HitCount;
    }

    public Integer getSupportCount() {
        return SupportCount;
    }

    public void setSupportCount(Integer SupportCount) {
        this.SupportCount = SupportCount;
    }

}
