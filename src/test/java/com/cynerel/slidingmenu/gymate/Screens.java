package com.cynerel.slidingmenu.gymate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the screen tests share: starting a screen, typing, clicking, and waiting for the server's replies. */
public final class Screens {
	private Screens() {
	}

	/** Runs the main looper until done holds (the server answers on its own threads), 30 s at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the screen to start the next one, and checks which. */
	public static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks and waits for the toast it brings (from a check or a server reply). */
	public static String toastAfterClick(Activity activity, int id) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
