/*
 * Formats a time in epoch milliseconds as a yyyy-MM-dd date string, using the device's default
 * time zone and a new formatter for each call.
 */
package com.cynerel.slidingmenu.gymate.utils;

import java.text.SimpleDateFormat;

/**
 * 将毫秒表示的时间转化为yyyy-MM-dd格式的日期
 */

public class TimeMillisToDayUtil {

	public static String millisToDay(long timeMillis){
		String time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time = sdf.format(timeMillis);
		return time;
	}
}
