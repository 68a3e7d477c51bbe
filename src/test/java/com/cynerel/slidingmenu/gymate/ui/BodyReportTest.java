/*
 * Robolectric tests for the body report screens. They add a 28-year-old, 175 cm man with two
 * bodyindex and two bodylength records, put the main screen's latest evaluation into the static
 * MainActivity.historyBean, and start BodyReport, BodyReport1, Main2Activity or BodyIndex.
 * Assertions read texts, drawable resource ids and the chart's data field. Some private report
 * methods are called through reflection with a single prepared record, to test grading and scoring
 * without the server. Records the report keeps on the phone live in UOrm, which is cleared before
 * each test so each test starts without any.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.start;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean.BodyindexBean;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean.BodylengthBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bodyindex.Main2Activity;
import com.cynerel.slidingmenu.gymate.utils.UOrm;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import gymate.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The body report as the main screen opens it, its comparison panel, calories and the records kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class BodyReportTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The order must match the values passed to addRow; updatetime comes last in both arrays.
	 */
	static final String[] INDEX = {"weight", "bmi", "fat", "muscle", "water", "bone", "bmr", "bodyage", "protein",
			"visceralfat", "underfat", "updatetime"};
	static final String[] LENGTH = {"shoulder", "hip", "chest", "waist", "bicep", "thigh", "calf", "updatetime"};

	static void addRow(ServerRule server, String table, String[] fields, String... values) {
		Map<String, Object> row = new LinkedHashMap<>();
		// bodyindex rows get their id in biid, every other table in blid. Every row belongs to uid
		// "7".
		row.put(table.equals("bodyindex") ? "biid" : "blid", server.server.newId(table));
		row.put("uid", "7");
		// values needs at least fields.length entries or the loop throws
		// ArrayIndexOutOfBoundsException; extra values are ignored.
		for (int i = 0; i < fields.length; i++) {
			row.put(fields[i], values[i]);
		}
		server.server.table(table).add(row);
	}

	/** A man of 28, 175 cm, with two weighings and two tape measurements on the server. */
	public static void twoRecords(ServerRule server) {
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("uid", "7"); user.put("gender", "0"); user.put("height", "175"); user.put("age", "28");
		server.server.table("users").add(user);
		// The preferences repeat the user row (gender "0", height 175, age 28) and set the current
		// weight to 72.0.
		prefs("setting").edit().putString("userid3", "7").putString("parentgender", "0")
				.putString("parentheight", "175").putString("parentage", "28").putString("weight", "72.0").commit();
		// The older weighing goes in first. The second row is the newest and is compared against
		// the first.
		addRow(server, "bodyindex", INDEX, "74.0", "24.2", "22.0", "42.0", "55.0", "2.9", "1650", "30", "17.0", "8", "12.0",
				"2024-03-01 08:00:00");
		addRow(server, "bodyindex", INDEX, "72.0", "23.5", "18.0", "45.0", "58.0", "3.0", "1700", "26", "17.0", "7", "11.0",
				"2024-03-08 08:30:00");
		addRow(server, "bodylength", LENGTH, "112.0", "98.0", "100.0", "86.0", "33.0", "58.0", "38.0", "2024-03-01 08:05:00");
		addRow(server, "bodylength", LENGTH, "110.0", "96.0", "99.0", "82.0", "34.0", "57.0", "38.0", "2024-03-08 08:35:00");
	}

	/** The main screen's latest evaluation, as it hands it to the report. */
	static HistoryBean latest() {
		// Every value matches the newer bodyindex and bodylength rows added by twoRecords.
		HistoryBean h = new HistoryBean();
		h.setWeight("72.0"); h.setSd_weight("2"); h.setBmi("23.5"); h.setSd_BMI("1");
		h.setFat("18.0"); h.setSd_fat("1"); h.setMuscle("45.0"); h.setSd_muscle("1");
		h.setWater("58.0"); h.setSd_water("1"); h.setBone("3.0"); h.setSd_bone("1");
		h.setBmr("1700"); h.setSd_bmr("0"); h.setBodyage("26"); h.setSd_bodyage("0");
		h.setProtein("17.0"); h.setSd_protein("1"); h.setVisceralfat("7"); h.setSd_visceralfat("0");
		h.setUnderfat("11.0"); h.setSd_underfat("1");
		h.setShoulder("110.0"); h.setHip("96.0"); h.setChest("99.0"); h.setWaist("82.0");
		h.setBicep("34.0"); h.setThigh("57.0"); h.setCalf("38.0");
		return h;
	}

	/** Starts the report the way MainActivity's ring does, and waits for both server replies. */
	public static BodyReport openReport() throws InterruptedException {
		// The static field is set as well as the extra, because the pages test shows the two can
		// differ.
		MainActivity.historyBean = latest();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BodyReport.class).putExtra("action", "1")
				.putExtra("userid1", "7").putExtra("historyBean", MainActivity.historyBean).putExtra("visitorBmi", "");
		BodyReport report = start(BodyReport.class, intent);
		// The waist-to-hip view stays "--" until the report has both replies.
		waitFor(() -> !text(report, R.id.tv_yaotunbi).equals("--"));
		return report;
	}

	static LineChart chart(Activity screen) {
		return (LineChart) screen.findViewById(R.id.weight_line_chart);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static int mark(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Before
	public void noRecordsKept() {
		// Without clearing, records kept by an earlier test could stand in for the server in the
		// fallback test.
		UOrm.INSTANCE.delete(BodyindexBean.class);
		UOrm.INSTANCE.delete(BodylengthBean.class);
	}

	@Test
	public void reportShowsTheEvaluationTheComparisonAndTheCalories() throws Exception {
		twoRecords(server);
		BodyReport report = openReport();
		// The chart's data arrives later and is read from its private field.
		waitFor(() -> ReflectionHelpers.getField(chart(report), "data") != null);

		assertEquals("98", text(report, R.id.bodyscore_tv));
		assertEquals(str(R.string.weight) + "72.0" + str(R.string.kg), text(report, R.id.tvweightresult));
		assertEquals("BMI 23.5  " + str(R.string.standard), text(report, R.id.tvbmiresult));
		assertEquals(R.drawable.dot2, mark(report, R.id.weight_state_iv));
		assertEquals(R.drawable.dot2, mark(report, R.id.visceralfat_state_iv));
		assertEquals("82.0", text(report, R.id.waist_number_tv));
		LineData chart = ReflectionHelpers.getField(chart(report), "data");
		// Each x label is the record's updatetime without its leading year.
		assertEquals(Arrays.asList("03-01 08:00:00", "03-08 08:30:00"), chart.getXVals());

		// the newest record against the previous one
		assertEquals("72.0", text(report, R.id.weightnumber_tv1));
		// Weight fell from 74.0 to 72.0, so it points down; bicep rose from 33.0 to 34.0, so it
		// points up.
		assertEquals(R.drawable.icon_down, mark(report, R.id.iv_weight_chanestate));
		assertEquals(R.drawable.icon_raise, mark(report, R.id.iv_bicep_chanestate));
		assertEquals("标准型", text(report, R.id.body_shape_tv));
		// Waist over hip is 82 / 96 = 0.854, shown with one decimal as "0.9".
		assertEquals("0.9", text(report, R.id.tv_yaotunbi));

		// the server's records are kept on the phone
		List<BodyindexBean> kept = UOrm.INSTANCE.queryAll(BodyindexBean.class);
		// The kept records follow the server's order, older first.
		assertEquals("74.0", kept.get(0).getWeight());
		assertEquals("72.0", kept.get(1).getWeight());

		// fast running, 1 day, 30 minutes: 460 kcal / 7700 kcal a kg * 4
		GridView sports = (GridView) report.findViewById(R.id.gv_sports);
		// The first sport is chosen with its grid child, then the day button and the time view are
		// clicked.
		sports.performItemClick(sports.getChildAt(0), 0, 0);
		report.findViewById(R.id.rb1).performClick();
		report.findViewById(R.id.tvtime1).performClick();
		// 460 / 7700 * 4 = 0.239, which is shown as "0.2".
		assertEquals("0.2", text(report, R.id.tvresult));
		// rice and milk, then rice again taken off
		report.findViewById(R.id.llrice).performClick();
		report.findViewById(R.id.llmilk).performClick();
		assertEquals("367", text(report, R.id.showtipkk));
		report.findViewById(R.id.llrice).performClick();
		// Rice and milk together give 367. Removing rice leaves 135, so rice counts 232.
		assertEquals("135", text(report, R.id.showtipkk));
	}

	@Test
	public void withoutTheServerTheRecordsKeptOnThePhoneAreCompared() throws Exception {
		twoRecords(server);
		// This first report stores the server's records on the phone for the run that follows.
		openReport();
		// Later requests go to an address where nothing in the test answers, so the next report
		// must use the kept records.
		System.setProperty("gymate.server", "http://127.0.0.1:9");
		BodyReport report = start(BodyReport.class, new Intent().putExtra("action", "1").putExtra("userid1", "7")
				.putExtra("historyBean", latest()));
		waitFor(() -> !text(report, R.id.tv_yaotunbi).equals("--"));
		assertEquals("72.0", text(report, R.id.weightnumber_tv1));
		assertEquals(R.drawable.icon_down, mark(report, R.id.iv_weight_chanestate));
		assertEquals("34.0", text(report, R.id.bicep_number_tv1));
	}

	@Test
	public void tappedIndicatorOpensItsPage() throws Exception {
		twoRecords(server);
		BodyReport report = openReport();
		report.findViewById(R.id.click_waist).performClick();
		Intent intent = next(report, Main2Activity.class);
		// The waist indicator maps to page 28 of the detail pager.
		assertEquals(28, intent.getIntExtra("currentPosition", -1));

		Main2Activity pages = start(Main2Activity.class, intent);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.view_pager_body);
		assertEquals(28, pager.getCurrentItem());
		assertEquals("腰围", text(pages, R.id.tv_name));
		// 82 cm against the standard 175 cm * 0.44 = 77 cm: high
		View waist = ((FragmentPagerAdapter) pager.getAdapter()).getItem(28).getView();
		assertEquals("82.0", ((TextView) waist.findViewById(R.id.number_tv)).getText().toString());
		assertEquals(str(R.string.high), ((TextView) waist.findViewById(R.id.state_tv)).getText().toString());

		pages.findViewById(R.id.tv_tizhi).performClick();
		// Draining the main looper lets the page change and the title update run before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("体重", text(pages, R.id.tv_name));
	}

	static String pageText(ViewPager pager, int page, int id) {
		// The page must already exist, as the current page or one next to it, or getView has
		// nothing to return; turnTo is used first for that.
		View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void turnTo(ViewPager pager, int page) {
		// The jump is made without smooth scrolling, then the main looper is drained so the new
		// page is created and bound.
		pager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailPagesShowTheRecordTheyAreGiven() throws Exception {
		twoRecords(server);
		// the main screen holds another record than the one the report hands over
		MainActivity.historyBean = latest();
		MainActivity.historyBean.setWeight("74.0");
		MainActivity.historyBean.setMuscle("42.0");
		HistoryBean given = latest();
		given.setFat("10.0");
		Main2Activity pages = start(Main2Activity.class, new Intent().putExtra("currentPosition", 13)
				.putExtra("historybean", given));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.view_pager_body);
		// skeletal muscle of a man: 72 kg * 45% muscle * 0.755
		assertEquals("24.5", pageText(pager, 13, R.id.number_tv));
		// fat mass 72 kg * 10% = 7.2 kg, between 5.9 and 12.4 kg: the label agrees with the advice
		turnTo(pager, 8);
		assertEquals("标准", pageText(pager, 8, R.id.state_tv));
		assertEquals("您的体脂含量达标，请继续保持合理的饮食和运动习惯。", pageText(pager, 8, R.id.advice_tv));
	}

	@Test
	public void massPagesInPoundsStayTheSameWhenVisitedAgain() throws Exception {
		twoRecords(server);
		// Weight unit index 1 shows masses in pounds.
		prefs("select_weight_unit").edit().putInt("select_unit_index", 1).commit();
		MainActivity.historyBean = latest();
		Main2Activity pages = start(Main2Activity.class, new Intent().putExtra("currentPosition", 8)
				.putExtra("historybean", latest()));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.view_pager_body);
		turnTo(pager, 16);
		// Visiting another page and coming back checks that a page does not convert its values a
		// second time.
		turnTo(pager, 8);
		// fat mass 72 kg * 18% = 28.6 lb, its bounds 8.9 and 18.6 kg
		assertEquals("19.7", pageText(pager, 8, R.id.stand_state_tv1));
		assertEquals("41.1", pageText(pager, 8, R.id.stand_state_tv2));
		turnTo(pager, 16);
		// protein mass 72 kg * 17% = 27.1 lb, above 10.6 kg
		assertEquals("19.9", pageText(pager, 16, R.id.stand_state_tv1));
		assertEquals("优", pageText(pager, 16, R.id.state1_tv));
	}

	/** Puts one person's newest record through the comparison panel. */
	static void compare(BodyReport report, String gender, String age, String height, String weight, String bmi, String fat,
			String muscle, String water, String bone, String bmr) {
		// These fields are set directly, because dealBodyData reads the person's data from them
		// rather than from the server.
		report.gender = gender;
		report.age = age;
		report.height = height;
		BodyReportListBean records = new BodyReportListBean();
		records.setBodyindex(new ArrayList<>(Arrays.asList(
				new BodyindexBean("1", weight, bmi, fat, muscle, water, bone, bmr, age, "16.0", "5", "", "0"))));
		records.setBodylength(new ArrayList<>());
		ReflectionHelpers.callInstanceMethod(report, "dealBodyData", ClassParameter.from(BodyReportListBean.class, records));
	}

	static String score(BodyReport report, String gender, String age, String bmi, String fat, String muscle) {
		report.gender = gender;
		report.age = age;
		HistoryBean record = new HistoryBean();
		record.setFat(fat);
		record.setMuscle(muscle);
		// The score reads fat and muscle from the private historyBean field, so a record holding
		// only those two is placed there.
		ReflectionHelpers.setField(report, "historyBean", record);
		// getBodyScore takes the BMI as a string and writes its result into bodyscore_tv.
		ReflectionHelpers.callInstanceMethod(report, "getBodyScore", ClassParameter.from(String.class, bmi));
		return text(report, R.id.bodyscore_tv);
	}

	@Test
	public void gradesAndScoreFollowTheReportsRules() throws Exception {
		BodyReport report = openReport();
		// a man of 28, 175 cm: 60 kg is within 10% of the ideal (175 - 80) * 0.7 kg
		compare(report, "0", "28", "175", "60.0", "17.0", "9.0", "62.0", "66.0", "2.7", "1500");
		// 60 / 66.5 = 0.90, just inside the 10% band below the ideal weight.
		assertEquals(R.drawable.dot3, mark(report, R.id.weight_state_iv1));
		assertEquals(R.drawable.dot1, mark(report, R.id.bmi_state_iv1));
		assertEquals("偏瘦", text(report, R.id.weight_state_tv));
		assertEquals(R.drawable.dot1, mark(report, R.id.fat_state_iv1));
		assertEquals(R.drawable.dot3, mark(report, R.id.muscle_state_iv1));
		assertEquals("健美肌肉型", text(report, R.id.body_shape_tv));
		assertEquals(R.drawable.dot1, mark(report, R.id.bone_number_state_iv1)); // 60 kg: 2.8 to 3.0
		assertEquals(R.drawable.dot1, mark(report, R.id.metabolism_state_iv1)); // under 15.3 * 60 + 679
		assertEquals(R.drawable.dot3, mark(report, R.id.water_state_iv1));
		// a woman of 35, 160 cm
		compare(report, "1", "35", "160", "70.0", "27.3", "31.0", "28.0", "50.0", "2.5", "1450");
		// The second call reuses the same report, so every mark here comes from this record.
		assertEquals(R.drawable.dot5, mark(report, R.id.weight_state_iv1));
		assertEquals(R.drawable.dot3, mark(report, R.id.bmi_state_iv1));
		assertEquals("肥胖前期", text(report, R.id.weight_state_tv));
		assertEquals(R.drawable.dot4, mark(report, R.id.fat_state_iv1));
		assertEquals(R.drawable.dot1, mark(report, R.id.muscle_state_iv1));
		assertEquals("隐形肥胖", text(report, R.id.body_shape_tv));
		assertEquals(R.drawable.dot2, mark(report, R.id.bone_number_state_iv1));
		assertEquals(R.drawable.dot2, mark(report, R.id.metabolism_state_iv1)); // 8.7 * 70 + 820
		assertEquals(R.drawable.dot2, mark(report, R.id.water_state_iv1));

		// 30% BMI, 40% body fat, 30% muscle; the BMI alone when fat or muscle is missing
		assertEquals("97", score(report, "1", "28", "21.9", "23.0", "28.0"));
		assertEquals("90", score(report, "0", "28", "20.0", "27.0", "45.0"));
		// Empty fat and muscle leave only the BMI part of the score.
		assertEquals("74", score(report, "0", "28", "30.0", "", ""));
	}

	@Test
	public void earlierReportShowsTheRecordItIsGiven() throws Exception {
		twoRecords(server);
		// The stored weight is 74.0 and the record's is 72.0, so the result text shows a 2.00 kg
		// difference.
		prefs("setting").edit().putString("weight", "74.0").commit();
		BodyReport1 report = start(BodyReport1.class, new Intent().putExtra("action", "1").putExtra("userid1", "7")
				.putExtra("historyBean", latest()).putExtra("visitorBmi", ""));
		// its own score: 99 at BMI 21.25, 2 less a unit above it
		assertEquals("95", text(report, R.id.bodyscore_tv));
		assertEquals(str(R.string.weight) + "72.0" + str(R.string.kg) + "," + str(R.string.lessthan) + "2.00" + str(R.string.kg)
				+ "!", text(report, R.id.tvweightresult));
		assertEquals("82.0", text(report, R.id.waist_number_tv));
		waitFor(() -> ReflectionHelpers.getField(chart(report), "data") != null);
		assertEquals(2, ((LineData) ReflectionHelpers.getField(chart(report), "data")).getXVals().size());

		report.findViewById(R.id.bodyindex_ll).performClick();
		// The detail pages get the record the report was given, with weight 72.0.
		HistoryBean shown = (HistoryBean) next(report, Main2Activity.class).getSerializableExtra("historybean");
		assertEquals("72.0", shown.getWeight());

		report.findViewById(R.id.bodyreport_share).performClick();
		// Share starts a chooser; the wrapped intent is the actual send.
		Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// the report's picture, kept in the media store
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
	}

	@Test
	public void reportWithoutARecordFetchesTheEvaluationInTheUsersUnits() throws Exception {
		twoRecords(server);
		prefs("select_weight_unit").edit().putInt("select_unit_index", 1).commit();
		prefs("select_rule_unit").edit().putInt("select_unit_rule", 1).commit();
		// Any action other than "1" sends no record, so the report fetches the evaluation itself.
		BodyReport report = start(BodyReport.class, new Intent().putExtra("action", "not1"));
		waitFor(() -> !text(report, R.id.bodyscore_tv).equals("--") && !text(report, R.id.tv_yaotunbi).equals("--"));
		assertEquals("98", text(report, R.id.bodyscore_tv));
		// 72 kg * 2.2046 = 158.7 lb, and bone 3.0 kg gives 6.6 lb.
		assertEquals("158.7", text(report, R.id.weightnumber_tv));
		assertEquals("6.6", text(report, R.id.bonenumber_tv));
		// The ruler unit turns 82 cm into 82 / 2.54 = 32.3 inches.
		assertEquals("32.3", text(report, R.id.waist_number_tv));
		assertEquals("158.7", text(report, R.id.weightnumber_tv1));
	}

	@Test
	public void bodyIndexShowsTheLatestEvaluation() throws Exception {
		twoRecords(server);
		BodyIndex screen = start(BodyIndex.class, new Intent());
		// The calf value is filled when the measurement reply lands; the test waits for it before
		// reading the other views.
		waitFor(() -> !text(screen, R.id.calfnumber_tv).equals("--"));
		assertEquals("72.0 kg", text(screen, R.id.weightnumber_tv));
		assertEquals(str(R.string.standard), text(screen, R.id.weightstate_tv));
		assertEquals(str(R.string.standard), text(screen, R.id.fatstate_tv));
		assertEquals(str(R.string.lower), text(screen, R.id.bodyagestate_tv)); // 26 against 28 years
		assertEquals(str(R.string.non_stadard), text(screen, R.id.bmrstate_tv)); // under 15.3 * 72 + 679
		screen.findViewById(R.id.bodyround_btn).performClick();
		// The button reveals the circumference panel that holds the tape measurements.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bodyround1_sv).getVisibility());
		assertEquals("82.0" + str(R.string.cm), text(screen, R.id.waistnumber_tv));
	}
}
