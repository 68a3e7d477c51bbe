/*
 * Stand-in for the Bluetooth body-fat scale, a device that can't be had in a test. Under
 * Robolectric's Bluetooth shadows it advertises under its name to the running LE scans, accepts
 * the GATT connection with the scale service WBYManager uses (ffb0: write ffb1, indicate ffb2
 * with its 0x2902 descriptor, read ffb3), answers the user sync with a "set user" result frame,
 * and sends the frames of a weighing built from the values it is given, in the frame layout of
 * AicareBleConfig (a body-fat scale, device type 2). The link comes up and frames arrive on the
 * main looper, after the call that caused them, as the Bluetooth stack delivers them, one frame a
 * turn of the looper.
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

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.AicareBleConfig;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class ScaleStandIn {
	private static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	private static final UUID INDICATE = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	private static final UUID READ = UUID.fromString("0000ffb3-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final byte TYPE = 2;

	public final String address;
	private final String name;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice device;
	private final Handler main = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic indicate;
	/** The user profile from the last user sync: id, sex, age, height. */
	private int[] user;
	private final ArrayDeque<byte[]> frames = new ArrayDeque<>();

	public ScaleStandIn(String name, String address) {
		this.name = name;
		this.address = address;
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

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		indicate = new BluetoothGattCharacteristic(INDICATE, BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
		indicate.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(indicate);
		BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		read.setValue(name.getBytes());
		service.addCharacteristic(read);
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(indicate);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Relay());
		// connectGatt has not returned yet, so the link comes up a moment later
		main.post(gatt::connect);
	}

	private void received(byte[] b) {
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

	/**
	 * Frames come one a turn of the main looper, each after what the app posted on the one before,
	 * as a real scale's frames come apart in time.
	 */
	private void send(final byte[] value) {
		frames.add(value);
		if (frames.size() == 1) {
			main.post(this::deliver);
		}
	}

	private void deliver() {
		byte[] value = frames.peek();
		indicate.setValue(value);
		app.onCharacteristicChanged(gatt, indicate, value);
		frames.remove();
		if (!frames.isEmpty()) {
			main.post(this::deliver);
		}
	}

	/** Passes the stack's callbacks to the app, and lets the scale read what the app writes. */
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
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
			app.onCharacteristicRead(g, c, value, status);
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
