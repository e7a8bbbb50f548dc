/*
 * Holds one picture record as two int IDs, three URL strings and an int IsCover value, each
 * exposed through a getter and a setter.
 */
package cn.pelbedex.image.bean;

import java.io.Serializable;

public class Album implements Serializable {


    /**
     * Every field has an initializer, so a freshly built Album reads 0 for numbers and empty
     * strings, never null, until a setter stores something else.
     */
    private int userAlbumPicID = 0;
    private int userAlbumID = 0;
    private String userAlbumPicUrl = "";
    private String userAlbumPicThumbnailUrl = "";
    private String userAlbumPicCompressUrl = "";
    private int IsCover = 0;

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

    /**
     * Returns an int rather than a boolean, so callers compare it against a number.
     */
    public int getIsCover() {
        return IsCover;
    }

    public void setIsCover(int isCover) {
        IsCover = isCover;
    }
}
