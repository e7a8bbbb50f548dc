/*
 * Holds one record of the HOT table as fifteen boxed fields, so any value can be null just as any
 * column can be NULL. HotDao builds instances through the full constructor in column order and
 * refreshes them through the setters. After an insert, it writes the assigned row id back through
 * setId. The accessors only read and write the fields, with no checks or conversion.
 */
package cn.pelbedex.image.greendao;

/**
 * Entity registered in DaoSession for HotDao: one photo activity of the activity list.
 * HuodongParser fills it from the site and caches page 1; HuodongActivityAdapter shows it.
 */
public class Hot {

    /**
     * All fields are boxed and may be null.
     */
    private Long id;
    private String title;
    private String pic;
    /**
     * The three date fields are kept as the strings given; nothing here parses or compares them.
     */
    private String begindate;
    private String enddate;
    private String applyenddate;
    private Integer type;
    private String province;
    private String city;
    private String classname;
    /**
     * These three ids are plain Integer values, not keys of the HOT table; only id is its primary
     * key.
     */
    private Integer documentchannelid;
    private Integer activityclassid;
    private Integer activityid;
    /**
     * current and total (sign-ups and places) are read by HuodongActivityAdapter; the activity
     * list reply carries neither, so nothing sets them.
     */
    private Integer current;
    private Integer total;

    /**
     * Every field starts null. Inserting with id still null lets SQLite choose the key.
     */
    public Hot() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public Hot(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order; the DAO's readEntity builds entities with it.
     */
    public Hot(Long id, String title, String pic, String begindate, String enddate, String applyenddate, Integer type, String province, String city, String classname, Integer documentchannelid, Integer activityclassid, Integer activityid, Integer current, Integer total) {
        // The parameter order must match HotDao's readEntity, which passes the cursor columns at
        // ordinals 0 to 14 in this order. Swapping two parameters of the same type would still
        // compile but mix up their values.
        this.id = id;
        this.title = title;
        this.pic = pic;
        this.begindate = begindate;
        this.enddate = enddate;
        this.applyenddate = applyenddate;
        this.type = type;
        this.province = province;
        this.city = city;
        this.classname = classname;
        this.documentchannelid = documentchannelid;
        this.activityclassid = activityclassid;
        this.activityid = activityid;
        this.current = current;
        this.total = total;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        // HotDao also calls this to store the row id after an insert.
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getApplyenddate() {
        return applyenddate;
    }

    public void setApplyenddate(String applyenddate) {
        this.applyenddate = applyenddate;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public Integer getDocumentchannelid() {
        return documentchannelid;
    }

    public void setDocumentchannelid(Integer documentchannelid) {
        this.documentchannelid = documentchannelid;
    }

    public Integer getActivityclassid() {
        return activityclassid;
    }

    public void setActivityclassid(Integer activityclassid) {
        this.activityclassid = activityclassid;
    }

    public Integer getActivityid() {
        return activityid;
    }

    public void setActivityid(Integer activityid) {
        this.activityid = activityid;
    }

    public Integer getCurrent() {
        return current;
    }

    /**
     * HotDao's readEntity fills current and total from the columns at ordinals 13 and 14, and
     * bindValues writes them back.
     */
    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
