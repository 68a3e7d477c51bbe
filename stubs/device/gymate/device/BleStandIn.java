/*
 * What the Bluetooth device stand-ins (ScaleStandIn, TapeStandIn) share, under Robolectric's
 * Bluetooth shadows: the device advertises under its name to the running LE scans, accepts the
 * GATT connection with the service it offers (unless the app cancels it before it comes up),
 * passes the stack's callbacks on to the app, hears what the app writes to its write
 * characteristic, and notifies the app on its notify one while the link is up.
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
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.UUID;

abstract class BleStandIn {
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final String address;
	final String name;
	final Handler main = new Handler(Looper.getMainLooper());
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice device;
	private final UUID write;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;

	BleStandIn(String name, String address, UUID write) {
		this.name = name;
		this.address = address;
		this.write = write;
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** The service the device offers, without the characteristic it notifies on. */
	abstract BluetoothGattService service();

	/** What the app wrote to the write characteristic. */
	abstract void received(byte[] b);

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

	/** A characteristic the device notifies (or indicates) on, with its 0x2902 descriptor. */
	BluetoothGattCharacteristic notifying(UUID uuid, int property) {
		notify = new BluetoothGattCharacteristic(uuid, property, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		return notify;
	}

	/** Sends the value to the app, while the link is up (a dropped link carries nothing). */
	void notifyApp(byte[] value) {
		if (shadowOf(gatt).isConnected()) {
			notify.setValue(value);
			app.onCharacteristicChanged(gatt, notify, value);
		}
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		shadow.addDiscoverableService(service());
		shadow.allowCharacteristicNotification(notify);
		BluetoothGattCallback callback = shadow.getGattCallback();
		shadow.setGattCallback(new Relay());
		app = null;
		// The device takes the link at once; connectGatt has not returned yet, so the app hears of it
		// a moment later, unless it has called disconnect() by then, which cancels the link.
		gatt.connect();
		main.post(() -> {
			if (shadow.isConnected()) {
				app = callback;
				app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
			}
		});
	}

	/** Passes the stack's callbacks to the app, and lets the device read what the app writes. */
	private class Relay extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (app != null) {
				app.onConnectionStateChange(g, status, newState);
			}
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
			if (c.getUuid().equals(write)) {
				received(c.getValue().clone());
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(g, d, status);
		}
	}
}
