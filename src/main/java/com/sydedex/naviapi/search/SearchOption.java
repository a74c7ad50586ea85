/*
 * Search configuration held as public strings; the field initializers supply the defaults and
 * callers overwrite them after construction.
 */
package com.sydedex.naviapi.search;

/**
 * 搜索的一些可配置数据，数据路径
 */
public class SearchOption {	
	/**
	 * Does nothing itself; every default comes from the field initializers.
	 */
	public SearchOption() {
		
	}
	
	/**
	 * 地图数据包存放的路径
	 */
	public String strDataPath = "/sdcard/Sydedex/data";
	
	/**
	 * 搜索对应的城市ADce
	 */
	public String strADCode = "110100";
	
	/**
	 * 搜索行政区划文件DistBasicInfo.dat路径，需包含文件名
	 */
	public String strADPath = "/sdcard/Sydedex/data/POI/DistBasicInfo.dat";
	
	/**
	 * 搜索类别文件PoiTypes.xml路径，需包含文件名
	 */
	public String strTypePath = "/sdcard/Sydedex/conf/PoiTypes.xml";
}
