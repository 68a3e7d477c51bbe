/*
 * Starts a BLE scan as soon as it is built. When an advertised device matches the saved rule
 * device, it stops scanning, starts and binds RuleService with that device's address, and passes
 * the bound service back to the MeasureBody screen. The saved address lives in the
 * bluetoothbind_rule preferences. If that address is empty, the first accepted device named
 * Gymate_T is saved and used. mIsScanning keeps stopScan from stopping twice. The connection
 * callbacks keep mService in step with the binding.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerServiceParser;
import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;

import java.util.UUID;

/**
 * 
 * @desc 自动连接已配对过的外设
 * 
 */
public class AutoConnectRule<E extends BleProfileService.LocalBinder> {
	private static final String PARAM_UUID = "param_uuid";
	private static final String CUSTOM_UUID = "custom_uuid";
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mIsCustomUUID;
	private UUID mUuid;
	private boolean mIsScanning;

	private Context context;

	/**
	 * Set from the binder in onServiceConnected and cleared on disconnect, so it is null before
	 * binding and after the link is lost.
	 */
	private E mService;

	private MeasureBody measureBody;

	/**
	 * Building an instance begins scanning at once; autoConnect can restart scanning later with a
	 * fresh adapter lookup.
	 */
	public AutoConnectRule(Context context, MeasureBody measureBody) {
		this.context = context;
		this.measureBody = measureBody;
		mUuid = null;
		mIsCustomUUID = false;
		mBluetoothAdapter = ((BluetoothManager) context
				.getSystemService("bluetooth")).getAdapter();
		startScan();
	}

	public void autoConnect() {
		mIsCustomUUID = true;
		mBluetoothAdapter = ((BluetoothManager) context
				.getSystemService("bluetooth")).getAdapter();
		startScan();
	}

	private void startScan() {
		// The scanning flag is set before the scan call so that stopScan, called from inside the
		// scan callback, knows there is a scan to stop.
		mIsScanning = true;
		mIsCustomUUID = true;
		if (mIsCustomUUID) {
			// No service UUID filter is passed here, so every advertising device reaches the
			// callback and all filtering happens there.
			mBluetoothAdapter.startLeScan(mLEScanCallback);

		} else {
			UUID[] uuids = new UUID[1];
			uuids[0] = mUuid;
			mBluetoothAdapter.startLeScan(uuids,
					mLEScanCallback);
		}
	}

	/**
	 * 关闭扫描
	 */
	private void stopScan() {
		// The guard makes repeat calls harmless, for example when several matching advertisements
		// arrive before the stop takes effect.
		if (mIsScanning) {
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;
		}
	}

	public void unbindServiceConnection() {
		stopScan();
	}

	// 扫描回调
	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			Log.d("discovery_Devices", device.getAddress());
			if (device != null) {
				try {
					// Preferences are read again for every advertisement, so an address saved
					// after an earlier match is seen on the next one.
					SharedPreferences spPreferences = context
							.getSharedPreferences("bluetoothbind_rule",
									Context.MODE_PRIVATE);
					String peripheral_bindedaddress = spPreferences.getString(
							"bluetoothbind_name_rule", "");
					// Publishes the saved address to the application object, then reads the
					// application's copy back as address.
					MyApplication.getinstans().setRulebluetooth_address(peripheral_bindedaddress);
					String address = MyApplication.getinstans()
							.getRulebluetooth_address();
					// Only advertisements that ScannerServiceParser accepts for mUuid go on to the
					// address checks; all others are ignored and scanning goes on.
					boolean isEquipment = ScannerServiceParser.decodeDeviceAdvData(scanRecord, mUuid);

					if (isEquipment) {
						// With no saved address, the code connects to the device whose address
						// matches the application's copy. If that copy is also empty, it adopts
						// the first device named Gymate_T.
						if (peripheral_bindedaddress.equals("")) {
							if (!address.equals("") && device.getAddress().equals(address)) {
								stopScan();
								L.e("Suzy",
										"BleProfileServiceReadyActivity.onDeviceSelected");
								final Intent service = new Intent(context,
										RuleService.class);
								service.putExtra(
										"aicare.net.cn.EXTRA_DEVICE_ADDRESS",
										device.getAddress());
								// The service is started before binding because the bind flags are
								// 0, without BIND_AUTO_CREATE. The bind alone would not create the
								// service.
								context.startService(service);
								context.bindService(service,
										mServiceConnection, 0);
							} else if (address.equals("") && device.getName().equals("Gymate_T")) {
								// 尚未绑定：记录该设备地址后连接
								stopScan();
								L.e("Suzy",
										"BleProfileServiceReadyActivity.onDeviceSelected");
								SharedPreferences.Editor editor = context
										.getSharedPreferences("bluetoothbind_rule",
												Context.MODE_PRIVATE).edit();
								// commit writes at once, so the adopted address is stored before
								// the service is started with it.
								editor.putString("bluetoothbind_name_rule",
										device.getAddress());
								editor.commit();
								final Intent service = new Intent(context,
										RuleService.class);
								service.putExtra(
										"aicare.net.cn.EXTRA_DEVICE_ADDRESS",
										device.getAddress());
								context.startService(service);
								context.bindService(service,
										mServiceConnection, 0);
							}
						} else {
							// With a saved address, only that exact address triggers a connection.
							// Other matching devices are skipped and scanning goes on.
							if (device.getAddress().equals(
									peripheral_bindedaddress)) {
								stopScan();
								L.e("Suzy",
										"BleProfileServiceReadyActivity.onDeviceSelected");
								final Intent service = new Intent(context,
										RuleService.class);
								service.putExtra(
										"aicare.net.cn.EXTRA_DEVICE_ADDRESS",
										device.getAddress());
								context.startService(service);
								context.bindService(service,
										mServiceConnection, 0);
							}
						}

					}
				} catch (Exception e) {
					// Any exception raised while handling one advertisement is printed and
					// dropped, and scanning goes on.
					e.printStackTrace();
				}
			}
		}
	};

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This unchecked cast relies on RuleService returning a binder of type E. A different
			// binder type fails when it is first used as E.
			mService = (E) service;
			// The screen receives the service before the connection check. onDeviceConnected is
			// called here only if the device was already connected when binding finished.
			measureBody.onServiceBinded(mService);
			if (mService.isConnected())
				measureBody.onDeviceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This runs when the binding is lost, not on a normal unbind. mService is cleared so
			// the screen stops using the old binder.
			mService = null;
			measureBody.onServiceUnbinded();
		}
	};
}
