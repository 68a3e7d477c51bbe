/*
 * Exercises MainActivity against the server that ServerRule provides. Tests put users and
 * weighings into its tables with row and record, drive the screen, and read the tables back to
 * check uploads and the access log. startStoredUser or a login opens the main screen. startScale
 * and connectScale bring up a ScaleStandIn and WBYService so that weigh can push readings. Server
 * replies come on other threads, so checks on text or rows follow Screens.waitFor, which runs the
 * main looper while it polls.
 */
package com.cynerel.slidingmenu.gymate;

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
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.ChangeBasicInfo;
import com.cynerel.slidingmenu.gymate.ui.Gfriends;
import com.cynerel.slidingmenu.gymate.ui.Gusersetting;
import com.cynerel.slidingmenu.gymate.ui.Gyueme;
import com.cynerel.slidingmenu.gymate.ui.LoginActivity;
import com.cynerel.slidingmenu.gymate.ui.UserProfileActivity;
import com.cynerel.slidingmenu.gymate.ui.community.GcommunityFragment1;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainActivity;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import gymate.device.ScaleStandIn;
import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The main screen: what it loads, a weighing on the scale, the tabs and the community page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private ScaleStandIn scale;
	/**
	 * Kept after startScale so that later steps can deliver further start commands to the same
	 * WBYService instance.
	 */
	private ServiceController<WBYService> service;

	@Before
	public void phoneWithBluetooth() {
		// A phone with Bluetooth LE switched on and coarse location granted, the state every test
		// here starts from.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// User 7 with height 175. weigh derives BMI from the height synced to the scale, so 70.5
		// kg later gives 23.0.
		row("users", "uid", "7", "mobile", "13800138000", "password", "secret1", "active", "1", "nickname", "Ann",
				"gender", "0", "height", "175", "age", "30", "birthday", "1996-5-1", "username", "ann", "photo", "",
				"email", "", "phoneprivacy", "0");
	}

	/**
	 * pairs alternates column names and values, so an odd count fails at pairs[i + 1]. The map is
	 * added to the table and returned for callers to extend.
	 */
	private Map<String, Object> row(String table, Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		server.server.table(table).add(row);
		return row;
	}

	/** A stored weighing: weight, bmi, fat, muscle, water, bone, bmr, body age, protein, visceral and under fat. */
	private void record(String uid, String... values) {
		// values follow the order of fields below, and fewer than eleven fail with an index error.
		// biid comes from the server's next id for the table and is also used in updatetime.
		Map<String, Object> row = row("bodyindex", "biid", server.server.newId("bodyindex"), "uid", uid);
		String[] fields = { "weight", "bmi", "fat", "muscle", "water", "bone", "bmr", "bodyage", "protein", "visceralfat",
				"underfat" };
		for (int i = 0; i < fields.length; i++) {
			row.put(fields[i], values[i]);
		}
		row.put("updatetime", "2026-01-0" + row.get("biid") + " 08:00:00");
	}

	/**
	 * setup() takes the activity through create, start and resume, so the screen has begun its
	 * loads by the time this returns.
	 */
	private ActivityController<MainActivity> startMain(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** The user 7 as an earlier login leaves him, the main screen started as StartActivity starts it. */
	private ActivityController<MainActivity> startStoredUser() {
		// The parent keys take the uid and the row's height, age and gender. commit writes them
		// before startMain runs.
		Map<String, Object> user = server.server.first("users", "uid", "7");
		prefs("setting").edit().putString("parentuid", "7").putString("parentheight", (String) user.get("height"))
				.putString("parentage", (String) user.get("age")).putString("parentgender", (String) user.get("gender"))
				.commit();
		return startMain(new Intent().putExtra("action", "start"));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The screen's scan finds the scale, and WBYService is started as the system starts it. */
	private void startScale() {
		// Same name and address on every call, so a new ScaleStandIn in a later step represents
		// the same scale.
		scale = new ScaleStandIn("Gymate_S", "C8:FD:19:00:00:09");
		service = Robolectric.buildService(WBYService.class).create();
		// Maps WBYService's component to the binder of the instance created here, so a bind from
		// the screen reaches this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class),
				service.get().onBind(new Intent()));
		scale.advertise();
		// Delivers the start request the screen made, taken from the application's started-service
		// queue, with start id 1. Later restarts use ids 2 and 3.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
	}

	/** ... and the scale connects. */
	private void connectScale(MainActivity main) throws Exception {
		startScale();
		// Connected means the scale holds a synced user and MyApplication.setchenggong is true.
		waitFor(() -> scale.syncedUser() != null && MyApplication.setchenggong);
	}

	/** A weighing on the scale, which works BMI out from the height synced to it. */
	private void weigh(double weight) {
		BodyFatData d = new BodyFatData();
		d.setWeight(weight);
		// BMI to one decimal from the height in cm at index 3 of the synced user. 70.5 kg at 175
		// cm gives 7050000 / 30625 = 230.2, rounded to 230, so 23.0.
		d.setBmi(Math.round(weight * 1e5 / Math.pow(scale.syncedUser()[3], 2)) / 10.0);
		d.setBfr(18.5);
		d.setSfr(15.2);
		d.setUvi(8);
		d.setRom(45.3);
		d.setBmr(1650);
		d.setBm(3.1);
		d.setVwc(55.4);
		d.setAge(28);
		d.setPp(17.2);
		scale.weigh(d, 510);
	}

	private static AlertDialog dialogSaying(String message) throws InterruptedException {
		// Waits for the latest alert dialog to carry exactly this message, so an earlier dialog
		// with other text does not match.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static HistoryBean bean(Intent intent) {
		return (HistoryBean) intent.getSerializableExtra("historyBean");
	}

	/**
	 * Logs in as user 7 with one family member and two weighings. It expects the newer weighing
	 * and the girths on screen, the member in the family data, and an access row opened at start
	 * and closed by destroy.
	 */
	@Test
	public void afterLoginShowsProfileFamilyAndLatestEvaluationAndLogsOpenAndClose() throws Exception {
		row("users", "uid", "8", "parentuid", "7", "nickname", "Bo", "gender", "1", "height", "120", "age", "8");
		// The second record is the newer one: its 70.0 kg, 28.0 fat, 38.5 muscle and 66.0 water
		// are what the screen must show.
		record("7", "80.0", "26.1", "15.0", "45.0", "60.0", "2.9", "1600", "28", "17.0", "8.0", "10.0");
		record("7", "70.0", "22.9", "28.0", "38.5", "66.0", "2.9", "1700", "31", "17.0", "8.0", "10.0");
		row("bodylength", "blid", "1", "uid", "7", "shoulder", "110.0", "hip", "95.0", "chest", "98.0", "waist", "81.0",
				"bicep", "30.0", "thigh", "55.0", "calf", "36.0", "updatetime", "2026-01-02 09:00:00");
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1")
				.putExtra("zhanghao", "13800138000").putExtra("mima", "secret1"));
		login.findViewById(R.id.login_btn).performClick();
		ActivityController<MainActivity> controller = startMain(next(login, MainActivity.class));
		MainActivity main = controller.get();

		// the evaluation is asked for beside the profile and again once the profile (with the height) is in
		waitFor(() -> text(main, R.id.tv_weight_state).equals(str(R.string.standard)));
		assertEquals("Ann", text(main, R.id.nickname));
		assertEquals("70.0 22.9", text(main, R.id.mainweight_tv) + " " + text(main, R.id.mainbmi_tv));
		assertEquals(app.getColor(R.color.weight_state2_color), ((TextView) main.findViewById(R.id.mainweight_tv)).getCurrentTextColor());
		assertEquals("28.0 " + str(R.string.toohigh), text(main, R.id.mainfat_tv) + " " + text(main, R.id.mainfat_state_tv));
		assertEquals("38.5 " + str(R.string.lower), text(main, R.id.mainmuscle_tv) + " " + text(main, R.id.muscle_sd_tv));
		assertEquals("66.0 " + str(R.string.high), text(main, R.id.mainwater_tv) + " " + text(main, R.id.tv_water_state));
		assertEquals("31", text(main, R.id.mainbodyage_tv));
		assertEquals("81.0 98.0 95.0", text(main, R.id.mainactivitywaist_tv) + " " + text(main, R.id.mainactivitybust_tv)
				+ " " + text(main, R.id.mainactivityhip_tv));
		waitFor(() -> MyApplication.getinstans().getFamilyRootData() != null);
		assertEquals("Bo", MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(0).getNickname());

		waitFor(() -> server.server.first("access", "appname", "FitScale") != null);
		assertEquals("7", server.server.first("access", "appname", "FitScale").get("uid"));
		// The open session is found by the accessid the screen saved in the setting preferences;
		// it has no outtime while the screen lives.
		Map<String, Object> session = server.server.first("access", "accessid", prefs("setting").getString("accessid", ""));
		assertFalse(session.containsKey("outtime"));
		// Destroying the screen is what gives the same session row its outtime.
		controller.pause().stop().destroy();
		waitFor(() -> session.containsKey("outtime"));
	}

	/**
	 * A first weighing near the stored 70.0 kg is shown, saved and uploaded, and then opens the
	 * report. A second, far from it, asks whom it belongs to and goes to the family screen without
	 * an upload.
	 */
	@Test
	public void weighingIsShownUploadedAndOpensTheReportOrGoesToTheFamily() throws Exception {
		record("7", "70.0", "22.9", "28.0", "38.5", "66.0", "2.9", "1700", "31", "17.0", "8.0", "10.0");
		MainActivity main = startStoredUser().get();
		waitFor(() -> text(main, R.id.mainbmi_tv).equals("22.9"));
		connectScale(main);

		weigh(70.5);
		AlertDialog girths = dialogSaying(str(R.string.chooseToGirth));
		// Weight and BMI come from the scale. Fat, muscle, water and body age show 18.5, 45.3 (the
		// value weigh sets with setRom), 55.4 and 28.
		assertEquals("70.5 23.0 18.5 45.3 55.4 28", text(main, R.id.mainweight_tv) + " " + text(main, R.id.mainbmi_tv)
				+ " " + text(main, R.id.mainfat_tv) + " " + text(main, R.id.mainmuscle_tv) + " "
				+ text(main, R.id.mainwater_tv) + " " + text(main, R.id.mainbodyage_tv));
		assertEquals(str(R.string.standard), text(main, R.id.muscle_sd_tv));
		assertEquals(str(R.string.savedataok), ShadowToast.getTextOfLatestToast());
		// Index 1 is the new row, after the one that record made.
		List<Map<String, Object>> rows = server.server.rows("bodyindex", "uid", "7");
		assertEquals("70.5", rows.get(1).get("weight"));
		assertEquals("45.3", rows.get(1).get("muscle"));
		// The girth dialog's negative button opens BodyReport for user 7 with action "1" and the
		// reading in historyBean.
		girths.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent report = next(main, BodyReport.class);
		assertEquals("1", report.getStringExtra("action"));
		assertEquals("7", report.getStringExtra("userid1"));
		assertEquals("70.5", bean(report).getWeight());

		// more than 2 kg from the last weighing
		weigh(75.0);
		// Answering the isOnself question with the negative button sends the reading to the family
		// screen with action tofamily.
		dialogSaying(str(R.string.isOnself)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent family = next(main, FamilyMainActivity.class);
		assertEquals("tofamily", family.getStringExtra("action"));
		assertEquals("75.0", bean(family).getWeight());
		// Still two rows: the 75.0 kg reading is not uploaded for user 7.
		assertEquals(2, server.server.rows("bodyindex", "uid", "7").size());
	}

	/**
	 * With height 0 the scale is found but not synced. After the height is set to 168 and the
	 * screen resumes, the scale syncs with 168. The same holds after the app starts again through
	 * the splash screen.
	 */
	@Test
	public void scaleConnectsAgainWithTheHeightSetInTheProfileAndAWeighingIsShownAndUploaded() throws Exception {
		// a new user without a height: the main screen drops the scale's link
		server.server.first("users", "uid", "7").put("height", "0");
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1")
				.putExtra("zhanghao", "13800138000").putExtra("mima", "secret1"));
		login.findViewById(R.id.login_btn).performClick();
		ActivityController<MainActivity> controller = startMain(next(login, MainActivity.class));
		MainActivity main = controller.get();
		// Waits until the screen has registered an LE scan, so the scale advertises to a running
		// scan.
		waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		startScale();
		// Nothing is synced while the user's height is 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, scale.syncedUser());

		controller.pause();
		// In this test flag "2" opens the height edit, and saving 168 must confirm with
		// change_height_ok.
		ChangeBasicInfo height = start(ChangeBasicInfo.class, new Intent().putExtra("flag", "2").putExtra("height", "0"));
		type(height, R.id.changbasicinfo_et, "168");
		assertEquals(str(R.string.change_height_ok), toastAfterClick(height, R.id.changbasicinfo_save_tv));
		start(UserProfileActivity.class, new Intent()).findViewById(R.id.activity_user_profile_iv_back).performClick();
		// Clearing the started services makes getNextStartedService below return the request that
		// resume makes.
		shadowOf(app).clearStartedServices();
		controller.resume();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		waitFor(() -> scale.syncedUser() != null && MyApplication.setchenggong);
		assertEquals(168, scale.syncedUser()[3]);

		weigh(61.7);
		waitFor(() -> server.server.first("bodyindex", "uid", "7") != null);
		assertEquals("61.7", server.server.first("bodyindex", "uid", "7").get("weight"));
		assertEquals("61.7", text(main, R.id.mainweight_tv));

		// closed, and started again from the launcher in the same process
		controller.pause().stop().destroy();
		shadowOf(app).clearStartedServices();
		StartActivity splash = start(StartActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		startMain(next(splash, MainActivity.class));
		// A fresh ScaleStandIn starts with no synced user, so the wait below needs a new sync.
		scale = new ScaleStandIn("Gymate_S", "C8:FD:19:00:00:09");
		// Start id 3 carries the request from the main screen that the splash screen opened.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		waitFor(() -> scale.syncedUser() != null && MyApplication.setchenggong);
		assertEquals(168, scale.syncedUser()[3]);
		weigh(61.7);
		waitFor(() -> server.server.rows("bodyindex", "uid", "7").size() == 2);
		// BMI from the synced 168 cm: 61.7 kg gives 6170000 / 28224 = 218.6, rounded to 219, so
		// 21.9.
		assertEquals("21.9", server.server.rows("bodyindex", "uid", "7").get(1).get("bmi"));
	}

	/**
	 * A weighing made without a network is kept in preferences and the report still opens. After
	 * the network returns and the screen resumes, the reading is uploaded and the kept entries are
	 * cleared.
	 */
	@Test
	public void weighingWithoutNetworkIsKeptAndSentWhenTheNetworkIsBack() throws Exception {
		record("7", "70.0", "22.9", "28.0", "38.5", "66.0", "2.9", "1700", "31", "17.0", "8.0", "10.0");
		ActivityController<MainActivity> controller = startStoredUser();
		MainActivity main = controller.get();
		waitFor(() -> text(main, R.id.mainbmi_tv).equals("22.9"));
		connectScale(main);
		NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// With no active network and the gymate.server property on port 1 of the local host, the
		// upload after the weighing cannot reach the server. online keeps the old address to put
		// back.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		String online = System.getProperty("gymate.server");
		System.setProperty("gymate.server", "http://127.0.0.1:1");

		weigh(70.5);
		// Offline, the screen asks with notGetBodyFat, and the dialog's negative button still
		// opens the report.
		dialogSaying(str(R.string.notGetBodyFat)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("70.5", bean(next(main, BodyReport.class)).getWeight());
		// The reading waits in no_net_history_bean, and the server still has only the one record.
		assertEquals("70.5", prefs("no_net_history_bean").getString("nonet_weight", ""));
		assertEquals(1, server.server.table("bodyindex").size());

		System.setProperty("gymate.server", online);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
		// pause followed by resume is what makes the screen send the kept reading.
		controller.pause().resume();
		waitFor(() -> server.server.table("bodyindex").size() == 2);
		assertEquals("70.5", server.server.rows("bodyindex", "uid", "7").get(1).get("weight"));
		// Once sent, the reading is removed from no_net_history_bean, and new_data in
		// have_new_data ends empty.
		waitFor(() -> prefs("no_net_history_bean").getAll().isEmpty());
		assertEquals("", prefs("have_new_data").getString("new_data", ""));
	}

	/**
	 * A reading kept offline for member 8 is sent under uid 8, and the new 70.5 kg weighing goes
	 * to user 7, both after a single weighing.
	 */
	@Test
	public void aWeighingLeftOfflineForAMemberIsSentForHimAndTheNewOneForTheUser() throws Exception {
		row("users", "uid", "8", "parentuid", "7", "nickname", "Bo", "gender", "1", "height", "120", "age", "8");
		record("7", "70.0", "22.9", "28.0", "38.5", "66.0", "2.9", "1700", "31", "17.0", "8.0", "10.0");
		prefs("no_net_history_bean").edit().putString("nonet_uid", "8").putString("nonet_weight", "25.0").commit();
		MainActivity main = startStoredUser().get();
		waitFor(() -> text(main, R.id.mainbmi_tv).equals("22.9"));
		connectScale(main);

		weigh(70.5);
		dialogSaying(str(R.string.chooseToGirth)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("7", next(main, BodyReport.class).getStringExtra("userid1"));
		assertEquals("70.5", server.server.rows("bodyindex", "uid", "7").get(1).get("weight"));
		assertEquals("25.0", server.server.first("bodyindex", "uid", "8").get("weight"));
	}

	/**
	 * Makes user 7 a 25-year-old woman of 160 cm, then 30 years old. It checks the fat, muscle,
	 * water and weight grades on screen and the grades kept in the setting preferences.
	 */
	@Test
	public void evaluationGradesShowAsTheAppGradesThem() throws Exception {
		Map<String, Object> user = server.server.first("users", "uid", "7");
		user.put("gender", "1");
		user.put("height", "160");
		user.put("age", "25");
		// a woman under 30: fat up to 24 is standard, muscle from 50 high, water under 45 low
		record("7", "50.0", "18.5", "24.0", "50.0", "44.9", "2.3", "1230", "25", "16.0", "9.0", "17.0");
		MainActivity main = startStoredUser().get();
		waitFor(() -> text(main, R.id.mainbmi_tv).equals("18.5"));
		assertEquals(str(R.string.standard), text(main, R.id.mainfat_state_tv));
		assertEquals(str(R.string.high), text(main, R.id.muscle_sd_tv));
		assertEquals(str(R.string.lower), text(main, R.id.tv_water_state));
		assertEquals(str(R.string.standard), text(main, R.id.tv_weight_state));
		String[] kept = { "parentsd_weight", "parentsd_bmi", "parentsd_bone", "parentsd_bmr", "parentsd_bodyage",
				"parentsd_protein", "parentsd_visceralfat", "parentsd_underfat" };
		StringBuilder grades = new StringBuilder();
		for (String key : kept) {
			grades.append(prefs("setting").getString(key, "?"));
		}
		// One character per key of kept, in that order; a missing key would show as "?".
		assertEquals("21111112", grades.toString());

		// from 30 the fat bands move up and leave out their upper bound
		user.put("age", "30");
		record("7", "50.0", "19.5", "27.0", "29.9", "45.0", "2.3", "1300", "31", "16.0", "9.0", "17.0");
		// The body measure tab reloads the evaluation, picking up the new record and the changed
		// age.
		main.findViewById(R.id.tab_menu_body_measure_tab_ll).performClick();
		waitFor(() -> text(main, R.id.mainbmi_tv).equals("19.5"));
		assertEquals(str(R.string.high), text(main, R.id.mainfat_state_tv));
		assertEquals(str(R.string.lower), text(main, R.id.muscle_sd_tv));
		assertEquals(str(R.string.standard), text(main, R.id.tv_water_state));
		assertEquals("2", prefs("setting").getString("parentsd_bodyage", "?"));
	}

	/**
	 * Returns the one fragment that is not hidden, or null when all are hidden; a second visible
	 * fragment fails the assertion.
	 */
	private static Fragment shown(MainActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertEquals(null, shown);
				shown = f;
			}
		}
		return shown;
	}

	/**
	 * Each tab shows only its own fragment, and the body measure tab hides them all and shows
	 * mainlv. The community page's web view loads /test, whose two JavaScript calls switch to the
	 * activities and friends pages.
	 */
	@Test
	public void tabsSwitchFragmentsAndTheCommunityPageOpensActivitiesAndFriends() throws Exception {
		MainActivity main = startStoredUser().get();
		int[] tabs = { R.id.tab_menu_community_tab_ll, R.id.tab_menu_yueme_tab_ll, R.id.tab_menu_friends_tab_ll,
				R.id.tab_menu_self_tab_ll, R.id.tab_menu_yueme_tab_ll, R.id.tab_menu_body_measure_tab_ll };
		Class<?>[] pages = { GcommunityFragment1.class, Gyueme.class, Gfriends.class, Gusersetting.class, Gyueme.class, null };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment shown = shown(main);
			assertEquals(pages[i], shown == null ? null : shown.getClass());
			// mainlv must be visible exactly when no fragment page is expected.
			assertEquals(pages[i] == null, main.findViewById(R.id.mainlv).isShown());
		}

		main.findViewById(R.id.tab_menu_community_tab_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GcommunityFragment1 community = (GcommunityFragment1) shown(main);
		// The web view is the first child of fl_container in the community fragment's view.
		WebView web = (WebView) ((ViewGroup) community.getView().findViewById(R.id.fl_container)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.server.base() + "/test", url);
		// Fetches the page itself to check that it calls both methods of jsObj.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("jsObj.HtmlcallJava()") && page.contains("jsObj.HtmlcallJava1()"));
		}
		// The object registered as jsObj is the fragment itself, so calling its methods here acts
		// as the page's calls.
		GcommunityFragment1 jsObj = (GcommunityFragment1) shadowOf(web).getJavascriptInterface("jsObj");
		jsObj.HtmlcallJava();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Gyueme.class, shown(main).getClass());
		jsObj.HtmlcallJava1();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Gfriends.class, shown(main).getClass());
	}
}
