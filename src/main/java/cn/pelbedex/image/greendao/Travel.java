/*
 * Holds one travel article as a plain bean: its document id, title, title picture, full content,
 * channel name, author, time and direct URL, all stored as given. Each accessor reads or writes
 * one field directly. It does not implement Serializable. DaoSession registers TravelDao for this
 * class, and DBHelper's cleanData can delete all of its rows.
 */
package cn.pelbedex.image.greendao;

public class Travel {

    /**
     * Boxed, so it stays null until set, as after the no-argument constructor.
     */
    private Long id;
    /**
     * A Long here, while Banner keeps documentnewsid as an Integer, so copying the value between
     * them needs a conversion.
     */
    private Long documentnewsid;
    private String documentnewstitle;
    private String titlepic;
    /**
     * Holds the whole content as one String, with no length limit or parsing in this class.
     */
    private String documentnewscontent;
    private String documentchannelname;
    private String author;
    /**
     * Kept as free text; nothing here parses it or checks its format.
     */
    private String time;
    private String DirectUrl;

    public Travel() {
    }

    public Travel(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field in parameter order; most parameters are Strings, so misordered arguments
     * still compile and land in the wrong fields.
     */
    public Travel(Long id, Long documentnewsid, String documentnewstitle, String titlepic, String documentnewscontent, String documentchannelname, String author, String time, String DirectUrl) {
        this.id = id;
        this.documentnewsid = documentnewsid;
        this.documentnewstitle = documentnewstitle;
        this.titlepic = titlepic;
        this.documentnewscontent = documentnewscontent;
        this.documentchannelname = documentchannelname;
        this.author = author;
        this.time = time;
        this.DirectUrl = DirectUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocumentnewsid() {
        return documentnewsid;
    }

    public void setDocumentnewsid(Long documentnewsid) {
        this.documentnewsid = documentnewsid;
    }

    public String getDocumentnewstitle() {
        return documentnewstitle;
    }

    public void setDocumentnewstitle(String documentnewstitle) {
        this.documentnewstitle = documentnewstitle;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getDocumentnewscontent() {
        return documentnewscontent;
    }

    public void setDocumentnewscontent(String documentnewscontent) {
        this.documentnewscontent = documentnewscontent;
    }

    public String getDocumentchannelname() {
        return documentchannelname;
    }

    public void setDocumentchannelname(String documentchannelname) {
        this.documentchannelname = documentchannelname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDirectUrl() {
        return DirectUrl;
    }

    public void setDirectUrl(String DirectUrl) {
        this.DirectUrl = DirectUrl;
    }

}
