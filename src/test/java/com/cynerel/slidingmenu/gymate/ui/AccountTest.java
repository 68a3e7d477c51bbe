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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.StartActivity;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** Registration, login, forgotten password and the auto-login screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static final String MOBILE = "13800138000";

	private Map<String, Object> user(String mobile) {
		return server.server.first("users", "mobile", mobile);
	}

	private void addUser(String uid, String mobile, String password, String active) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("active", active);
		server.server.table("users").add(u);
	}

	private interface Check {
		void run() throws Exception;
	}

	/** Types the code the server sent to the phone, after a wrong one that the check looks at. */
	private static void sendAndEnterCode(Activity screen, int send, int codeField, int commit, Check wrongCodeCheck)
			throws Exception {
		screen.findViewById(send).performClick();
		waitFor(() -> ReflectionHelpers.getField(screen, "verify") != null);
		type(screen, codeField, "x");
		wrongCodeCheck.run();
		type(screen, codeField, ReflectionHelpers.getField(screen, "verify"));
		screen.findViewById(commit).performClick();
	}

	@Test
	public void registerActivateAndLogInAutomatically() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.etUsername, "ann");
		type(register, R.id.etMobile, MOBILE);
		type(register, R.id.etPwd, "secret1");
		type(register, R.id.etPwdconfirm, "secret1");
		register.findViewById(R.id.registerafter_btn).performClick();
		Intent verify = next(register, RegistersuccessfulActivity.class);
		assertEquals(2, verify.getIntExtra("REG_METHOD", 0));
		assertEquals("0", user(MOBILE).get("active"));

		RegistersuccessfulActivity activate = start(RegistersuccessfulActivity.class, verify);
		assertEquals(MOBILE, ((EditText) activate.findViewById(R.id.phonenumber_et)).getText().toString());
		sendAndEnterCode(activate, R.id.sendsms_btn, R.id.inputverity_et, R.id.commit_btn, () -> {
			activate.findViewById(R.id.commit_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(activate).peekNextStartedActivity());
		});
		Intent auto = next(activate, AutoLoginActivity.class);
		assertEquals("1", user(MOBILE).get("active"));

		AutoLoginActivity autoLogin = start(AutoLoginActivity.class, auto);
		autoLogin.findViewById(R.id.autologin_btn).performClick();
		assertEquals("autologin", next(autoLogin, MainActivity.class).getStringExtra("action"));
		String uid = (String) user(MOBILE).get("uid");
		assertEquals(uid, prefs("setting").getString("parentuid", null));
		assertEquals(uid, prefs("setting").getString("userid3", null));
		assertNotNull(prefs("setting").getString("accessid", null));
	}

	@Test
	public void registerShowsTheChecksAndTheTakenMobileOrEmail() throws Exception {
		addUser("5", MOBILE, "secret1", "1");
		server.server.first("users", "uid", "5").put("email", "ann@example.com");
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		assertEquals(str(R.string.mobilecannotnull), toastAfterClick(register, R.id.registerafter_btn));
		type(register, R.id.etMobile, MOBILE);
		type(register, R.id.etPwd, "secret1");
		type(register, R.id.etPwdconfirm, "secret2");
		assertEquals(str(R.string.psdnotequal), toastAfterClick(register, R.id.registerafter_btn));
		type(register, R.id.etPwdconfirm, "secret1");
		assertEquals(str(R.string.mobileexisted), toastAfterClick(register, R.id.registerafter_btn));
		type(register, R.id.etMobile, "13900139000");
		type(register, R.id.etEmail, "ann@example.com");
		assertEquals(str(R.string.email_exist), toastAfterClick(register, R.id.registerafter_btn));
		assertEquals(1, server.server.table("users").size());
	}

	@Test
	public void logInKeepsTheUserSoTheNextStartGoesToTheMainScreen() throws Exception {
		addUser("7", MOBILE, "secret1", "1");
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1")
				.putExtra("zhanghao", MOBILE).putExtra("mima", "secret1"));
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("login", next(login, MainActivity.class).getStringExtra("action"));
		assertEquals("7", prefs("setting").getString("parentuid", null));
		assertEquals("secret1", prefs("config").getString("password", null));

		StartActivity splash = start(StartActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("start", next(splash, MainActivity.class).getStringExtra("action"));
	}

	@Test
	public void logInRefusesUnknownUserWrongPasswordAndInactiveAccountAndKeepsNoUser() throws Exception {
		addUser("7", MOBILE, "secret1", "0");
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "2")
				.putExtra("etusername", "13900139000").putExtra("password", "secret1"));
		assertEquals(str(R.string.nouser), toastAfterClick(login, R.id.login_btn));
		type(login, R.id.username_edit, MOBILE);
		type(login, R.id.userpwd_edit, "wrong1");
		assertEquals(str(R.string.wrongpsd), toastAfterClick(login, R.id.login_btn));
		type(login, R.id.userpwd_edit, "secret1");
		assertEquals(str(R.string.notactivate), toastAfterClick(login, R.id.login_btn));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(prefs("setting").contains("parentuid"));
	}

	@Test
	public void thirdPartyLoginMakesAnAccountOnceAndThenLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "1"));
		login.findViewById(R.id.login_third_part_qq).performClick();
		assertEquals(1, next(login, RegistersuccessfulActivity.class).getIntExtra("REG_METHOD", 0));
		Map<String, Object> user = server.server.first("users", "logintype", "1");
		assertEquals(user.get("uid"), prefs("setting").getString("parentuid", null));

		login.findViewById(R.id.login_third_part_qq).performClick();
		assertEquals("login", next(login, MainActivity.class).getStringExtra("action"));
		assertEquals(1, server.server.table("users").size());
	}

	@Test
	public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
		addUser("7", MOBILE, "oldpass1", "1");
		ForgetPwd forget = start(ForgetPwd.class, new Intent().putExtra("zhanghao", MOBILE));
		sendAndEnterCode(forget, R.id.forgetpwdsendsms_btn, R.id.verity_et, R.id.forgetpwdcommit_btn,
				() -> assertEquals(str(R.string.authCodeCannotNull), toastAfterClick(forget, R.id.forgetpwdcommit_btn)));
		Intent set = next(forget, SetNewPwd.class);
		assertEquals(MOBILE, set.getStringExtra("phonenumber"));

		SetNewPwd setNew = start(SetNewPwd.class, set);
		type(setNew, R.id.inputnewpwd_et, "newpass1");
		type(setNew, R.id.inputnewpwdagain_et, "newpass2");
		assertEquals(str(R.string.psdnotequal), toastAfterClick(setNew, R.id.commitnewpwd_btn));
		type(setNew, R.id.inputnewpwdagain_et, "newpass1");
		setNew.findViewById(R.id.commitnewpwd_btn).performClick();
		Intent loginIntent = next(setNew, LoginActivity.class);
		assertEquals("newpass1", loginIntent.getStringExtra("mima"));

		LoginActivity login = start(LoginActivity.class, loginIntent);
		type(login, R.id.userpwd_edit, "oldpass1");
		assertEquals(str(R.string.wrongpsd), toastAfterClick(login, R.id.login_btn));
		type(login, R.id.userpwd_edit, "newpass1");
		login.findViewById(R.id.login_btn).performClick();
		next(login, MainActivity.class);
	}

	@Test
	public void autoLoginScreenOpensTheMainScreen() throws Exception {
		AutoLogin screen = start(AutoLogin.class, new Intent());
		screen.findViewById(R.id.autologin_btn).performClick();
		assertEquals("autologin", next(screen, MainActivity.class).getStringExtra("action"));
		assertTrue(screen.isFinishing());
	}
}
