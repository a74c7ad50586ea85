/*
 * Calendar date and time held as separate year-to-second fields.
 */
package com.sydedex.naviapi.route;

/**
 * 系统时间
 */
public class SystemTime {
	public long year;
	public long month;
	public long day;
	public long hour;
	public long minute;
	public long second;
}
