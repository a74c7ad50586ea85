/*
 * Serializable record of one saved favourite: id, type code, display name and position.
 */
package com.sydedex.naviapi.favorite;

import com.sydedex.naviapi.type.NSLonLat;

import java.io.Serializable;

/**
 * 收藏夹元素
 */
public class FavoriteInfo implements Serializable {
	public int id;
	/** 收藏类型，参见Const.FAVORITE_*** */
	public int type;
	public String name;
	public NSLonLat position;
}
