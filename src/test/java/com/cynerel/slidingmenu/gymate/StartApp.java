/*
 * next polls each screen until it asks to start another, then builds that activity from the
 * intent. Every step thus runs a real activity fed what the previous one sent, and shot renders
 * its window into a numbered PNG. Registration, the SMS code and login wait on replies from the
 * server ServerRule provides. The code typed at the SMS step is read from the verify screen's
 * verify field.
 */
package com.cynerel.slidingmenu.gymate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.cynerel.slidingmenu.gymate.ui.GuideActivity;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric from its launcher, with the stand-in server, and goes the way a
 * new user goes: the guide pages, login, registration, the SMS code, automatic login and the main
 * screen with its tabs. Saves a screenshot of each screen it reaches in target/screens/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Rule
	public ServerRule server = new ServerRule();

	private final File screens = new File("target/screens");
	/**
	 * Counts the screenshots; it is incremented before use, so the first file is 01.
	 */
	private int shots;

	private void shot(Activity activity, String name) throws Exception {
		// Half a second of main-looper time lets work posted by the last click or page change run
		// before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View view = activity.getWindow().getDecorView();
		// The window's size in pixels: the 360x640 dp xhdpi qualifiers give 720x1280.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		screens.mkdirs();
		// The third shot, for example, is the third guide page and becomes 03-guide-3.png.
		File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}

	/** Waits until the screen starts the next one, then starts it as the system would. */
	private static Activity next(Activity activity) throws InterruptedException {
		// Polls for up to 10 s in 20 ms steps, idling the main looper each time so posted work and
		// server replies can lead to the start.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(activity).peekNextStartedActivity() == null;
				Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		try {
			// The target class comes from the intent's component; a class that is not an Activity
			// fails in asSubclass.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
		ViewPager pager = guide.findViewById(R.id.vp_guide);
		// One screenshot per guide page, so the pager ends on its last page, where the go button
		// is clicked.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			shot(guide, "guide-" + (page + 1));
		}
		guide.findViewById(R.id.btn_go).performClick();

		Activity login = next(guide);
		shot(login, "login");
		login.findViewById(R.id.register_tv).performClick();

		Activity register = next(login);
		type(register, R.id.etUsername, "ann");
		type(register, R.id.etMobile, "13800138000");
		type(register, R.id.etEmail, "ann@example.com");
		type(register, R.id.etPwd, "secret1");
		type(register, R.id.etPwdconfirm, "secret1");
		shot(register, "register");
		register.findViewById(R.id.registerafter_btn).performClick();

		Activity verify = next(register);
		verify.findViewById(R.id.sendsms_btn).performClick();
		// Unlike next, this wait for the verify field stops after 10 s without failing.
		for (long end = System.currentTimeMillis() + 10000; ReflectionHelpers.getField(verify, "verify") == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the code the server sent to the phone
		type(verify, R.id.inputverity_et, ReflectionHelpers.getField(verify, "verify"));
		shot(verify, "sms-code");
		verify.findViewById(R.id.commit_btn).performClick();

		Activity autoLogin = next(verify);
		shot(autoLogin, "auto-login");
		autoLogin.findViewById(R.id.autologin_btn).performClick();

		Activity main = next(autoLogin);
		shot(main, "main");
		// Four tabs, each clicked and shot under the matching entry of names.
		int[] tabs = { R.id.tab_menu_community_tab_ll, R.id.tab_menu_yueme_tab_ll, R.id.tab_menu_friends_tab_ll,
				R.id.tab_menu_self_tab_ll };
		String[] names = { "community", "activities", "friends", "me" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shot(main, "main-" + names[i]);
		}
	}
}
