/*
 * Shows a dialog listing Bluetooth LE devices: bonded devices first, then devices found by a scan
 * that stops itself after five seconds and that the dialog button can restart. Each advertisement
 * first refreshes the RSSI of a listed entry, then goes through a record-type lookup that picks a
 * display name, and only devices named "Gymate_T" are added. Picking an entry stops the scan,
 * hands the device to the host activity, stores its address in shared preferences and broadcasts
 * it. The host activity must implement the listener, captured in onAttach, and mIsScanning is the
 * state shared by the start, stop, timer and button paths.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.Scan;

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
import android.widget.ListView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.DeviceListAdapter;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ExtendedBluetoothDevice;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerServiceParser;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;

import java.util.Set;
import java.util.UUID;

/**
 * Selector fragment is responsible for scanning for devices. If such device is found a dialog item appears on the screen allowing to bind it.
 */
public class ScannerPermanentFragmentRule extends DialogFragment {
	private static final String PARAM_UUID = "param_uuid";
	private static final String CUSTOM_UUID = "custom_uuid";

	static final int NO_RSSI = -1000; // Dummy RSSI value to indicate invalid value
	private static final long SCAN_DURATION = 5000; // scanning for 5 seconds
	private static final boolean DEVICE_NOT_BONDED = false;
	private static final boolean DEVICE_IS_BONDED = true;

	/**
	 * True between startLeScan and stopLeScan; stopScan checks it so the scan is stopped only
	 * once, and the button reads it to choose between cancelling and rescanning.
	 */
	private boolean mIsScanning = false;
	private boolean mIsCustomUUID = false;
	/**
	 * Created when the fragment is constructed, so the delayed stop runs on that thread's looper.
	 */
	private Handler mHandler = new Handler();
	private UUID mUuid;
	private BluetoothAdapter mBluetoothAdapter;
	private OnDeviceSelectedListener mListener;
	private DeviceListAdapter mAdapter;
	private Button mScanButton;
	/**
	 * Kept as a field so the item and button listeners can dismiss or cancel the same dialog that
	 * onCreateDialog returns.
	 */
	AlertDialog dialog ;

	public interface OnDeviceSelectedListener {

		/**
		 * Called when user selects a device
		 */
		public void onDeviceSelected(BluetoothDevice device, String name);

		public void onDialogCanceled();
	}

