/*
 * Drives MyScaleDeviceActivity through binding a scale found in the scan dialog, unbinding it, and
 * then a pick made for the current session only. A bind stores the ScaleStandIn's address under
 * bluetoothbind_name in the bluetoothbind preferences and shows it on the first row. The unbind
 * confirmation clears that value, MyApplication's scale address and the row. For the session pick,
 * a WBYService binder is mapped before showDeviceScanningDialog is called, and confirming the
 * second row then stores the same address as the binding.
 */
package com.cynerel.slidingmenu.gymate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ExtendedBluetoothDevice;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import gymate.device.ScaleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Binding a scale on the "my scale" screen, and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class MyScaleDeviceActivityTest {

	/**
	 * The three phases share one screen and one preferences file, so each phase starts from the
	 * state the previous one left.
	 */
	@Test
	public void scaleFoundInTheScanIsBoundAndUnbound() {
		Application app = RuntimeEnvironment.getApplication();
		// Set before the screen is built, so the screen sees Bluetooth LE as present from
		// creation.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		ScaleStandIn scale = new ScaleStandIn("Gymate_S", "C8:FD:19:00:00:01");
		MyScaleDeviceActivity screen = Robolectric.buildActivity(MyScaleDeviceActivity.class).setup().get();
		TextView bound = (TextView) screen.findViewById(R.id.my_scal_device_address1);
		// With nothing bound, the first row shows the no-device mark.
		assertEquals("无", bound.getText().toString());

		// Tapping the bind row while unbound opens the scan dialog; idling lets the scan start
		// before the scale advertises.
		screen.findViewById(R.id.myscaldevice_bind_or_unbind_lll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		scale.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		// One row, so the scale's advertisement is listed exactly once.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Gymate_S", ((ExtendedBluetoothDevice) list.getAdapter().getItem(0)).name);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		// Mode 0 is Context.MODE_PRIVATE; the same object is read again after each later step.
		SharedPreferences bind = app.getSharedPreferences("bluetoothbind", 0);
		assertEquals(scale.address, bind.getString("bluetoothbind_name", ""));
		// Unlike the tape screen, this row shows the bare address with no prompt appended.
		assertEquals(scale.address, bound.getText().toString());

		// Tapping the row again while bound opens a confirmation dialog, whose positive button
		// unbinds.
		screen.findViewById(R.id.myscaldevice_bind_or_unbind_lll).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", bind.getString("bluetoothbind_name", ""));
		// Unbinding also clears the address that the MyApplication instance holds in memory, not
		// only the stored one.
		assertEquals("", MyApplication.getinstans().getScalesbluetooth_address());
		assertEquals("无", bound.getText().toString());

		// a scale picked for this session only is connected, and offered for binding on the second row
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class),
				Robolectric.buildService(WBYService.class).create().get().onBind(new Intent()));
		// Opens a scan dialog directly, with the arguments null and false passed as given, instead
		// of through the bind row.
		screen.showDeviceScanningDialog(null, false);
		shadowOf(Looper.getMainLooper()).idle();
		scale.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		// The list is looked up again because the latest dialog is a new one.
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View second = screen.findViewById(R.id.myscaldevice_bind_or_unbind_ll1);
		// The second row becomes visible only after the session pick connects, and it offers
		// binding the picked scale.
		assertEquals(View.VISIBLE, second.getVisibility());
		second.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the offer stores the picked scale's address under the same key as the first
		// bind.
		assertEquals(scale.address, bind.getString("bluetoothbind_name", ""));
		// the pick's name is kept in a static field, which outlives this test
		MyApplication.Current_device_name = "";
	}
}
