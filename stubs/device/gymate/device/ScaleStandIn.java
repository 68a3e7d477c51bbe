/*
 * Stand-in for the Bluetooth body-fat scale, a device that can't be had in a test. Under
 * Robolectric's Bluetooth shadows (through BleStandIn) it advertises under its name to the running
 * LE scans, accepts the GATT connection with the scale service WBYManager uses (ffb0: write ffb1, indicate ffb2
 * with its 0x2902 descriptor, read ffb3), answers the user sync with a "set user" result frame,
 * and sends the frames of a weighing built from the values it is given, in the frame layout of
 * AicareBleConfig (a body-fat scale, device type 2). The link comes up and frames arrive on the
 * main looper, after the call that caused them, as the Bluetooth stack delivers them, one at a
 * time, each after what the app posted for the one before.
 */
package gymate.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.AicareBleConfig;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

public class ScaleStandIn extends BleStandIn {
	private static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	private static final UUID INDICATE = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	private static final UUID READ = UUID.fromString("0000ffb3-0000-1000-8000-00805f9b34fb");
	private static final byte TYPE = 2;

	/** Frames sent and not yet delivered, oldest first. */
	private final ArrayDeque<byte[]> frames = new ArrayDeque<>();
	/** The user profile from the last user sync: id, sex, age, height. */
	private int[] user;

	public ScaleStandIn(String name, String address) {
		super(name, address, WRITE);
	}

	/** The user profile the app synced (id, sex, age, height), or null before the sync. */
	public int[] syncedUser() {
		return user;
	}

	/**
	 * Someone steps on the scale: a changing weight, the stable weight, the weight with its
	 * impedance (ohms), then the body values, the last frame ending the measurement.
	 */
	public void weigh(BodyFatData d, double impedance) {
		int weight = tenths(d.getWeight());
		send(frame(AicareBleConfig.WEIGHT_CHANGING, weight / 2, 0));
		send(frame(AicareBleConfig.WEIGHT_STABLE, weight, 0));
		send(frame(AicareBleConfig.WEIGHT_ADC, weight, tenths(impedance)));
		int[][] body = { { tenths(d.getBmi()), tenths(d.getBfr()) }, { tenths(d.getSfr()), tenths(d.getUvi()) },
				{ tenths(d.getRom()), (int) Math.round(d.getBmr()) }, { tenths(d.getBm()), tenths(d.getVwc()) },
				{ d.getAge(), tenths(d.getPp()) } };
		for (int i = 0; i < body.length; i++) {
			send(frame((byte) (AicareBleConfig.BODY_DATA + i), body[i][0], body[i][1]));
		}
	}

	private static int tenths(double value) {
		return (int) Math.round(value * 10);
	}

	/** An eight-byte frame: header, type, two values in bytes 2-3 and 4-5, kind, checksum. */
	private static byte[] frame(byte kind, int v1, int v2) {
		byte[] b = { AicareBleConfig.HEADER, TYPE, (byte) (v1 >> 8), (byte) v1, (byte) (v2 >> 8), (byte) v2, kind, 0 };
		int sum = 0;
		for (int i = 1; i < 7; i++) {
			sum += b[i] & 0xFF;
		}
		b[7] = (byte) (sum % 255);
		return b;
	}

	@Override
	BluetoothGattService service() {
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		service.addCharacteristic(notifying(INDICATE, BluetoothGattCharacteristic.PROPERTY_INDICATE));
		BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		read.setValue(name.getBytes());
		service.addCharacteristic(read);
		return service;
	}

	@Override
	void received(byte[] b) {
		if (b.length != 8 || b[0] != AicareBleConfig.HEADER) {
			return;
		}
		if (b[2] == AicareBleConfig.SET_USER) {
			user = new int[] { b[3] & 0xFF, b[4], b[5], b[6] & 0xFF };
		} else if (b[2] == AicareBleConfig.SET_USER_WEIGHT && user != null) {
			int result = Arrays.asList(AicareBleConfig.RESULTS).indexOf("set_user_success");
			send(frame(AicareBleConfig.RESULT, result << 8, 0));
		}
	}

	private void send(byte[] value) {
		frames.add(value);
		if (frames.size() == 1) {
			main.post(this::deliver);
		}
	}

	/** Delivers the oldest frame, and posts the next one behind what the app posted for it. */
	private void deliver() {
		notifyApp(frames.peek());
		frames.remove();
		if (!frames.isEmpty()) {
			main.post(this::deliver);
		}
	}
}
