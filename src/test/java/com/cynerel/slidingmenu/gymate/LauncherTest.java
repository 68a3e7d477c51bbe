/*
 * Checks the app's first screens under Robolectric. The launcher opens GuideActivity, whose last
 * pager page shows a button that opens LoginActivity with flag "1". A second launch goes through
 * StartActivity to login. Login fills its fields from the extras and opens registration and
 * password recovery. next takes each expected start off the activity's queue, so a later check
 * sees only what came after it.
 */
package com.cynerel.slidingmenu.gymate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.cynerel.slidingmenu.gymate.ui.ForgetPwd;
import com.cynerel.slidingmenu.gymate.ui.GuideActivity;
import com.cynerel.slidingmenu.gymate.ui.LoginActivity;
import com.cynerel.slidingmenu.gymate.ui.RegisterActivity;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start of the app: launcher, guide pages, splash and the login form. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static Intent launcherIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/**
	 * Removes the next started intent from the activity's queue and fails unless it names the
	 * expected class. Unlike Screens.next, it does not wait for the start.
	 */
	private static Intent next(android.app.Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started after " + activity.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstStartShowsTheGuidePagesAndTheLastPageOpensLogin() {
		assertEquals(GuideActivity.class.getName(), launcherIntent().getComponent().getClassName());
		// The application's getHttpQueue is already set up by the time the launcher activity is
		// built.
		assertNotNull(MyApplication.getHttpQueue());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcherIntent()).setup().get();
		ViewPager pager = guide.findViewById(R.id.vp_guide);
		assertEquals(3, pager.getAdapter().getCount());

		// Page 2 is the last of the three pages, where the go button must be visible.
		pager.setCurrentItem(2);
		View go = guide.findViewById(R.id.btn_go);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		Intent login = next(guide, LoginActivity.class);
		assertEquals("1", login.getStringExtra("flag"));
		// Two seconds of main-looper time with no further start show that the click opened login
		// once, not again from a delayed post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull("login opened twice", shadowOf(guide).getNextStartedActivity());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
	}

	@Test
	public void laterStartsGoThroughTheSplashToLoginWithoutAStoredUser() {
		// The first run stands for the first launch. The second, in the same test, must forward to
		// the splash screen instead of showing the guide.
		Robolectric.buildActivity(GuideActivity.class, launcherIntent()).setup();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcherIntent()).setup().get();
		Intent splash = next(guide, StartActivity.class);

		StartActivity start = Robolectric.buildActivity(StartActivity.class, splash).setup().get();
		// Three seconds on the main looper let the splash screen's delayed start run; with no
		// stored user it opens login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("1", next(start, LoginActivity.class).getStringExtra("flag"));
	}

	@Test
	public void loginShowsItsFormAndOpensRegisterAndForgottenPassword() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("flag", "1").putExtra("zhanghao", "13800138000").putExtra("mima", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals("13800138000", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.userpwd_edit)).getText().toString());

		login.findViewById(R.id.register_tv).performClick();
		next(login, RegisterActivity.class);
		login.findViewById(R.id.forgetpwd_tv).performClick();
		// The account in the form travels to the password screen in the zhanghao extra.
		assertEquals("13800138000", next(login, ForgetPwd.class).getStringExtra("zhanghao"));
	}
}
