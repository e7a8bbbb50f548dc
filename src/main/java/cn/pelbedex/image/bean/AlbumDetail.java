package cn.pelbedex.image.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One album as the detail call returns it: its pictures and its info rows. Both lists stay null
 * until their setters run.
 */
public class AlbumDetail implements Serializable {

    private List<Album> albumList;
    private List<AlbumInfo> albumInfoList;

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    public List<AlbumInfo> getAlbumInfoList() {
        return albumInfoList;
    }

    public void setAlbumInfoList(List<AlbumInfo> albumInfoList) {
        this.albumInfoList = albumInfoList;
    }
}
