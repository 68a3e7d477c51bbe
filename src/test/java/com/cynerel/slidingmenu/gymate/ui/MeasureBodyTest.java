/*
 * Tests MeasureBody's tape measuring under Robolectric's Bluetooth shadows, with RuleService run
 * by hand. opened() starts the screen scanning, and measureBody() has a TapeStandIn advertise so
 * the screen binds the service and connects. The tape then sends girths in the fixed order
 * shoulder, hip, chest, waist, bicep, thigh, calf. The tests check the upload, the offline store,
 * inch conversion under a German locale, the report intent and the hand-input switch.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static com.cynerel.slidingmenu.gymate.Screens.next;
import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static com.cynerel.slidingmenu.gymate.Screens.str;
import static com.cynerel.slidingmenu.gymate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.utils.UOrm;

import gymate.device.TapeStandIn;
import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Girths measured with the tape: connecting to it, each body part in turn, the upload and the report. */
@RunWith(RobolectricTestRunner.class)
public class MeasureBodyTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The shadows of this application hold the package features, service bindings and started
	 * services used below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** MeasureBody as the main screen opens it; it starts scanning for the tape at once. */
	private ActivityController<MeasureBody> opened() {
		// Without the Bluetooth LE feature the screen would not reach its scan.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// the screen binds RuleService with flags 0: until it runs, a bind reaches nothing (not a null binder)
		ComponentName none = new ComponentName(app, "none");
		shadowOf(app).declareComponentUnbindable(none);
		shadowOf(app).setComponentNameAndServiceForBindService(none, null);
		// These extras match what the main screen sends; action "1" and visitorBmi "0" are passed
		// as they stand.
		Intent intent = new Intent(app, MeasureBody.class).putExtra("action", "1").putExtra("userid1", "7")
				.putExtra("historyBean", new HistoryBean()).putExtra("visitorBmi", "0");
		// setup() runs create, start and resume, so the LE scan is already registered when this
		// returns.
		return Robolectric.buildActivity(MeasureBody.class, intent).setup();
	}

	/** MeasureBody as the main screen opens it, which connects to the first tape it finds. */
	private MeasureBody measureBody(TapeStandIn tape) throws InterruptedException {
		MeasureBody screen = opened().get();

		// the tape advertises: the screen starts RuleService for it, which the binds then reach
		ServiceController<RuleService> service = Robolectric.buildService(RuleService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RuleService.class), service.get().onBind(null));
		tape.advertise();
		// Robolectric only records startService, so the recorded intent is delivered to the
		// hand-built service to make it connect.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		TextView connect = (TextView) screen.findViewById(R.id.btn_connect);
		waitFor(() -> connect.getText().toString().equals(str(R.string.device_connected)));
		// Connecting saves the tape's address as the bound tape in bluetoothbind_rule.
		assertEquals(tape.address, prefs("bluetoothbind_rule").getString("bluetoothbind_name_rule", ""));
		return screen;
	}

	@Test
	public void leftWithoutATapeTheScanStops() {
		ActivityController<MeasureBody> screen = opened();
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// While the screen is open exactly one LE scan callback is registered, and tearing the
		// screen down must remove it.
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		screen.pause().stop().destroy();
		assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
	}

	@Test
	public void eachGirthIsTakenOnTheButtonThenUploadedAndTheReportOpens() throws Exception {
		TapeStandIn tape = new TapeStandIn("Gymate_T", "C8:FD:19:00:00:12", 90);
		MeasureBody screen = measureBody(tape);
		// The seven values fill shoulder through calf in order. After the seventh the screen
		// uploads and starts BodyReport with action "not1", and the result field keeps the last
		// value, 36.8cm.
		tape.measure(112.0, 96.5, 101.2, 81.0, 30.4, 55.3, 36.8);

		Intent report = next(screen, BodyReport.class);
		assertEquals("not1", report.getStringExtra("action"));
		assertEquals("36.8cm", ((TextView) screen.findViewById(R.id.measurebodyresult_tv)).getText().toString());
		List<Map<String, Object>> rows = server.server.table("bodylength");
		assertEquals("{uid=7, shoulder=112.0, hip=96.5, chest=101.2, waist=81.0, bicep=30.4, thigh=55.3, calf=36.8}",
				rows.get(rows.size() - 1).toString().replaceAll("blid=\\d+, |, updatetime=[^,}]*", ""));
		// historyBean holds the girths as strings, so hip is "96.5".
		assertEquals("96.5", MainActivity.historyBean.getHip());
	}

	@Test
	public void inInchesWithoutNetworkTheGirthsAreKeptAndTheReportOpens() throws Exception {
		// Rule unit 1 is inches, and a null active network makes the screen take its offline path.
		prefs("select_rule_unit").edit().putInt("select_unit_rule", 1).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TapeStandIn tape = new TapeStandIn("Gymate_T", "C8:FD:19:00:00:13", 90);
		MeasureBody screen = measureBody(tape);
		tape.measure(100.0);
		TextView result = (TextView) screen.findViewById(R.id.measurebodyresult_tv);
		waitFor(() -> screen.findViewById(R.id.shoulderok_tv).isShown());
		// 100.0 cm is shown as 100 / 2.54 = 39.37, rounded to one decimal, 39.4 inch.
		assertEquals("39.4inch", result.getText().toString());
		// Finishing after one part sends the report with only the shoulder taken.
		screen.findViewById(R.id.measurebodyfinish_tv).performClick();

		Intent report = next(screen, BodyReport.class);
		assertEquals("1", report.getStringExtra("action"));
		assertEquals("39.4", ((HistoryBean) report.getSerializableExtra("historyBean")).getShoulder());
		// Offline, the inch value is kept both in the no_net_history_bean_weidu prefs and in a
		// UOrm BodylengthBean row, and nothing reaches the server.
		assertEquals("39.4", prefs("no_net_history_bean_weidu").getString("nonet_shoulder", ""));
		List<BodyReportListBean.BodylengthBean> kept = UOrm.INSTANCE.queryAll(BodyReportListBean.BodylengthBean.class);
		assertEquals("39.4", kept.get(kept.size() - 1).getShoulder());
		assertEquals(0, server.server.table("bodylength").size());
	}

	/**
	 * Under the German locale numbers print with a decimal comma, yet the upload must still hold
	 * parseable centimetres.
	 */
	@Test
	public void inInchesOnAGermanPhoneTheMeasuredGirthsAreUploadedInCentimetres() throws Exception {
		prefs("select_rule_unit").edit().putInt("select_unit_rule", 1).commit();
		Locale phone = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			TapeStandIn tape = new TapeStandIn("Gymate_T", "C8:FD:19:00:00:15", 90);
			MeasureBody screen = measureBody(tape);
			tape.measure(100.0);
			waitFor(() -> screen.findViewById(R.id.shoulderok_tv).isShown());
			screen.findViewById(R.id.measurebodyfinish_tv).performClick();

			next(screen, BodyReport.class);
			List<Map<String, Object>> rows = server.server.table("bodylength");
			// The upload converts the displayed 39.4 inch back, 39.4 × 2.54 = 100.076, which
			// rounds to 100.1 rather than the measured 100.0. Untaken parts go up as 0.0.
			assertEquals("{uid=7, shoulder=100.1, hip=0.0, chest=0.0, waist=0.0, bicep=0.0, thigh=0.0, calf=0.0}",
					rows.get(rows.size() - 1).toString().replaceAll("blid=\\d+, |, updatetime=[^,}]*", ""));
			assertEquals("100.1", MainActivity.historyBean.getShoulder());
		} finally {
			// The default locale is restored even on failure so later tests format numbers as
			// before.
			Locale.setDefault(phone);
		}
	}

	@Test
	public void switchingToHandInputHandsOnTheUserAndRecord() throws Exception {
		MeasureBody screen = measureBody(new TapeStandIn("Gymate_T", "C8:FD:19:00:00:14", 90));
		// The hand-input button passes the uid and the screen's HistoryBean on to HandInput.
		screen.findViewById(R.id.Gymatehandinput_tv).performClick();
		Intent hand = next(screen, HandInput.class);
		assertEquals("7", hand.getStringExtra("userid1"));
		assertEquals(HistoryBean.class, hand.getSerializableExtra("historyBean").getClass());
	}
}
