package com.sydedex.naviapi.utils;

/**
 * 版本信息
 */

public class VersionInfo {
	/**
	 * Plain holder of version strings; every field stays null until it is assigned.
	 */
	public String owner;            //  拥有者名称
	public String engineVerson;     //	引擎版本
	public String mapVersion;		//  地图版本
    public String softwareVersion;  //	软件版本
    public String verifyNumber;     //	校验码

}
