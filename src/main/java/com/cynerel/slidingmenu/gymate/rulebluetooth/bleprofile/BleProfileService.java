/*
 * Base service of the rule (tape measure) connection. onCreate takes the manager from the
 * subclass, onStartCommand connects it to the device whose address came in the start intent,
 * and the manager's events go out as global broadcasts that BleProfileServiceReadyActivity
 * decodes. Bound clients get a LocalBinder.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class BleProfileService extends Service implements BleManagerCallbacks {
	public static final String BROADCAST_CONNECTION_STATE = "aicare.net.cn.BROADCAST_CONNECTION_STATE";
	public static final String BROADCAST_SERVICES_DISCOVERED = "aicare.net.cn.BROADCAST_SERVICES_DISCOVERED";
	public static final String BROADCAST_ERROR = "aicare.net.cn.BROADCAST_ERROR";
	public static final String EXTRA_DEVICE_ADDRESS = "aicare.net.cn.EXTRA_DEVICE_ADDRESS";
	public static final String EXTRA_CONNECTION_STATE = "aicare.net.cn.EXTRA_CONNECTION_STATE";
	public static final String EXTRA_ERROR_MESSAGE = "aicare.net.cn.EXTRA_ERROR_MESSAGE";
	public static final String EXTRA_ERROR_CODE = "aicare.net.cn.EXTRA_ERROR_CODE";

	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTED = 1;

	private BleManager mBleManager;
	private boolean mConnected;
	private String mDeviceAddress;

	public class LocalBinder extends Binder {

		/**
		 * The manager closes the GATT handle on disconnect, so no disconnect callback follows;
		 * the clients are told here instead.
		 */
		public void disconnect() {
			mBleManager.disconnect();
			if (mConnected) {
				onDeviceDisconnected();
			}
		}

		public boolean isConnected() {
			return mConnected;
		}
	}

	protected LocalBinder getBinder() {
		return new LocalBinder();
	}

	protected abstract BleManager initializeManager();

	@Override
	public void onCreate() {
		super.onCreate();
		mBleManager = initializeManager();
		mBleManager.setGattCallbacks(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String address = intent == null ? null : intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		if (address != null) {
			mDeviceAddress = address;
			mBleManager.connect(this, ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
					.getAdapter().getRemoteDevice(address));
		}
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
	public void onServicesDiscovered() {
		sendBroadcast(new Intent(BROADCAST_SERVICES_DISCOVERED));
	}

	@Override
	public void onError(String message, int errorCode) {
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
}
