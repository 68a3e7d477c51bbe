/*
 * Shows a dialog that lists Bluetooth LE scales and reports which one the user picks. The list
 * holds bonded devices whose names match a fixed set, plus devices seen during a five-second scan.
 * getInstance packs the UUID and flag into arguments, onCreate reads them back, and onCreateDialog
 * then builds the list and starts scanning; the host activity must implement
 * OnDeviceSelectedListener. Scan results arrive on mLEScanCallback and reach mAdapter on the UI
 * thread. Picking one particular name instead starts a second scan on mLEScanCallbacks, which
 * turns packets from the stored address into weight broadcasts.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.Set;
import java.util.UUID;

public class ScannerFragment extends DialogFragment {
	/**
	 * Set in onCreate only when the CUSTOM_UUID key exists, and used as the filter passed to
	 * ScannerServiceParser.decodeDeviceAdvData.
	 */
	private UUID mUuid;
	private static final String PARAM_UUID = "param_uuid";
	private static final String CUSTOM_UUID = "custom_uuid";

	private static final boolean DEVICE_IS_BONDED = true;
	private static final boolean DEVICE_NOT_BONDED = false;

	/**
	 * 5000 ms, the delay after which startScan's posted runnable stops the list scan.
	 */
	private static final long SCAN_DURATION = 5000;
	private static final long SCAN_DURATIONS = 100000;
	/**
	 * RSSI given to bonded devices added before any scan result has reported their signal
	 * strength.
	 */
	static final int NO_RSSI = -1000;
	private Handler mHandler = new Handler();

	private OnDeviceSelectedListener mListener;

	private DeviceListAdapter mAdapter; // 存储设备的列表,带旧设备的列表，添加新设备或者更新旧设备的RSSI值
	/**
	 * Decides whether the dialog button cancels or rescans, and lets stopScan return without work
	 * when no list scan is running.
	 */
	private boolean mIsScanning = false;
	private Button mScanButton;

	private boolean mIsCustomUUID;
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * 0 keeps the chosen address in MyApplication; 1 writes it to shared preferences and clears
	 * the MyApplication address. The checkbox sets this value.
	 */
	private int bind_or_con = 0;
	private CheckBox bind_checkBox;

	public ScannerFragment() {
		// mIsScanning is still false here, so stopScan returns before touching mScanButton or
		// mBluetoothAdapter, both still null.
		stopScan();
	}

	/**
	 * The values go into the fragment arguments, so they are still there when the fragment is
	 * re-created, and onCreate reads them from there.
	 */
	public static ScannerFragment getInstance(Context context, UUID uuid,
			boolean isCustomUUID) {
		ScannerFragment fragment = new ScannerFragment();

		final Bundle args = new Bundle();
		args.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
		args.putBoolean(CUSTOM_UUID, isCustomUUID);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Makes the fragment fail at attach time if the host does not implement the listener,
			// with a message naming the activity.
			mListener = (OnDeviceSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnDeviceSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args.containsKey(CUSTOM_UUID)) {
			mUuid = ((ParcelUuid) args.getParcelable(PARAM_UUID)).getUuid();
		}
		mIsCustomUUID = args.getBoolean(CUSTOM_UUID);
		// This adapter is used by every scan start, scan stop and bonded-device query below.
		mBluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(
				Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	@Override
	public void onDestroyView() {
		// Stops the list scan before the views go away, so its callback no longer changes the
		// list.
		stopScan();
		super.onDestroyView();
	}

	AlertDialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View dialogView = inflater.inflate(
				R.layout.fragment_device_selection, null);
		ListView list = (ListView) dialogView.findViewById(android.R.id.list);
		bind_checkBox = (CheckBox) dialogView.findViewById(R.id.bind_checkBox);
		list.setEmptyView(dialogView.findViewById(android.R.id.empty));
		// mAdapter only exists from here on, so startScan and the callbacks depend on
		// onCreateDialog having run.
		list.setAdapter(mAdapter = new DeviceListAdapter(getActivity()));

		bind_checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							bind_or_con = 1;
						} else {
							bind_or_con = 0;
						}
					}
				});

		builder.setTitle(R.string.scanner_title);
		dialog = builder.setView(dialogView).create();// 使用了对话框
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.alpha = 1.0f;
		dialog.getWindow().setAttributes(lp);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stops scanning and closes the dialog before acting on the choice, so no further
				// results change the list while it is handled.
				stopScan();
				dialog.dismiss();
				final ExtendedBluetoothDevice d = (ExtendedBluetoothDevice) mAdapter.getItem(position);
				final String name = d.name;
				// This name takes a separate path. firstover and the stored address make
				// showWeiDeviceData accept packets from this device. The weight scan starts on a
				// worker thread, and "is_connect" is sent. The listener is never called in this
				// branch.
				if (name.equals("人体秤+温度")) {
					MyApplication.firstover = true;
					MyApplication.getinstans().setWei_temp_adress(
							d.device.getAddress());
					new Thread(new Runnable() {

						@Override
						public void run() {
							MyApplication.Current_device_name = name;

							startScan1();

							Intent intent2 = new Intent("is_connect");
							MyApplication.getMainContext().sendBroadcast(
									intent2);

						}
					}).start();
				} else {
					// For every other device, the listener is told of the choice and
					// STATE_CONNECTING is broadcast.
					MyApplication.Current_device_name = d.name;
					mListener.onDeviceSelected(d.device, d.name);
					Intent intent = new Intent();
					intent.setAction("STATE_CONNECTING");
					getActivity().sendBroadcast(intent);

					if (bind_or_con == 0) {
						MyApplication.getinstans().setScalesbluetooth_address(
								d.device.getAddress());
						Log.i("bind_state", "临时绑定...");
					} else if (bind_or_con == 1) {
						MyApplication.getinstans().setScalesbluetooth_address(
								"");
						SharedPreferences preferences = getActivity()
								.getSharedPreferences("bluetoothbind",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("bluetoothbind_name",
								d.device.getAddress());
						// commit writes the preference synchronously before the log line.
						editor.commit();
						Log.i("bind_state", "长期绑定...");
					}
				}
			}
		});
		// The same button toggles its role. While scanning, it broadcasts STATE_DISCONNECT and
		// cancels the dialog, which leads to onCancel. Otherwise it starts a new scan; startScan
		// and stopScan swap its label.
		mScanButton = (Button) dialogView.findViewById(R.id.action_cancel);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int id = v.getId();
				switch (id) {
				case R.id.action_cancel: {
					if (mIsScanning) {
						Intent intent = new Intent();
						intent.setAction("STATE_DISCONNECT");
						getActivity().sendBroadcast(intent);
						dialog.cancel();
					} else {
						startScan();
					}
					break;
				}
				}
			}
		});
		// Bonded devices are added first, so they appear at once with NO_RSSI until a scan result
		// updates them.
		addBondedDevices();
		// A scan starts only on first creation; a restored dialog waits for the button.
		if (savedInstanceState == null)
			startScan();

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Runs for the cancel button and for any other cancel of the dialog, such as the back key.
		mListener.onDialogCanceled();
	}

	/**
	 * Scan for 5 seconds and then stop scanning when a BluetoothLE device is
	 * found then mLEScanCallback is activated This will perform regular scan
	 * for custom BLE Service UUID and then filter out. using class
	 * ScannerServiceParser
	 */
	public void startScan() {
		mAdapter.clearDevices();
		mScanButton.setText(R.string.scanner_action_cancel);

		// Forcing the flag true makes the scan unfiltered; filtering by mUuid happens in
		// mLEScanCallback instead.
		mIsCustomUUID = true;
		// Scanning settings
		if (mIsCustomUUID) {
			mBluetoothAdapter.startLeScan(mLEScanCallback);
		} else {
			UUID[] uuids = new UUID[] { mUuid };
			mBluetoothAdapter.startLeScan(uuids, mLEScanCallback);
		}
		mIsScanning = true;
		// After 5000 ms the list scan is stopped if it is still running.
		mHandler.postDelayed(new Runnable() {
			// Let the scan run for only five seconds
			@Override
			public void run() {
				if (mIsScanning)
					stopScan();
			}
		}, SCAN_DURATION);
	}

	/**
	 * Called from the worker thread started on item click. Unlike startScan, it neither clears the
	 * list nor changes the button, and it registers mLEScanCallbacks.
	 */
	public void startScan1() {
		mIsCustomUUID = true;
		// Scanning settings
		if (mIsCustomUUID) {
			mBluetoothAdapter.startLeScan(mLEScanCallbacks);
		} else {
			UUID[] uuids = new UUID[] { mUuid };
			mBluetoothAdapter.startLeScan(uuids, mLEScanCallbacks);
		}
		mIsScanning = true;
		mHandler.postDelayed(new Runnable() {
			// The weight scan is stopped when the delay elapses
			@Override
			public void run() {
				mBluetoothAdapter.stopLeScan(mLEScanCallbacks);
			}
		}, SCAN_DURATIONS);
	}

	private void stopScan() {
		if (mIsScanning) {
			mScanButton.setText(R.string.scanner_action_scan);
			// Only the list callback is unregistered; a scan registered with mLEScanCallbacks is
			// not stopped here.
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;

		}
	}

	/**
	 * Adds the bonded scales to the device list.
	 */
	private void addBondedDevices() {
		final Set<BluetoothDevice> devices = mBluetoothAdapter
				.getBondedDevices();
		for (BluetoothDevice d : devices) {
			Log.i("bluenamebond", String.valueOf(d.getName()));
			// Devices matching none of the three names are left out, and any exception during the
			// check skips only that device.
			try {
				if (d.getName().equals("Gymate_S")
						|| d.getName().equals("icomon")
						|| d.getName().equals("SWAN"))
					mAdapter.addBondedDevice(new ExtendedBluetoothDevice(d, d
							.getName(), NO_RSSI, DEVICE_IS_BONDED));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scan results arrive off the UI thread, which is why the helpers below post their list
	 * changes with runOnUiThread.
	 */
	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			if (device != null) {
				try {

					updateScannedDevice(device, rssi); // If existing device
														// appear in scan
														// result, update its
														// rssi
					for (int i = 0; i < scanRecord.length; i++) {
					}

					// Since startScan sets the flag true, only advertisements that pass
					// decodeDeviceAdvData with mUuid are added at this point.
					if (mIsCustomUUID) {
						try {
							if (ScannerServiceParser.decodeDeviceAdvData(
									scanRecord, mUuid)) // need to filter out
														// by ScannerServiceParser
								addScannedDevice(device, ScannerServiceParser
										.decodeDeviceName(scanRecord), rssi,
										DEVICE_NOT_BONDED);
						} catch (Exception e) {
						}
					} else {
						addScannedDevice(device, ScannerServiceParser
								.decodeDeviceName(scanRecord), rssi,
								DEVICE_NOT_BONDED);
					}
					// Runs for every scanned device, whether or not it passed the UUID filter, and
					// adds it again under a name chosen by type.
					showDeviceType(device, rssi, scanRecord);
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Registered only by startScan1; it hands every packet to showWeiDeviceData, which keeps those
	 * from the stored address.
	 */
	private BluetoothAdapter.LeScanCallback mLEScanCallbacks = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			if (device != null) {
				showWeiDeviceData(device, rssi, scanRecord);
			}
		}
	};

	/**
	 * Adds the scanned device under the name that fits the device type found
	 * in its advertisement data.
	 */
	private void showDeviceType(final BluetoothDevice device,
			final int rssi, final byte[] scanRecord) {
		// Type 0 uses the advertised name, 1 to 5 use string resources, and -1 uses the system
		// device name. Any other value adds nothing. For example, type 3 adds the device as
		// R.string.device_fat.
		final int type = ParseData.getDeviceType(scanRecord);

		switch (type) {
		case 0:

			addScannedDevice(device, ScannerServiceParser
					.decodeDeviceName(scanRecord), rssi, DEVICE_NOT_BONDED);
			break;
		case 1:
			addScannedDevice(device,
					getResources().getString(R.string.device_wei), rssi,
					DEVICE_NOT_BONDED);
			break;
		case 2:
			addScannedDevice(device,
					getResources().getString(R.string.device_wei_tmp), rssi,
					DEVICE_NOT_BONDED);
			break;
		case 3:
			addScannedDevice(device,
					getResources().getString(R.string.device_fat), rssi,
					DEVICE_NOT_BONDED);
			break;
		case 4:
			addScannedDevice(device,
					getResources().getString(R.string.device_fat_tmp), rssi,
					DEVICE_NOT_BONDED);
			break;
		case 5:
			addScannedDevice(device,
					getResources().getString(R.string.device_unknow), rssi,
					DEVICE_NOT_BONDED);
			break;
		case -1:
			addScannedDevice(device, device.getName(), rssi, DEVICE_NOT_BONDED);
			break;
		default:

			break;
		}
	}

	private void showWeiDeviceData(final BluetoothDevice device,
			final int rssi, final byte[] scanRecord) {

		// Accepts packets only from the address saved on selection, and only after firstover is
		// set. The weight is parsed from the record and sent as the "data" extra. isWithBaby picks
		// the broadcast action.
		if (device.getAddress().equals(
				MyApplication.getinstans().getWei_temp_adress())
				&& MyApplication.firstover) {
			String msg = String.valueOf(ParseData
					.getDeviceWeight(scanRecord));
			if (MyApplication.isWithBaby) {
				Intent intent = new Intent("weight_data_withbaby");
				intent.putExtra("data", msg);
				MyApplication.getMainContext().sendBroadcast(intent);
			} else {
				Intent intent = new Intent("weight_data");
				intent.putExtra("data", msg);
				MyApplication.getMainContext().sendBroadcast(intent);
			}

		}

	}

	private void addScannedDevice(final BluetoothDevice device,
			final String name, final int rssi,
			final boolean isBonded) {
		// A result arriving after the fragment has detached is dropped, since there is no activity
		// to post to.
		if (getActivity() == null)
			return;

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Whatever display name is passed in, the device joins the list only if its
					// system name is one of the three fixed names; a null name is skipped.
					if (device.getName() != null) {
						Log.i("bluename", device.getName());
						if (device.getName().equals("Gymate_S")
								|| device.getName().equals("icomon")
								|| device.getName().equals("SWAN"))
							mAdapter.addOrUpdateDevice(new ExtendedBluetoothDevice(
									device, name, rssi, isBonded));
					}
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * Updates the RSSI of a bonded device seen in the scan.
	 */
	private void updateScannedDevice(final BluetoothDevice device,
			final int rssi) {
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Bonded entries are matched by address, so only their RSSI changes here.
				mAdapter.updateRssiOfBondedDevice(device.getAddress(), rssi);
			}
		});
	}

	/**
	 * The host activity implements this interface. onDeviceSelected gets the picked device and its
	 * list name, and onDialogCanceled is called on cancel.
	 */
	public interface OnDeviceSelectedListener {
		public void onDeviceSelected(BluetoothDevice device, String name);

		public void onDialogCanceled();
	}
	

}
