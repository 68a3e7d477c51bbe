/*
 * Checks that a weighing travels from the scale object through WBYService to the app's listener.
 * The test puts the current user on MyApplication and starts the service with the scale's address.
 * It waits until the scale reports the synced user, then has the scale send a weighing. The three
 * body-fat callbacks are collected through the listener and the connection states through a
 * broadcast receiver, ending with a disconnect through the binder. Main-looper work only runs when
 * idled by hand, so waitFor keeps idling the looper until a condition holds.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.wby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.impl.OnBodyFatDataListener;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import gymate.device.ScaleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A weighing on the scale reaches the app through WBYService and WBYManager. */
@RunWith(RobolectricTestRunner.class)
public class WBYServiceTest {

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each pass idles the main looper so posted callbacks and broadcasts run, then sleeps 20
		// ms; the loop gives up after ten seconds.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After a timeout this assertion fails the test instead of letting it go on with partial
		// state.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void userIsSyncedAndTheWeighingArrivesAsBodyFatData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ScaleStandIn scale = new ScaleStandIn("Gymate_S", "C8:FD:19:00:00:02");
		UserInfos user = new UserInfos();
		user.setId(1);
		user.setSex(1);
		user.setAge(30);
		user.setHeight(175);
		user.setWeight(70);
		// The user must be set before the service starts, because it is what the scale receives;
		// its weight of 70 is not among the synced values.
		MyApplication.getinstans().setUser(user);
		final List<Integer> states = new ArrayList<Integer>();
		// The receiver is registered before the service starts so the first state broadcast is
		// recorded; -9 would mark a broadcast without the extra.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra(BleProfileService.EXTRA_CONNECTION_STATE, -9));
			}
		}, new IntentFilter(BleProfileService.BROADCAST_CONNECTION_STATE));
		final List<String> stages = new ArrayList<String>();
		// A one-element array lets the anonymous listener store the latest record, since captured
		// locals must be effectively final.
		final BodyFatData[] last = new BodyFatData[1];

		Intent start = new Intent(app, WBYService.class).putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, scale.address);
		// Only create() runs here, and the listener is attached before startCommand, so no data
		// can arrive while no listener is set.
		ServiceController<WBYService> controller = Robolectric.buildService(WBYService.class, start).create();
		controller.get().setOnBodyFatDataListener(new OnBodyFatDataListener() {
			public void getBodyFatData(byte type, int stage, BodyFatData data) {
				stages.add(type + "/" + stage + "/" + data.getWeight());
				last[0] = data;
			}

			public void getAicareWei(AicareWei aicareWei) {
			}

			public void setUserInfos(UserInfos userInfos) {
			}

			public void getADC(double adc) {
			}

			public void getResult(String data) {
			}
		});
		// startCommand hands the intent with the device address to the service and starts the
		// connection.
		controller.startCommand(0, 1);
		waitFor(() -> scale.syncedUser() != null && MyApplication.setchenggong);
		// The synced values are id, sex, age and height in that order: 1, 1, 30, 175.
		assertArrayEquals(new int[] { 1, 1, 30, 175 }, scale.syncedUser());
		assertEquals(1, (int) states.get(0));

		BodyFatData weighing = new BodyFatData();
		weighing.setWeight(70.5);
		weighing.setBmi(23.0);
		weighing.setBfr(18.5);
		weighing.setSfr(15.2);
		weighing.setUvi(8);
		weighing.setRom(45.3);
		weighing.setBmr(1650);
		weighing.setBm(3.1);
		weighing.setVwc(55.4);
		weighing.setAge(28);
		weighing.setPp(17.2);
		scale.weigh(weighing, 510);
		waitFor(() -> stages.size() == 3);
		// One weighing gives three callbacks of type 2 for stages 1 to 3, and only stages 2 and 3
		// carry the final weight 70.5.
		assertEquals("[2/1/35.2, 2/2/70.5, 2/3/70.5]", stages.toString());
		BodyFatData data = last[0];
		assertEquals(23.0, data.getBmi(), 0);
		assertEquals(18.5, data.getBfr(), 0);
		assertEquals(15.2, data.getSfr(), 0);
		assertEquals(8.0, data.getUvi(), 0);
		assertEquals(45.3, data.getRom(), 0);
		assertEquals(1650.0, data.getBmr(), 0);
		assertEquals(3.1, data.getBm(), 0);
		assertEquals(55.4, data.getVwc(), 0);
		assertEquals(28, data.getAge());
		assertEquals(17.2, data.getPp(), 0);
		// A live weighing has no sequence, unlike a body-fat record read from history.
		assertNull(data.getSequence());

		((WBYService.WBYBinder) controller.get().onBind(start)).disconnect();
		// Idling after the disconnect delivers the second state broadcast, 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 0]", states.toString());
	}
}
