/*
 * Serializable record for a POI picked from a map icon: name, address, type code with its icon
 * index, telephone, distance in metres from the search centre, and float longitude and latitude.
 */
package com.sydedex.naviapi.search;

import java.io.Serializable;

/**
 * 地图上选择图标地点的POI信息定义 
 */
public class GetIconPoint implements Serializable {
    /**
     * POI的名称
     */
    public String name;
 
    /**
     * POI的地址信息
     */
    public String addr;
 
    /**
     * POI的xml对应的typecode
     */
    public String typeCode;
 
    /**
     * POI的图标索引
     */
    public int typeCodeIndex;
 
    /**
     * POI的电话信息
     */
    public String telephone;
 
    /**
     * POI与搜索中心位置的、以米为单位的距离
     */
    public int distance;
 
    /**
     * 经度坐标，符合搜索要求的GPS坐标系
     */
    public float lon;
 
    /**
     * 纬度坐标，符合搜索要求的GPS坐标系
     */
    public float lat;
 
    /**
     * poi信息转化为字符串的方法
     */
    public String toString() {
    	// Joins name, address and telephone with colons; a null field appears as the text null,
    	// e.g. name A, addr null, telephone 1 gives A:null:1.
    	return name + ":" + addr + ":" + telephone;
    }
};
