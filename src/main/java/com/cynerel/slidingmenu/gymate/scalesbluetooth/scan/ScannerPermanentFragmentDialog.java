/*
 * Shows a dialog that lists nearby and already bonded Bluetooth scales, lets the user pick one to
 * bind, and lets the user clear the current binding. onCreateDialog builds the list, fills it with
 * bonded devices that pass a fixed name filter, and starts a five-second LE scan. Each scan result
 * goes through mLEScanCallback to showDeviceType, which picks a display name and hands it to
 * addScannedDevice on the UI thread. The bound address is kept under the key bluetoothbind_name in
 * the bluetoothbind preferences and in MyApplication, and every bind or unbind ends with a
 * broadcast so other components can react. The hosting activity must implement
 * OnDeviceSelectedListener, which is told when the dialog is cancelled.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class ScannerPermanentFragmentDialog extends DialogFragment {
	private static final String CUSTOM_UUID = "custom_uuid";
	private static final String PARAM_UUID = "param_uuid";
	/**
	 * Length of one scan; startScan posts a stop after this delay, so each start searches for five
	 * seconds.
	 */
	private static final long SCAN_DURATION = 5000L;
	private static final boolean DEVICE_IS_BONDED = true;
	
	// 当前绑定地址
	TextView tv_cur_address;
	/**
	 * Kept as a field so the item and button listeners can dismiss or cancel the dialog they
	 * belong to.
	 */
	AlertDialog dialog;
	
	/**
	 * No RSSI value
	 */
	static final int NO_RSSI = -1000;

	private static final boolean DEVICE_NOT_BONDED = false;
	/**
	 * Stops scanning after 5 seconds.
	 */
	private Handler mHandler = new Handler();

	private BluetoothAdapter mBluetoothAdapter;

	private boolean mIsCustomUUID;
	// 过滤蓝牙的uuid
	private UUID mUuid;
	public interface OnDeviceSelectedListener {
		/**
		 * Called when user has selected a device.
		 * 
		 * @param device
		 *            the device
		 * @param name
		 *            the device name
		 */
		public void onDeviceSelected(BluetoothDevice device, String name);

		/**
		 * Called when the scanner dialog was canceled.
		 */
		public void onDialogCanceled();
	}

	/**
	 * Set from the host activity in onAttach and called from onCancel, so the host must implement
	 * the interface before the dialog is shown.
	 */
	private OnDeviceSelectedListener mListener;
	private DeviceListAdapter mAdapter;
	private Button mScanButton;
	/**
	 * True between startScan and stopScan; it decides whether the bottom button cancels the dialog
	 * or starts a new scan.
	 */
	private boolean mIsScanning = false;

	public static ScannerPermanentFragmentDialog getInstance(Context context, UUID uuid,
                                                             boolean customUuid) {
		final ScannerPermanentFragmentDialog fragment = new ScannerPermanentFragmentDialog();

		final Bundle args = new Bundle();
		// The UUID is wrapped in a ParcelUuid so it can travel in the argument bundle, which
		// onCreate reads back.
		args.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
		args.putBoolean(CUSTOM_UUID, customUuid);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails as soon as the fragment is attached rather than later in onCancel,
			// and the rethrown exception names the activity.
			mListener = (OnDeviceSelectedListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(
					activity.toString() + " must implement OnDeviceSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		// mUuid is read only when the custom flag key exists, which getInstance always writes.
		if (args.containsKey(CUSTOM_UUID)) {
			mUuid = ((ParcelUuid) args.getParcelable(PARAM_UUID)).getUuid();
		}
		mIsCustomUUID = args.getBoolean(CUSTOM_UUID);

		final BluetoothManager manager = (BluetoothManager) getActivity()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// The adapter is fetched once here and reused by startScan, stopScan and addBondedDevices.
		mBluetoothAdapter = manager.getAdapter();
	}

	@Override
	public void onDestroyView() {
		// Scanning is stopped before the view goes away so results stop arriving for a list that
		// no longer exists.
		stopScan();

		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final LayoutInflater inflater = LayoutInflater.from(getActivity());

		final View dialogView = inflater.inflate(R.layout.fragment_device_selection2, null);

		final ListView listview = (ListView) dialogView.findViewById(android.R.id.list);
		final CheckBox bond_select = (CheckBox) dialogView.findViewById(R.id.bind_checkBox);
		listview.setEmptyView(dialogView.findViewById(android.R.id.empty));
		bond_select.setVisibility(View.GONE);
		// mAdapter is created only here, so startScan and the scan callbacks depend on
		// onCreateDialog having run first.
		listview.setAdapter(mAdapter = new DeviceListAdapter(getActivity()));
		
		builder.setTitle("绑定设备：");
		final TextView picname = (TextView) dialogView.findViewById(R.id.name);
		tv_cur_address = (TextView) dialogView.findViewById(R.id.address);
		SharedPreferences sh = getActivity().getSharedPreferences(
				"bluetoothbind", Context.MODE_PRIVATE);
		// The value read is the device address that onItemClick stores under this key; an empty
		// string means no device is bound and shows a placeholder.
		final String bluetooth_address = sh.getString("bluetoothbind_name","");
		if(TextUtils.isEmpty(bluetooth_address)){
			tv_cur_address.setText("无");
		}else{
			tv_cur_address.setText(bluetooth_address);
		}
		RelativeLayout curlayout = (RelativeLayout) dialogView.findViewById(R.id.currentcity_device);
		curlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address is captured when the dialog is built, so the unbind prompt is
				// offered only if a device was bound at that moment.
				if(!TextUtils.isEmpty(bluetooth_address))
					createdialog();
				
			}
		});
		dialog =builder.setView(dialogView).create();
		final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.alpha = 1.0f;//设置本身透明度
		dialog.getWindow().setAttributes(lp);
		// The device name is not obtained directly from the device as it
		// requires connecting to it.
		// We have to read the name from the advertising packet.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// Scanning stops before the choice is saved so no more results reach the list
				// after it is dismissed.
				stopScan();
				dialog.dismiss();
				final ExtendedBluetoothDevice item = (ExtendedBluetoothDevice) mAdapter
						.getItem(position);
				
				// The chosen address goes to MyApplication and is committed to preferences
				// synchronously, then the bind_device_dialog broadcast tells listeners to use the
				// new device.
				MyApplication.getinstans().setScalesbluetooth_address(item.device.getAddress());
				SharedPreferences sh = getActivity().getSharedPreferences(
						"bluetoothbind", Context.MODE_PRIVATE);
	            SharedPreferences.Editor edit=sh.edit();   //获取编辑器  
	            edit.putString("bluetoothbind_name", item.device.getAddress());
	            edit.commit(); //提交修改
	            MyApplication.getinstans().setHasqiehuan(true);
				MyApplication.setchenggong = false;
				Intent mIntent = new Intent();
				mIntent.setAction("bind_device_dialog");
				getActivity().sendBroadcast(mIntent);
				
				
				L.i("20150428e", "address = " + item.device.getAddress());
				L.i("20150428e", "name = " + item.name);
			} // end onItemClick
		});

		mScanButton = (Button) dialogView.findViewById(R.id.action_cancel);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While scanning, the button acts as cancel: it broadcasts STATE_DISCONNECT and
				// cancels the dialog, which reaches onCancel and the listener; when idle, it
				// starts a fresh scan.
				if (v.getId() == R.id.action_cancel) {
					if (mIsScanning) {
						Intent mIntent = new Intent();
						mIntent.setAction("STATE_DISCONNECT");
						getActivity().sendBroadcast(mIntent);
						dialog.cancel();
					} else {
						startScan();
					}
				}
			}
		});
		// Bonded devices are added before scanning so they appear at once; the scan starts only on
		// first creation, not when the dialog is rebuilt from saved state.
		addBondedDevices();

		if (savedInstanceState == null)
			startScan();

		return dialog;
	}

	/**
	 * Asks for confirmation before clearing the binding; yes empties the stored address in
	 * MyApplication and preferences, resets the label and broadcasts unbind_device_dialog, while
	 * no does nothing.
	 */
	private void createdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("是否解除绑定?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyApplication.getinstans().setScalesbluetooth_address("");
				SharedPreferences sh = getActivity().getSharedPreferences(
						"bluetoothbind", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=sh.edit();   //获取编辑器  
				edit.putString("bluetoothbind_name", "");
                tv_cur_address.setText("无");
                edit.commit(); //提交修改
				final Intent mIntent = new Intent();
				MyApplication.setchenggong = false;
				mIntent.setAction("unbind_device_dialog");
				getActivity().sendBroadcast(mIntent);
				
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dig = builder.create();
		dig.setCanceledOnTouchOutside(true);
		dig.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		mListener.onDialogCanceled();
	}

	public int index = 0;

	private void startScan() {
		// Earlier results are cleared and the button is relabelled as cancel before the new scan
		// begins.
		mAdapter.clearDevices();
		mScanButton.setText(R.string.scanner_action_cancel);

		// Because this is set just before the test, every scan runs without a service UUID filter,
		// and only the name check in addScannedDevice limits what is listed.
		mIsCustomUUID = true;//查询自定义uuid
		// 查询设备是否可用
		if (mIsCustomUUID) {
			mBluetoothAdapter.startLeScan(mLEScanCallback);
		} else {
			final UUID[] uuids = new UUID[] { mUuid };
			mBluetoothAdapter.startLeScan(uuids, mLEScanCallback);
		}

		mIsScanning = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed stop checks the flag, so nothing happens if the scan was already
				// stopped.
				if (mIsScanning)
					stopScan();
			}
		}, SCAN_DURATION);
	}

	private void stopScan() {
		// Guarded by the flag so the calls from onDestroyView, item clicks and the timer do
		// nothing after the first one.
		if (mIsScanning) {
			mScanButton.setText(R.string.scanner_action_scan);
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;
		}
	}

	/**
	 * 添加已经连接且已经绑定
	 */
	private void addBondedDevices() {
		final Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		final Iterator<BluetoothDevice> i = devices.iterator();
		while (i.hasNext()) {
			final BluetoothDevice device = i.next();

			Log.i("bluenamebond", String.valueOf(device.getName()));
			// Only bonded devices whose name equals one of three accepted names are listed, marked
			// as bonded and given NO_RSSI.
			if ("Gymate_S".equals(device.getName()) || "icomon".equals(device.getName())
					||"SWAN".equals(device.getName())) {
				final ExtendedBluetoothDevice d = new ExtendedBluetoothDevice(
						device, device.getName(), NO_RSSI, DEVICE_IS_BONDED);
				mAdapter.addBondedDevice(d);
			}

		}
	}

	/**
	 * Scanned device to the list.
	 * 
	 * @param device
	 *            the device to be added to the list
	 * @param name
	 *            the device name
	 * @param rssi
	 *            the RSSI
	 * @param isBonded
	 *            true if device is already bonded, false otherwise
	 */
	private void addScannedDevice(final BluetoothDevice device, final String name, final int rssi,
			final boolean isBonded) {
		final Activity activity = getActivity();
		// getActivity is null once the fragment is detached, and scan results can still arrive
		// then, so they are dropped; otherwise adapter changes are posted to the UI thread.
		if (activity == null)
			return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nameless devices are skipped; the filter tests the device's own name, while the
				// entry shows the name chosen by showDeviceType.
				if (device.getName() == null) {
					return;
				} else {
					Log.i("bluename", device.getName());
					if (device.getName().equals("Gymate_S")
							|| device.getName().equals("icomon")||device.getName().equals("SWAN")) {
						
						mAdapter.addOrUpdateDevice(new ExtendedBluetoothDevice(device, name, rssi,
								isBonded));
					}
				}

			}
		});
	}

	/**
	 * Updates RSSI value of already scanned device.
	 * 
	 * @param device
	 *            the device
	 * @param rssi
	 *            new RSSI value
	 */
	private void updateScannedDevice(final BluetoothDevice device, final int rssi) {
		// Runs for every scan result ahead of showDeviceType, handing the address and new RSSI to
		// the adapter on the UI thread.
		final Activity activity = getActivity();
		if (activity == null)
			return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.updateRssiOfBondedDevice(device.getAddress(), rssi);
			}
		});
	}

	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			if (device != null) {
				updateScannedDevice(device, rssi);

				for (int i = 0; i < scanRecord.length; i++) {
					L.i("mLEScanCallback",
							"scanRecord = " + ParseData.binaryToHex(scanRecord[i]));
				}
				showDeviceType(device, rssi, scanRecord);
			}
		}
	};

	private void showDeviceType(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// ParseData.getDeviceType classifies the record: 0 decodes the name from the record, 1 to
		// 5 pick a string resource, -1 uses the device's own name, and any other value lists
		// nothing; every entry is added as not bonded.
		switch (ParseData.getDeviceType(scanRecord)) {
			case 0:
				addScannedDevice(device, ScannerServiceParser.decodeDeviceName(scanRecord), rssi,
						DEVICE_NOT_BONDED);
				break;
			case 1:
				addScannedDevice(device, getResources().getString(R.string.device_wei), rssi,
						DEVICE_NOT_BONDED);
				break;
			case 2:
				addScannedDevice(device, getResources().getString(R.string.device_wei_tmp), rssi,
						DEVICE_NOT_BONDED);
				break;
			case 3:
				addScannedDevice(device, getResources().getString(R.string.device_fat), rssi,
						DEVICE_NOT_BONDED);
				break;

			case 4:
				addScannedDevice(device, getResources().getString(R.string.device_fat_tmp), rssi,
						DEVICE_NOT_BONDED);
				break;
			case 5:
				addScannedDevice(device, getResources().getString(R.string.device_unknow), rssi,
						DEVICE_NOT_BONDED);
				break;
			case -1:
				addScannedDevice(device, device.getName(), rssi, DEVICE_NOT_BONDED);
				break;

			default:
				break;
		}

	}
}
