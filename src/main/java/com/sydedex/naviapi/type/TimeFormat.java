/*
 * Holds a calendar time as six long fields, built all zero, copied from another TimeFormat, or
 * split from a millisecond timestamp.
 */
package com.sydedex.naviapi.type;

import java.io.Serializable;
import java.util.Date;

/**
 * 时间定义
 */
public class TimeFormat implements Serializable {

	// ------------------------------------------------------------
	// 构造函数
	// ------------------------------------------------------------
	public TimeFormat(){
		// All fields zero, which is not a real calendar time until a caller fills them.
		year = 0;
		month = 0;
		day = 0;
		hour = 0;
		minute = 0;
		second = 0;
	}
	
	/**
	 * Copies each field in turn; passing null throws a NullPointerException.
	 */
	public TimeFormat(TimeFormat other){
		year = other.year;
		month = other.month;
		day = other.day;
		hour = other.hour;
		minute = other.minute;
		second = other.second;
	}

	/**
	 * time is milliseconds since the 1970 epoch; Date's getters give fields in the default time
	 * zone, with years counted from 1900 and months from 0, hence the +1900 and +1, e.g. a
	 * getMonth of 0 becomes month 1.
	 */
	public TimeFormat(long time){
		Date date = new Date(time);
		this.year = date.getYear()+1900;
		this.month = date.getMonth()+1;
		this.day = date.getDate();
		this.hour = date.getHours();
		this.minute =date.getMinutes();
		this.second = date.getSeconds();
	}
	

	// ------------------------------------------------------------
	// 成员变量描述
	// ------------------------------------------------------------
	/**
	 * 公元年份
	 */
	public long year;
	
	/**
	 * 月份
	 */
	public long month;
	
	/**
	 * 日
	 */
	public long day;
	
	/**
	 * 小时
	 */
	public long hour;
	
	/**
	 * 分钟
	 */
	public long minute;
	
	/**
	 * 秒
	 */
	public long second;
};
