/*
 * Checks the two ways pictures for sharing are made. ScreenShot.getBitmapByView reports through a
 * callback: it fails on an empty ScrollView and gives a saved file's path once the view has a
 * laid-out child. CreatePic.getViewBitmap draws a layout that was never attached, at the display's
 * width.
 */
package com.cynerel.slidingmenu.gymate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pictures the report and share screens hand to sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShareImagesTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void wholeScrollViewIsSavedAsAFile() {
		final List<String> results = new ArrayList<String>();
		// Records each outcome in call order, so the first call's result is at index 0 and the
		// second's at 1; both are read right after the call, so the callback must run before
		// getBitmapByView returns.
		ScreenShot.OnShotReslutCallBack callBack = new ScreenShot.OnShotReslutCallBack() {
			@Override
			public void onSuccess(String filepath) {
				results.add(filepath);
			}

			@Override
			public void onFailed() {
				results.add("failed");
			}
		};
		ScrollView scrollView = new ScrollView(activity);
		ScreenShot.getBitmapByView(scrollView, callBack);
		assertEquals("failed", results.get(0));

		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 40; i++) {
			TextView line = new TextView(activity);
			line.setText("row " + i);
			page.addView(line);
		}
		scrollView.addView(page);
		activity.setContentView(scrollView);
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 480, 200);
		ScreenShot.getBitmapByView(scrollView, callBack);
		File file = new File(results.get(1));
		assertTrue(file.length() > 0);
	}

	@Test
	public void reportViewNeverShownIsDrawn() {
		// Inflated with no parent and never measured or laid out, so the width has to come from
		// getViewBitmap itself.
		View shared = LayoutInflater.from(activity).inflate(R.layout.activity_body_report_shared, null);
		Bitmap bitmap = CreatePic.getViewBitmap(shared);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, bitmap.getWidth());
		assertTrue(bitmap.getHeight() > 0);
	}
}
