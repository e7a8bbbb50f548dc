/*
 * Pairs a list of Banner records with a list of HomeList records, both null until set and stored
 * and returned as the same references passed in.
 */
package cn.pelbedex.image.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable{
    private List<Banner> bannerList;
    private List<HomeList> albumList;

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setAlbumList(List<HomeList> albumList) {
        this.albumList = albumList;
    }

    public List<HomeList> getAlbumList() {
        return albumList;
    }
}
