/*
 * Drives the family screens end to end against ServerRule's server. addUser seeds the users table
 * and mainScreen produces a logged-in MainActivity. The other screens, FamilyMainActivity,
 * FamilyMainDialogActivity, AddFamilyActivity, WithBabyActivity and BabyHistoryActivity, are
 * reached by clicking and then starting whatever intent next reports. Helpers turn raw touches
 * into a row swipe, fill the add form through its pick lists and number pickers, and feed album
 * and crop results to set a photo. The baby test also wires WBYService by hand: scaleServiceReady
 * has to run before each connect so the bind finds a new service, and scaleServiceStarted then
 * delivers the recorded start. Checks read the server's tables, the setting preferences and the
 * intents handed on.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.type;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.Ghistory;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import gymate.device.ScaleStandIn;
import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The family screens: members, switching to one, adding and editing, weighing with a baby. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
	/**
	 * JUnit makes a new instance per test, so each test seeds its own users table.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Every seeded user gets gender "1", age "30" and height "165"; only uid, parentuid, nickname
	 * and relationship differ. The holder 100 gets an empty parentuid, and each member points at
	 * 100.
	 */
	private void addUser(String uid, String parentuid, String nickname, String relationship) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("parentuid", parentuid);
		u.put("nickname", nickname);
		u.put("gender", "1");
		u.put("age", "30");
		u.put("height", "165");
		u.put("relationship", relationship);
		server.server.table("users").add(u);
	}

	/**
	 * Set by mainScreen; only the baby test advertises and weighs with it.
	 */
	private ScaleStandIn scale;

	/** The account 100, with two members, has logged in; the main screen has loaded them. */
	private MainActivity mainScreen() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		scale = new ScaleStandIn("Gymate_S", "C8:FD:19:00:00:13");
		addUser("100", "", "ann", "");
		addUser("101", "100", "bob", "爱人");
		addUser("102", "100", "cat", "女儿");
		// the app may use the location (for the Bluetooth scan)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Both keys are set to 100, so the holder is both the account and the current user;
		// commit() writes synchronously, so MainActivity reads these values when it starts.
		prefs("setting").edit().putString("parentuid", "100").putString("userid3", "100").commit();
		// The "login" action makes the main screen load the family from the server.
		MainActivity main = start(MainActivity.class, new Intent().putExtra("action", "login"));
		// Only the two members 101 and 102 are counted here, while the family screens list three
		// rows, holder included.
		waitFor(() -> MyApplication.getinstans().getFamilyRootData().getMultiuserlist().size() == 2);
		return main;
	}

	/** Opens the family screen from the Me tab of the main screen. */
	private FamilyMainActivity familyScreen() throws Exception {
		MainActivity main = mainScreen();
		// The Me tab is opened and the looper idled before family_rl is clicked, so that row is in
		// place.
		main.findViewById(R.id.tab_menu_self_tab_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.family_rl).performClick();
		FamilyMainActivity family = start(FamilyMainActivity.class, next(main, FamilyMainActivity.class));
		ListView list = family.findViewById(R.id.my_lv);
		// Three rows, holder first, then frame() so getChildAt returns laid-out rows.
		waitFor(() -> list.getCount() == 3);
		frame();
		return family;
	}

	/** Lets a frame pass, so that the lists lay out their rows. */
	private static void frame() {
		// Runs the tasks that fall due within 100 ms of looper time, layout passes included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0; the event is recycled because
		// obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Swipes the list's row to the left and taps the item of its menu that has the text. */
	private static void swipeAndTap(ListView list, int row, String item) {
		// Drags at the row's vertical middle from 90% to 20% of the list's width, a leftward move
		// of 70%; for a 360-pixel list that is from 324 to 72. The menu item is then looked up
		// only among shown views, so a menu that did not open makes find return null and
		// performClick throw a NullPointerException.
		View child = list.getChildAt(row);
		float y = child.getTop() + child.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() * 0.2f, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y);
		find((ViewGroup) child, item).performClick();
	}

	/**
	 * Depth-first search for the first TextView whose text matches exactly and which isShown,
	 * meaning it and all its ancestors are visible; returns null when none matches.
	 */
	private static View find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
				return v;
			}
			View found = v instanceof ViewGroup ? find((ViewGroup) v, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String rowName(ListView list, int row) {
		// Reads a laid-out child, which is why the callers let a frame pass first.
		return ((TextView) list.getChildAt(row).findViewById(R.id.family_name_tv)).getText().toString();
	}

	@Test
	public void membersListedDeletedAndSwitchedToFromTheMeTab() throws Exception {
		FamilyMainActivity family = familyScreen();
		ListView list = family.findViewById(R.id.my_lv);
		assertEquals("ann", rowName(list, 0));
		assertEquals("bob", rowName(list, 1));
		assertEquals("cat", rowName(list, 2));

		// Records the toast count beforehand so the wait below reacts only to a new toast.
		int toasts = ShadowToast.shownToastCount();
		// Row 2 is cat, uid 102.
		swipeAndTap(list, 2, str(R.string.delete));
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(str(R.string.deleteok), ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.server.first("users", "uid", "102"));
		assertEquals(2, list.getCount());
		// A frame passes before the rows are read again, so getChildAt reflects the shortened
		// list.
		frame();
		assertEquals("bob", rowName(list, 1));

		list.performItemClick(list.getChildAt(1), 1, 0);
		// Tapping a member writes userid3 at once, before the confirmation dialog is answered.
		assertEquals("101", prefs("setting").getString("userid3", ""));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_train_plan_ok).performClick();
		Intent toMember = next(family, MainActivity.class);
		// Confirming hands MainActivity action "1" with the member's uid and nickname, which the
		// started MainActivity then shows.
		assertEquals("1", toMember.getStringExtra("action"));
		assertEquals("101", toMember.getStringExtra("uid"));
		assertEquals("bob", toMember.getStringExtra("nickname"));
		MainActivity asMember = start(MainActivity.class, toMember);
		assertEquals("bob", text(asMember, R.id.nickname));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping the holder's row writes 100 back, with no confirmation answered first.
		assertEquals("100", prefs("setting").getString("userid3", ""));
	}

	@Test
	public void userSwitchDialogChecksTheTappedMemberAndSwitchesToIt() throws Exception {
		MainActivity main = mainScreen();
		// The user-switch control opens the dialog-style family activity instead of
		// FamilyMainActivity.
		main.findViewById(R.id.ll_user_switch).performClick();
		FamilyMainDialogActivity family = start(FamilyMainDialogActivity.class, next(main, FamilyMainDialogActivity.class));
		ListView list = family.findViewById(R.id.my_lv);
		waitFor(() -> list.getCount() == 3);
		frame();
		assertEquals("cat", rowName(list, 2));

		list.performItemClick(list.getChildAt(2), 2, 0);
		frame();
		// Only the tapped row's checkbox is checked.
		assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.cb_user)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_user)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_train_plan_ok).performClick();
		Intent toMember = next(family, MainActivity.class);
		assertEquals("102", toMember.getStringExtra("uid"));
		assertEquals("102", prefs("setting").getString("userid3", ""));

		// and back to the account holder: the history asks for the holder's uid again
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_train_plan_ok).performClick();
		assertEquals("100", next(family, MainActivity.class).getStringExtra("uid"));
		// ReflectionHelpers reads Ghistory's private userid1 field, which shows the switch back
		// reached the history screen's uid.
		assertEquals("100", ReflectionHelpers.getField(start(Ghistory.class, new Intent()), "userid1"));
	}

	@Test
	public void readingThatIsNotMineIsSavedForTheTappedMember() throws Exception {
		MainActivity main = mainScreen();
		HistoryBean reading = new HistoryBean();
		reading.setWeight("58.5");
		reading.setBmi("21.5");
		reading.setFat("24.1");
		reading.setUnderfat("15.2");
		// as the main screen hands on a reading that is "not me"
		FamilyMainActivity family = start(FamilyMainActivity.class, new Intent(main, FamilyMainActivity.class)
				.putExtra("action", "tofamily").putExtra("historyBean", reading).putExtra("userid1", "100")
				.putExtra("visitorBmi", "0"));
		// With action "tofamily", the reading, the holder's userid1 and visitorBmi "0", tapping a
		// member saves the reading for that member and opens BodyReport, instead of switching
		// users.
		ListView list = family.findViewById(R.id.my_lv);
		waitFor(() -> list.getCount() == 3);
		frame();
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent report = next(family, BodyReport.class);
		assertEquals("101", report.getStringExtra("userid1"));
		// The saved row belongs to 101 (bob) and carries the reading's weight, fat and underfat;
		// the holder 100 gets no row.
		Map<String, Object> row = server.server.first("bodyindex", "uid", "101");
		assertEquals("58.5", row.get("weight"));
		assertEquals("24.1", row.get("fat"));
		assertEquals("15.2", row.get("underfat"));
		assertEquals(null, server.server.first("bodyindex", "uid", "100"));
	}

	/** Taps the field and picks the option from the list it opens. */
	private static void pick(Activity screen, int field, String option) {
		screen.findViewById(field).performClick();
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.add_train_plan_theme_lv);
		for (int i = 0; i < options.getCount(); i++) {
			if (option.equals(options.getItemAtPosition(i))) {
				options.performItemClick(null, i, i);
			}
		}
	}

	/** Taps the field and picks the number on the number picker it opens. */
	private static void number(Activity screen, int field, int value) {
		screen.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The picker is the first child of the first child of the dialog's custom frame.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		((NumberPicker) content.getChildAt(0)).setValue(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills in a member's name, gender, age and height. */
	private static void fill(Activity screen, String nickname, String gender, int age, int height) {
		type(screen, R.id.add_family_nickname_tv, nickname);
		pick(screen, R.id.add_family_gender_tv, gender);
		number(screen, R.id.add_family_age_tv, age);
		number(screen, R.id.add_family_height_tv, height);
	}

	/** Picks a photo from the album for the avatar and crops it. */
	private static void photo(Activity screen) {
		screen.findViewById(R.id.add_family_head_iv).performClick();
		// The avatar tap opens a popup whose pickPhotoBtn asks for the album.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pickPhotoBtn).performClick();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The album answers with a content URI, which leads the screen to ask for a crop.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers with a 300×300 bitmap under the "data" extra.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void memberAddedWithPickedValuesAndPhotoAfterTheChecks() throws Exception {
		FamilyMainActivity family = familyScreen();
		family.findViewById(R.id.add_family_btn).performClick();
		Intent intent = next(family, AddFamilyActivity.class);
		// addflag "0" marks adding a new member.
		assertEquals("0", intent.getStringExtra("addflag"));
		AddFamilyActivity add = start(AddFamilyActivity.class, intent);
		// An empty form is rejected with the half_baked toast.
		assertEquals(str(R.string.half_baked), toastAfterClick(add, R.id.add_family_finish_btn));

		fill(add, "dan", str(R.string.male), 8, 130);
		assertEquals("8" + str(R.string.ages), text(add, R.id.add_family_age_tv));
		// Name, gender, age and height without a relationship are still rejected the same way.
		assertEquals(str(R.string.half_baked), toastAfterClick(add, R.id.add_family_finish_btn));
		pick(add, R.id.add_family_relation_tv, "儿子");
		photo(add);
		assertEquals(str(R.string.addsuccess), toastAfterClick(add, R.id.add_family_finish_btn));
		waitFor(add::isFinishing);
		Map<String, Object> dan = server.server.first("users", "nickname", "dan");
		assertEquals("100", dan.get("parentuid"));
		// Male is stored as "0", and bob's stored "1" shows as female in the edit test.
		assertEquals("0/8/130/儿子", dan.get("gender") + "/" + dan.get("age") + "/" + dan.get("height") + "/"
				+ dan.get("relationship"));
		// The stored photo key has to be among the server's uploaded photos.
		assertTrue(server.server.photos.containsKey((String) dan.get("photo")));
	}

	@Test
	public void memberEditedFromItsSwipeMenuAndGivenAPhoto() throws Exception {
		FamilyMainActivity family = familyScreen();
		ListView list = family.findViewById(R.id.my_lv);
		// Row 1 is bob, edited through the swipe menu's edit item.
		swipeAndTap(list, 1, str(R.string.edit));
		Intent intent = next(family, AddFamilyActivity.class);
		AddFamilyActivity edit = start(AddFamilyActivity.class, intent);
		assertEquals("bob", text(edit, R.id.add_family_nickname_tv));
		// The form is prefilled from the member, with gender "1" shown as female.
		assertEquals(str(R.string.female), text(edit, R.id.add_family_gender_tv));
		type(edit, R.id.add_family_nickname_tv, "rob");
		number(edit, R.id.add_family_height_tv, 180);
		assertEquals(str(R.string.infoUpdateOk), toastAfterClick(edit, R.id.add_family_finish_btn));
		Map<String, Object> bob = server.server.first("users", "uid", "101");
		// Only the nickname and height change; age, gender and relationship keep their seeded
		// values.
		assertEquals("rob/180/30/1/爱人", bob.get("nickname") + "/" + bob.get("height") + "/" + bob.get("age") + "/"
				+ bob.get("gender") + "/" + bob.get("relationship"));

		// a new photo is uploaded at once
		AddFamilyActivity again = start(AddFamilyActivity.class, intent);
		// This second start reuses the same intent, and choosing a photo alone ends with the
		// screen finishing.
		photo(again);
		waitFor(again::isFinishing);
		assertTrue(server.server.photos.containsKey((String) bob.get("photo")));
	}

	@Test
	public void visitorModeNeedsGenderAgeAndHeightAndStoresNothing() throws Exception {
		FamilyMainActivity family = familyScreen();
		family.findViewById(R.id.visitor_rl).performClick();
		AddFamilyActivity visitor = start(AddFamilyActivity.class, next(family, AddFamilyActivity.class));
		number(visitor, R.id.add_family_age_tv, 40);
		number(visitor, R.id.add_family_height_tv, 175);
		// Age and height without a gender give the Pcomplete toast.
		assertEquals(str(R.string.Pcomplete), toastAfterClick(visitor, R.id.add_family_finish_btn));
		pick(visitor, R.id.add_family_gender_tv, str(R.string.male));
		assertEquals(str(R.string.visitorpk), toastAfterClick(visitor, R.id.add_family_finish_btn));
		Intent main = next(visitor, MainActivity.class);
		// Visitor mode hands MainActivity action "2" and male as gender "0", along with the picked
		// age and height.
		assertEquals("2/0/40/175", main.getStringExtra("action") + "/" + main.getStringExtra("gender") + "/"
				+ main.getStringExtra("age") + "/" + main.getStringExtra("height"));
		// The weight setting is "0" after visitor mode.
		assertEquals("0", prefs("setting").getString("weight", ""));
		// The users table still holds only the three seeded users, so no visitor user is created.
		assertEquals(3, server.server.table("users").size());
	}

	@Test
	public void familyScreenOpenedBeforeTheMainScreenHasTheFamilyListsAndAdds() throws Exception {
		// No MainActivity runs here: the holder's uid and nickname come from the setting
		// preferences alone.
		addUser("100", "", "ann", "");
		addUser("101", "100", "bob", "爱人");
		prefs("setting").edit().putString("parentuid", "100").putString("parentnickname", "ann").commit();
		FamilyMainActivity family = start(FamilyMainActivity.class, new Intent().putExtra("action", "action"));
		ListView list = family.findViewById(R.id.my_lv);
		// Two rows: the holder and bob.
		waitFor(() -> list.getCount() == 2);
		family.findViewById(R.id.add_family_btn).performClick();
		AddFamilyActivity add = start(AddFamilyActivity.class, next(family, AddFamilyActivity.class));
		fill(add, "dan", str(R.string.male), 8, 130);
		pick(add, R.id.add_family_relation_tv, "儿子");
		assertEquals(str(R.string.addsuccess), toastAfterClick(add, R.id.add_family_finish_btn));
		assertEquals("100", server.server.first("users", "nickname", "dan").get("parentuid"));
	}

	private ServiceController<WBYService> scaleService;

	/** As the system does: the next bind to WBYService gets a new service, which the next start connects. */
	private void scaleServiceReady() {
		Application app = RuntimeEnvironment.getApplication();
		scaleService = Robolectric.buildService(WBYService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class),
				scaleService.get().onBind(new Intent()));
	}

	/** Starts the service as the app asked, and waits until the screen is bound and the scale has the user. */
	private void scaleServiceStarted(Activity screen) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Waits for a start to be recorded, then drains the queue and keeps the last intent.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = null;
		// the bind and the start are recorded one each
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			started = next;
		}
		// syncedUser's result is compared by reference, so the wait ends on a new array from the
		// next sync, even if its contents match the old one.
		int[] synced = scale.syncedUser();
		// onStartCommand is called directly with flags 0 and start id 1.
		scaleService.get().onStartCommand(started, 0, 1);
		waitFor(() -> scale.syncedUser() != synced && screen.findViewById(R.id.ll_state_connected).isShown());
	}

	private static BodyFatData weighing(double weight) {
		// BMI 22.0 and BMR 1500 are fixed; only the weight varies between steps.
		BodyFatData d = new BodyFatData();
		d.setWeight(weight);
		d.setBmi(22.0);
		d.setBmr(1500);
		return d;
	}

	@Test
	public void babyAddedWeighedAsTheDifferenceSavedAndListedInItsHistory() throws Exception {
		MainActivity main = mainScreen();
		// no scale about: the main screen's scan ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		main.findViewById(R.id.tab_menu_self_tab_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.with_baby_rl).performClick();
		WithBabyActivity withBaby = start(WithBabyActivity.class, next(main, WithBabyActivity.class));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_baby) != null);
		// The baby list starts empty, since no baby is seeded.
		assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_baby_list)).getCount());

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_baby).performClick();
		Intent request = shadowOf(withBaby).getNextStartedActivityForResult().intent;
		// addflag "5" opens the add form for a baby, with the relationship preset.
		assertEquals("5", request.getStringExtra("addflag"));
		AddFamilyActivity add = start(AddFamilyActivity.class, request);
		assertEquals("婴儿", text(add, R.id.add_family_relation_tv));
		fill(add, "eve", str(R.string.female), 1, 75);
		assertEquals(str(R.string.addsuccess), toastAfterClick(add, R.id.add_family_finish_btn));
		// The add form returns result code 200, not RESULT_OK, and the new baby's uid.
		assertEquals(200, shadowOf(add).getResultCode());
		String babyuid = (String) server.server.first("users", "nickname", "eve").get("uid");
		assertEquals(babyuid, shadowOf(add).getResultIntent().getStringExtra("babyuid"));

		scaleServiceReady();
		// The service is readied before the result is delivered, so the bind that follows gets it.
		shadowOf(withBaby).receiveResult(request, 200, shadowOf(add).getResultIntent());
		assertEquals("eve", text(withBaby, R.id.tv_babynickname));
		scale.advertise();
		scaleServiceStarted(withBaby);
		// The second argument is passed as given.
		scale.weigh(weighing(60.0), 500);
		// The first step shows the full weight, 60.0.
		waitFor(() -> text(withBaby, R.id.tv_result_unit).equals("60.0" + str(R.string.kg)));

		// next step: the adult with the baby
		scaleServiceReady();
		// btn_right moves to the adult-with-baby step, and the service is readied first for the
		// reconnect.
		withBaby.findViewById(R.id.btn_right).performClick();
		// the app connects again once 10 s have passed since the main screen let the scale go
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		scaleServiceStarted(withBaby);
		scale.weigh(weighing(65.2), 500);
		// The adult with the baby weighs 65.2, so 65.2 - 60.0 = 5.2 is shown as the baby's weight.
		waitFor(() -> text(withBaby, R.id.tv_result_unit).equals("5.2" + str(R.string.kg)));
		assertEquals("保存成功", toastAfterClick(withBaby, R.id.btn_right));
		// The difference is saved under the baby's uid as "5.2".
		assertEquals("5.2", server.server.first("bodyindex", "uid", babyuid).get("weight"));

		withBaby.findViewById(R.id.baby_record_iv).performClick();
		BabyHistoryActivity history = start(BabyHistoryActivity.class, next(withBaby, BabyHistoryActivity.class));
		ListView records = history.findViewById(R.id.lv_baby_weight_record);
		waitFor(() -> records.getAdapter() != null);
		// The baby's history lists the single saved weighing.
		assertEquals(1, records.getCount());
		View record = records.getAdapter().getView(0, null, records);
		assertEquals("5.2", ((TextView) record.findViewById(R.id.item_tv_weight)).getText().toString());
	}
}
