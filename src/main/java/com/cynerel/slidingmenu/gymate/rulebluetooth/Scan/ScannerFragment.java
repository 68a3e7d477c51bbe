/*
 * Scan dialog that MeasureBody's connect button opens: it lists the bonded and the scanned
 * tape measures (system name "Gymate_T") for five seconds. Choosing one keeps its address as
 * the temporary rule connection in MyApplication and hands the device to the host activity,
 * which starts and binds RuleService with it.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.DeviceListAdapter;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ExtendedBluetoothDevice;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.UUID;

public class ScannerFragment extends DialogFragment {
	private static final String RULE_NAME = "Gymate_T";
	private static final long SCAN_DURATION = 5000;
	static final int NO_RSSI = -1000;

	/**
	 * Created with the fragment, so its runnables run on the thread that built the fragment; scan
	 * results are moved here before they touch the list adapter.
	 */
	private Handler mHandler = new Handler();
	private BluetoothAdapter mBluetoothAdapter;
	private OnDeviceSelectedListener mListener;
	private DeviceListAdapter mAdapter;
	private Button mScanButton;
	private boolean mIsScanning = false;

	public interface OnDeviceSelectedListener {

		void onDeviceSelected(BluetoothDevice device, String name);

		void onDialogCanceled();
	}

	/**
	 * The tape is found by its name, so the UUID filter is not used.
	 */
	public static ScannerFragment getInstance(Context context, UUID uuid, boolean isCustomUUID) {
		return new ScannerFragment();
	}

	/**
	 * Runs before onCreateDialog, so the listener and adapter are set by the time the dialog
	 * builds. The cast throws ClassCastException if the host activity does not implement
	 * OnDeviceSelectedListener.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		mListener = (OnDeviceSelectedListener) activity;
		mBluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	@Override
	public void onDestroyView() {
		// Stops an active scan when the dialog's views go away, so the callback no longer posts
		// into an adapter that is no longer shown.
		stopScan();
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_device_selection, null);
		final ListView listview = (ListView) dialogView.findViewById(android.R.id.list);
		listview.setEmptyView(dialogView.findViewById(android.R.id.empty));
		dialogView.findViewById(R.id.bind_checkBox).setVisibility(View.GONE);
		listview.setAdapter(mAdapter = new DeviceListAdapter(getActivity()));
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.scanner_title)
				.setView(dialogView).create();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The scan is stopped before the dialog closes. The address is stored in
				// MyApplication before the listener runs, so the listener can already read it.
				stopScan();
				dialog.dismiss();
				final ExtendedBluetoothDevice d = (ExtendedBluetoothDevice) mAdapter.getItem(position);
				MyApplication.getinstans().setRulebluetooth_address(d.device.getAddress());
				mListener.onDeviceSelected(d.device, d.name);
			}
		});
		// The same button cancels while scanning and starts a new scan otherwise; its label is
		// switched by startScan and stopScan.
		mScanButton = (Button) dialogView.findViewById(R.id.action_cancel);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsScanning) {
					// cancel, unlike dismiss, reaches onCancel, so the host hears
					// onDialogCanceled.
					dialog.cancel();
				} else {
					startScan();
				}
			}
		});
		// Bonded tapes are listed at once with NO_RSSI as their signal value, because they have
		// not yet been seen by the scan.
		for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
			if (RULE_NAME.equals(device.getName())) {
				mAdapter.addBondedDevice(new ExtendedBluetoothDevice(device, device.getName(), NO_RSSI, true));
			}
		}
		// A scan starts on its own only the first time; when the dialog is recreated from saved
		// state the user must press the button.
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
	 * Each call empties the list, starts an LE scan and posts a stop after SCAN_DURATION, so a
	 * scan ends after five seconds unless stopped sooner.
	 */
	private void startScan() {
		mAdapter.clearDevices();
		mScanButton.setText(R.string.scanner_action_cancel);
		mBluetoothAdapter.startLeScan(mLEScanCallback);
		mIsScanning = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopScan();
			}
		}, SCAN_DURATION);
	}

	private void stopScan() {
		// The flag makes repeated calls harmless, for example the timed stop after the user has
		// already picked a device.
		if (mIsScanning) {
			mScanButton.setText(R.string.scanner_action_scan);
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
			mIsScanning = false;
		}
	}

	private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			// Unnamed devices have a null name, so equals returns false and they are skipped along
			// with every device not named RULE_NAME.
			if (device == null || !RULE_NAME.equals(device.getName())) {
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A tape that is both bonded and scanned first gets its bonded entry's signal
					// updated, then is passed on as a scanned entry.
					mAdapter.updateRssiOfBondedDevice(device.getAddress(), rssi);
					mAdapter.addOrUpdateDevice(new ExtendedBluetoothDevice(device, device.getName(), rssi, false));
				}
			});
		}
	};
}
