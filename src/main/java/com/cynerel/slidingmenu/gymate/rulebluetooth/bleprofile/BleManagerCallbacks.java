package com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile;

/**
 * Connection events a BleManager reports to its service.
 */
public interface BleManagerCallbacks {

	void onDeviceConnected();

	void onDeviceDisconnected();

	void onServicesDiscovered();

	void onError(String message, int errorCode);
}
