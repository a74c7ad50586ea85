/*
 * One leg of a calculated route: its start, end and length.
 */
package com.sydedex.naviapi.route;

import com.sydedex.naviapi.type.NSLonLat;

/**
 * 路段信息
 */
public class RouteSegInfo {
	public NSLonLat startPoint;
	public NSLonLat endPoint;
	/** 长度，单位米 */
	public int distance;
}
