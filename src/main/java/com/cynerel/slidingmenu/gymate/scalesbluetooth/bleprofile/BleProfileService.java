/*
 * Base service of the scale connection. onCreate takes the manager from the subclass,
 * onStartCommand connects it to the device whose address came in the start intent, and the
 * manager's events go out as global broadcasts that BleProfileServiceReadyActivity decodes.
 * Bound clients get a LocalBinder.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A subclass supplies the manager through initializeManager; this service registers itself as the
 * manager's callbacks, so every device event passes through the overrides below before becoming a
 * broadcast.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {
	/**
	 * Sent with sendBroadcast and no target, so any receiver registered for these exact action
	 * strings gets them.
	 */
	public static final String BROADCAST_CONNECTION_STATE = "com.icare.itmp.BROADCAST_CONNECTION_STATE";
	public static final String BROADCAST_BOND_STATE = "com.icare.itmp.BROADCAST_BOND_STATE";
	public static final String BROADCAST_ERROR = "com.icare.itmp.BROADCAST_ERROR";
	public static final String EXTRA_DEVICE_ADDRESS = "com.icare.itmp.EXTRA_DEVICE_ADDRESS";
	public static final String EXTRA_CONNECTION_STATE = "com.icare.itmp.EXTRA_CONNECTION_STATE";
	public static final String EXTRA_BOND_STATE = "com.icare.itmp.EXTRA_BOND_STATE";
	public static final String EXTRA_ERROR_MESSAGE = "com.icare.itmp.EXTRA_ERROR_MESSAGE";
	public static final String EXTRA_ERROR_CODE = "com.icare.itmp.EXTRA_ERROR_CODE";

	/**
	 * Values carried in EXTRA_CONNECTION_STATE.
	 */
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTED = 1;

	private BleManager mBleManager;
	/**
	 * Changed only by the connected and disconnected callbacks and by onDestroy; the binder's
	 * isConnected reports it.
	 */
	private boolean mConnected;
	/**
	 * Stays null until a start intent carries an address; a later start with another address
	 * replaces it and calls connect again.
	 */
	private String mDeviceAddress;

	public class LocalBinder extends Binder {

		/**
		 * Asks the device to disconnect; onDeviceDisconnected follows from the GATT callback.
		 */
		public void disconnect() {
			mBleManager.disconnect();
		}

		public boolean isConnected() {
			return mConnected;
		}
	}

	/**
	 * Each call returns a new binder, but as an inner class every instance reads and drives the
	 * same service state.
	 */
	protected LocalBinder getBinder() {
		return new LocalBinder();
	}

	protected abstract BleManager initializeManager();

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager must exist before setGattCallbacks and before onStartCommand uses it;
		// onCreate runs before any start command.
		mBleManager = initializeManager();
		mBleManager.setGattCallbacks(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a start without the address extra leaves the current connection as it
		// is.
		String address = intent == null ? null : intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		if (address != null) {
			mDeviceAddress = address;
			// getRemoteDevice throws IllegalArgumentException for a malformed address, and nothing
			// here catches it.
			mBleManager.connect(this, ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
					.getAdapter().getRemoteDevice(address));
		}
		// Not sticky: if the process is killed, the service is not restarted until it is started
		// again, so no reconnection happens by itself.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// true, so a client that binds again gets onRebind
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is cleared without a STATE_DISCONNECTED broadcast, so clients get no
		// disconnection event from the destroy itself.
		mBleManager.closeBluetoothGatt();
		mConnected = false;
	}

	protected boolean isConnected() {
		return mConnected;
	}

	public String getDeviceAddress() {
		return mDeviceAddress;
	}

	@Override
	public void onDeviceConnected() {
		mConnected = true;
		sendConnectionState(STATE_CONNECTED);
	}

	@Override
	public void onDeviceDisconnected() {
		mConnected = false;
		sendConnectionState(STATE_DISCONNECTED);
	}

	@Override
	public void onBondingRequired() {
		// Reported as the platform bond constants in EXTRA_BOND_STATE.
		sendBondState(BluetoothDevice.BOND_BONDING);
	}

	@Override
	public void onBonded() {
		sendBondState(BluetoothDevice.BOND_BONDED);
	}

	@Override
	public void onError(String message, int errorCode) {
		// The manager's message and code pass through unchanged.
		final Intent broadcast = new Intent(BROADCAST_ERROR);
		broadcast.putExtra(EXTRA_ERROR_MESSAGE, message);
		broadcast.putExtra(EXTRA_ERROR_CODE, errorCode);
		sendBroadcast(broadcast);
	}

	private void sendConnectionState(int state) {
		final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
		broadcast.putExtra(EXTRA_CONNECTION_STATE, state);
		sendBroadcast(broadcast);
	}

	private void sendBondState(int state) {
		final Intent broadcast = new Intent(BROADCAST_BOND_STATE);
		broadcast.putExtra(EXTRA_BOND_STATE, state);
		sendBroadcast(broadcast);
	}
}
