/*
 * A road found near a point: ids, bounds, name, and its shape as separate longitude and latitude
 * arrays.
 */
package com.sydedex.naviapi.route;

import com.sydedex.naviapi.type.NSRect;

/**
 * 道路信息
 */
public class SearchLineInfo {
	public long id;
	public long gridid;
	public NSRect bounds;
	/** 道路名称 */
	public String label;
	public float[] lons;
	public float[] lats;
}
