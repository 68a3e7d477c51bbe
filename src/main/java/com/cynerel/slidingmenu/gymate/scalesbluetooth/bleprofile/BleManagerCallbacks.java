package com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile;

/**
 * Connection, bonding and error events a BleManager reports to its service.
 */
public interface BleManagerCallbacks {

	void onDeviceConnected();

	void onDeviceDisconnected();

	void onError(String message, int errorCode);

	/**
	 * The device asked for bonding before indications could be enabled.
	 */
	void onBondingRequired();

	void onBonded();
}
