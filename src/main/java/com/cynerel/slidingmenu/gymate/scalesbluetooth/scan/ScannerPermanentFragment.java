/*
 * Lists bonded scales, runs a timed BLE scan and passes the device the user picks to
 * onDeviceChosen, which subclasses override. onCreateDialog builds the list, adds the bonded
 * scales and starts the scan on first creation. Scan callbacks hop to the UI thread and feed
 * DeviceListAdapter, and a tap stops the scan, dismisses the dialog and hands the row on.
 * mIsScanning is shared by the button, the timeout and onDestroyView, so a scan is stopped once.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.UUID;

/**
 * Scans five seconds for scales (bonded ones are listed first) and connects the one the user picks
 * for this session only: the host activity is told through onDeviceSelected, the address is kept
 * in MyApplication, and "longtime_bind" goes out with bind_or_no "3" and the address in bind_name,
 * so that the host can offer to bind it for good. ScannerPermanentFragment1 binds instead.
 */
public class ScannerPermanentFragment extends DialogFragment {
	private static final String PARAM_UUID = "param_uuid";
	private static final String CUSTOM_UUID = "custom_uuid";
	/**
	 * RSSI given to bonded devices until a scan result reports a real value.
	 */
	static final int NO_RSSI = -1000;
	private static final long SCAN_DURATION = 5000;

	private boolean mIsScanning = false;
	private Handler mHandler = new Handler();
	private BluetoothAdapter mBluetoothAdapter;
	private OnDeviceSelectedListener mListener;
	private DeviceListAdapter mAdapter;
	private Button mScanButton;
	AlertDialog dialog;

	public interface OnDeviceSelectedListener {
		public void onDeviceSelected(BluetoothDevice device, String name);

		public void onDialogCanceled();
	}

	public static ScannerPermanentFragment getInstance(Context context, UUID uuid,
			boolean isCustomUUID) {
		return withArguments(new ScannerPermanentFragment(), uuid, isCustomUUID);
	}

	/**
	 * The scan is never filtered by the UUID (the callers pass none); the arguments are kept as
	 * the other scanner dialogs keep them.
	 */
	static <T extends ScannerPermanentFragment> T withArguments(T fragment, UUID uuid,
			boolean isCustomUUID) {
		final Bundle args = new Bundle();
		args.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
		args.putBoolean(CUSTOM_UUID, isCustomUUID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is the listener only if it implements the interface; otherwise mListener stays
		// null and selections and cancels are not reported to it.
		if (activity instanceof OnDeviceSelectedListener) {
			mListener = (OnDeviceSelectedListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken in onCreate so the adapter exists before onCreateDialog lists bonded devices and
		// starts scanning.
		mBluetoothAdapter = ((BluetoothManager) getActivity()
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	@Override
	public void onDestroyView() {
		// Stops the scan before the view goes away, so the callback stops feeding rows to a
		// dismissed dialog.
		stopScan();
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_device_selection, null);
		ListView listview = (ListView) dialogView.findViewById(android.R.id.list);
		dialogView.findViewById(R.id.bind_checkBox).setVisibility(View.GONE);
		listview.setEmptyView(dialogView.findViewById(android.R.id.empty));
		listview.setAdapter(mAdapter = new DeviceListAdapter(getActivity()));
		builder.setTitle(R.string.scanner_title);
		dialog = builder.setView(dialogView).create();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				stopScan();
				dialog.dismiss();
				onDeviceChosen((ExtendedBluetoothDevice) mAdapter.getItem(position));
			}
		});
		mScanButton = (Button) dialogView.findViewById(R.id.action_cancel);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button cancels the dialog while scanning and starts a new scan otherwise;
				// startScan and stopScan switch its label to match.
				if (mIsScanning) {
					dialog.cancel();
				} else {
					startScan();
				}
			}
		});
		addBondedDevices();
		// A restored dialog shows the bonded devices but scans only when the button is pressed.
		if (savedInstanceState == null) {
			startScan();
		}
		return dialog;
	}

	/**
	 * Connects the chosen scale for this session.
	 */
	protected void onDeviceChosen(ExtendedBluetoothDevice d) {
		String address = d.device.getAddress();
		MyApplication.getinstans().setScalesbluetooth_address(address);
		MyApplication.Current_device_name = d.name;
		if (mListener != null) {
			mListener.onDeviceSelected(d.device, d.name);
		}
		// bind_or_no "3" with the address in bind_name marks a session-only connection for
		// receivers of longtime_bind.
		Intent intent = new Intent("longtime_bind");
		intent.putExtra("bind_or_no", "3");
		intent.putExtra("bind_name", address);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling goes through onDialogCanceled so a subclass can route it to its own listener.
		onDialogCanceled();
	}

	protected void onDialogCanceled() {
		if (mListener != null) {
			mListener.onDialogCanceled();
		}
	}

	private void startScan() {
		// Scanned rows are cleared at each start; bonded rows stay.
		mAdapter.clearDevices();
		mScanButton.setText(R.string.scanner_action_cancel);
		mBluetoothAdapter.startLeScan(mLEScanCallback);
		mIsScanning = true;
		// Ends the scan after SCAN_DURATION, 5000 ms, unless a tap or onDestroyView already
		// stopped it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsScanning)
					stopScan();
			}
		}, SCAN_DURATION);
	}

	private void stopScan() {
		// The guard makes repeated calls harmless, so the scan is stopped and the button
		// relabelled once.
		if (mIsScanning) {
			mScanButton.setText(R.string.scanner_action_scan);
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;
		}
	}

	/**
	 * Scales are recognised by their advertised name alone, compared exactly with three names; a
	 * device with no name never matches.
	 */
	private static boolean isScale(BluetoothDevice device) {
		String name = device.getName();
		return "Gymate_S".equals(name) || "icomon".equals(name) || "SWAN".equals(name);
	}

	private void addBondedDevices() {
		for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
			if (isScale(device)) {
				mAdapter.addBondedDevice(new ExtendedBluetoothDevice(device, device.getName(),
						NO_RSSI, true));
			}
		}
	}

	/**
	 * Scan results may arrive off the UI thread, so the list is changed on it.
	 */
	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			final Activity activity = getActivity();
			// Results that arrive after the fragment is detached, or that come from devices other
			// than scales, are dropped.
			if (device == null || activity == null || !isScale(device)) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Updates a bonded row's RSSI first; addOrUpdateDevice then ignores the result
					// for that address, so the address keeps one row.
					mAdapter.updateRssiOfBondedDevice(device.getAddress(), rssi);
					mAdapter.addOrUpdateDevice(new ExtendedBluetoothDevice(device,
							device.getName(), rssi, false));
				}
			});
		}
	};
}
