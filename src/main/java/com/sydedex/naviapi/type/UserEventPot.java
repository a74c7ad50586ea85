package com.sydedex.naviapi.type;

import java.io.Serializable;

/**
 * type takes the codes 0 to 12 listed on its field; angle is in degrees and limitSpeed in km/h.
 */
public class UserEventPot implements Serializable{
	/**
	 * 编号
	 */
	public long id;
	
	/** 
	 * 名称
	 */
	public String name;
	
	/**  
	 * 点类型 0安全 1测速 2停车 3v视 4其他 5交通使警 6交通事故 7交通拥挤 8邮局 9加油站 10车管所 11临时禁行 12检查点
	 */
	public short type;
	/**
	 * GPS坐标，用符合道路匹配要求的转换结果
	 */
	public float longitude;
	
	public float latitude;
	

	/**
	 * 方向角，单位：度
	 */
	public long angle;
	/**
	 * 限速，单位：公里/小时
	 */
	public short limitSpeed;
	
	/**
	 * 时间
	 */
	public String time;
	
	/**
	 * edg中深度
	 */
	public char symbol;
	
	
};
