/*
 * Maps one record onto ORMLite columns: a generated int key plus int and string fields, each with
 * a default so none is null on a fresh object. The fields are public and also have accessors,
 * except id, which has neither a getter nor a setter and is used directly.
 */
package cn.pelbedex.image.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite builds instances through a no-argument constructor, and the implicit one serves here, so
 * adding any other constructor requires declaring a no-argument one too.
 */
public class Banner implements Serializable{

    /**
     * With generatedId, the database assigns this key on insert and ORMLite writes it back into
     * the object, so it stays 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Because these fields are public, code can bypass the setters, and since the accessors add no
     * logic, both routes behave the same.
     */
    @DatabaseField
    public int documentnewsid = 0;
    /**
     * ORMLite derives each column name from the field name, so renaming a field here also changes
     * the column it maps to.
     */
    @DatabaseField
    public int documentnewstype = 0;
    @DatabaseField
    public int documentchannelid = 0;
    @DatabaseField
    public int adminuserid = 0;
    @DatabaseField
    public int userid = 0;
    @DatabaseField
    public int hit = 0;
    @DatabaseField
    public String documentnewstitle = "";
    /**
     * Stored as a plain string column, with no date type or parsing involved.
     */
    @DatabaseField
    public String publishdate = "";
    @DatabaseField
    public String adminusername = "";
    @DatabaseField
    public String username = "";
    @DatabaseField
    public String titlepic = "";
    @DatabaseField
    public String directUrl = "";

    public int getDocumentchannelid() {
        return documentchannelid;
    }

    public void setDocumentchannelid(int documentchannelid) {
        this.documentchannelid = documentchannelid;
    }

    public int getDocumentnewsid() {
        return documentnewsid;
    }

    public void setDocumentnewsid(int documentnewsid) {
        this.documentnewsid = documentnewsid;
    }

    public int getDocumentnewstype() {
        return documentnewstype;
    }

    public void setDocumentnewstype(int documentnewstype) {
        this.documentnewstype = documentnewstype;
    }

    public int getAdminuserid() {
        return adminuserid;
    }

    public void setAdminuserid(int adminuserid) {
        this.adminuserid = adminuserid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public String getDocumentnewstitle() {
        return documentnewstitle;
    }

    public void setDocumentnewstitle(String documentnewstitle) {
        this.documentnewstitle = documentnewstitle;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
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

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }
}
