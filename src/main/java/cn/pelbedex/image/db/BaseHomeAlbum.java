/*
 * An empty HomeAlbum subclass that inherits every field and accessor unchanged.
 */
package cn.pelbedex.image.db;

import cn.pelbedex.image.greendao.HomeAlbum;

import java.io.Serializable;

public class BaseHomeAlbum extends HomeAlbum implements Serializable {
	
}
