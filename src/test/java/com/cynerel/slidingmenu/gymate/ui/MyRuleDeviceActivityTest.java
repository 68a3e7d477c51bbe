/*
 * Drives MyRuleDeviceActivity under Robolectric through one bind-and-unbind cycle for a tape.
 * Early service binds go to a component that reaches nothing. The test opens the scan dialog and
 * feeds it one unrelated advertisement plus the TapeStandIn's, then taps the listed tape. A
 * RuleService built by the test supplies the binder that later binds receive, and its recorded
 * start command is delivered by hand before the connection is checked. The bound address is
 * checked on screen and in the bluetoothbind_rule preferences, and unbinding through the
 * confirmation dialog must clear both and disconnect.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static com.cynerel.slidingmenu.gymate.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ExtendedBluetoothDevice;

import gymate.device.TapeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Binding a tape on the "my tape" screen, and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class MyRuleDeviceActivityTest {

	/**
	 * The steps depend on their order: the service binder has to be mapped before the list click,
	 * and the recorded start has to be delivered before isConnected is read.
	 */
	@Test
	public void tapeFoundInTheScanIsBoundAndUnbound() {
		Application app = RuntimeEnvironment.getApplication();
		// Set before the screen is built, so the screen sees Bluetooth LE as present from its
		// creation onward.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// the screen binds RuleService with flags 0: until it runs, a bind reaches nothing (not a null binder)
		ComponentName none = new ComponentName(app, "none");
		shadowOf(app).declareComponentUnbindable(none);
		// This null mapping stays in place until the RuleService binder is mapped to the real
		// component further down.
		shadowOf(app).setComponentNameAndServiceForBindService(none, null);
		// The name and address given here are what the dialog row and the stored binding are
		// compared against; the third argument is passed as given.
		TapeStandIn tape = new TapeStandIn("Gymate_T", "C8:FD:19:00:00:11", 80);
		// setup() runs create, start, postCreate, resume and visible, so the screen's views can be
		// looked up at once.
		MyRuleDeviceActivity screen = Robolectric.buildActivity(MyRuleDeviceActivity.class).setup().get();
		// Drains main-looper work posted during setup before the address text is read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView address = (TextView) screen.findViewById(R.id.my_rule_device_address);
		assertEquals("无设备，点击绑定", address.getText().toString());

		// While nothing is bound, tapping this row opens the scan dialog; idling lets the scan
		// register the LE callbacks that are read next.
		screen.findViewById(R.id.myruledevice_bind_or_unbind_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// another device nearby, whose advertisement has a length byte above 127
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice other = adapter.getRemoteDevice("C8:FD:19:00:00:12");
		// Every registered LE callback gets the other device's record, so whichever one the dialog
		// uses sees it.
		for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
			scan.onLeScan(other, -70, new byte[] { 2, 0x01, 0x06, (byte) 0x9A, 0x16, 0x00 });
		}
		// Delivers the tape's own advertisement; the idle after it lets the dialog's adapter take
		// in both results.
		tape.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		// A count of 1 shows that the record with the oversized length byte was neither listed nor
		// able to stop the tape from being listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Gymate_T", ((ExtendedBluetoothDevice) list.getAdapter().getItem(0)).name);
		// choosing it starts RuleService, which the binds then reach
		ServiceController<RuleService> service = Robolectric.buildService(RuleService.class).create();
		// onBind(null) supplies the binder that every later bind to the RuleService component
		// receives.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RuleService.class), service.get().onBind(null));
		// getView builds a real row for the click, and performItemClick reaches the list's
		// item-click listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The click only records a service start; passing that intent to startCommand with start
		// id 1 is what runs it on the created service.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.mService.isConnected());

		// The binding is stored as the tape's address, not its advertised name.
		assertEquals(tape.address, prefs("bluetoothbind_rule").getString("bluetoothbind_name_rule", ""));
		// Once bound, the row shows the address directly followed by the unbind prompt.
		assertEquals(tape.address + "点击解除绑定", address.getText().toString());

		// Tapping the same row while bound opens a confirmation, and its positive button performs
		// the unbind.
		screen.findViewById(R.id.myruledevice_bind_or_unbind_ll).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Unbinding stores an empty string under the same key, rather than leaving the old
		// address.
		assertEquals("", prefs("bluetoothbind_rule").getString("bluetoothbind_name_rule", ""));
		assertEquals("无设备，点击绑定", address.getText().toString());
		assertFalse(screen.mService.isConnected());
	}
}
