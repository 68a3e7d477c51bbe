/*
 * Stand-in for the Bluetooth tape measure, a device that can't be had in a test. Under
 * Robolectric's Bluetooth shadows it advertises under its name to the running LE scans, accepts
 * the GATT connection with the tape service RuleManager uses (feb0: write feb1 without response,
 * notify feb2 with its 0x2902 descriptor), answers the battery, position and unit commands, and
 * for each girth it is given sends a length reading, then the same reading with the device
 * button pressed, in the frame layout of RuleBleConfig. A reading carries the position and unit
 * the app last set; the length is given in cm and sent in the unit set. Like a person measuring,
 * it takes a moment (PAUSE) for each girth. Frames arrive on the main looper.
 */
package gymate.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.cynerel.slidingmenu.gymate.rulebluetooth.utils.RuleBleConfig;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class TapeStandIn {
	private static final UUID SERVICE = UUID.fromString("0000feb0-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000feb1-0000-1000-8000-00805f9b34fb");
	private static final UUID NOTIFY = UUID.fromString("0000feb2-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** Real milliseconds between two girths (the app ignores a button press within 200 ms of the last). */
	private static final long PAUSE = 250;

	public final String address;
	private final String name;
	private final int battery;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice device;
	private final Handler main = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;
	/** What the app has set: the body part 1..7 and the unit (1 cm, 2 inch). */
	private int position = 1, unit = 1;

	public TapeStandIn(String name, String address, int battery) {
		this.name = name;
		this.address = address;
		this.battery = battery;
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** One advertisement (flags and complete local name) to every running LE scan. */
	public void advertise() {
		byte[] nameBytes = name.getBytes();
		byte[] record = new byte[5 + nameBytes.length];
		record[0] = 2;
		record[1] = 0x01;
		record[2] = 0x06;
		record[3] = (byte) (nameBytes.length + 1);
		record[4] = 0x09;
		System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, -60, record);
		}
	}

	/** Girths in cm, one after another: each a reading, then the button press that confirms it. */
	public void measure(double... girths) {
		measure(new Timer(true), girths, 0);
	}

	/** The next girth comes a moment after the last button press has reached the app. */
	private void measure(final Timer timer, final double[] girths, final int i) {
		if (i == girths.length) {
			timer.cancel();
			return;
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				main.post(() -> {
					notifyApp(reading(girths[i], false));
					main.post(() -> {
						notifyApp(reading(girths[i], true));
						measure(timer, girths, i + 1);
					});
				});
			}
		}, PAUSE);
	}

	private byte[] reading(double cm, boolean pressed) {
		int tenths = (int) Math.round((unit == 2 ? cm / 2.54 : cm) * 10);
		byte[] b = frame(RuleBleConfig.TEST_RESULT, position, unit);
		b[4] = (byte) (tenths >> 8);
		b[5] = (byte) tenths;
		b[8] = (byte) (pressed ? 0x02 : 0);
		b[9] = RuleBleConfig.checkSum(b);
		return b;
	}

	private static byte[] frame(byte code, int arg1, int arg2) {
		byte[] b = new byte[RuleBleConfig.LENGTH];
		b[0] = RuleBleConfig.HEAD;
		b[1] = code;
		b[2] = (byte) arg1;
		b[3] = (byte) arg2;
		b[9] = RuleBleConfig.checkSum(b);
		return b;
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notify);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Relay());
		// connectGatt has not returned yet, so the link comes up a moment later
		main.post(gatt::connect);
	}

	/** A command from the app: a reply carries its code plus one, the value, and 0 for success. */
	private void received(byte[] b) {
		if (RuleBleConfig.handlerBLEData(b) == null) {
			return;
		}
		if (b[1] == RuleBleConfig.GET_BATTERY) {
			reply(frame((byte) (b[1] + 1), battery, 0));
		} else if (b[1] == RuleBleConfig.SET_POSITION) {
			position = b[2];
			reply(frame((byte) (b[1] + 1), position, 0));
		} else if (b[1] == RuleBleConfig.SET_UNIT) {
			unit = b[3];
			reply(frame((byte) (b[1] + 1), unit, 0));
		}
	}

	/** A reply comes after the write that asked for it has returned. */
	private void reply(final byte[] value) {
		main.post(() -> notifyApp(value));
	}

	private void notifyApp(byte[] value) {
		notify.setValue(value);
		app.onCharacteristicChanged(gatt, notify, value);
	}

	/** Passes the stack's callbacks to the app, and lets the tape read what the app writes. */
	private class Relay extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicWrite(g, c, status);
			if (c.getUuid().equals(WRITE)) {
				received(c.getValue().clone());
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(g, d, status);
		}
	}
}
