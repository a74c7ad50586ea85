package com.sydedex.naviapi.map;

import com.sydedex.naviapi.type.NSLonLat;

/**
 * 地图初始化参数
 */
public class MapOptions {
	/**
	 * 地图数据的路径
	 */
	public String dataPath = "/sdcard/Sydedex/data/map";
	/**
	 * 地图中心点
	 */
	public NSLonLat mapCenter = new NSLonLat(116.3976f, 39.9075f);
	/**
	 * 地图显示级别
	 */
	public long mapLevel;
	/**
	 * 地图显示状态，参见Const.MAP_VIEWSTATE_***
	 */
	public int mapViewStatus;
	/**
	 * 地图样式
	 */
	public int mapStyle;
}
