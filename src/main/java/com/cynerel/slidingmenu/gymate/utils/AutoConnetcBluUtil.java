/*
 * Reconnects the app to a Bluetooth LE scale by restarting WBYService with a device address.
 * autoConnect first tears down any bound service. If an address is saved under bluetoothbind_name,
 * it reuses it once MyApplication.reconnect_duration seconds have passed since the stored
 * release_time; otherwise it starts an unfiltered LE scan. The scan callback picks a device by
 * saved address or by known names, binds and starts WBYService with the address in
 * com.icare.itmp.EXTRA_DEVICE_ADDRESS, and sends what=1 to the caller's handler. Scans stop on a
 * match or after 15 seconds, and progress is announced through broadcasts on the main context.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.DeviceListAdapter;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerFragment;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;

import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

public class AutoConnetcBluUtil {
	private static final String CUSTOM_UUID = "custom_uuid";
	private static final String PARAM_UUID = "param_uuid";
	private static final long SCAN_DURATION = 5000L;
	private UUID uuid;
	private Context context;
	private ServiceConnection mServiceConnection;
	private Handler mhandler1 = new Handler();
	private boolean mIsCustomUUID;
	private DeviceListAdapter mAdapter;
	private BluetoothAdapter mBluetoothAdapter;
	int ii = 1;
	
	
	/**
	 * Both name fields are read from the same bluetoothbind_name key, so they start equal, and an
	 * empty string means no saved address. The handler passed in replaces the one from the field
	 * initializer and receives every what=1 message.
	 */
	public AutoConnetcBluUtil(UUID uuid, Context context,
			ServiceConnection mservice, Handler handler) {
		super();
		this.uuid = uuid;
		this.context = context;
		mServiceConnection = mservice;
		mhandler1 = handler;
		bluetoothbind = context.getSharedPreferences(
				"bluetoothbind", context.MODE_PRIVATE); // 私有数据
		bluetooth_name = bluetoothbind.getString(
				"bluetoothbind_name", "");
		bluetooth_name_app = bluetoothbind.getString(
				"bluetoothbind_name", "");
	}

	private boolean mIsScanning = false;
	private static final long SCAN_DURATIONs = 15000;

	public void autoConnect() {
		try {
			Intent gattServiceIntent = new Intent(context,
					WBYService.class);
			// unbindService throws when the connection is not bound, and the catch absorbs that,
			// so autoConnect can be called when nothing is bound yet.
			context.unbindService(mServiceConnection);
			context.stopService(gattServiceIntent);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// After a switch flagged by isHasqiehuan, release_time is stamped with the current time in
		// seconds, which makes the saved-address path below wait the full reconnect interval.
		if (MyApplication.getinstans().isHasqiehuan()) {
			MyApplication.getinstans().setHasqiehuan(false);
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"bluetoothbind", context.MODE_PRIVATE).edit(); // 私有数据
			editor.putLong("release_time",
					System.currentTimeMillis() / 1000);
			editor.commit();

		}

		mUuid = new ParcelUuid(uuid).getUuid();
		Log.i("mainactivitystart", ">>>>>>>>>>>>>>>>>>>>>>>>>>autoconnect");
		mIsCustomUUID = true;
		final BluetoothManager bleManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bleManager.getAdapter();

		// 绑定过蓝牙
		SharedPreferences bluetoothbind = context
				.getSharedPreferences("bluetoothbind",
						context.MODE_PRIVATE); // 私有数据
		final String bindAdress = bluetoothbind.getString(
				"bluetoothbind_name", "");// 读取绑定的蓝牙地址，没有则为“”
		if (!TextUtils.isEmpty(bindAdress)) {

			long release_time = bluetoothbind.getLong(
					"release_time", 0);
			long nowtime = System.currentTimeMillis() / 1000;
			// Both times are in seconds, and a missing release_time reads as 0, which gives a huge
			// duration and an immediate connect. With a 10 second interval and a release 4 seconds
			// ago, duration is 4, so the else branch waits 10 - 4 = 6 seconds, posted as 6000 ms.
			long duration = nowtime - release_time;
			if (duration >= MyApplication.reconnect_duration) {

				Intent gattServiceIntent = new Intent(
						context, WBYService.class);
				gattServiceIntent.putExtra(
						"com.icare.itmp.EXTRA_DEVICE_ADDRESS",
						bindAdress);
				// With flags 0 the bind does not create the service itself; the startService call
				// that follows starts it.
				context.bindService(gattServiceIntent,
						mServiceConnection, 0);
				context.startService(gattServiceIntent);
				Message mes = new Message();
				mes.what = 1;
				mhandler1.sendMessage(mes);
			} else {
				// Remaining wait in seconds; the TimerTask is only used as a Runnable, so it runs
				// on the caller's handler thread rather than on a Timer.
				long timerings = MyApplication.reconnect_duration
						- duration;
				// 距上次释放未满重连间隔，延迟到间隔结束后再连接
				mhandler1.postDelayed(new TimerTask() {

					@Override
					public void run() {

						Intent gattServiceIntent = new Intent(
								context, WBYService.class);
						gattServiceIntent.putExtra(
								"com.icare.itmp.EXTRA_DEVICE_ADDRESS",
								bindAdress);
						context.bindService(gattServiceIntent,
								mServiceConnection,
								0);
						context.startService(gattServiceIntent);
						Message mes = new Message();
						mes.what = 1;
						mhandler1.sendMessage(mes);
					}

				}, timerings * 1000);
			}
		} else {
			startScan();
		}
	}

	private void startScan() {
		Intent i = new Intent();
		i.setAction("buletooth_connecting");
		MyApplication.getMainContext().sendBroadcast(i);
		// Because the flag is forced true here, the scan is never filtered by mUuid, and every
		// advertising device reaches the callback.
		mIsCustomUUID = true;
		if (mIsCustomUUID)
			mBluetoothAdapter.startLeScan(mLEScanCallback);
		else {
			UUID[] mUUIDs = { mUuid };
			mBluetoothAdapter.startLeScan(mUUIDs, mLEScanCallback);
		}
		mIsScanning = true;
		// The timeout uses mHandler, not the caller's handler. After 15 seconds with the scan
		// still running, stopScan(1) ends it and broadcasts buletooth_disconnecting.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsScanning) {
					stopScan(1);

				}
			}
		}, SCAN_DURATIONs);
	}

	/**
	 * disconnect 1 marks a timeout and sends the disconnecting broadcast, while 0 stops quietly
	 * after a match. The mIsScanning guard makes a second call, such as the timeout firing after a
	 * match, do nothing.
	 */
	private void stopScan(int disconnect) {
		if (mIsScanning) {
			if (disconnect == 1) {
				Intent i = new Intent();
				i.setAction("buletooth_disconnecting");
				MyApplication.getMainContext().sendBroadcast(i);
			}

			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;
		}
	}

	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

			if (device == null || device.getName() == null)
				return;

			if (device != null) {
				if (device.getName() != null) {
					// A device with this name is only recorded and handed to ScannerFragment on a
					// worker thread. The method does not return here, so the checks below still
					// run for it.
					if (device.getName().equals("人体秤+温度")) {
						MyApplication.firstover = true;
						MyApplication.getinstans().setWei_temp_adress(
								device.getAddress());
						new Thread(new Runnable() {
							@Override
							public void run() {
								MyApplication.Current_device_name = device
										.getName();
								new ScannerFragment().startScan1();

								Intent connected = new Intent("is_connect");
								MyApplication.getMainContext().sendBroadcast(
										connected);
							}
						}).start();
					}
				}
			}
			// An empty bluetooth_name means no saved address was found at construction. Matching
			// then falls back to bluetooth_name_app or to the known scale names.
			if (bluetooth_name.equals("")) {

				if (!bluetooth_name_app.equals("") && device.getAddress().equals(bluetooth_name_app)) {
					// isFirst_app_bind lets this address connect once; clearing it keeps later
					// advertisements from the same device from binding again.
					if (MyApplication.getinstans().isFirst_app_bind()) {
						MyApplication.getinstans().setFirst_app_bind(false);
						Intent gattServiceIntent = new Intent(context,
								WBYService.class);
						gattServiceIntent.putExtra(
								"com.icare.itmp.EXTRA_DEVICE_ADDRESS",
								device.getAddress());
						MyApplication.Current_device_name = device
								.getName();
						context.bindService(gattServiceIntent,
								mServiceConnection, 0);
						context.startService(gattServiceIntent);
						Message mes = new Message();
						mes.what = 1;
						mhandler1.sendMessage(mes);
					}
				} else {

					// Since && binds tighter than ||, SWAN and icomon match whatever
					// bluetooth_name_app holds, while Gymate_S matches only when it is empty.
					if (device.getName()!=null && (bluetooth_name_app.equals("") && device.getName().equals("Gymate_S")||device.getName().equals("SWAN")||device.getName().equals("icomon"))) {
						stopScan(0);
						
						if (device.getName().equals("Gymate_S")||device.getName().equals("SWAN")||device.getName().equals("icomon")) {

							if (MyApplication.getinstans().isFirst_linshi()) {

								Intent gattServiceIntent = new Intent(context,
										WBYService.class);
								gattServiceIntent.putExtra(
										"com.icare.itmp.EXTRA_DEVICE_ADDRESS",
										device.getAddress());

								if (device.getName().equals("人体秤+温度")) {
									return;
								}
								MyApplication.Current_device_name = device
										.getName();
								MyApplication
										.getinstans()
										.setScalesbluetooth_address(
												device.getAddress());
								// The chosen address is saved under bluetoothbind_name, so the
								// next autoConnect takes the saved-address path and skips
								// scanning.
								SharedPreferences bluetoothbind = context
										.getSharedPreferences("bluetoothbind",
												Context.MODE_PRIVATE); // 私有数据

								SharedPreferences.Editor editor = bluetoothbind.edit();
								editor.putString("bluetoothbind_name",
										device.getAddress()); // 存入数据
								editor.commit();

								context.bindService(gattServiceIntent,
										mServiceConnection, 0);
								context.startService(gattServiceIntent);
								Message mes = new Message();
								mes.what = 1;
								mhandler1.sendMessage(mes);
							}
						}
					}

				}
			} else {
				// With a saved address, only that exact device connects, and only once per
				// isFirst_bendi_bind.
				if (device.getAddress().equals(bluetooth_name)) {// 与上次连接的蓝牙地址一致
					if (MyApplication.getinstans().isFirst_bendi_bind()) {
						MyApplication.getinstans().setFirst_bendi_bind(false);
						Intent gattServiceIntent = new Intent(context,
								WBYService.class);
						gattServiceIntent.putExtra(
								"com.icare.itmp.EXTRA_DEVICE_ADDRESS",
								device.getAddress());
						MyApplication.Current_device_name = device.getName();
						context.bindService(gattServiceIntent,
								mServiceConnection, 0);
						context.startService(gattServiceIntent);
						Message mes = new Message();
						mes.what = 1;
						mhandler1.sendMessage(mes);
					}
				}
			}
		}
	};

	SharedPreferences bluetoothbind;
	String bluetooth_name = "";
	String bluetooth_name_app = "";
	private UUID mUuid;

	/**
	 * Compares serviceName with the full class name of each of at most 40 running services
	 * reported by ActivityManager. Returns false when none are listed or none match.
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM
				.getRunningServices(40);
		int nn = myList.size();
		if (nn <= 0) {
			return false;
		}
		if (myList.size() > 0) {
			for (int i = 0; i < myList.size(); i++) {
				String mName = myList.get(i).service.getClassName().toString();
				if (mName.equals(serviceName)) {
					isWork = true;
					break;
				}
			}
		}
		return isWork;
	}

	/**
	 * Handler() binds to the looper of the constructing thread, so this object must be built on a
	 * thread that has one, and the scan timeout runs there.
	 */
	private Handler mHandler = new Handler();
}
