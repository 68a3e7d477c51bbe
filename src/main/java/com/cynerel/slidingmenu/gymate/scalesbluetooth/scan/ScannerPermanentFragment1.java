package com.cynerel.slidingmenu.gymate.scalesbluetooth.scan;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.UUID;

/**
 * The scan dialog of ScannerPermanentFragment, binding the scale the user picks for good, as
 * ScannerPermanentFragmentDialog does: its address goes to pref bluetoothbind/bluetoothbind_name
 * and MyApplication, "bind_device_dialog" tells the main screen to connect to it, and
 * "longtime_bind" goes out with bind_or_no "8" and the address in bind_names.
 */
public class ScannerPermanentFragment1 extends ScannerPermanentFragment {

	public interface OnDeviceSelectedListener {
		public void onDeviceSelected(BluetoothDevice device, String name);

		public void onDialogCanceled();
	}

	private OnDeviceSelectedListener mListener;

	public static ScannerPermanentFragment1 getInstance(Context context, UUID uuid,
			boolean isCustomUUID) {
		return withArguments(new ScannerPermanentFragment1(), uuid, isCustomUUID);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnDeviceSelectedListener) {
			mListener = (OnDeviceSelectedListener) activity;
		}
	}

	@Override
	protected void onDeviceChosen(ExtendedBluetoothDevice d) {
		String address = d.device.getAddress();
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("bluetoothbind",
				Context.MODE_PRIVATE).edit();
		editor.putString("bluetoothbind_name", address);
		editor.commit();
		MyApplication.getinstans().setScalesbluetooth_address(address);
		MyApplication.getinstans().setHasqiehuan(true);
		MyApplication.setchenggong = false;
		getActivity().sendBroadcast(new Intent("bind_device_dialog"));
		Intent intent = new Intent("longtime_bind");
		intent.putExtra("bind_or_no", "8");
		intent.putExtra("bind_names", address);
		getActivity().sendBroadcast(intent);
	}

	@Override
	protected void onDialogCanceled() {
		if (mListener != null) {
			mListener.onDialogCanceled();
		}
	}
}
