/*
 * Holds one banner entry as a plain bean: ids for a news document, its type, channel and users, a
 * title, a publish date, a title picture, a hit count and a direct URL. Each accessor reads or
 * writes one field with no checks. Unlike Album and HomeAlbum it does not implement Serializable.
 * DaoSession registers BannerDao for this class, and DBHelper's cleanData can delete all of its
 * rows.
 */
package cn.pelbedex.image.greendao;

public class Banner {

    /**
     * Boxed, so it stays null until set, as after the no-argument constructor.
     */
    private Long id;
    /**
     * An Integer here, while Travel keeps documentnewsid as a Long, so copying the value between
     * the two types needs a conversion.
     */
    private Integer documentnewsid;
    private Integer documentnewstype;
    private String documentnewstitle;
    private Integer documentchannelid;
    /**
     * Stored as a String and returned as given; nothing parses or checks it.
     */
    private String publishdate;
    private Integer adminuserid;
    private String adminusername;
    private String username;
    private Integer userid;
    private String titlepic;
    /**
     * A nullable Integer; unboxing an unset value throws NullPointerException.
     */
    private Integer hit;
    /**
     * The capitalised field name is wrapped by getDirectUrl and setDirectUrl.
     */
    private String DirectUrl;

    public Banner() {
    }

    public Banner(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field from its parameter; several neighbouring parameters share a type, so an
     * argument-order mistake still compiles.
     */
    public Banner(Long id, Integer documentnewsid, Integer documentnewstype, String documentnewstitle, Integer documentchannelid, String publishdate, Integer adminuserid, String adminusername, String username, Integer userid, String titlepic, Integer hit, String DirectUrl) {
        this.id = id;
        this.documentnewsid = documentnewsid;
        this.documentnewstype = documentnewstype;
        this.documentnewstitle = documentnewstitle;
        this.documentchannelid = documentchannelid;
        this.publishdate = publishdate;
        this.adminuserid = adminuserid;
        this.adminusername = adminusername;
        this.username = username;
        this.userid = userid;
        this.titlepic = titlepic;
        this.hit = hit;
        this.DirectUrl = DirectUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDocumentnewsid() {
        return documentnewsid;
    }

    public void setDocumentnewsid(Integer documentnewsid) {
        this.documentnewsid = documentnewsid;
    }

    public Integer getDocumentnewstype() {
        return documentnewstype;
    }

    public void setDocumentnewstype(Integer documentnewstype) {
        this.documentnewstype = documentnewstype;
    }

    public String getDocumentnewstitle() {
        return documentnewstitle;
    }

    public void setDocumentnewstitle(String documentnewstitle) {
        this.documentnewstitle = documentnewstitle;
    }

    public Integer getDocumentchannelid() {
        return documentchannelid;
    }

    public void setDocumentchannelid(Integer documentchannelid) {
        this.documentchannelid = documentchannelid;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public Integer getAdminuserid() {
        return adminuserid;
    }

    public void setAdminuserid(Integer adminuserid) {
        this.adminuserid = adminuserid;
    }

    public String getAdminusername() {
        return adminusername;
    }

    public void setAdminusername(String adminusername) {
        this.adminusername = adminusername;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public Integer getHit() {
        return hit;
    }

    public void setHit(Integer hit) {
        this.hit = hit;
    }

    public String getDirectUrl() {
        return DirectUrl;
    }

    public void setDirectUrl(String DirectUrl) {
        this.DirectUrl = DirectUrl;
    }

}
