/*
 * Gathers album-level text and counts together with one picture's URLs into a single Serializable
 * record. Every field starts at 0 or an empty string and changes only through its own setter,
 * which stores the argument without validation. No field is derived from another.
 */
package cn.pelbedex.image.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape, and adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class AlbumInfo implements Serializable{

    private int userAlbumPicID = 0;
    private int userAlbumID = 0;
    private String userAlbumPicUrl = "";
    private String userAlbumPicThumbnailUrl = "";
    private String userAlbumPicCompressUrl = "";
    private String userAlbumName = "";
    private String userAlbumIntro = "";
    private String equipment = "";
    private String userAlbumTag = "";
    /**
     * Kept as a String, so no date parsing or format check happens here, and whatever text is set
     * comes back unchanged.
     */
    private String createDate = "";
    /**
     * hitCount and supportCount are plain ints with no lower bound, so a setter stores a negative
     * value as is.
     */
    private int hitCount = 0;
    private int supportCount = 0;
    /**
     * An int, not a boolean, so any integer is accepted, and code that reads it must agree on
     * which values it compares against.
     */
    private int isSupported = 0;
    private String region = "";
    /**
     * Held apart from userAlbumPicUrl and its thumbnail and compressed variants, and nothing here
     * ties the cover to any of those three.
     */
    private String coverUrl = "";

    public int getUserAlbumPicID() {
        return userAlbumPicID;
    }

    public void setUserAlbumPicID(int userAlbumPicID) {
        this.userAlbumPicID = userAlbumPicID;
    }

    public int getUserAlbumID() {
        return userAlbumID;
    }

    public void setUserAlbumID(int userAlbumID) {
        this.userAlbumID = userAlbumID;
    }

    public String getUserAlbumPicUrl() {
        return userAlbumPicUrl;
    }

    /**
     * Setters accept null, which replaces the empty-string default, so a getter can return null
     * after such a call.
     */
    public void setUserAlbumPicUrl(String userAlbumPicUrl) {
        this.userAlbumPicUrl = userAlbumPicUrl;
    }

    public String getUserAlbumPicThumbnailUrl() {
        return userAlbumPicThumbnailUrl;
    }

    public void setUserAlbumPicThumbnailUrl(String userAlbumPicThumbnailUrl) {
        this.userAlbumPicThumbnailUrl = userAlbumPicThumbnailUrl;
    }

    public String getUserAlbumPicCompressUrl() {
        return userAlbumPicCompressUrl;
    }

    public void setUserAlbumPicCompressUrl(String userAlbumPicCompressUrl) {
        this.userAlbumPicCompressUrl = userAlbumPicCompressUrl;
    }

    public String getUserAlbumName() {
        return userAlbumName;
    }

    public void setUserAlbumName(String userAlbumName) {
        this.userAlbumName = userAlbumName;
    }

    public String getUserAlbumIntro() {
        return userAlbumIntro;
    }

    public void setUserAlbumIntro(String userAlbumIntro) {
        this.userAlbumIntro = userAlbumIntro;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getUserAlbumTag() {
        return userAlbumTag;
    }

    public void setUserAlbumTag(String userAlbumTag) {
        this.userAlbumTag = userAlbumTag;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public int getIsSupported() {
        return isSupported;
    }

    public void setIsSupported(int isSupported) {
        this.isSupported = isSupported;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
