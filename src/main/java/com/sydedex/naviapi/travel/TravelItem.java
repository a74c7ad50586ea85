package com.sydedex.naviapi.travel;

import com.sydedex.naviapi.type.NSLonLat;

/**
 * 行程数据结构
 */
public class TravelItem {
	/** 行程ID */
	public int id = 0;
	
	/** 行程的起点名称 */
	public String beginName;
	/** 行程的起点坐标 */
	public NSLonLat beginPoint;
	
	/** 行程的终点名称 */
	public String endName;
	/** 行程的终点坐标 */
	public NSLonLat endPoint;
	
	/** 行程的经过坐标点数 */
	public int passPointCount = 0;
	/** 行程的经过坐标数组 */
	public float[] passPoints;
	
	/** 行程的避开坐标点数 */
	public int avoidPointCount = 0;
	/** 行程的避开坐标数组 */
	public float[] avoidPoints;
	
	/** 行程的创建时间，格式：YYYY-MM-dd HH:mm:ss */
	public String createTime;
	
	/** 行程已走完标识 */
	public boolean complete = false;  
}
