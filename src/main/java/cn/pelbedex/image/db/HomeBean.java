/*
 * Bundles lists of Banner, HomeHot and HomeAlbum entities into one Serializable object; each
 * setter stores the given list reference and each getter returns it as is, so the caller and this
 * bean share the same list.
 */
package cn.pelbedex.image.db;

import cn.pelbedex.image.greendao.Banner;
import cn.pelbedex.image.greendao.HomeAlbum;
import cn.pelbedex.image.greendao.HomeHot;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
	private List<Banner> bannerList;
	private List<HomeHot> hotList;
	private List<HomeAlbum> albumList;

	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public List<Banner> getBannerList() {
		return bannerList;
	}

	public void setHotList(List<HomeHot> hotList) {
		this.hotList = hotList;
	}

	public List<HomeHot> getHotList() {
		return hotList;
	}

	public void setAlbumList(List<HomeAlbum> albumList) {
		this.albumList = albumList;
	}

	public List<HomeAlbum> getAlbumList() {
		return albumList;
	}

}
