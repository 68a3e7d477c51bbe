/*
 * Robolectric tests that drive the group-activity screens against a server rule whose tables the
 * tests fill directly. Before each test, two users are added and user 1 is written into the
 * "setting" preferences. Helpers insert activity and enrollment rows, read text from views or
 * adapter rows, and wait for lists to reach an exact row count, because replies arrive
 * asynchronously. The tests cover the main tab, the filtered lists, the creation form with its
 * picker screens, and joining and cancelling on the detail screen. Each one asserts on started
 * intents, toasts and the rows left on the server.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.type;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.HotActivityListCell;

import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Group activities of Ann (1) and Bob (2): the yueme tab, the lists, a new activity, joining and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void addUsers() {
		// Each pair is a uid followed by a nickname. The photo name is built from the uid, so "1"
		// gives "1.jpg".
		for (String[] u : new String[][] { { "1", "Ann" }, { "2", "Bob" } }) {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("uid", u[0]);
			user.put("nickname", u[1]);
			user.put("photo", u[0] + ".jpg");
			server.server.table("users").add(user);
		}
		// Ann is the default user; a test that acts as Bob switches with logInAs("2") and can
		// switch back.
		logInAs("1");
	}

	private static void logInAs(String uid) {
		// Both keys get the same uid. commit() writes synchronously, so a screen started on the
		// next line already sees the new user.
		prefs("setting").edit().putString("userid3", uid).putString("parentuid", uid).commit();
	}

	/** An activity as GaddnewActivity stores it; returns its id. */
	private String organise(String uid, String typeid, String name, String total) {
		Map<String, Object> a = new LinkedHashMap<>();
		// The tests depend on ids following call order: the second organise() in a test is later
		// expected as "2" and the third as "3".
		a.put("activityid", server.server.newId("activity"));
		a.put("activityname", name);
		a.put("uid", uid);
		a.put("activitytypeid", typeid);
		// The photo path comes from the type id, so typeid "6" gives app/userphoto/actphoto6.png.
		// The category picker in the list test returns the same pattern for type 3.
		a.put("actphoto", "app/userphoto/actphoto" + typeid + ".png");
		a.put("activitysite", "East Lake Park");
		a.put("activity_time", "07:00-08:00");
		// Capacity is stored as a string. With total "1" and one enrollment, the hot list shows
		// R.string.full.
		a.put("total", total);
		server.server.table("activity").add(a);
		return (String) a.get("activityid");
	}

	/**
	 * Only the enrollment row is written; nothing here compares it against the activity's total.
	 */
	private void join(String activityid, String uid) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("activityid", activityid);
		e.put("uid", uid);
		server.server.table("enrollment").add(e);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String cell(AdapterView<?> list, int row, int id) {
		// getView is called with a null convertView, so the row is rendered fresh from the adapter
		// rather than read from what is on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static AdapterView<?> list(Activity screen, int id, int rows) throws InterruptedException {
		// The view is looked up before waiting, so it must already exist when list() is called;
		// the wait is only for the adapter's count.
		AdapterView<?> list = screen.findViewById(id);
		// The count must match exactly, so a list that briefly holds more rows keeps the wait
		// going.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private static AdapterView<?> activities(String flag, int rows) throws InterruptedException {
		Intent intent = new Intent().putExtra("flag", flag);
		// Only flag "10" (one category) needs the type extras, and here it is always type 1,
		// Running. Flags "11" and "12" are sent without them.
		if (flag.equals("10")) {
			intent.putExtra("typeid", "1").putExtra("typename", "Running");
		}
		return list(start(GyuemeActivitylist.class, intent), R.id.yuemeactivitylist_lv, rows);
	}

	@Test
	public void theYuemeTabShowsTheCategoriesAndPopularActivities() throws Exception {
		// Morning run has room for 10 and nobody enrolled, so it shows as open. Park yoga has room
		// for 1 with Ann enrolled, so it shows as full and is listed first.
		organise("1", "1", "Morning run", "10");
		join(organise("2", "6", "Park yoga", "1"), "1");
		MainActivity main = start(MainActivity.class, new Intent().putExtra("action", "start"));
		main.findViewById(R.id.tab_menu_yueme_tab_ll).performClick();
		// The tab's layout appears only after the click, so gv1 must exist before list() looks it
		// up.
		waitFor(() -> main.findViewById(R.id.gv1) != null);
		// The grid always has seven cells: cell 0 is type 1 with its one activity, and cell 5
		// leads to the full category screen.
		AdapterView<?> grid = list(main, R.id.gv1, 7);
		AdapterView<?> hot = list(main, R.id.hotactivity_lv, 2);
		assertEquals("Running", cell(grid, 0, R.id.gvitem_tv));
		assertEquals("1个活动", cell(grid, 0, R.id.numberactivity_tv));
		assertEquals("更多活动", cell(grid, 5, R.id.gvitem_tv));
		assertEquals("Park yoga", ((HotActivityListCell) hot.getAdapter().getItem(0)).getActivityname());
		assertEquals(str(R.string.full), cell(hot, 0, R.id.hotactivitystate_tv));
		assertEquals(str(R.string.open), cell(hot, 1, R.id.hotactivitystate_tv));
		assertEquals("Ann", cell(hot, 1, R.id.hotactivitystartperson_tv));

		// Grid position 0 opens the category list for typeid "1" in flag "10" mode.
		grid.performItemClick(null, 0, 0);
		Intent category = next(main, GyuemeActivitylist.class);
		assertEquals("1", category.getStringExtra("typeid"));
		assertEquals("10", category.getStringExtra("flag"));
		// Source 0 is the browsing mode of the category screen; the second test shows source 1
		// returning a pick instead.
		grid.performItemClick(null, 5, 5);
		assertEquals(0, next(main, OhterActivities.class).getIntExtra("source", -1));
		// Hot row 0 is Park yoga, whose id is "2" because it was organised second; its type 6 is
		// passed on as the name Yoga.
		hot.performItemClick(null, 0, 0);
		Intent look = next(main, LookActivity.class);
		assertEquals("2", look.getStringExtra("activityid"));
		assertEquals("Yoga", look.getStringExtra("typename"));
		main.findViewById(R.id.icreateact_rl).performClick();
		assertEquals("11", next(main, GyuemeActivitylist.class).getStringExtra("flag"));
		main.findViewById(R.id.icjoinact_rl).performClick();
		assertEquals("12", next(main, GyuemeActivitylist.class).getStringExtra("flag"));
		main.findViewById(R.id.newadd_btn).performClick();
		next(main, GaddnewActivity.class);
	}

	@Test
	public void theListsShowACategoryMineAndJoinedAndTheCategoriesPickOne() throws Exception {
		organise("1", "1", "Morning run", "10");
		organise("2", "1", "Evening run", "10");
		join(organise("2", "6", "Park yoga", "4"), "1");
		// Both running activities appear under flag "10". The row's name is read from the view
		// with the site id, and the type label carries a leading " | ".
		AdapterView<?> running = activities("10", 2);
		assertEquals("Evening run", cell(running, 1, R.id.activitylistsite_tv));
		assertEquals(" | Running", cell(running, 1, R.id.activitylisttype_tv));
		// Flag "11" lists only what the logged-in user organised, so Bob's two activities are left
		// out.
		assertEquals("Morning run", cell(activities("11", 1), 0, R.id.activitylistsite_tv));
		AdapterView<?> joined = activities("12", 1);
		assertEquals(" | Yoga", cell(joined, 0, R.id.activitylisttype_tv));
		// The count view holds the enrolled number followed by a slash: one enrollment gives "1/".
		assertEquals("1/", cell(joined, 0, R.id.activitylistcount_tv));
		joined.performItemClick(null, 0, 0);
		// The list's context is the hosting GyuemeActivitylist. Opening a row also finishes that
		// screen.
		Activity screen = (Activity) joined.getContext();
		Intent look = next(screen, LookActivity.class);
		assertEquals("3", look.getStringExtra("activityid"));
		assertEquals("Yoga", look.getStringExtra("typename"));
		assertTrue(screen.isFinishing());

		OhterActivities all = start(OhterActivities.class, new Intent().putExtra("source", 0));
		// In browse mode, row 6 leads to typeid "7", one more than the row index.
		list(all, R.id.activityitem_lv, 7).performItemClick(null, 6, 6);
		assertEquals("7", next(all, GyuemeActivitylist.class).getStringExtra("typeid"));
		OhterActivities pick = start(OhterActivities.class, new Intent().putExtra("source", 1));
		// In pick mode, row 2 returns result code 1001 with the type 3 photo path and closes the
		// picker.
		list(pick, R.id.activityitem_lv, 7).performItemClick(null, 2, 2);
		assertEquals(1001, shadowOf(pick).getResultCode());
		assertEquals("app/userphoto/actphoto3.png", shadowOf(pick).getResultIntent().getStringExtra("actphoto"));
		assertTrue(pick.isFinishing());
	}

	/** Clicks the row that opens a picker, runs the picker and hands its result back. */
	private static <T extends Activity> void pick(Activity add, int row, Class<T> picker, PickerAction<T> action)
			throws Exception {
		add.findViewById(row).performClick();
		// This is the request the form just made; the picker is started with that same intent so
		// its extras carry over.
		ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
		T screen = start(picker, asked.intent);
		action.run(screen);
		// The picker's result code and data are sent back to the form as the answer to the
		// original request. This must run after the action, once the picker has set its result.
		shadowOf(add).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * The interface exists so lambdas can throw checked exceptions such as the
	 * InterruptedException from list(), which a plain Consumer does not allow.
	 */
	private interface PickerAction<T> {
		void run(T screen) throws Exception;
	}

	@Test
	public void anActivityIsCreatedThroughThePickersAfterItsChecks() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		GaddnewActivity add = start(GaddnewActivity.class, new Intent());
		// The last known GPS fix is set after start but before submitting. The stored latitude and
		// longitude, 30.5 and 114.3, come from it, not from the map screen.
		shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Submitting checks category, site, member count, time and then member count not zero, in
		// that order. Each toast is asserted before the next field is filled, so the zero-member
		// message only shows once a time has been picked.
		assertEquals(str(R.string.activity_category_notnull), toastAfterClick(add, R.id.addnewCommit_btn));
		pick(add, R.id.addjoinactivity, OhterActivities.class,
				other -> list(other, R.id.activityitem_lv, 7).performItemClick(null, 0, 0));
		assertEquals("Running", text(add, R.id.activitynameset_tv));
		assertEquals(str(R.string.locale_notnull), toastAfterClick(add, R.id.addnewCommit_btn));
		pick(add, R.id.addjoinsite, MapActivity.class, map -> {
			// The typed address becomes the stored activitysite.
			type(map, R.id.mapaddress_et, "East Lake Park");
			map.findViewById(R.id.mapok_btn).performClick();
		});
		assertEquals(str(R.string.member_notnull), toastAfterClick(add, R.id.addnewCommit_btn));
		type(add, R.id.joinpersonnumber_et, "0");
		assertEquals(str(R.string.time_notnull), toastAfterClick(add, R.id.addnewCommit_btn));
		pick(add, R.id.addjointime, Gjointime.class, time -> {
			((DatePicker) time.findViewById(R.id.jointime_dp)).updateDate(2016, 4, 1);
			((TimePicker) time.findViewById(R.id.starttime_tp)).setHour(18);
			((TimePicker) time.findViewById(R.id.endtime_tp)).setHour(19);
			((TimePicker) time.findViewById(R.id.endtime_tp)).setMinute(30);
			((TimePicker) time.findViewById(R.id.starttime_tp)).setMinute(0);
			// With start 18:00 and end 19:30, the stored activity_time is "18:00-19:30", and
			// activity_endtime joins the picked day with the end time.
			time.findViewById(R.id.jointimeok_btn).performClick();
		});
		assertEquals(str(R.string.member_not_zero), toastAfterClick(add, R.id.addnewCommit_btn));
		type(add, R.id.joinpersonnumber_et, "6");
		type(add, R.id.activitynameset_et, "Lake run");
		// Six members and a name pass every check, so the form reports success and closes itself.
		assertEquals(str(R.string.orignaze_ok), toastAfterClick(add, R.id.addnewCommit_btn));
		assertTrue(add.isFinishing());

		// The stored row is looked up by its name, which is unique within this test.
		Map<String, Object> stored = server.server.first("activity", "activityname", "Lake run");
		assertEquals("1", stored.get("uid"));
		assertEquals("1", stored.get("activitytypeid"));
		assertEquals("app/userphoto/actphoto1.png", stored.get("actphoto"));
		assertEquals("East Lake Park", stored.get("activitysite"));
		assertEquals("30.5", stored.get("latitude"));
		assertEquals("114.3", stored.get("longitude"));
		assertEquals("18:00-19:30", stored.get("activity_time"));
		assertEquals("2016-05-01 19:30", stored.get("activity_endtime"));
		assertEquals("6", stored.get("total"));
	}

	private static LookActivity look(String activityid) throws InterruptedException {
		// typename and photo are fixed; only the id chooses which activity loads.
		LookActivity look = start(LookActivity.class, new Intent().putExtra("activityid", activityid)
				.putExtra("typename", "Running").putExtra("photo", "app/userphoto/actphoto1.png"));
		// The name view is empty until the detail reply has arrived.
		waitFor(() -> !text(look, R.id.lookactivityname_tv).isEmpty());
		return look;
	}

	@Test
	public void aSecondUserJoinsAndTheOrganiserCancels() throws Exception {
		String id = organise("1", "1", "Morning run", "2");
		// Bob views Ann's activity, which has room for two: he sees the apply button and no cancel
		// button.
		logInAs("2");
		LookActivity look = look(id);
		assertEquals("Ann", text(look, R.id.lookactivityperson_tv));
		assertEquals("0/", text(look, R.id.lookactivitycount_tv));
		assertEquals(str(R.string.applyFor), text(look, R.id.applyattend_btn));
		assertEquals(View.GONE, look.findViewById(R.id.cancleactivity_btn).getVisibility());
		// Joining shows a toast and closes the screen, so the screen is reopened to see the new
		// count and button text.
		assertEquals(str(R.string.joinedok), toastAfterClick(look, R.id.applyattend_btn));
		assertTrue(look.isFinishing());

		look = look(id);
		assertEquals("1/", text(look, R.id.lookactivitycount_tv));
		assertEquals(str(R.string.jioned), text(look, R.id.applyattend_btn));
		AdapterView<?> people = look.findViewById(R.id.joinperson_gv);
		// Bob's row is position 1 of the people grid.
		assertEquals("Bob", cell(people, 1, R.id.joinpersonnickname_tv));

		logInAs("1");
		LookActivity mine = look(id);
		// The organiser is not offered the apply button on her own activity.
		assertEquals(View.GONE, mine.findViewById(R.id.applyattend_btn).getVisibility());
		mine.findViewById(R.id.shareactivity_iv).performClick();
		// Share starts a chooser; the wrapped intent's text ends with the share link for this
		// activity's id.
		Intent share = shadowOf(mine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share.php?activityid=" + id));
		// The row written by organise() has no latitude or longitude, and tapping the site shows
		// R.string.nomap.
		assertEquals(str(R.string.nomap), toastAfterClick(mine, R.id.actsite_ll));
		mine.findViewById(R.id.cancleactivity_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion happens after the dialog closes and finishes asynchronously, so the test waits
		// for the screen to finish before checking the tables. Both the activity and its
		// enrollment must be gone.
		waitFor(mine::isFinishing);
		assertTrue(server.server.table("activity").isEmpty());
		assertTrue(server.server.table("enrollment").isEmpty());
	}
}
