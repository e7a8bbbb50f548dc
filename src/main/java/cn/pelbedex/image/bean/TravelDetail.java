/*
 * Holds a Long ID and seven strings behind plain accessors, and because no field has an
 * initializer, every getter returns null until its setter runs.
 */
package cn.pelbedex.image.bean;

import java.io.Serializable;

public class TravelDetail implements Serializable{

    /**
     * A Long rather than a long, so an unset ID reads as null, and unboxing getDocumentNewsID()
     * into a long before it is set throws NullPointerException.
     */
    private Long DocumentNewsID;
    private String DocumentNewsTitle;
    private String TitlePic;
    private String DocumentNewsContent;
    private String SourceName;
    /**
     * PublishDate is plain text with no parsing and is returned exactly as stored.
     */
    private String PublishDate;
    private String Author;
    private String UserName;

    public Long getDocumentNewsID() {
        return DocumentNewsID;
    }

    /**
     * Each setter parameter has the same capitalized name as its field, so the this prefix is what
     * makes the assignment reach the field rather than the parameter.
     */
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
