/*
 * Drives the account screens under Robolectric: registration, SMS activation, auto login, login,
 * third-party sign-up, the Me tab, the profile, binding, account safety and forgotten password.
 * ServerRule gives each test instance its own server, whose tables are lists of maps that tests
 * seed and read back. Helpers from Screens start a screen, type into a field, return the intent of
 * the next started screen and read the toast after a click, and prefs reads the app's shared
 * preferences. Replies are handled asynchronously, so tests wait for a field or preference to
 * change and idle the main looper. User rows are live maps, so reading one sees the server's
 * latest write.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.toastAfterClick;
import static com.cynerel.slidingmenu.gymate.Screens.type;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static gymate.server.StandInServer.str;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.StartActivity;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainActivity;
import com.cynerel.slidingmenu.gymate.ui.family.WithBabyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/** Registration, login, forgotten password and the auto-login screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Most tests register or sign in with this mobile, while other accounts use different numbers
	 * so they can clash with it when needed.
	 */
	private static final String MOBILE = "13800138000";

	/**
	 * Returns the first users row with that mobile as the map the server itself keeps, so later
	 * changes by the app show up in it.
	 */
	private Map<String, Object> user(String mobile) {
		return server.server.first("users", "mobile", mobile);
	}

	/**
	 * Values are stored as strings, with active "1" or "0", in the same form the server writes for
	 * accounts it creates.
	 */
	private void addUser(String uid, String mobile, String password, String active) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("active", active);
		server.server.table("users").add(u);
	}

	/** Starts the main screen on a phone with Bluetooth LE turned on and location allowed (it closes without BLE). */
	private static MainActivity startMain(Intent intent) {
		// These are set before start so they are already in place when the main screen is created.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		return start(MainActivity.class, intent);
	}

	/** Lets the server's remaining replies arrive and be handled (a crash in one fails the test). */
	private static void settle() throws InterruptedException {
		// Twenty-five rounds of 20 ms give about half a second for late replies, idling the looper
		// after each sleep so their handlers run.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * A Runnable that may throw, so a check can call helpers that declare checked exceptions.
	 */
	private interface Check {
		void run() throws Exception;
	}

	/** Types the code the server sent to the phone, after a wrong one that the check looks at. */
	private static void sendAndEnterCode(Activity screen, int send, int codeField, int commit, Check wrongCodeCheck)
			throws Exception {
		screen.findViewById(send).performClick();
		// The screen sets verify once the server's SMS reply is handled, so the code is not typed
		// until it exists.
		waitFor(() -> ReflectionHelpers.getField(screen, "verify") != null);
		// The wrong code "x" goes in first so the check sees how the screen treats it.
		type(screen, codeField, "x");
		wrongCodeCheck.run();
		// The right code is read back from the screen's own field and typed over the wrong one.
		type(screen, codeField, ReflectionHelpers.getField(screen, "verify"));
		screen.findViewById(commit).performClick();
	}

	@Test
	public void registerActivateAndLogInAutomatically() throws Exception {
		// Username, mobile and matching passwords are all filled before the register button is
		// pressed.
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.etUsername, "ann");
		type(register, R.id.etMobile, MOBILE);
		type(register, R.id.etPwd, "secret1");
		type(register, R.id.etPwdconfirm, "secret1");
		register.findViewById(R.id.registerafter_btn).performClick();
		// REG_METHOD 2 marks the mobile sign-up path; the third-party path further down gets 1.
		Intent verify = next(register, RegistersuccessfulActivity.class);
		assertEquals(2, verify.getIntExtra("REG_METHOD", 0));
		// A new account is stored inactive, "0", until its code is entered.
		assertEquals("0", user(MOBILE).get("active"));

		RegistersuccessfulActivity activate = start(RegistersuccessfulActivity.class, verify);
		assertEquals(MOBILE, ((EditText) activate.findViewById(R.id.phonenumber_et)).getText().toString());
		sendAndEnterCode(activate, R.id.sendsms_btn, R.id.inputverity_et, R.id.commit_btn, () -> {
			// Committing the wrong code and idling must open no screen.
			activate.findViewById(R.id.commit_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(activate).peekNextStartedActivity());
		});
		Intent auto = next(activate, AutoLoginActivity.class);
		// The right code flips the account's active flag to "1".
		assertEquals("1", user(MOBILE).get("active"));

		AutoLoginActivity autoLogin = start(AutoLoginActivity.class, auto);
		autoLogin.findViewById(R.id.autologin_btn).performClick();
		assertEquals("autologin", next(autoLogin, MainActivity.class).getStringExtra("action"));
		String uid = (String) user(MOBILE).get("uid");
		// The new uid is kept under both parentuid and userid3; accessid is only checked to be
		// present.
		assertEquals(uid, prefs("setting").getString("parentuid", null));
		assertEquals(uid, prefs("setting").getString("userid3", null));
		assertNotNull(prefs("setting").getString("accessid", null));
	}

	@Test
	public void autoLoginLeftBeforeItsCountdownEndsOpensNothing() throws Exception {
		ActivityController<AutoLoginActivity> controller = Robolectric.buildActivity(AutoLoginActivity.class,
				new Intent().putExtra("REG_METHOD", AutoLoginActivity.THIRDPARTREG)).setup();
		AutoLoginActivity autoLogin = controller.get();
		// the last second of the countdown
		ReflectionHelpers.setField(autoLogin, "timeCount", 0);
		// Back is pressed with the countdown at its end, then the lifecycle runs to destroy, so
		// nothing the countdown would open may start afterwards.
		autoLogin.onBackPressed();
		controller.pause().stop().destroy();
		// Three settles give about a second and a half, longer than the countdown's last second,
		// so a pending tick would have fired by then.
		for (int i = 0; i < 3; i++) {
			settle();
		}
		assertNull(shadowOf(autoLogin).peekNextStartedActivity());
	}

	@Test
	public void registerShowsTheChecksAndTheTakenMobileOrEmail() throws Exception {
		// Account 5 holds the mobile and, on the next line, the email that the form will try to
		// reuse.
		addUser("5", MOBILE, "secret1", "1");
		server.server.first("users", "uid", "5").put("email", "ann@example.com");
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		// With every field empty, the missing mobile is reported first.
		assertEquals(str(R.string.mobilecannotnull), toastAfterClick(register, R.id.registerafter_btn));
		type(register, R.id.etMobile, MOBILE);
		type(register, R.id.etPwd, "secret1");
		type(register, R.id.etPwdconfirm, "secret2");
		// With a mobile but mismatched passwords, the mismatch is reported.
		assertEquals(str(R.string.psdnotequal), toastAfterClick(register, R.id.registerafter_btn));
		type(register, R.id.etPwdconfirm, "secret1");
		// Only once the passwords match does the taken mobile come up.
		assertEquals(str(R.string.mobileexisted), toastAfterClick(register, R.id.registerafter_btn));
		// A free mobile lets the form get as far as the email check.
		type(register, R.id.etMobile, "13900139000");
		type(register, R.id.etEmail, "ann@example.com");
		assertEquals(str(R.string.email_exist), toastAfterClick(register, R.id.registerafter_btn));
		// The table still holds only the seeded row, so none of the refused attempts created an
		// account.
		assertEquals(1, server.server.table("users").size());
	}

	@Test
	public void logInKeepsTheUserSoTheNextStartGoesToTheMainScreen() throws Exception {
		addUser("7", MOBILE, "secret1", "1");
		// Nothing is typed; the click logs in with the mobile and password passed as the zhanghao
		// and mima extras.
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1")
				.putExtra("zhanghao", MOBILE).putExtra("mima", "secret1"));
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("login", next(login, MainActivity.class).getStringExtra("action"));
		// A login keeps the uid in the setting preferences and the password in config.
		assertEquals("7", prefs("setting").getString("parentuid", null));
		assertEquals("secret1", prefs("config").getString("password", null));

		StartActivity splash = start(StartActivity.class, new Intent());
		// The splash screen moves on from a delayed post, so three seconds of looper time let it
		// fire; with a kept user it opens the main screen with "start".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("start", next(splash, MainActivity.class).getStringExtra("action"));
	}

	@Test
	public void mainScreenShowsAfterRegisteringAndLoggingInAgainWithNoHeightGiven() throws Exception {
		// Username, email and height are all left out of this registration.
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.etMobile, MOBILE);
		type(register, R.id.etPwd, "secret1");
		type(register, R.id.etPwdconfirm, "secret1");
		register.findViewById(R.id.registerafter_btn).performClick();
		RegistersuccessfulActivity activate = start(RegistersuccessfulActivity.class,
				next(register, RegistersuccessfulActivity.class));
		sendAndEnterCode(activate, R.id.sendsms_btn, R.id.inputverity_et, R.id.commit_btn, () -> { });
		next(activate, AutoLoginActivity.class);

		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1")
				.putExtra("zhanghao", MOBILE).putExtra("mima", "secret1"));
		login.findViewById(R.id.login_btn).performClick();
		// startMain supplies Bluetooth LE and location, so the main screen has no reason to close.
		MainActivity main = startMain(next(login, MainActivity.class));
		// parentheight appears only once the main screen has handled the user's reply; settle then
		// lets the remaining replies run, and a crash in any of them fails the test.
		waitFor(() -> prefs("setting").contains("parentheight"));
		settle();
		// With no height ever given, the kept height is "0".
		assertEquals("0", prefs("setting").getString("parentheight", null));
		assertFalse(main.isFinishing());
	}

	@Test
	public void logInRefusesUnknownUserWrongPasswordAndInactiveAccountAndKeepsNoUser() throws Exception {
		// This account exists with the right password but is inactive.
		addUser("7", MOBILE, "secret1", "0");
		// Flag "2" takes the etusername and password extras instead of flag "1"'s, and the first
		// attempt uses a mobile with no account.
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "2")
				.putExtra("etusername", "13900139000").putExtra("password", "secret1"));
		assertEquals(str(R.string.nouser), toastAfterClick(login, R.id.login_btn));
		type(login, R.id.username_edit, MOBILE);
		type(login, R.id.userpwd_edit, "wrong1");
		// A known mobile with a wrong password gives wrongpsd.
		assertEquals(str(R.string.wrongpsd), toastAfterClick(login, R.id.login_btn));
		type(login, R.id.userpwd_edit, "secret1");
		// Only the right password on the inactive account reaches notactivate.
		assertEquals(str(R.string.notactivate), toastAfterClick(login, R.id.login_btn));
		assertNull(shadowOf(login).peekNextStartedActivity());
		// No screen opened and no uid kept after any of the three refusals.
		assertFalse(prefs("setting").contains("parentuid"));
	}

	@Test
	public void thirdPartySignUpBindsTheMobileAndReachesTheMainScreenAndTheNextLoginGoesStraightThere()
			throws Exception {
		// Account 5 already owns the mobile that the binding step will try first.
		addUser("5", "13900139000", "secret1", "1");
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1"));
		// The QQ button leads to the binding screen and creates a server row with logintype "1",
		// whose uid is kept as parentuid before any mobile is bound.
		login.findViewById(R.id.login_third_part_qq).performClick();
		Intent bind = next(login, RegistersuccessfulActivity.class);
		assertEquals(1, bind.getIntExtra("REG_METHOD", 0));
		Map<String, Object> user = server.server.first("users", "logintype", "1");
		assertEquals(user.get("uid"), prefs("setting").getString("parentuid", null));

		RegistersuccessfulActivity activate = start(RegistersuccessfulActivity.class, bind);
		// another active account's mobile is refused: the screen stays on the SMS step
		type(activate, R.id.phonenumber_et, "13900139000");
		// The code is sent and entered for account 5's mobile, and the step must not move on.
		sendAndEnterCode(activate, R.id.sendsms_btn, R.id.inputverity_et, R.id.commit_btn, () -> { });
		settle();
		assertNull(shadowOf(activate).peekNextStartedActivity());
		type(activate, R.id.phonenumber_et, MOBILE);
		// The commit is pressed again with the user's own mobile, reusing the code the screen
		// already holds without sending a new one.
		activate.findViewById(R.id.commit_btn).performClick();
		AutoLoginActivity autoLogin = start(AutoLoginActivity.class, next(activate, AutoLoginActivity.class));
		autoLogin.findViewById(R.id.autologin_btn).performClick();
		MainActivity main = startMain(next(autoLogin, MainActivity.class));
		settle();
		assertFalse(main.isFinishing());
		// The third-party row now holds the bound mobile, while account 5 keeps its own.
		assertEquals(MOBILE, user.get("mobile"));
		assertEquals("13900139000", user("13900139000").get("mobile"));

		// The same login screen is used again; this time it opens the main screen directly, and
		// the table still has only two rows, so no second account was made.
		login.findViewById(R.id.login_third_part_qq).performClick();
		assertEquals("login", next(login, MainActivity.class).getStringExtra("action"));
		assertEquals(2, server.server.table("users").size());
	}

	/** An active account that has logged in: the app keeps its uid and its login password. */
	private Map<String, Object> signIn() {
		// The server row, both uid keys and the config password are written directly, in the state
		// a completed login leaves.
		addUser("7", MOBILE, "secret1", "1");
		prefs("setting").edit().putString("parentuid", "7").putString("userid3", "7").commit();
		prefs("config").edit().putString("password", "secret1").commit();
		return user(MOBILE);
	}

	@Test
	public void meTabShowsTheProfileOpensEachRowChecksForAnUpdateAndLogsOut() throws Exception {
		// The profile fields go onto the live row so the Me tab's reply carries them.
		signIn().putAll(Map.of("nickname", "ann", "gender", "1", "birthday", "1990-3-5", "height", "165", "age", "35",
				"email", "ann@example.com"));
		prefs("setting").edit().putString("parentnickname", "ann").commit();
		MainActivity main = startMain(new Intent().putExtra("action", "start"));
		main.findViewById(R.id.tab_menu_self_tab_ll).performClick();
		// Index 3 of mFragments is the Me tab that the click above selected.
		Fragment tab = ((Fragment[]) ReflectionHelpers.getField(main, "mFragments"))[3];
		// The tab's mobile field is set when its profile reply is handled, so the views are read
		// only after that.
		waitFor(() -> MOBILE.equals(ReflectionHelpers.getField(tab, "mobile")));
		View me = tab.getView();
		assertEquals("ann", ((TextView) me.findViewById(R.id.textView)).getText().toString());

		// rows and screens are parallel arrays: the row at index i must open the screen at index
		// i, so the two must change together.
		int[] rows = { R.id.fragment_guser_setting_rl_profile, R.id.fragment_guser_setting_rl_account_safe,
				R.id.fragment_guser_setting_rl_bind, R.id.family_rl, R.id.with_baby_rl, R.id.bind_device, R.id.collect_rl,
				R.id.feedback_rl, R.id.select_unit_rl, R.id.select_languege, R.id.fragment_guser_setting_rl_web,
				R.id.about_app_rl };
		Class<?>[] screens = { UserProfileActivity.class, AccountSafeActivity.class, BindActivity.class,
				FamilyMainActivity.class, WithBabyActivity.class, MyScaleDeviceActivity.class, MyCollect.class,
				Gfeedback.class, SelectUnitActivity.class, Select_LanguigeActivity.class, Gweb.class,
				AboutAppActivity.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			Intent opened = next(main, screens[i]);
			// Only the bind row passes the account's mobile and email to the screen it opens.
			if (rows[i] == R.id.fragment_guser_setting_rl_bind) {
				assertEquals(MOBILE, opened.getStringExtra("mobile"));
				assertEquals("ann@example.com", opened.getStringExtra("email"));
			}
		}

		me.findViewById(R.id.jianchagengx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The check-update click registers a listener with the update manager, and its enclosing
		// class being Gusersetting shows the tab itself registered it.
		Object listener = ReflectionHelpers.getField(TMSelfUpdateManager.getInstance(), "listener");
		assertEquals(Gusersetting.class, listener.getClass().getEnclosingClass());

		// A bound scale name is stored first so that clearing it at logout can be seen.
		prefs("bluetoothbind").edit().putString("bluetoothbind_name", "Gymate_S").commit();
		me.findViewById(R.id.fragment_guser_setting_btn_log_out).performClick();
		assertEquals("1", next(main, LoginActivity.class).getStringExtra("flag"));
		// Logout empties both the setting and bluetoothbind preferences, opens login with flag "1"
		// and finishes the main screen.
		assertTrue(prefs("setting").getAll().isEmpty());
		assertTrue(prefs("bluetoothbind").getAll().isEmpty());
		assertTrue(main.isFinishing());
	}

	@Test
	public void profileUploadsThePickedPictureAndShowsItAndSavesTheBirthdayWithTheAge() throws Exception {
		Map<String, Object> me = signIn();
		UserProfileActivity profile = start(UserProfileActivity.class, new Intent());
		profile.findViewById(R.id.activity_profile_iv_header).performClick();
		PopupWindow menu = ReflectionHelpers.getField(profile, "menuwindow");
		// Tapping the header shows the menuwindow popup, from which the picture source is chosen.
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The pick result with a content Uri leads to a crop request, and the crop's result
		// carries a 300 by 300 bitmap under "data".
		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// The wait ends only when the row has a non-empty photo name and the same name is kept as
		// parentphoto; the isEmpty test stops an empty row value from matching the empty default.
		waitFor(() -> !str(me, "photo").isEmpty() && str(me, "photo").equals(prefs("setting").getString("parentphoto", "")));
		// The server keeps the uploaded bytes under that photo name.
		assertTrue(server.server.photos.get(str(me, "photo")).length > 0);
		// the image loader's key: the address, then "_" and the size
		String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) profile.findViewById(R.id.activity_profile_iv_header));
		// The header loads from the server's userphoto path ending in the new name, compared
		// without the size suffix that follows the last underscore.
		assertEquals(server.server.base() + "/mobile.app.example/public_html/app/userphoto/" + me.get("photo"),
				shown.substring(0, shown.lastIndexOf('_')));

		profile.findViewById(R.id.activity_profile_et_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March, and the saved text is "1990-3-5" with
		// month and day unpadded.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1990-3-5".equals(prefs("setting").getString("parentbirthday", null)));
		LocalDate today = LocalDate.now();
		// The age is the difference in years, less one while today is still before the fifth of
		// March this year.
		String age = String.valueOf(today.getYear() - 1990 - (today.isBefore(today.withMonth(3).withDayOfMonth(5)) ? 1 : 0));
		assertEquals("1990-3-5", me.get("birthday"));
		assertEquals(age, me.get("age"));
		// The server row and the parentage preference get the same age.
		assertEquals(age, prefs("setting").getString("parentage", null));
	}

	@Test
	public void basicInfoChangesReachTheServerAndATakenMobileOrEmailIsRefused() throws Exception {
		Map<String, Object> me = signIn();
		// Account 8 owns the mobile and email that will be tried later.
		addUser("8", "13900139000", "secret1", "1");
		server.server.first("users", "uid", "8").put("email", "bob@example.com");
		UserProfileActivity profile = start(UserProfileActivity.class, new Intent());
		profile.findViewById(R.id.activity_profile_et_nick_name).performClick();
		// The intent is kept so the editor's result can be handed back for it.
		Intent edit = next(profile, ChangeBasicInfo.class);
		ChangeBasicInfo nickname = start(ChangeBasicInfo.class, edit);
		type(nickname, R.id.changbasicinfo_et, "annie");
		assertEquals(str(R.string.change_nickname_ok), toastAfterClick(nickname, R.id.changbasicinfo_save_tv));
		assertEquals("annie", me.get("nickname"));
		// The editor's result is passed back to the profile by hand, as returning from it would,
		// and the profile then shows the new nickname.
		shadowOf(profile).receiveResult(edit, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
		assertEquals("annie", ((TextView) profile.findViewById(R.id.activity_profile_et_nick_name)).getText().toString());

		profile.findViewById(R.id.activity_profile_et_gender).performClick();
		ChangeBasicInfo gender = start(ChangeBasicInfo.class, next(profile, ChangeBasicInfo.class));
		// The female row saves gender "1" both on the server and as parentgender.
		gender.findViewById(R.id.activity_change_basic_user_info_gender_female_rl).performClick();
		assertEquals(str(R.string.change_gender_ok), toastAfterClick(gender, R.id.changbasicinfo_save_tv));
		assertEquals("1", me.get("gender"));
		assertEquals("1", prefs("setting").getString("parentgender", null));

		// The bind screen starts with an empty email and the account's mobile.
		BindActivity bind = start(BindActivity.class, new Intent().putExtra("email", "").putExtra("mobile", MOBILE));
		bind.findViewById(R.id.activity_bind_tv_mobile).performClick();
		edit = next(bind, ChangeBasicInfo.class);
		ChangeBasicInfo mobile = start(ChangeBasicInfo.class, edit);
		type(mobile, R.id.changbasicinfo_et, "13900139000");
		assertEquals(str(R.string.mobileexisted), toastAfterClick(mobile, R.id.changbasicinfo_save_tv));
		// A taken mobile is refused and the editor stays open for another try.
		assertFalse(mobile.isFinishing());
		type(mobile, R.id.changbasicinfo_et, "13700137000");
		assertEquals(str(R.string.change_mobile_ok), toastAfterClick(mobile, R.id.changbasicinfo_save_tv));
		assertEquals("13700137000", me.get("mobile"));
		shadowOf(bind).receiveResult(edit, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
		assertEquals("13700137000", ((TextView) bind.findViewById(R.id.activity_bind_tv_mobile)).getText().toString());

		bind.findViewById(R.id.activity_bind_tv_email).performClick();
		ChangeBasicInfo email = start(ChangeBasicInfo.class, next(bind, ChangeBasicInfo.class));
		type(email, R.id.changbasicinfo_et, "bob@example.com");
		assertEquals(str(R.string.email_exist), toastAfterClick(email, R.id.changbasicinfo_save_tv));
		// The taken email is refused, so the row's email stays unset, as signIn left it.
		assertNull(me.get("email"));
	}

	@Test
	public void accountSafetySetsPhonePrivacyAndChangesThePasswordOnlyWithTheOldOne() throws Exception {
		Map<String, Object> me = signIn();
		AccountSafeActivity safe = start(AccountSafeActivity.class, new Intent());
		safe.findViewById(R.id.activity_account_safe_tv_find_password_back).performClick();
		next(safe, ForgetPwd.class);
		safe.findViewById(R.id.activity_account_safe_tv_private_setting).performClick();
		PrivateSettingActivity privacy = start(PrivateSettingActivity.class, next(safe, PrivateSettingActivity.class));
		// With no privacy saved yet, the all-invisible mark is the one shown.
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.activity_private_setting_all_invisible_mark_tv).getVisibility());
		privacy.findViewById(R.id.activity_private_setting_partially_visible_rl).performClick();
		assertEquals(str(R.string.privacyok), toastAfterClick(privacy, R.id.activity_private_setting_save_tv));
		// Partially visible is saved as "1" both on the server and in the preferences.
		assertEquals("1", me.get("phoneprivacy"));
		assertEquals("1", prefs("setting").getString("phoneprivacy", null));
		// opened again and saved unchanged: the setting stays
		safe.findViewById(R.id.activity_account_safe_tv_private_setting).performClick();
		privacy = start(PrivateSettingActivity.class, next(safe, PrivateSettingActivity.class));
		assertEquals(str(R.string.privacyok), toastAfterClick(privacy, R.id.activity_private_setting_save_tv));
		assertEquals("1", me.get("phoneprivacy"));

		safe.findViewById(R.id.activity_account_safe_tv_change_password).performClick();
		// Changing the password opens the same PrivateSettingActivity, in its password form.
		PrivateSettingActivity password = start(PrivateSettingActivity.class, next(safe, PrivateSettingActivity.class));
		type(password, R.id.activity_private_setting_original_pwd_et, "wrong11");
		type(password, R.id.activity_private_setting_new_pwd_et, "newpass1");
		type(password, R.id.activity_private_setting_new_pwd_repeat_et, "newpass2");
		password.findViewById(R.id.activity_private_setting_save_tv).performClick();
		// A wrong original password is refused with an alert before the new passwords are
		// compared.
		assertEquals("您的原始密码不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(password, R.id.activity_private_setting_original_pwd_et, "secret1");
		password.findViewById(R.id.activity_private_setting_save_tv).performClick();
		// With the right original but mismatched new passwords, the alert shows psdnotequal and
		// the stored password is unchanged.
		assertEquals(str(R.string.psdnotequal), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("secret1", me.get("password"));
		type(password, R.id.activity_private_setting_new_pwd_repeat_et, "newpass1");
		// Matching new passwords save the change on the server.
		assertEquals(str(R.string.Changpsdok), toastAfterClick(password, R.id.activity_private_setting_save_tv));
		assertEquals("newpass1", me.get("password"));
		// a second change in the same login starts from the new password
		safe.findViewById(R.id.activity_account_safe_tv_change_password).performClick();
		password = start(PrivateSettingActivity.class, next(safe, PrivateSettingActivity.class));
		// This passes only if the app now checks the original against newpass1, so the first
		// change must also update what the app compares with.
		type(password, R.id.activity_private_setting_original_pwd_et, "newpass1");
		type(password, R.id.activity_private_setting_new_pwd_et, "newpass2");
		type(password, R.id.activity_private_setting_new_pwd_repeat_et, "newpass2");
		assertEquals(str(R.string.Changpsdok), toastAfterClick(password, R.id.activity_private_setting_save_tv));
		assertEquals("newpass2", me.get("password"));
	}

	@Test
	public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
		addUser("7", MOBILE, "oldpass1", "1");
		ForgetPwd forget = start(ForgetPwd.class, new Intent().putExtra("zhanghao", MOBILE));
		// On this screen the wrong-code check expects the authCodeCannotNull toast.
		sendAndEnterCode(forget, R.id.forgetpwdsendsms_btn, R.id.verity_et, R.id.forgetpwdcommit_btn,
				() -> assertEquals(str(R.string.authCodeCannotNull), toastAfterClick(forget, R.id.forgetpwdcommit_btn)));
		Intent set = next(forget, SetNewPwd.class);
		// SetNewPwd receives the mobile under phonenumber.
		assertEquals(MOBILE, set.getStringExtra("phonenumber"));

		SetNewPwd setNew = start(SetNewPwd.class, set);
		type(setNew, R.id.inputnewpwd_et, "newpass1");
		type(setNew, R.id.inputnewpwdagain_et, "newpass2");
		// Mismatched new passwords are refused before anything is sent.
		assertEquals(str(R.string.psdnotequal), toastAfterClick(setNew, R.id.commitnewpwd_btn));
		type(setNew, R.id.inputnewpwdagain_et, "newpass1");
		setNew.findViewById(R.id.commitnewpwd_btn).performClick();
		Intent loginIntent = next(setNew, LoginActivity.class);
		// The login intent carries the new password as mima.
		assertEquals("newpass1", loginIntent.getStringExtra("mima"));

		LoginActivity login = start(LoginActivity.class, loginIntent);
		// The old password now fails, and the new one logs in.
		type(login, R.id.userpwd_edit, "oldpass1");
		assertEquals(str(R.string.wrongpsd), toastAfterClick(login, R.id.login_btn));
		type(login, R.id.userpwd_edit, "newpass1");
		login.findViewById(R.id.login_btn).performClick();
		next(login, MainActivity.class);
	}

	@Test
	public void autoLoginScreenOpensTheMainScreen() throws Exception {
		// AutoLogin is a separate screen from AutoLoginActivity and needs no extras; its button
		// opens the main screen with "autologin" and finishes itself.
		AutoLogin screen = start(AutoLogin.class, new Intent());
		screen.findViewById(R.id.autologin_btn).performClick();
		assertEquals("autologin", next(screen, MainActivity.class).getStringExtra("action"));
		assertTrue(screen.isFinishing());
	}
}
