package com.cynerel.slidingmenu.gymate.scalesbluetooth.scan;

import android.bluetooth.BluetoothDevice;

/**
 * A device in the scan list: the device, the name shown for it, its last signal strength, and
 * whether it came from the bonded devices.
 */
public class ExtendedBluetoothDevice {
	public BluetoothDevice device;
	public String name;
	public int rssi;
	public boolean isBonded;

	public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi,
			boolean isBonded) {
		this.device = device;
		this.name = name;
		this.rssi = rssi;
		this.isBonded = isBonded;
	}
}
