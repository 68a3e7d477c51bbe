package com.cynerel.slidingmenu.gymate.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The time labels of messages, comments and articles, and the dates of the share screens. */
@RunWith(RobolectricTestRunner.class)
public class RecordTimesTest {

	private TimeZone saved;

	/** A zone where it is about noon now, so "minutes ago" and "hours ago" stay on today. */
	@Before
	public void noon() {
		saved = TimeZone.getDefault();
		long utc = System.currentTimeMillis() % 86400000L;
		long offset = 43200000L - utc;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "noon"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(saved);
	}

	private static String ago(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void friendlyTimeLabels() {
		long min = 60000, hour = 60 * min, day = 24 * hour;
		assertEquals("just now", ShowTime.friendly_time(ago(10000)));
		assertEquals("5 min ago", ShowTime.friendly_time(ago(5 * min + 1000)));
		assertEquals("3 h ago", ShowTime.friendly_time(ago(3 * hour + min)));
		assertEquals("yesterday", ShowTime.friendly_time(ago(day)));
		assertEquals("4 days ago", ShowTime.friendly_time(ago(4 * day)));
		assertEquals("2016-03-01", ShowTime.friendly_time("2016-03-01 08:30:00"));
		// a message just sent carries only the date; an article without a time gets no label
		assertEquals("Today", ShowTime.friendly_time(ago(0).substring(0, 10)));
		assertEquals("", ShowTime.friendly_time(null));
		// messages of the same minute share one label, so the list shows it once
		assertEquals(ShowTime.friendly_time(ago(5 * min + 1000)), ShowTime.friendly_time(ago(5 * min + 20000)));
	}

	@Test
	public void dayDifferenceAndShownDate() {
		assertEquals(3, DateFormatUtil.calculateTime("2017-05-01 23:10:00", "2017-05-04  06:00:00"));
		assertEquals(-3, DateFormatUtil.calculateTime("2017-05-04 06:00:00", "2017-05-01 23:10:00"));
		assertEquals(0, DateFormatUtil.calculateTime("0", "2017-05-04 06:00:00"));
		assertEquals("2017-05-04 06:00", DateFormatUtil.transformDateFormat("2017-05-04  06:00:00"));
		assertEquals("0", DateFormatUtil.transformDateFormat("0"));
	}
}
