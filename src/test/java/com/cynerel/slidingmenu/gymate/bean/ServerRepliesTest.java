/*
 * Parses server reply JSON with Gson into the app's beans and checks the values the screens read.
 * It also builds activity list rows from a parsed list and renders them through the adapter under
 * Robolectric. Finally it round-trips a calendar index record through Java serialization. The
 * ServerRule field gives each test instance its own server, so rows that load their pictures over
 * the network have somewhere to reach.
 */
package com.cynerel.slidingmenu.gymate.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.YuemeActivityListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.YuemeActivityListBean;
import com.cynerel.slidingmenu.gymate.adapter.YuemeActivityListCell;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarIndexBean;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarIndexListBean;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.google.gson.Gson;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The beans filled from the server's replies, as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {

	/** The rows load their pictures through ShowImage: the setting points them at the stand-in. */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * JUnit builds a fresh test instance for each test, so this Gson is never shared between
	 * tests.
	 */
	private final Gson gson = new Gson();

	@Test
	public void repliesFillTheBeans() {
		// the member reply mixes single values (classname, coachingid) with the appointment arrays
		GmyclubInfoBean club = gson.fromJson("{\"return\":\"0\",\"classname\":\"Yoga\",\"coachingid\":\"4\","
				+ "\"appoint_time\":[\"2017-05-04 10:00:00\"],\"status\":[\"2\"]}", GmyclubInfoBean.class);
		// status arrives as a JSON array of strings, so the bean holds a list and the first entry,
		// "2", is read from it.
		assertEquals("2", club.getStatus().get(0));

		FamilyRootData family = gson.fromJson("{\"return\":\"0\",\"multiuserlist\":[{\"uid\":\"12\",\"nickname\":\"Mia\","
				+ "\"relationship\":\"婴儿\",\"age\":\"1\",\"height\":\"70\",\"gender\":\"1\",\"photo\":\"m.jpg\",\"username\":\"mia\"}]}",
				FamilyRootData.class);
		assertEquals("婴儿", family.getMultiuserlist().get(0).getRelationship());
		// The reply has no selected flag, so the field keeps its default false after parsing.
		assertFalse(family.getMultiuserlist().get(0).isSelected());
		// A bean made with the no-argument constructor must already hold a list; this line throws
		// a NullPointerException if getMultiuserlist returns null.
		new FamilyRootData().getMultiuserlist().add(new FamilyRootData.Multiuserlist());

		CalendarIndexListBean day = gson.fromJson("{\"return\":\"0\",\"biid\":[\"31\"],\"weight\":[\"61.5\"],"
				+ "\"updatetime\":[\"08:10:00\"],\"underfat\":[\"12.0\"]}", CalendarIndexListBean.class);
		// Each field of the day is its own array, and index 0 of every list belongs to the same
		// reading, so the four first entries are compared together.
		assertEquals(Arrays.asList("31", "61.5", "08:10:00", "12.0"),
				Arrays.asList(day.getBiid().get(0), day.getWeight().get(0), day.getUpdatetime().get(0), day.getUnderfat().get(0)));
	}

	@Test
	public void activityRowIsOpenUntilItIsFull() {
		YuemeActivityListBean list = gson.fromJson("{\"activityid\":[\"1\",\"2\"],\"photo\":[\"a.jpg\",\"b.jpg\"],"
				+ "\"activitysite\":[\"Park\",\"Gym\"],\"activityname\":[\"Run\",\"Swim\"],\"activity_time\":[\"9:00\",\"10:00\"],"
				+ "\"count\":[\"3\",\"10\"],\"total\":[\"10\",\"10\"]}", YuemeActivityListBean.class);
		ArrayList<YuemeActivityListCell> cells = new ArrayList<YuemeActivityListCell>();
		// The loop runs over activityid's length and reads the same index from every other array,
		// so each array in the reply must be at least that long or get(i) throws.
		for (int i = 0; i < list.getActivityid().size(); i++) {
			cells.add(new YuemeActivityListCell(list.getActivityid().get(i), list.getPhoto().get(i), list.getActivitysite().get(i),
					list.getActivityname().get(i), list.getActivity_time().get(i), list.getCount().get(i), list.getTotal().get(i)));
		}
		Context context = RuntimeEnvironment.getApplication();
		YuemeActivityListAdapter adapter = new YuemeActivityListAdapter(context, R.layout.activitylistadapter_item, cells, "Sport");
		// A null convertView makes the adapter inflate a fresh row. Row 0 has count 3 of total 10,
		// so its state reads "Open".
		View open = adapter.getView(0, null, null);
		assertEquals("Open", ((TextView) open.findViewById(R.id.activityliststate_tv)).getText().toString());
		// The count view holds only the count and a slash, "3/", not the total.
		assertEquals("3/", ((TextView) open.findViewById(R.id.activitylistcount_tv)).getText().toString());
		// Row 1 has count 10 equal to total 10, so its state reads "Full".
		assertEquals("Full", ((TextView) adapter.getView(1, null, null).findViewById(R.id.activityliststate_tv)).getText().toString());
	}

	@Test
	public void indexRecordTravelsWhole() throws Exception {
		CalendarIndexBean record = new CalendarIndexBean();
		record.setWeight("61.5");
		record.setUpdatetime("2017-05-04  08:10:00");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject throws NotSerializableException unless CalendarIndexBean and every field it
		// writes are serializable.
		new ObjectOutputStream(bytes).writeObject(record);
		CalendarIndexBean back = (CalendarIndexBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("61.5", back.getWeight());
		// Only the leading part of the stored stamp is compared after the round trip.
		assertTrue(back.getUpdatetime().startsWith("2017-05-04"));
	}
}
