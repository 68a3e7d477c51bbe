package com.cynerel.slidingmenu.gymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.rulebluetooth.entity.RuleInfo;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;

import gymate.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Girths measured with the tape go to the server and on to the report. */
@RunWith(RobolectricTestRunner.class)
public class MeasureBodyTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void measuredGirthsAreUploadedAndTheReportOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// RuleService is running (started for the tape) when the screen binds to it
		RuleService service = Robolectric.setupService(RuleService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, RuleService.class), service.onBind(new Intent()));

		Intent intent = new Intent(app, MeasureBody.class).putExtra("action", "1")
				.putExtra("userid1", "7").putExtra("historyBean", new HistoryBean()).putExtra("visitorBmi", "0");
		MeasureBody screen = Robolectric.buildActivity(MeasureBody.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		service.getTestResult(new RuleInfo(98.5, (byte) 1, (byte) 1));
		service.getTestResult(new RuleInfo(81.0, (byte) 4, (byte) 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("81.0cm", ((TextView) screen.findViewById(R.id.measurebodyresult_tv)).getText().toString());

		screen.findViewById(R.id.measurebodyfinish_tv).performClick();
		Intent report = null;
		for (long end = System.currentTimeMillis() + 10000; report == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			report = shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull(report);
		assertEquals(BodyReport.class.getName(), report.getComponent().getClassName());
		assertEquals("not1", report.getStringExtra("action"));
		List<Map<String, Object>> rows = server.server.table("bodylength");
		assertEquals("98.5", rows.get(rows.size() - 1).get("shoulder"));
		assertEquals("81.0", rows.get(rows.size() - 1).get("waist"));
		assertEquals("98.5", MainActivity.historyBean.getShoulder());
	}
}
