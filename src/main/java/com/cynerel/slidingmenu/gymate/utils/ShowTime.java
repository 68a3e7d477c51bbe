package com.cynerel.slidingmenu.gymate.utils;

import android.content.res.Resources;

import com.cynerel.slidingmenu.gymate.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server time into a label relative to now: "just now", minutes or hours ago today,
 * "yesterday", a few days ago, else the date. A time of the same minute gives the same label, so
 * lists can show one label for messages that share it.
 */
public class ShowTime {

	public static String friendly_time(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim().replaceAll("\\s+", " ");
		boolean dateOnly = t.length() <= 10;
		Date date;
		try {
			date = new SimpleDateFormat(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", Locale.US).parse(t);
		} catch (ParseException e) {
			return time;
		}
		Resources res = MyApplication.getMainContext().getResources();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar today = Calendar.getInstance();
		int days = daysBetween(then, today);
		if (days == 0 && !dateOnly) {
			long minutes = (today.getTimeInMillis() - then.getTimeInMillis()) / 60000;
			if (minutes < 1) {
				return res.getString(R.string.time_just_now);
			} else if (minutes < 60) {
				return res.getString(R.string.time_minutes_ago, (int) minutes);
			}
			return res.getString(R.string.time_hours_ago, (int) (minutes / 60));
		} else if (days == 0) {
			return res.getString(R.string.calendar_today);
		} else if (days == 1) {
			return res.getString(R.string.time_yesterday);
		} else if (days > 1 && days <= 10) {
			return res.getString(R.string.time_days_ago, days);
		}
		return t.substring(0, 10);
	}

	/** Whole calendar days from the day of a to the day of b. */
	private static int daysBetween(Calendar a, Calendar b) {
		Calendar from = (Calendar) a.clone();
		Calendar to = (Calendar) b.clone();
		for (Calendar c : new Calendar[] { from, to }) {
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
	}
}
