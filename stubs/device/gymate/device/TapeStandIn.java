/*
 * Stand-in for the Bluetooth tape measure, a device that can't be had in a test. Under
 * Robolectric's Bluetooth shadows (through BleStandIn) it advertises under its name to the running LE scans, accepts
 * the GATT connection with the tape service RuleManager uses (feb0: write feb1 without response,
 * notify feb2 with its 0x2902 descriptor), answers the battery, position and unit commands, and
 * for each girth it is given sends a length reading, then the same reading with the device
 * button pressed, in the frame layout of RuleBleConfig. A reading carries the position and unit
 * the app last set; the length is given in cm and sent in the unit set. Like a person measuring,
 * it takes a moment (PAUSE) for each girth. Frames arrive on the main looper.
 */
package gymate.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.cynerel.slidingmenu.gymate.rulebluetooth.utils.RuleBleConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class TapeStandIn extends BleStandIn {
	private static final UUID SERVICE = UUID.fromString("0000feb0-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000feb1-0000-1000-8000-00805f9b34fb");
	private static final UUID NOTIFY = UUID.fromString("0000feb2-0000-1000-8000-00805f9b34fb");
	/** Real milliseconds between two girths (the app ignores a button press within 200 ms of the last). */
	private static final long PAUSE = 250;

	private final int battery;
	/** What the app has set: the body part 1..7 and the unit (1 cm, 2 inch). */
	private int position = 1, unit = 1;

	public TapeStandIn(String name, String address, int battery) {
		super(name, address, WRITE);
		this.battery = battery;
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

	@Override
	BluetoothGattService service() {
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		service.addCharacteristic(notifying(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
		return service;
	}

	/** A command from the app: a reply carries its code plus one, the value, and 0 for success. */
	@Override
	void received(byte[] b) {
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
}
