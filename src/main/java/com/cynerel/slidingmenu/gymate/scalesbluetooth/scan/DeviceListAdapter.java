/*
 * Backs the scan dialog's list with two lists, bonded devices first and then scanned ones,
 * addressed through one range of positions, and every change calls notifyDataSetChanged so the
 * ListView redraws. Devices are matched by Bluetooth address, so each address gets one row: a
 * bonded device only has its RSSI updated, and a repeat scan result only refreshes the name and
 * RSSI of its row.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the scan dialogs: the bonded devices first, then the devices found by the scan, each
 * shown with its name and address. A scan result for a device already listed only updates it.
 */
public class DeviceListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<ExtendedBluetoothDevice> mBondedDevices = new ArrayList<ExtendedBluetoothDevice>();
	private final List<ExtendedBluetoothDevice> mDevices = new ArrayList<ExtendedBluetoothDevice>();

	public DeviceListAdapter(Context context) {
		mContext = context;
	}

	public void addBondedDevice(ExtendedBluetoothDevice device) {
		mBondedDevices.add(device);
		notifyDataSetChanged();
	}

	public void updateRssiOfBondedDevice(String address, int rssi) {
		ExtendedBluetoothDevice device = find(mBondedDevices, address);
		if (device != null) {
			device.rssi = rssi;
			notifyDataSetChanged();
		}
	}

	public void addOrUpdateDevice(ExtendedBluetoothDevice device) {
		// A scan result for an address already in the bonded list adds no second row.
		if (find(mBondedDevices, device.device.getAddress()) != null) {
			return;
		}
		ExtendedBluetoothDevice listed = find(mDevices, device.device.getAddress());
		if (listed == null) {
			mDevices.add(device);
		} else {
			listed.name = device.name;
			listed.rssi = device.rssi;
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the scanned devices; the bonded ones stay.
	 */
	public void clearDevices() {
		mDevices.clear();
		notifyDataSetChanged();
	}

	/**
	 * Linear search by address; returning null is what callers take as not listed.
	 */
	private static ExtendedBluetoothDevice find(List<ExtendedBluetoothDevice> list, String address) {
		for (ExtendedBluetoothDevice d : list) {
			if (d.device.getAddress().equals(address)) {
				return d;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return mBondedDevices.size() + mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions below the bonded count map to bonded devices and the rest shift down, e.g.
		// with 2 bonded devices position 3 is mDevices index 1.
		if (position < mBondedDevices.size()) {
			return mBondedDevices.get(position);
		}
		return mDevices.get(position - mBondedDevices.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses the recycled row when one is given and inflates the platform's two-line layout
		// otherwise.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(device.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(device.device.getAddress());
		return view;
	}
}
