package com.sydedex.naviapi.map;

/**
 * 昼夜模式标志
 */
public class DayOrNightControl {
	/**
	 * true: 白天
	 */
	public static boolean mdayOrNight;
}
