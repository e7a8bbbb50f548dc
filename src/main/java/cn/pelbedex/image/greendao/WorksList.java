/*
 * Holds one album-like listing entry as a mutable bean: a Long id, four boxed Integer counters or
 * identifiers and seven Strings, each stored as given with no checks. It is filled through one of
 * three constructors or the setters, and nothing computes or cross-checks fields, so callers must
 * keep related values consistent themselves.
 */
package cn.pelbedex.image.greendao;

public class WorksList {
    
    /**
     * Boxed Long, null after the no-argument constructor until setId assigns it.
     */
    private Long id;
    /**
     * The Integer fields are boxed, so any of them may be null; unboxing a null result of their
     * getters into an int throws NullPointerException.
     */
    private Integer UserAlbumID;
    private String UserAlbumName;
    private String UserAlbumTag;
    private String showusername;
    private String userAvatarMedium;
    private String UserAlbumIntro;
    private String sjjg;
    private Integer picCount;
    private String picurl;
    private Integer HitCount;
    private Integer SupportCount;
    
    
    /**
     * The explicit super() call only runs Object's constructor, the same as leaving it out.
     */
    public WorksList() {
        super();
    }
    
    public WorksList(Long id) {
        super();
        this.id = id;
    }
    
    /**
     * Arguments are assigned purely by position, so two Strings or two Integers swapped by a
     * caller compile and land in each other's fields.
     */
    public WorksList(Long id, Integer UserAlbumID, String UserAlbumName,
            String UserAlbumTag, String showusername, String userAvatarMedium,
            String UserAlbumIntro, String sjjg, Integer picCount, String picurl,
            Integer HitCount, Integer SupportCount) {
        super();
        this.id = id;
        this.UserAlbumID = UserAlbumID;
        this.UserAlbumName = UserAlbumName;
        this.UserAlbumTag = UserAlbumTag;
        this.showusername = showusername;
        this.userAvatarMedium = userAvatarMedium;
        this.UserAlbumIntro = UserAlbumIntro;
        // Stored as given; this class never interprets its contents.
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
    
    /**
     * Not tied to picurl: setting one never updates the other.
     */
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
    
    /**
     * May return null if the value was never set.
     */
    public Integer getHitCount() {
        return HitCount;
    }
    
    public void setHitCount(Integer HitCount) {
        this.HitCount = HitCount;
    }
    
    public Integer getSupportCount() {
        return SupportCount;
    }
    
    /**
     * Accepts any Integer, including null or negative values; no range is enforced.
     */
    public void setSupportCount(Integer SupportCount) {
        this.SupportCount = SupportCount;
    }
    
}
