/*
 * Opens a body report over two records with the nickname and photo preferences set, taps entries
 * of its share menu, and opens the screen each tap starts through start with the Intent from next.
 * The menu sits in a popup window read from the report's mPopWindow field. Calendar picks are
 * played back by checking the select-mode request and handing the screen a result Intent with one
 * record. Sharing is checked by unwrapping the chooser's ACTION_SEND intent and decoding the
 * picture file it streams.
 */
package com.cynerel.slidingmenu.gymate.ui.share;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.ui.BodyReportTest.openReport;
import static com.cynerel.slidingmenu.gymate.ui.BodyReportTest.text;
import static com.cynerel.slidingmenu.gymate.ui.BodyReportTest.twoRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarActivity;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarIndexBean;
import com.cynerel.slidingmenu.gymate.view.RoundProgressBar;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Sharing a report and a comparison of two records, as the body report opens them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * JUnit builds a new instance of this rule for each test, and report() hands it to twoRecords.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Records and preferences are set before openReport so the report reads both as it opens;
	 * commit writes them at once, and ann is the name tv_name shows later.
	 */
	private BodyReport report() throws Exception {
		twoRecords(server);
		prefs("setting").edit().putString("parentnickname", "ann").putString("parentphoto", "").commit();
		return openReport();
	}

	/** Opens the report's share menu and taps one of its entries. */
	private static Intent fromReport(BodyReport report, int entry, Class<?> screen) throws Exception {
		report.findViewById(R.id.bodyreport_share).performClick();
		// The popup's view is not in the activity's view tree, so it is reached through this
		// field, which the test reads only after the share click.
		PopupWindow menu = ReflectionHelpers.getField(report, "mPopWindow");
		menu.getContentView().findViewById(entry).performClick();
		return next(report, screen);
	}

	/** Taps a share icon: the whole page's picture goes to the share stand-in. */
	private static void sharesAPicture(Activity screen, int icon) {
		// Runs what is queued on the main looper, so work the screen posted while starting is done
		// before the icon is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(icon).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The click starts a chooser, and the intent that really sends is carried in its
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// decodeFile gives null for a file that is not an image, which would fail the test here.
		assertTrue(BitmapFactory.decodeFile(picture.getPath()).getHeight() > 0);
	}

	/** A record picked in the calendar's select mode, with the time as the calendar writes it. */
	private static Intent picked(String day, String weight, String fat, String bmi) {
		CalendarIndexBean record = new CalendarIndexBean();
		record.setWeight(weight); record.setBmi(bmi); record.setFat(fat); record.setMuscle("45.0");
		record.setWater("58.0"); record.setBone("3.0"); record.setBmr("1700"); record.setBodyage("26");
		record.setProtein("17.0"); record.setVisceralfat("7"); record.setUnderfat("0");
		// Two spaces sit between date and time, as the calendar writes them; the screen later
		// shows 2024-02-20 07:00, without seconds and with one space.
		record.setUpdatetime(day + "  07:00:00");
		return new Intent().putExtra("data", record);
	}

	/** The status badge of one list row. */
	private static String status(ListView rows, int row, int badge) {
		// Passing no convertView asks for a fresh row, so the badge is read without the list
		// having been laid out.
		return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(badge)).getText().toString();
	}

	private static void pickInCalendar(Activity screen, int icon, Intent picked) throws Exception {
		screen.findViewById(icon).performClick();
		Intent calendar = next(screen, CalendarActivity.class);
		// Action 1 is the calendar's select mode; 0 is the default, so a missing extra fails here.
		assertEquals(1, calendar.getIntExtra("action", 0));
		shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK, picked);
	}

	@Test
	public void reportIsSharedAsAPicture() throws Exception {
		BodyReport report = report();
		Intent intent = fromReport(report, R.id.tv_share_report, ShareReportActivity.class);
		// Type 0 marks the report entry; the default -1 shows whether the extra was set at all.
		assertEquals(0, intent.getIntExtra("type", -1));
		// "share data" shows the same rows as bars
		ShareReportActivity bars = start(ShareReportActivity.class, fromReport(report, R.id.tv_share_data, ShareReportActivity.class));
		ListView barRows = (ListView) bars.findViewById(R.id.lv_index);
		View row = barRows.getAdapter().getView(0, null, barRows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_progress).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_value).getVisibility());

		ShareReportActivity share = start(ShareReportActivity.class, intent);
		assertEquals("ann", text(share, R.id.tv_name));
		assertEquals("2024-03-08 08:30", text(share, R.id.tv_time));
		assertEquals(98, ((RoundProgressBar) share.findViewById(R.id.roundProgressBar01_id)).getProgress());
		ListView rows = (ListView) share.findViewById(R.id.lv_index);
		// Fourteen rows for the report's record; the picked record later gives thirteen.
		assertEquals(14, rows.getAdapter().getCount());
		// man, 175 cm: 72.0 kg is within 10% of the reference 66.5 kg
		assertEquals("正常", status(rows, 0, R.id.tv_status));
		sharesAPicture(share, R.id.iv_moments);

		// another record from the calendar: the score is worked out for it
		pickInCalendar(share, R.id.iv_calendar, picked("2024-02-20", "80.0", "27.0", "26.1"));
		assertEquals("2024-02-20 07:00", text(share, R.id.tv_time));
		// The score is worked out again from the picked weight 80.0, fat 27.0 and BMI 26.1,
		// falling from 98 to 88.
		assertEquals(88, ((RoundProgressBar) share.findViewById(R.id.roundProgressBar01_id)).getProgress());
		assertEquals(13, rows.getAdapter().getCount());
	}

	@Test
	public void twoRecordsAreComparedAndShared() throws Exception {
		ShareIndexActivity share = start(ShareIndexActivity.class, fromReport(report(), R.id.tv_share_index, ShareIndexActivity.class));
		assertEquals("2024-03-01 08:00", text(share, R.id.tv_time0));
		assertEquals("2024-03-08 08:30", text(share, R.id.tv_time));
		// Days from 2024-03-01 to 2024-03-08: 7.
		assertEquals("7", text(share, R.id.tv_compare_time));
		assertEquals("减脂", text(share, R.id.tv_fat_change));
		assertEquals("4.0", text(share, R.id.tv_compare_fat));
		// weight: 72.0 kg at the end is normal, 74.0 kg at the start is over 1.1 times the reference
		ListView rows = (ListView) share.findViewById(R.id.lv_index);
		assertEquals("正常", status(rows, 0, R.id.tv_status));
		// The reference 66.5 kg times 1.1 is 73.15 kg: 72.0 stays under it, 74.0 goes over.
		assertEquals("偏高", status(rows, 0, R.id.tv_status0));

		// a start after the end is refused; an earlier one replaces the start
		pickInCalendar(share, R.id.iv_calendar0, picked("2024-03-10", "70.0", "17.0", "22.9"));
		// 2024-03-10 is after the end, 2024-03-08, so the start stays at 2024-03-01.
		assertEquals("2024-03-01 08:00", text(share, R.id.tv_time0));
		pickInCalendar(share, R.id.iv_calendar0, picked("2024-02-20", "70.0", "17.0", "22.9"));
		assertEquals("2024-02-20 07:00", text(share, R.id.tv_time0));
		// From 2024-02-20 to 2024-03-08 in the leap year 2024: 9 days left in February plus 8 in
		// March gives 17.
		assertEquals("17", text(share, R.id.tv_compare_time));
		assertEquals("增脂", text(share, R.id.tv_fat_change));
		sharesAPicture(share, R.id.iv_qq);
	}
}
