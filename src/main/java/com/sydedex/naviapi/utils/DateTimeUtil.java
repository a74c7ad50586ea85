/*
 * Formats the current local time as a fourteen-digit year-to-second string.
 */
package com.sydedex.naviapi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

	/**
	 * 当前日期时间, 如: 20260101083005 (yyyyMMddHHmmss)
	 */
	public static String getSystemDateTime() {
		// Locale.US keeps the digits Western whatever the device locale is.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
