package com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * The GATT side of a scale profile: BleProfileService connects and closes the device through it
 * and receives its events through the callbacks set here.
 */
public interface BleManager<E extends BleManagerCallbacks> {

	void setGattCallbacks(E callbacks);

	void connect(Context context, BluetoothDevice device);

	void disconnect();

	void closeBluetoothGatt();
}