	/**
	 * The UUID is wrapped in a ParcelUuid because a Bundle cannot hold a UUID directly; both keys
	 * are always written here, which onCreate relies on.
	 */
	public static ScannerPermanentFragmentRule getInstance(Context context, UUID uuid, boolean isCustomUUID) {
		final ScannerPermanentFragmentRule fragment = new ScannerPermanentFragmentRule();

		final Bundle args = new Bundle();
		args.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
		args.putBoolean(CUSTOM_UUID, isCustomUUID);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * If the parent activity does not implement {@link OnDeviceSelectedListener} the {@link ClassCastException} will be thrown
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time rather than on the first selection or cancel, so a
			// host without the listener is rejected early.
			mListener = (OnDeviceSelectedListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnDeviceSelectedListener");
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		// The presence of CUSTOM_UUID is used as the sign that PARAM_UUID was also stored, as
		// getInstance always writes both.
		if (args.containsKey(CUSTOM_UUID)) {
			final ParcelUuid pu = args.getParcelable(PARAM_UUID);
			mUuid = pu.getUuid();
		}
		mIsCustomUUID = args.getBoolean(CUSTOM_UUID);

		// The adapter is fetched once here and reused by every scan, stop and bonded-device query.
		final BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = manager.getAdapter();
	}

	@Override
	public void onDestroyView() {
		// Stops the radio scan before the view is torn down so no further scan results are posted
		// to a list that is going away.
		stopScan();
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_device_selection, null);
		final ListView listview = (ListView) dialogView.findViewById(android.R.id.list);
		final CheckBox bind_checkBox = (CheckBox) dialogView.findViewById(R.id.bind_checkBox);
		listview.setEmptyView(dialogView.findViewById(android.R.id.empty));

		bind_checkBox.setVisibility(View.GONE);
		listview.setAdapter(mAdapter = new DeviceListAdapter(getActivity()));
		builder.setTitle("绑定设备：");
		dialog = builder.setView(dialogView).create();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 设置透明度为1.0
		lp.alpha = 1.0f;
		dialog.getWindow().setAttributes(lp);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The scan is stopped before the dialog closes; dismiss, unlike cancel, does not
				// lead to onCancel, so the host only receives onDeviceSelected.
				stopScan();
				dialog.dismiss();

				final ExtendedBluetoothDevice d = (ExtendedBluetoothDevice) mAdapter.getItem(position);
				mListener.onDeviceSelected(d.device, d.name);
				SharedPreferences bluetoothbind = getActivity().getSharedPreferences("bluetoothbind_rule", 0);
				SharedPreferences.Editor bluetoothbindeditor = bluetoothbind.edit();
				// commit writes synchronously, so the saved address is on disk before the
				// broadcast below is sent.
				bluetoothbindeditor.putString("bluetoothbind_name_rule",d.device.getAddress());
				bluetoothbindeditor.commit();

				// 发送广播
				Intent intent = new Intent();
				intent.setAction("longtime_bind");
				intent.putExtra("bind_or_no","6");
				intent.putExtra("bind_name",d.device.getAddress());
				getActivity().sendBroadcast(intent);

				L.i("20150428e", "address = " + d.device.getAddress());
				L.i("20150428e", "name = " + d.name);


			}
		});

		mScanButton = (Button) dialogView.findViewById(R.id.action_cancel);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only R.id.action_cancel is handled, and the same button both cancels an active
				// scan and restarts an idle one, with its label switched by startScan and
				// stopScan.
				final int id = v.getId();
				switch (id) {
					case R.id.action_cancel: {
						if (mIsScanning) {
							Intent intent = new Intent();
							intent.setAction("STATE_DISCONNECT");
							getActivity().sendBroadcast(intent);
							// cancel, not dismiss, so the DialogFragment's onCancel runs and the
							// host gets onDialogCanceled after the disconnect broadcast.
							dialog.cancel();
						} else
							startScan();
						break;
					}
				}
			}
		});


		// Bonded devices are added before the scan so they are listed even if they never
		// advertise.
		addBondedDevices();

		// On recreation from saved state no scan is started automatically; the user must press the
		// button.
		if (savedInstanceState == null) {
			startScan();
		}

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		mListener.onDialogCanceled();
	}

	/**
	 * Scan for 5 seconds and then stop scanning. When a BluetoothLE device is found mLEScanCallback is activated.
	 */
	private void startScan() {
		mAdapter.clearDevices();
		mScanButton.setText(R.string.scanner_action_cancel);

		// Forcing this flag means every scan is started without a service UUID filter, so all
		// advertisers reach the callback and are narrowed later by name.
		mIsCustomUUID = true;// 只处理不带自定义UUID过滤的
		if (mIsCustomUUID) {
			mBluetoothAdapter.startLeScan(mLEScanCallback);
		} else {
			final UUID[] uuids = {mUuid};
			mBluetoothAdapter.startLeScan(uuids, mLEScanCallback);
		}
		mIsScanning = true;

		// The delayed task checks mIsScanning, so a scan already stopped by a selection, cancel or
		// view teardown is not stopped twice.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsScanning)
					stopScan();
			}
		}, SCAN_DURATION);
	}

	private void stopScan() {
		if (mIsScanning) {
			mScanButton.setText(R.string.scanner_action_scan);
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;
		}
	}

	/**
	 * In order to show a user the history of connected devices the Bonded Devices are also shown on the list.
	 */
	private void addBondedDevices() {
		// Here we add all bonded devices as we don't know if they advertise or not.
		final Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		for (final BluetoothDevice device : devices) {
			Log.i("bluenamebond", String.valueOf(device.getName()));
			mAdapter.addBondedDevice(new ExtendedBluetoothDevice(device, device.getName(), NO_RSSI, DEVICE_IS_BONDED));
		}
	}

	private void addScannedDevice(final BluetoothDevice device, final String name, final int rssi, final boolean isBonded) {
		// Scan results can arrive off the UI thread, so the adapter is changed on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("BT", device.getName() + "   ");
				try {
					// A device reporting a null name makes this comparison throw, which the catch
					// below absorbs, so such a device is simply not listed.
					if (device.getName().equals("Gymate_T")) {
						mAdapter.addOrUpdateDevice(new ExtendedBluetoothDevice(device, name, rssi, isBonded));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * This will allow to update the RSSI the connected and bonded devices.
	 */


	private void updateScannedDevice(final BluetoothDevice device, final int rssi) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Looks the entry up by MAC address, so a bonded device gets a live signal reading
				// in place of NO_RSSI when it advertises.
				mAdapter.updateRssiOfBondedDevice(device.getAddress(), rssi);
			}
		});
	}

	/**
	 * BluetoothAdapter.LeScanCallback which is called when a Bluetooth LE device is found near.
	 */
	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

			if (device != null) {
				// Runs for every advertisement, before and independent of the type lookup below.
				updateScannedDevice(device, rssi);// 这里先更新一下adapter里面bonddevice的device

				// Writes one log entry per byte of the scan record, in hex.
				for (int i = 0; i < scanRecord.length; i++) {


					L.i("mLEScanCallback", "scanRecord = " + ParseData.binaryToHex(scanRecord[i]));
				}

				showDeviceType(device, rssi, scanRecord);
			}
		}
	};

	private void showDeviceType(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// The lookup result picks the name shown: -1 keeps the device's own name, 0 decodes the
		// name from the advertisement, 1 to 5 use fixed string resources, and any other value adds
		// nothing.
		switch (ParseData.getDeviceType(scanRecord)) {
			case -1:
				addScannedDevice(device, device.getName(), rssi, DEVICE_NOT_BONDED);
				break;
			case 0:
				addScannedDevice(device, ScannerServiceParser.decodeDeviceName(scanRecord), rssi, DEVICE_NOT_BONDED);
				break;
			case 1:
				addScannedDevice(device, getResources().getString(R.string.device_wei), rssi, DEVICE_NOT_BONDED);
				break;
			case 2:
				addScannedDevice(device, getResources().getString(R.string.device_wei_tmp), rssi, DEVICE_NOT_BONDED);
				break;
			case 3:
				addScannedDevice(device, getResources().getString(R.string.device_fat), rssi, DEVICE_NOT_BONDED);
				break;
			case 4:
				addScannedDevice(device, getResources().getString(R.string.device_fat_tmp), rssi, DEVICE_NOT_BONDED);
				break;
			case 5:
				addScannedDevice(device, getResources().getString(R.string.device_unknow), rssi, DEVICE_NOT_BONDED);
				break;
		}
	}

}
