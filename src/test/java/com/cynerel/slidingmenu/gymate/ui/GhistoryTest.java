package com.cynerel.slidingmenu.gymate.ui;

import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.cynerel.slidingmenu.gymate.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import gymate.server.ServerRule;
import gymate.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The history charts of the weighings and girths stored on the stand-in server, by record and by period. */
@RunWith(RobolectricTestRunner.class)
public class GhistoryTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Stores a record for user 7 (the signed-in user) as the app uploads it, a form POST, then dates it at time. */
	public static Map<String, Object> store(StandInServer server, String endpoint, String time, String... fields)
			throws Exception {
		if (server.first("users", "uid", "7") == null) {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("uid", "7");
			server.table("users").add(user);
			prefs("setting").edit().putString("userid3", "7").commit();
		}
		StringBuilder body = new StringBuilder("uid=7");
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection post = (HttpURLConnection) new URL(server.base() + "/app/" + endpoint + ".php").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, post.getResponseCode());
		List<Map<String, Object>> rows = server.table(endpoint.contains("index") ? "bodyindex" : "bodylength");
		Map<String, Object> row = rows.get(rows.size() - 1);
		if (time != null) {
			row.put("updatetime", time);
		}
		return row;
	}

	private static LineData data(Ghistory screen, int chart) {
		return ReflectionHelpers.getField(screen.findViewById(chart), "data");
	}

	/** A chart's points as label=value, in the order drawn. */
	private static String points(Ghistory screen, int chart) {
		LineData data = data(screen, chart);
		List<Entry> entries = data.getDataSets().get(0).getEntries();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			s.append(i == 0 ? "" : ", ").append(data.getXVals().get(i)).append('=').append(entries.get(i).getVal());
		}
		return s.toString();
	}

	/** Taps a period and checks the weight, fat, shoulder, waist and calf charts it brings. */
	private static void period(Ghistory screen, int tab, String weight, String fat, String shoulder, String waist)
			throws Exception {
		// the first charts (by record) come from the start
		LineData indices = tab == 0 ? null : data(screen, R.id.weight_line_chart);
		LineData girths = tab == 0 ? null : data(screen, R.id.shoulder_line_chart);
		if (tab != 0) {
			screen.findViewById(tab).performClick();
		}
		waitFor(() -> data(screen, R.id.weight_line_chart) != indices && data(screen, R.id.shoulder_line_chart) != girths);
		assertEquals(weight, points(screen, R.id.weight_line_chart));
		assertEquals(fat, points(screen, R.id.fat_line_chart));
		assertEquals(shoulder, points(screen, R.id.shoulder_line_chart));
		assertEquals(waist, points(screen, R.id.waist_line_chart));
		// no calf was measured (left out, or left blank and sent as "0"): its chart stays without points
		assertEquals("", points(screen, R.id.calf_line_chart));
	}

	@Test
	public void chartsByRecordWeekMonthAndYear() throws Exception {
		StandInServer s = server.server;
		store(s, "gmbodyindexinsert", "2024-12-30 08:00:00", "weight", "70", "fat", "20");
		store(s, "gmbodyindexinsert", "2025-01-01 09:00:00", "weight", "72");
		store(s, "gmbodyindexinsert", "2025-02-10 10:00:00", "weight", "68", "fat", "22");
		store(s, "gmbodylengthinsert1", "2025-01-01 09:00:00", "shoulder", "40", "waist", "80");
		store(s, "gmbodylengthinsert1", "2025-02-10 10:00:00", "shoulder", "42", "calf", "0");

		Ghistory screen = start(Ghistory.class, new Intent());
		// by record: the girths come newest first, and a girth not measured is left out
		period(screen, 0, "12-30 08:00:00=70.0, 01-01 09:00:00=72.0, 02-10 10:00:00=68.0",
				"12-30 08:00:00=20.0, 01-01 09:00:00=0.0, 02-10 10:00:00=22.0",
				"02-10 10:00:00=42.0, 01-01 09:00:00=40.0", "01-01 09:00:00=80.0");
		// 2024-12-30 and 2025-01-01 share ISO week 1; a period's value is the mean of what was measured
		period(screen, R.id.week_history_tv, "Week 01=71.0, Week 07=68.0", "Week 01=20.0, Week 07=22.0",
				"Week 01=40.0, Week 07=42.0", "Week 01=80.0");
		period(screen, R.id.month_history_tv, "Dec=70.0, Jan=72.0, Feb=68.0", "Dec=20.0, Jan=0.0, Feb=22.0",
				"Jan=40.0, Feb=42.0", "Jan=80.0");
		period(screen, R.id.year_history_tv, "2024=70.0, 2025=70.0", "2024=20.0, 2025=22.0", "2025=41.0", "2025=80.0");
	}

	/** How many "no data" replies the history screens have had. */
	private static long noData() {
		return ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.equals("无数据")).count();
	}

	@Test
	public void aKindWithoutRecordsHidesOnlyItsOwnCharts() throws Exception {
		store(server.server, "gmbodyindexinsert", "2025-01-01 09:00:00", "weight", "72");
		Ghistory weighed = start(Ghistory.class, new Intent());
		waitFor(() -> data(weighed, R.id.weight_line_chart) != null && noData() == 1);
		assertEquals(View.VISIBLE, weighed.findViewById(R.id.bodyindex_sv).getVisibility());

		server.server.table("bodyindex").clear();
		store(server.server, "gmbodylengthinsert1", "2025-01-01 09:00:00", "shoulder", "40");
		Ghistory measured = start(Ghistory.class, new Intent());
		measured.findViewById(R.id.Ghistorybodyround_btn).performClick();
		measured.findViewById(R.id.day_history_tv).performClick();
		waitFor(() -> data(measured, R.id.shoulder_line_chart) != null && noData() == 3);
		assertEquals(View.VISIBLE, measured.findViewById(R.id.bodyround_sv).getVisibility());
	}
}
