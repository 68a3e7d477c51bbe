/*
 * Exercises CalendarActivity against ServerRule's server. Records are written with store, the
 * screen is opened with an action extra, and checks read the month grid's cell colours and the
 * RecyclerView of the selected day. Helpers find a day's cell, test its mark colour, wait until
 * the list holds and lays out a given count, and delete through a row's icon plus the confirmation
 * dialog. The extra calendarAction 0 opens body-index records, the girth test arrives through
 * Ghistory's calendar icon, and action 1 turns the rows into pickers that finish the screen with
 * the chosen record. Dates are built in the current month, and the other days used are chosen so
 * they never coincide with today.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static com.cynerel.slidingmenu.gymate.ui.GhistoryTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.ui.Ghistory;

import gymate.server.ServerRule;
import gymate.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** The records calendar: days with records marked, a day's records listed, deleted, or picked for a share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: below the month grid there is room for the list
public class CalendarActivityTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own server, with empty
	 * tables apart from what it stores.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Both fields are read once when the instance is made, so every date a test builds comes from
	 * the same moment.
	 */
	private final Calendar now = Calendar.getInstance();
	private final int today = now.get(Calendar.DAY_OF_MONTH);

	/** The month view's cell of that day. */
	private static TextView day(Activity screen, int day) {
		ViewGroup grid = screen.findViewById(R.id.slSchedule);
		for (int row = 1; row < grid.getChildCount(); row++) {
			for (int col = 0; col < 7; col++) {
				TextView cell = (TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(col);
				if (cell.getText().toString().equals(String.valueOf(day))) {
					return cell;
				}
			}
		}
		throw new AssertionError("no day " + day);
	}

	private static boolean marked(Activity screen, int day) {
		// A day counts as marked only when its text colour equals this single colour exactly; any
		// other colour reads as unmarked.
		return day(screen, day).getCurrentTextColor() == Color.rgb(0x1E, 0x88, 0xE5);
	}

	private static RecyclerView list(Activity screen) {
		return screen.findViewById(R.id.rv_history);
	}

	/** Waits for the day's list to hold that many records (laid out), and gives its first row. */
	private static View rows(Activity screen, int count) throws Exception {
		// Requiring the laid-out child count as well as the adapter count makes getChildAt(0) a
		// real row; with a count of 0 the returned child is null.
		waitFor(() -> list(screen).getAdapter().getItemCount() == count && list(screen).getChildCount() == count);
		return list(screen).getChildAt(0);
	}

	/** Deletes the first record listed through its delete icon and the confirmation dialog. */
	private static void deleteFirst(Activity screen, int left) throws Exception {
		rows(screen, left + 1).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		rows(screen, left);
	}

	private String date(int day) {
		// The month comes from now and the day is zero-padded to two digits, so day 3 ends in "-03
		// 07:30:00" and day 12 ends in "-12 07:30:00".
		return new SimpleDateFormat("yyyy-MM-").format(now.getTime()) + (day < 10 ? "0" : "") + day + " 07:30:00";
	}

	@Test
	public void daysMarkedRecordsListedAndDeleted() throws Exception {
		StandInServer s = server.server;
		// Some other day of this month: 2 when today is the 1st, else 1.
		int other = today == 1 ? 2 : 1;
		// The 15th, or the 16th when today is the 15th, so the March day's number never equals
		// today's.
		String march = "2024-03-" + (today == 15 ? 16 : 15);
		// The records stored with a null date are the two that are listed for today below; the
		// other two go on day other and on the March day.
		Map<String, Object> firstStored = store(s, "gmbodyindexinsert", null, "weight", "70.5", "fat", "20");
		store(s, "gmbodyindexinsert", null, "weight", "71");
		store(s, "gmbodyindexinsert", date(other), "weight", "72");
		store(s, "gmbodyindexinsert", march + " 07:30:00", "weight", "69");

		// opened from the history screen's index tab; today's records come at once
		CalendarActivity screen = start(CalendarActivity.class, new Intent().putExtra("calendarAction", 0));
		// Today's two records are expected as soon as the screen opens, without tapping a day.
		View first = rows(screen, 2);
		assertTrue(marked(screen, today) && marked(screen, other));
		// Day 3, or 4 when today is the 3rd, has no record; since other is 1 or 2, neither can
		// clash with it.
		assertFalse(marked(screen, today == 3 ? 4 : 3));
		// The row shows updatetime without its first five characters and with its space doubled:
		// "yyyy-MM-dd HH:mm:ss" becomes "MM-dd  HH:mm:ss".
		assertEquals(String.valueOf(firstStored.get("updatetime")).substring(5).replace(" ", "  "),
				((TextView) first.findViewById(R.id.tv_date)).getText().toString());
		assertEquals("70.5kg", ((TextView) first.findViewById(R.id.tv_weight)).getText().toString());

		deleteFirst(screen, 1);
		// The stored "71" is shown as "71.0kg", so weights are shown with one decimal and a kg
		// suffix.
		assertEquals("71.0kg", ((TextView) rows(screen, 1).findViewById(R.id.tv_weight)).getText().toString());
		// Four stored records minus one deleted is three, which shows that the delete reached the
		// server and not only the list.
		assertEquals(3, s.table("bodyindex").size());
		// the day's last record gone: its mark goes, the other day's stays
		deleteFirst(screen, 0);
		waitFor(() -> marked(screen, other));
		assertFalse(marked(screen, today));
		// ll_no_info is the panel shown when the selected day has no records.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_info).getVisibility());

		// another month through the year/month popup, then a day of it
		((ViewGroup) screen.findViewById(R.id.tvTitleDay).getParent()).getChildAt(3).performClick();
		// The year position is 2024 - 2015 = 9, so the year list is taken to start at 2015; month
		// position 2, counting from 0, is March.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lv_pop_year)).performItemClick(null, 2024 - 2015, 0);
		((ListView) popup.getContentView().findViewById(R.id.lv_pop_month)).performItemClick(null, 2, 0);
		// substring(8) takes the day digits, so "…-15" gives 15.
		int marchDay = Integer.parseInt(march.substring(8));
		waitFor(() -> marked(screen, marchDay));
		// Tapping the March day's cell lists that day's record.
		day(screen, marchDay).performClick();
		assertEquals("69.0kg", ((TextView) rows(screen, 1).findViewById(R.id.tv_weight)).getText().toString());
	}

	@Test
	public void lastMonthsRecordListedAfterTheArrowWhenThisMonthHasNone() throws Exception {
		Calendar last = (Calendar) now.clone();
		last.add(Calendar.MONTH, -1);
		store(server.server, "gmbodyindexinsert", new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()) + " 07:30:00", "weight", "69");
		CalendarActivity screen = start(CalendarActivity.class, new Intent().putExtra("calendarAction", 0));
		// With no records today, the list is made INVISIBLE rather than GONE.
		waitFor(() -> list(screen).getVisibility() == View.INVISIBLE);
		// the arrow keeps the day number: that day of last month is listed
		screen.findViewById(R.id.ivCalendarLeft).performClick();
		assertEquals("69.0kg", ((TextView) rows(screen, 1).findViewById(R.id.tv_weight)).getText().toString());
	}

	@Test
	public void girthRecordListedAndDeleted() throws Exception {
		// The girth record holds shoulder 40 and waist 80, and is stored at today's date since no
		// date is given.
		store(server.server, "gmbodylengthinsert1", null, "shoulder", "40", "waist", "80");
		Ghistory history = start(Ghistory.class, new Intent());
		history.findViewById(R.id.Ghistorybodyround_btn).performClick();
		history.findViewById(R.id.iv_calendar).performClick();
		// next gives the intent that Ghistory started after its girth tab and calendar icon were
		// tapped, so the calendar opens in girth mode.
		CalendarActivity screen = start(CalendarActivity.class, next(history, CalendarActivity.class));

		View row = rows(screen, 1);
		assertTrue(marked(screen, today));
		// Girth values get a "cm" suffix and one decimal.
		assertEquals("40.0cm", ((TextView) row.findViewById(R.id.tv_shoudle)).getText().toString());
		assertEquals("80.0cm", ((TextView) row.findViewById(R.id.tv_waist)).getText().toString());
		deleteFirst(screen, 0);
		waitFor(() -> screen.findViewById(R.id.ll_no_info).getVisibility() == View.VISIBLE);
		assertFalse(marked(screen, today));
		// Deleting the only girth record empties the server's bodylength table.
		assertTrue(server.server.table("bodylength").isEmpty());
	}

	@Test
	public void selectModeReturnsTheRecord() throws Exception {
		Map<String, Object> stored = store(server.server, "gmbodyindexinsert", null, "weight", "70.5", "bmi", "22.1");
		// as the share screens open it for a result
		CalendarActivity screen = start(CalendarActivity.class, new Intent().putExtra("action", 1));
		View row = rows(screen, 1);
		// In select mode the delete icon is GONE, so rows can only be picked.
		assertEquals(View.GONE, row.findViewById(R.id.iv_delete).getVisibility());
		row.findViewById(R.id.tv_select).performClick();

		// Picking finishes the screen with RESULT_OK and the chosen record as the serializable
		// "data" extra.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		CalendarIndexBean picked = (CalendarIndexBean) shadowOf(screen).getResultIntent().getSerializableExtra("data");
		assertEquals(stored.get("biid"), picked.getBiid());
		assertEquals("70.5", picked.getWeight());
		assertEquals("22.1", picked.getBmi());
		// The result keeps the whole updatetime with its space doubled, unlike the list row, which
		// also drops the year.
		assertEquals(String.valueOf(stored.get("updatetime")).replace(" ", "  "), picked.getUpdatetime());
	}
}
