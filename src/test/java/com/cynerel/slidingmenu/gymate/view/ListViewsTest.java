/*
 * Drives two custom lists with made-up touches. A HorizontalListView of seven day names, sized
 * 2000 by 100, must lay all seven out side by side and report a tap on the third as position 2. A
 * PullToRefreshListView must ignore a short drag, call its refresh listener on a long one with the
 * header shown, and hide the header after onRefreshComplete. Both views are set as the activity's
 * content, then measured and laid out by hand before any touch, so child positions exist.
 */
package com.cynerel.slidingmenu.gymate.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.PullToRefreshBase;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The week-day strip of the class timetable and the pull-down of the message list. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the metaState is 0; the event is recycled
		// once dispatch returns.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void tapOnADayGivesItsPosition() {
		HorizontalListView strip = new HorizontalListView(activity, null);
		activity.setContentView(strip);
		final List<Integer> clicked = new ArrayList<Integer>();
		strip.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" }));
		strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 2000, 100);
		assertEquals(7, strip.getChildCount());
		View third = strip.getChildAt(2);
		// Each child starts where the one before ends, so there is no gap between days.
		assertEquals(strip.getChildAt(1).getRight(), third.getLeft());
		// Down and up at the same point, two pixels inside the third day, make a tap with no
		// movement.
		touch(strip, MotionEvent.ACTION_DOWN, third.getLeft() + 2, 5);
		touch(strip, MotionEvent.ACTION_UP, third.getLeft() + 2, 5);
		assertEquals(2, (int) clicked.get(0));
	}

	@Test
	public void pullDownLoadsUntilComplete() {
		PullToRefreshListView messages = new PullToRefreshListView(activity, null);
		activity.setContentView(messages);
		final List<Boolean> refreshed = new ArrayList<Boolean>();
		messages.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(boolean refreshView) {
				refreshed.add(refreshView);
			}
		});
		messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		messages.layout(0, 0, 480, 800);
		// a short pull does nothing
		touch(messages, MotionEvent.ACTION_DOWN, 100, 10);
		// A 30-pixel drag, from y 10 to 40.
		touch(messages, MotionEvent.ACTION_MOVE, 100, 40);
		touch(messages, MotionEvent.ACTION_UP, 100, 40);
		assertEquals(0, refreshed.size());
		touch(messages, MotionEvent.ACTION_DOWN, 100, 10);
		// This drag goes 490 pixels, from y 10 to 500, in two moves, and then triggers the
		// refresh.
		touch(messages, MotionEvent.ACTION_MOVE, 100, 300);
		touch(messages, MotionEvent.ACTION_MOVE, 100, 500);
		touch(messages, MotionEvent.ACTION_UP, 100, 500);
		assertEquals(true, refreshed.get(0));
		TextView header = (TextView) messages.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		messages.onRefreshComplete();
		assertEquals(View.GONE, header.getVisibility());
	}
}
