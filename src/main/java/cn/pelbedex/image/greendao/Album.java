/*
 * Holds one picture record as a plain Serializable bean: its album, URLs for three image sizes,
 * descriptive text, a tag, a creation date and counters. It has no logic. Its three constructors
 * fill no field, only the id, or every field, and each getter and setter reads or writes one field
 * directly. DaoSession registers AlbumDao for this class, so that DAO maps instances to and from
 * database rows.
 */
package cn.pelbedex.image.greendao;

import java.io.Serializable;

public class Album implements Serializable {

    /**
     * A boxed Long, so an Album can exist with no id yet, as the no-argument constructor leaves
     * it.
     */
    private Long id;
    /**
     * Both ids are Long here, while HomeAlbum keeps UserAlbumID as an Integer, so moving a value
     * between the two types needs a conversion.
     */
    private Long UserAlbumPicID;
    private Long UserAlbumID;
    private String UserAlbumPicUrl;
    private String UserAlbumPicThumbnailUrl;
    private String UserAlbumPicCompressUrl;
    private String UserAlbumName;
    private String UserAlbumIntro;
    private String Equipment;
    private String UserAlbumTag;
    /**
     * Kept as a String with no parsing or format check; whatever text is set is returned
     * unchanged.
     */
    private String CreateDate;
    /**
     * The counters are boxed Integers and may be null, so unboxing a getter's result into an int
     * throws NullPointerException when the field was never set.
     */
    private Integer HitCount;
    private Integer SupportCount;
    /**
     * An Integer rather than a boolean; this class attaches no meaning to its values and stores
     * any number as given.
     */
    private Integer isSupported;

    /**
     * Leaves every field null.
     */
    public Album() {
    }

    public Album(Long id) {
        this.id = id;
    }

    /**
     * Assigns the parameters in declaration order; since many are adjacent Strings or Longs,
     * swapping two arguments compiles without error and silently stores values in the wrong
     * fields.
     */
    public Album(Long id, Long UserAlbumPicID, Long UserAlbumID, String UserAlbumPicUrl, String UserAlbumPicThumbnailUrl, String UserAlbumPicCompressUrl, String UserAlbumName, String UserAlbumIntro, String Equipment, String UserAlbumTag, String CreateDate, Integer HitCount, Integer SupportCount, Integer isSupported) {
        this.id = id;
        this.UserAlbumPicID = UserAlbumPicID;
        this.UserAlbumID = UserAlbumID;
        this.UserAlbumPicUrl = UserAlbumPicUrl;
        this.UserAlbumPicThumbnailUrl = UserAlbumPicThumbnailUrl;
        this.UserAlbumPicCompressUrl = UserAlbumPicCompressUrl;
        this.UserAlbumName = UserAlbumName;
        this.UserAlbumIntro = UserAlbumIntro;
        this.Equipment = Equipment;
        this.UserAlbumTag = UserAlbumTag;
        this.CreateDate = CreateDate;
        this.HitCount = HitCount;
        this.SupportCount = SupportCount;
        this.isSupported = isSupported;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserAlbumPicID() {
        return UserAlbumPicID;
    }

    public void setUserAlbumPicID(Long UserAlbumPicID) {
        this.UserAlbumPicID = UserAlbumPicID;
    }

    public Long getUserAlbumID() {
        return UserAlbumID;
    }

    public void setUserAlbumID(Long UserAlbumID) {
        this.UserAlbumID = UserAlbumID;
    }

    public String getUserAlbumPicUrl() {
        return UserAlbumPicUrl;
    }

    public void setUserAlbumPicUrl(String UserAlbumPicUrl) {
        this.UserAlbumPicUrl = UserAlbumPicUrl;
    }

    public String getUserAlbumPicThumbnailUrl() {
        return UserAlbumPicThumbnailUrl;
    }

    public void setUserAlbumPicThumbnailUrl(String UserAlbumPicThumbnailUrl) {
        this.UserAlbumPicThumbnailUrl = UserAlbumPicThumbnailUrl;
    }

    public String getUserAlbumPicCompressUrl() {
        return UserAlbumPicCompressUrl;
    }

    public void setUserAlbumPicCompressUrl(String UserAlbumPicCompressUrl) {
        this.UserAlbumPicCompressUrl = UserAlbumPicCompressUrl;
    }

    public String getUserAlbumName() {
        return UserAlbumName;
    }

    public void setUserAlbumName(String UserAlbumName) {
        this.UserAlbumName = UserAlbumName;
    }

    public String getUserAlbumIntro() {
        return UserAlbumIntro;
    }

    public void setUserAlbumIntro(String UserAlbumIntro) {
        this.UserAlbumIntro = UserAlbumIntro;
    }

    public String getEquipment() {
        return Equipment;
    }

    public void setEquipment(String Equipment) {
        this.Equipment = Equipment;
    }

    public String getUserAlbumTag() {
        return UserAlbumTag;
    }

    public void setUserAlbumTag(String UserAlbumTag) {
        this.UserAlbumTag = UserAlbumTag;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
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

    public Integer getIsSupported() {
        return isSupported;
    }

    public void setIsSupported(Integer isSupported) {
        this.isSupported = isSupported;
    }
}
