/*
 * Holds one record of a news-style item as a mutable bean: two Long identifiers plus seven text
 * fields, each stored exactly as passed in, with no validation, parsing or derived values. Callers
 * build it through one of three constructors or the setters, and the getters return the stored
 * references directly.
 */
package cn.pelbedex.image.greendao;

public class TravelDetail {

    /**
     * Boxed Long, so it can be null; the no-argument constructor leaves it null until setId is
     * called.
     */
    private Long id;
    /**
     * Stored separately from id; nothing in this class links the two or keeps them equal.
     */
    private Long DocumentNewsID;
    private String DocumentNewsTitle;
    private String TitlePic;
    private String DocumentNewsContent;
    private String SourceName;
    private String PublishDate;
    private String Author;
    private String UserName;

    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public TravelDetail() {
    }

    public TravelDetail(Long id) {
        this.id = id;
    }

    /**
     * Assigns the arguments strictly by position; because seven of them are Strings, passing two
     * in swapped order still compiles and silently stores each in the other's field.
     */
    public TravelDetail(Long id, Long DocumentNewsID, String DocumentNewsTitle, String TitlePic, String DocumentNewsContent, String SourceName, String PublishDate, String Author, String UserName) {
        this.id = id;
        this.DocumentNewsID = DocumentNewsID;
        this.DocumentNewsTitle = DocumentNewsTitle;
        this.TitlePic = TitlePic;
        this.DocumentNewsContent = DocumentNewsContent;
        this.SourceName = SourceName;
        this.PublishDate = PublishDate;
        this.Author = Author;
        this.UserName = UserName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocumentNewsID() {
        return DocumentNewsID;
    }

    public void setDocumentNewsID(Long DocumentNewsID) {
        this.DocumentNewsID = DocumentNewsID;
    }

    public String getDocumentNewsTitle() {
        return DocumentNewsTitle;
    }

    public void setDocumentNewsTitle(String DocumentNewsTitle) {
        this.DocumentNewsTitle = DocumentNewsTitle;
    }

    public String getTitlePic() {
        return TitlePic;
    }

    public void setTitlePic(String TitlePic) {
        this.TitlePic = TitlePic;
    }

    public String getDocumentNewsContent() {
        return DocumentNewsContent;
    }

    public void setDocumentNewsContent(String DocumentNewsContent) {
        this.DocumentNewsContent = DocumentNewsContent;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    /**
     * Kept as a raw String; no date format is parsed or checked here, so any text is accepted.
     */
    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

}
