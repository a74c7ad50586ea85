/*
 * Serializable longitude and latitude pair stored as floats in x and y; the no-argument
 * constructor leaves both at zero.
 */
package com.sydedex.naviapi.type;

import java.io.Serializable;

public class NSLonLat implements Serializable {

	// ------------------------------------------------------------
	// 构造函数
	// ------------------------------------------------------------
	public NSLonLat(float lon, float lat){
		// x receives the longitude and y the latitude, so the arguments go in lon, lat order.
		x = lon;
		y = lat;
	}
	
	public NSLonLat(){
		x = 0;
		y = 0;
	}
	
	// ------------------------------------------------------------
	//Type definition
	// ------------------------------------------------------------
	/**
	 * 经度坐标
	 */
	public float x;
	
	/**
	 * 纬度坐标
	 */
	public float y;
};
