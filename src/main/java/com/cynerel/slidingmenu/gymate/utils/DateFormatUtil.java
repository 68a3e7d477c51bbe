package com.cynerel.slidingmenu.gymate.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of body records. The server and the local records write "yyyy-MM-dd HH:mm:ss"; the
 * calendar joins date and time with two spaces; a placeholder record holds "0".
 */
public class DateFormatUtil {

	/** The time now, as records store it. */
	public static String getDateNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** A record's time as shown: "yyyy-MM-dd HH:mm"; what is no record time comes back as it is. */
	public static String transformDateFormat(String updatetime) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(updatetime.trim().replaceAll("\\s+", " "));
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
		} catch (ParseException e) {
			return updatetime;
		}
	}

	/**
	 * Days from the day of start to the day of end, negative when end is the earlier; 0 when either
	 * holds no date.
	 */
	public static int calculateTime(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			long from = format.parse(start.trim()).getTime();
			long to = format.parse(end.trim()).getTime();
			return (int) Math.round((to - from) / 86400000.0);
		} catch (ParseException e) {
			return 0;
		}
	}
}
