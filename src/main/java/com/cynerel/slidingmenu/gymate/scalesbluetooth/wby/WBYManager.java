/*
 * Drives one Bluetooth LE body-fat scale connection for two device families, an Aicare-style
 * service and a JD-style service, and turns their notifications into callbacks. Control moves
 * through the GATT callback: connect, then service discovery, then one characteristic read whose
 * result switches on indications, then a descriptor write whose success starts the user sync.
 * After that, incoming notifications are parsed into BodyFatData or history records. The
 * characteristic fields are shared state: the presence of the Aicare write characteristic decides
 * which protocol every later write uses. The sync retry counter and success flag are static, and
 * each family's handshake only moves forward when the scale replies.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.wby;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleManager;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.AicareBleConfig;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.JDBleConfig;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class WBYManager implements BleManager<WBYManagerCallbacks> {
	/**
	 * Lazily created by getWBYManager under the class lock, so callers that use it share one
	 * connection and one set of characteristic fields.
	 */
	private static WBYManager         managerInstance = null;

	/**
	 * Identifiers for the JD-style service and its write and notify characteristics, looked up in
	 * onServicesDiscovered only when no Aicare service is present.
	 */
	public static final UUID JD_SERVICE_UUID = UUID
			.fromString("D618D000-6000-1000-8000-000000000000");
	private static final UUID JD_WRITE_CHARACTERISTIC_UUID = UUID
			.fromString("D618D001-6000-1000-8000-000000000000");
	private static final UUID JD_NOTIFY_CHARACTERISTIC_UUID = UUID
			.fromString("D618D002-6000-1000-8000-000000000000");

	/**
	 * Identifiers for the Aicare-style service; if this service appears in discovery, the device
	 * is handled with the Aicare protocol even if the JD service is also present.
	 */
	public static final UUID AICARE_SERVICE_UUID = UUID
			.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
	private static final UUID AICARE_NOTIFY_CHARACTERISTIC_UUID = UUID
			.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	private static final UUID AICARE_WRITE_CHARACTERISTIC_UUID = UUID
			.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	/**
	 * Characteristic looked up inside the Aicare service and read after discovery; its read result
	 * is one of the triggers that enable indications.
	 */
	private static final UUID SERVICE_ICOMON_THREE = UUID
			.fromString("0000ffb3-0000-1000-8000-00805f9b34fb");

	/**
	 * Identifiers of generic services and characteristics, matched by UUID in
	 * onCharacteristicRead.
	 */
	private static final UUID SERVICE_ONE = UUID
			.fromString("00001800-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_ONE_CHARA_ONE = UUID
			.fromString("00002a00-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_ONE_CHARA_TWO = UUID
			.fromString("00002a01-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_ONE_CHARA_THR = UUID
			.fromString("00002a02-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_ONE_CHARA_FOU = UUID
			.fromString("00002a03-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_ONE_CHARA_FIV = UUID
			.fromString("00002a04-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_THREE_CHARA_ONE = UUID
			.fromString("00002a06-0000-1000-8000-00805f9b34fb");

	private static final UUID SERVICE_TWO = UUID
			.fromString("00001801-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_TWO_CHARA_ONE = UUID
			.fromString("00002a05-0000-1000-8000-00805f9b34fb");

	private static final UUID DESCR_ONE = UUID
			.fromString("00002901-0000-1000-8000-00805f9b34fb");
	/**
	 * Descriptor whose value is set to ENABLE_INDICATION_VALUE and written when indications are
	 * turned on for either protocol.
	 */
	private static final UUID DESCR_TWO = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Messages passed to onError together with the GATT status code that caused them.
	 */
	private static final String ERROR_CONNECTION_STATE_CHANGE         = "Error on connection state change";
	private static final String ERROR_DISCOVERY_SERVICE               = "Error on discovering services";
	private static final String ERROR_READ_CHARACTERISTIC             = "Error on reading characteristic";
	private static final String ERROR_WRITE_DESCRIPTOR                = "Error on writing descriptor";
	private static final String ERROR_AUTH_ERROR_WHILE_BONDED         = "Phone has lost bonding information";

	private final String              TAG = "WBYManager";
	private WBYService                mWbyService;
	private Context                   mContext;
	private BluetoothGattCharacteristic serOneCharaOne;
	private BluetoothGattCharacteristic serOneCharaTwo;
	private BluetoothGattCharacteristic serOneCharaThr;
	private BluetoothGattCharacteristic serOneCharaFou;
	private BluetoothGattCharacteristic serOneCharaFiv;
	/**
	 * Characteristics captured during discovery; closeBluetoothGatt clears them all so that a
	 * later connection starts without stale references.
	 */
	private BluetoothGattCharacteristic serTwoCharaOne;
	private BluetoothGattCharacteristic mAicareIcomonCharateristic;
	private BluetoothGattCharacteristic serIcomonOneCharaOne;
	private BluetoothGattCharacteristic serIcomonOneCharaTwo;
	private BluetoothGattCharacteristic serIcomonOneCharaThr;
	private BluetoothGatt             mBluetoothGatt;
	private WBYManagerCallbacks       mCallbacks;

	/**
	 * Attempt counter for the user-sync timer, shared by every instance and reset when a sync
	 * starts, when it stops and on disconnect.
	 */
	public static int count = 0;
	/**
	 * Write and notify characteristics of the active protocol; only one pair is filled per
	 * discovery, and hasAicareUUID tests the Aicare write characteristic.
	 */
	private BluetoothGattCharacteristic mJDWCharacteristic; // jd write
	private BluetoothGattCharacteristic mJDNCharacteristic; // jd indication
	private BluetoothGattCharacteristic mAicareNCharacteristic; // aicare notify
	private BluetoothGattCharacteristic mAicareWCharacteristic; // aicare write

	/**
	 * Protocol type taken from byte 1 of the last Aicare frame that passed checkData; it stays -1
	 * until then, so command frames built earlier carry -1.
	 */
	private byte deviceType = -1;
	/**
	 * Accumulates measurement values across successive Aicare frames; fields set by one frame keep
	 * their values until a later frame overwrites them.
	 */
	private BodyFatData bfData = new BodyFatData();

	/**
	 * User profile loaded from MyApplication in onDescriptorWrite and sent by the sync timer and
	 * by the JD handshake.
	 */
	private UserInfos user;

	/**
	 * Synchronized so that two threads can't both see null and create separate instances.
	 */
	public static synchronized WBYManager getWBYManager() {
		if (managerInstance == null) {
			managerInstance = new WBYManager();
		}

		return managerInstance;
	}

	/**
	 * Registered only when a descriptor write fails for lack of authentication while the device is
	 * unbonded; it waits for that device to finish bonding.
	 */
	private BroadcastReceiver         mBondingBroadcastReceiver   = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are the standard bond-state broadcast fields; -1 stands for a missing
			// state.
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			final int state = intent.getIntExtra(
					BluetoothDevice.EXTRA_BOND_STATE, -1);
			final int prevState = intent.getIntExtra(
					BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
			Log.d(TAG, "Bond state changed for: " + device.getAddress()
					+ " new state: " + state + " previous: " + prevState);

			// Bond changes for other devices are ignored, and the receiver stays registered for
			// the next broadcast.
			if (!device.getAddress()
					.equals(mBluetoothGatt.getDevice().getAddress())) {
				return;
			}

			// Once bonded, the indication descriptor write is repeated so the flow continues
			// through onDescriptorWrite. Other states, such as BOND_BONDING, leave the receiver
			// waiting.
			if (state == BluetoothDevice.BOND_BONDED) {
				if (mAicareWCharacteristic != null) {
					enableAicareIndication();
				} else if (mJDWCharacteristic != null) {
					enableJDIndication();
				}
				// Unregistered here so it fires only once; closeBluetoothGatt also unregisters it
				// and ignores the error if this has already happened.
				mContext.unregisterReceiver(this);
				mCallbacks.onBonded();
			}
		}
	};

	public WBYManager() {
	}

	@Override
	public void setGattCallbacks(WBYManagerCallbacks callbacks) {
		this.mCallbacks = callbacks;
	}

	/**
	 * Opens a direct GATT connection (autoConnect false); every later step arrives through
	 * mGattCallback. The context is kept for registering and unregistering the bond receiver.
	 */
	@Override
	public void connect(Context context, BluetoothDevice device) {
		L.i(TAG, "WBYManager.connect");
		mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
		mContext = context;
	}

	/**
	 * Only asks the stack to disconnect; the BluetoothGatt stays open and the characteristic
	 * fields stay set until closeBluetoothGatt runs.
	 */
	@Override
	public void disconnect() {
		Log.d(TAG, "disconnect方法被调用");
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/**
	 * Enables indications on Aicare indication characteristic
	 */
	private void enableAicareIndication() {
		// Needs mAicareNCharacteristic and mBluetoothGatt to be set by discovery; success is
		// reported later through onDescriptorWrite.
		L.i(TAG, "enableAicareIndication");

		// Turns on local delivery of changes; the remote side starts sending only after the
		// descriptor write below.
		mBluetoothGatt.setCharacteristicNotification(mAicareNCharacteristic,
				true);

		BluetoothGattDescriptor descriptor = mAicareNCharacteristic
				.getDescriptor(DESCR_TWO);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);
		L.i(TAG, "enableAicareIndication sync.......................");
	}

	/**
	 * Enables indications on JD indication characteristic
	 */
	private void enableJDIndication() {
		L.i(TAG, "enableJDIndication");

		// JD counterpart of enableAicareIndication, reporting its outcome through
		// onDescriptorWrite in the same way.
		mBluetoothGatt.setCharacteristicNotification(mJDNCharacteristic, true);

		BluetoothGattDescriptor descriptor = mJDNCharacteristic
				.getDescriptor(DESCR_TWO);

		descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
		mBluetoothGatt.writeDescriptor(descriptor);

		L.i(TAG, "enableJDIndication sync.......................");
	}

	/**
	 * Releases the connection; it must follow disconnect when the link is no longer needed.
	 * Afterwards hasAicareUUID is false, so every writeValue call becomes a no-op.
	 */
	@Override
	public void closeBluetoothGatt() {
		// Unregistering a receiver that isn't registered throws, so the error is swallowed here.
		try {
			mContext.unregisterReceiver(mBondingBroadcastReceiver);
		} catch (Exception e) {
		}

		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
			mJDWCharacteristic = null;
			mJDNCharacteristic = null;
			mAicareWCharacteristic = null;
			mAicareNCharacteristic = null;
			mAicareIcomonCharateristic = null;
			serOneCharaOne = null;
			serOneCharaTwo = null;
			serOneCharaThr = null;
			serOneCharaFou = null;
			serOneCharaFiv = null;
			serTwoCharaOne = null;
			serIcomonOneCharaOne = null;
			serIcomonOneCharaTwo = null;
			serIcomonOneCharaThr = null;
		}
	}

	/**
	 * True once discovery has found the Aicare write characteristic. It chooses between the Aicare
	 * and JD paths in writeValue, syncInfo and onCharacteristicChanged.
	 */
	public boolean hasAicareUUID() {
		return mAicareWCharacteristic != null;
	}

	/**
	 * Android calls these methods on a binder thread, so any sleep inside them delays later GATT
	 * events for this connection.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			Log.d("onConnectionSta--status", "连接状态status值++++++++++++++++++"
					+ status);
			// A non-success status reports an error even when newState is disconnected, so
			// onDeviceDisconnected is only called for clean disconnects.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					// Discovery starts 500 ms after the connect event; the sleep blocks the
					// callback thread for that time.
					try {
						// 等待500毫秒
						Thread.sleep(500);
						mBluetoothGatt.discoverServices();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// Resets the sync attempt counter so that a later connection starts counting
					// from zero.
					Log.d(TAG, "Device disconnected");
					mCallbacks.onDeviceDisconnected();
					count = 0;
				} else {
					Log.d(TAG, "连接状态未知");
					mCallbacks.onError(ERROR_CONNECTION_STATE_CHANGE, status);
				}
			} else {
				Log.d(TAG, "onConnectionStateChange fail，连接状态失败");
				mCallbacks.onError(ERROR_CONNECTION_STATE_CHANGE, status);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Logs the full service tree, stores the characteristics the protocols need, then
			// issues one read whose result continues the setup in onCharacteristicRead.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				L.i(TAG, "onServicesDiscovered Success");
				L.i(TAG, "onServicesDiscovered status = " + status);
				List<BluetoothGattService> serviceList = gatt.getServices();

				L.i(TAG,
						"onServicesDiscovered services = " + serviceList.size());

				if (serviceList.size() == 0 || serviceList == null) {
					mBluetoothGatt.discoverServices();
					return;
				}

				// The logging loops visit every descriptor; storing happens in the UUID checks
				// after them.
				for (BluetoothGattService serviceItem : serviceList) {
					L.i(TAG, "service = " + serviceItem.getUuid());
					List<BluetoothGattCharacteristic> charaList = serviceItem
							.getCharacteristics();
					for (BluetoothGattCharacteristic charaItem : charaList) {
						L.i(TAG,
								"chara uuid = " + charaItem.getUuid());

						List<BluetoothGattDescriptor> descList = charaItem
								.getDescriptors();
						for (BluetoothGattDescriptor descItem : descList) {
							L.i(TAG,
									"descr uuid = " + descItem.getUuid());
						}
					}

					// Each service is tested against one UUID at a time, so a service is stored at
					// most once per pass.
					if (serviceItem.getUuid().equals(SERVICE_TWO)) {

						BluetoothGattCharacteristic chara = serviceItem
								.getCharacteristic(SERVICE_TWO_CHARA_ONE);
						serTwoCharaOne = chara;

					} else if (serviceItem.getUuid().equals(SERVICE_ONE)) {
						serOneCharaOne = serviceItem
								.getCharacteristic(SERVICE_ONE_CHARA_ONE);
					} else if (serviceItem.getUuid()
							.equals(AICARE_SERVICE_UUID)) {

						serIcomonOneCharaOne = serviceItem
								.getCharacteristic(AICARE_WRITE_CHARACTERISTIC_UUID);
						serIcomonOneCharaTwo = serviceItem
								.getCharacteristic(AICARE_NOTIFY_CHARACTERISTIC_UUID);
						serIcomonOneCharaThr = serviceItem
								.getCharacteristic(SERVICE_ICOMON_THREE);

					}
				}

				// Aicare takes priority: the JD lookup runs only when no Aicare service exists, so
				// exactly one protocol's pair can be filled.
				if (serviceHasAicareUUID(serviceList)) {
					for (BluetoothGattService serviceItem : serviceList) {
						if (serviceItem.getUuid().equals(AICARE_SERVICE_UUID)) {
							mAicareWCharacteristic = serviceItem
									.getCharacteristic(AICARE_WRITE_CHARACTERISTIC_UUID);
							mAicareNCharacteristic = serviceItem
									.getCharacteristic(AICARE_NOTIFY_CHARACTERISTIC_UUID);
							Log.i("------------", "获取Aicare特征值");

						}
					}
				} else {
					for (BluetoothGattService serviceItem : serviceList) {
						if (serviceItem.getUuid().equals(JD_SERVICE_UUID)) {
							mJDWCharacteristic = serviceItem
									.getCharacteristic(JD_WRITE_CHARACTERISTIC_UUID);
							mJDNCharacteristic = serviceItem
									.getCharacteristic(JD_NOTIFY_CHARACTERISTIC_UUID);
						}
					}
				}

				// The read's result arrives in onCharacteristicRead, which enables indications.
				// This is what links discovery to the user sync.
				if (serOneCharaOne != null) {
					System.out
							.println("-------xxheihei02 ： "
									+ mBluetoothGatt
											.readCharacteristic(serOneCharaOne));
				} else {
					System.out
							.println("-------xx读特征值 ： "
									+ mBluetoothGatt
											.readCharacteristic(serIcomonOneCharaThr));
				}

				// Reported as soon as the read is issued, before indications are on or any user
				// data has been sent.
				mCallbacks.onDeviceConnected();
			} else {
				L.i(TAG, "onServicesDiscoveredy异常");
				mCallbacks.onError(ERROR_DISCOVERY_SERVICE, status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Any matched characteristic ends by enabling indications for whichever protocol was
			// found, preferring Aicare. The value itself is only logged.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				L.i(TAG, "onCharacteristicRead Success");
				L.i("-----------------", characteristic.getUuid()
						.toString());
				// This chain and the one below are separate if statements, so one characteristic
				// could be handled by both if its UUID matched in both.
				if (characteristic.getUuid().equals(
						AICARE_WRITE_CHARACTERISTIC_UUID)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ONE_CHARA_ONE b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ONE_CHARA_ONE str = " + str);

					BluetoothGattCharacteristic chara = serOneCharaTwo;
					if (mAicareNCharacteristic != null) {
						enableAicareIndication();
					} else if (mJDWCharacteristic != null) {
						enableJDIndication();
					}
				} else if (characteristic.getUuid().equals(
						AICARE_NOTIFY_CHARACTERISTIC_UUID)) {

					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ONE_CHARA_ONE b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ONE_CHARA_ONE str = " + str);

					BluetoothGattCharacteristic chara = serOneCharaTwo;
					if (mAicareNCharacteristic != null) {
						enableAicareIndication();
					} else if (mJDWCharacteristic != null) {
						enableJDIndication();
					}

				}

				if (characteristic.getUuid().equals(SERVICE_ICOMON_THREE)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ICOMON_THREE b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ICOMON_THREE str = " + str);

					if (mAicareNCharacteristic != null) {
						enableAicareIndication();
					} else if (mJDWCharacteristic != null) {
						enableJDIndication();
					}

				} else if (characteristic.getUuid()
						.equals(SERVICE_ONE_CHARA_ONE)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ONE_CHARA_ONE b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ONE_CHARA_ONE str = " + str);

					BluetoothGattCharacteristic chara = serOneCharaTwo;

					if (mAicareNCharacteristic != null) {
						enableAicareIndication();
					} else if (mJDWCharacteristic != null) {
						enableJDIndication();
					}
				} else if (characteristic.getUuid().equals(SERVICE_ONE_CHARA_TWO)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ONE_CHARA_TWO b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ONE_CHARA_TWO str = " + str);

					BluetoothGattCharacteristic chara = serOneCharaThr;

					if (mAicareNCharacteristic != null) {
						enableAicareIndication();
					} else if (mJDWCharacteristic != null) {
						enableJDIndication();
					}
				} else if (characteristic.getUuid().equals(SERVICE_ONE_CHARA_THR)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ONE_CHARA_THR b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ONE_CHARA_THR str = " + str);

					// This branch only enables Aicare indications, and only while serOneCharaFiv
					// is unset; it never falls back to JD.
					if (serOneCharaFiv == null && mAicareNCharacteristic != null) {
						enableAicareIndication();
					}
				} else if (characteristic.getUuid().equals(SERVICE_ONE_CHARA_FIV)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "SERVICE_ONE_CHARA_FIV b[" + i
								+ "] = " + b[i]);
					}
					String str = ParseData.decodeCharaData(b);
					L.i(TAG, "SERVICE_ONE_CHARA_FIV str = " + str);

					if (mAicareNCharacteristic != null) {
						enableAicareIndication();
					} else if (mJDWCharacteristic != null) {
						enableJDIndication();
					}
				}
			} else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
				// An authentication failure on an unbonded device raises nothing here. Only a
				// device that is bonded or bonding gets the error.
				L.i(TAG, "onCharacteristicRead失败");
				if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
					Log.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
					mCallbacks.onError(ERROR_AUTH_ERROR_WHILE_BONDED, status);
				}
			} else {
				L.i(TAG, "onCharacteristicRead fail.status=" + status);
				mCallbacks.onError(ERROR_READ_CHARACTERISTIC, status);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Writes are only logged on success; failed writes produce no callback or error.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (characteristic.getUuid().equals(
						JD_WRITE_CHARACTERISTIC_UUID)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "JD_WRITE_CHARACTERISTIC_UUID b["
								+ i + "] = " + b[i]);
					}
				}
				if (characteristic.getUuid().equals(
						AICARE_WRITE_CHARACTERISTIC_UUID)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "AICARE_WRITE_CHARACTERISTIC_UUID b["
								+ i + "] = " + b[i]);
					}
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			// For Aicare devices the raw value is kept as is unless it is history data, which is
			// reduced with ParseData.getDatas(…, 3). JD values always pass through
			// ParseData.getDatas(…, 0).
			byte[] b1;
			// The protocol is chosen by the discovered characteristics, not by the UUID of the
			// characteristic that changed.
			if (hasAicareUUID()) {
				byte[] bvalue = characteristic.getValue();
				b1 = bvalue;
				StringBuffer bbuff = new StringBuffer();
				for (int j = 0; j < bvalue.length; j++) {
					bbuff.append(ParseData.binaryToHex(bvalue[j]));
				}
				Log.e("16整bvalue", bbuff.toString() + "字节长度" + bvalue.length);
				boolean result = AicareBleConfig.isHistoryData(bvalue);
				if (result) {
					mCallbacks.setResult("get aicare history data!");
					b1 = ParseData.getDatas(bvalue, 3);
				}
			} else {
				b1 = ParseData.getDatas(characteristic.getValue(), 0);
			}

			for (int i = 0; i < b1.length; ++i) {
				L.i(TAG,
						"NOTIFY b1[" + i + "] = "
								+ ParseData.binaryToHex(b1[i]));
			}

			// The final dispatch does use the characteristic UUID, so changes on other
			// characteristics are only logged.
			if (characteristic.getUuid().equals(JD_NOTIFY_CHARACTERISTIC_UUID)) {
				handleJdData(b1);
			} else if (characteristic.getUuid().equals(
					AICARE_NOTIFY_CHARACTERISTIC_UUID)) {
				handleAicareData(b1);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			// A successful indication descriptor write is the point where user sync starts: Aicare
			// uses the retrying timer, and JD starts its request chain with getJdDeviceInfo.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				L.i(TAG, "onDescriptorWrite");

				// syncInfo calls user.toString(), so MyApplication must hold a user by now.
				user = MyApplication.getinstans().getUser_2();

				if (mAicareWCharacteristic != null) {
					L.i(TAG, "mAicareWCharacteristic != null+开始同步用户信息");
					isType3 = true;
					syncInfo(0, user);
				} else {
					L.i(TAG, "mAicareWCharacteristic = null");
					getJdDeviceInfo();
				}
			} else {
				// With no bond, a failed authentication starts bonding through the callbacks and
				// waits for the broadcast receiver, which repeats the indication write once
				// bonding completes.
				if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
					if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
						mCallbacks.onBondingRequired();

						final IntentFilter bondFilter = new IntentFilter(
								BluetoothDevice.ACTION_BOND_STATE_CHANGED);
						mContext.registerReceiver(mBondingBroadcastReceiver,
								bondFilter);
					} else {
						Log.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
						mCallbacks.onError(ERROR_AUTH_ERROR_WHILE_BONDED,
								status);
					}
				} else {
					Log.e(TAG, ERROR_WRITE_DESCRIPTOR + " (" + status + ")");
					mCallbacks.onError(ERROR_WRITE_DESCRIPTOR, status);
				}
			}
		}
	};

	/**
	 * 京东部分
	 */
	public void getJdDeviceInfo() {
		// First step of the JD chain: frame 0 is sent, and the scale's 0xF0 reply in handleJdData
		// leads to the user frame.
		if (mJDWCharacteristic != null) {
			byte[] b = JDBleConfig.initByteArray(0, null);
			Log.d(TAG, "getDeviceInfo");
			mJDWCharacteristic.setValue(b);
			mBluetoothGatt.writeCharacteristic(mJDWCharacteristic);
		} else {
			Log.w(TAG, "mJDWCharacteristic is not found");
		}
	}

	/**
	 * Aicare同步开始
	 */
	private int deviceType_int = 2;

	/**
	 * Sends the two user frames, then the unit frame, and for any index other than 1 also the two
	 * time frames. It blocks the calling thread for 100+50+50 ms, plus 400 ms more inside
	 * syncAicareTime, about 600 ms in all.
	 */
	public void syncAicareInfo(int index, UserInfos user) {
		L.i(TAG, "syncAicareInfo");
		// Built with the current deviceType, which is -1 until the scale has sent a valid frame.
		byte[] b = AicareBleConfig.initByteArray(0, user, -1, deviceType);
		for (int i = 0; i < b.length; ++i) {
			L.i(TAG, "同步用户第一步：b[" + i + "] = "
					+ ParseData.binaryToHex(b[i]));
		}

		StringBuffer bbuff0 = new StringBuffer();
		for (int j = 0; j < b.length; j++) {
			bbuff0.append(ParseData.binaryToHex(b[j]));
		}
		Log.e("16整bvalue写入的用户第一步",
				bbuff0.toString() + "字节长度" + b.length);

		// Each frame goes through writeValue, so frames whose byte 7 is -1 are skipped without
		// notice.
		writeValue(b);

		// The pauses space the writes because each writeCharacteristic call is issued without
		// waiting for the previous onCharacteristicWrite.
		try {
			Thread.sleep(100);
			byte[] b1 = AicareBleConfig.initByteArray(1, user, -1, deviceType);
			for (int i = 0; i < b1.length; ++i) {
				L.i(TAG, "同步用户第二步：b1[" + i + "] = "
						+ ParseData.binaryToHex(b1[i]));
			}

			StringBuffer bbuff = new StringBuffer();
			for (int j = 0; j < b1.length; j++) {
				bbuff.append(ParseData.binaryToHex(b1[j]));
			}
			Log.e("16整bvalue写入的用户第二步",
					bbuff.toString() + "字节长度" + b.length);

			writeValue(b1);

			Thread.sleep(50);
			changeUnit(MainActivity.select_unit_index);
			Thread.sleep(50);
			// Index 1 leaves out the time sync; syncInfo(1, …) uses that form.
			if (index != 1) {
				syncAicareTime();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every Aicare command passes through here. It does nothing when no Aicare write
	 * characteristic is known or when byte 7 is -1, for example when the height in syncUserList
	 * casts to (byte)255 = -1. Frames shorter than eight bytes would throw.
	 */
	public void writeValue(byte[] b) {
		if (!hasAicareUUID()) {
			return;
		}
		if (b[7] == -1) {
			return;
		}
		mAicareWCharacteristic.setValue(b);
		mBluetoothGatt.writeCharacteristic(mAicareWCharacteristic);
	}

	/**
	 * Return the body fat data to the UI
	 * 
	 * @param type
	 *            ruler type
	 * @param b
	 *            data
	 */
	private void returnBodyFatData(byte type, byte[] b) {
		// Applies each key/value pair from the parsed frame in the map's iteration order.
		// Measurement keys fill the shared bfData; "change", "stable" and "over" report it with
		// stages 1, 2 and 3; status keys go to setResult as strings.
		Map<String, Object> map = AicareBleConfig.parseDataType(b);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			L.i(TAG, "Aicare map = " + entry.getKey() + "--->"
					+ entry.getValue());
			// A non-zero temperature is broadcast to the main context as action "wendus" with
			// extra "wendu" holding the value's string form.
			if (entry.getKey().equals("temp")) {
				if (!entry.getValue().toString().equals("0.0")) {

					Intent intent = new Intent("wendus");
					intent.putExtra("wendu", entry.getValue().toString());
					MyApplication.getMainContext().sendBroadcast(intent);
				}
			} else if (entry.getKey().equals("set_user_success")) {
				// Setting the static success flag stops the sync timer at its next tick.
				MyApplication.setchenggong = true;
				L.i(TAG, "------------------xx"
						+ MyApplication.setchenggong);
				L.i(TAG, "16整bvalue设置用户信息成功");
			} else if (entry.getKey().equals("set_user_failed")) {
				MyApplication.setchenggong = false;
				L.i(TAG, "16整bvalue设置用户信息失败");
				L.i(TAG, "------------------xx"
						+ MyApplication.setchenggong);
			} else if (entry.getKey().equals("change")) {
				// Stage 1 is reported with only the weight updated; the other fields still hold
				// earlier values.
				bfData.setWeight((Double) entry.getValue());
				if (bfData != null) {
					mCallbacks.setBodyFatData(type, 1, bfData);
				}
				L.i(TAG, "bfData = " + bfData.toString());
			} else if (entry.getKey().equals("stable")) {
				bfData.setWeight((Double) entry.getValue());

				if (bfData != null) {
					L.i(TAG, "xx2的bfData = " + bfData.toString());
					mCallbacks.setBodyFatData(type, 2, bfData);
				}
				L.i(TAG, "bfData = " + bfData.toString());
			} else if (entry.getKey().equals("wei")) {
				bfData.setWeight((Double) entry.getValue());
			} else if (entry.getKey().equals("bmi")) {

				System.out.println("-----------该死的bmi："
						+ ((Double) entry.getValue()));
				bfData.setBmi((Double) entry.getValue());
			} else if (entry.getKey().equals("bfr")) {
				bfData.setBfr((Double) entry.getValue());
			} else if (entry.getKey().equals("sfr")) {
				bfData.setSfr((Double) entry.getValue());
			} else if (entry.getKey().equals("uvi")) {
				bfData.setUvi((Double) entry.getValue());
			} else if (entry.getKey().equals("rom")) {
				bfData.setRom((Double) entry.getValue());
			} else if (entry.getKey().equals("bmr")) {
				// The parsed value is scaled by 10 before it is stored, e.g. 150.0 becomes 1500.0.
				bfData.setBmr((Double) entry.getValue() * 10);
			} else if (entry.getKey().equals("bm")) {
				bfData.setBm((Double) entry.getValue());
			} else if (entry.getKey().equals("vwc")) {
				bfData.setVwc((Double) entry.getValue());
			} else if (entry.getKey().equals("age")) {
				// The digits before and after the decimal point of the value's string form are
				// joined and parsed as an int, so the string must contain a '.'.
				String age = String.valueOf(entry.getValue());
				String str1 = age.substring(0, age.indexOf("."));
				String str2 = age.substring(age.indexOf(".") + 1);
				String value = str1 + str2;
				bfData.setAge(Integer.valueOf(value));
			} else if (entry.getKey().equals("pp")) {
				bfData.setPp((Double) entry.getValue());
			} else if (entry.getKey().equals("over")
					&& entry.getValue().equals("over")) {
				// Stage 3 is sent only when the "over" value equals "over"; other values for this
				// key fall through to the remaining checks.
				if (bfData != null) {
					mCallbacks.setBodyFatData(type, 3, bfData);
				}
				L.i(TAG, "xx的bfData = " + bfData.toString());
			} else if (entry.getKey().equals("adc")) {
				L.i(TAG, "检查adc=" + ((Double) entry.getValue()));
				mCallbacks.setADC((Double) entry.getValue());
				if (bfData != null) {
					bfData.setAdc((Double) entry.getValue());
				}
			} else if (entry.getKey().equals("weighing_ok")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("low_power")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("low_voltage")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("weighing_error")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("weighing_timeout")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("weighing_unstabale")) {

				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("change_unit_success")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("change_unit_failed")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("set_time_success")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("set_time_failed")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("set_user_success")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("set_user_failed")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("data_start_send")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("data_measured_ing")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("data_error")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("adc_measured_ing")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("adc_error")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("user_id")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("mcu_date")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("mcu_time")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("no_aicare_wei_and_adc")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("no_aicare_fat_data")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("no_aicare_datas")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("history_data_start_send")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("history_data_send_over")) {
				mCallbacks.setResult((String) entry.getValue());
			} else if (entry.getKey().equals("temp")) {
				mCallbacks.setResult((String) entry.getValue());
			}
		}

	}

	/**
	 * JD配置同步时间
	 */
	public void syncJDTime() {
		// Third step of the JD chain, sent after a successful 0xF1 reply; a successful 0xF2 reply
		// then triggers getInfos.
		if (mJDWCharacteristic != null) {
			byte[] b = JDBleConfig.initByteArray(2, null); // 2同步时间
			Log.d(TAG, "syncTime");
			mJDWCharacteristic.setValue(b);
			mBluetoothGatt.writeCharacteristic(mJDWCharacteristic);
		} else {
			Log.w(TAG, "mJDWCharacteristic is not found");
		}
	}

	/**
	 * 配置同步时间
	 */
	public void syncAicareTime() {
		// Sends two time frames (commands 2 and 3), each after a 200 ms sleep on the calling
		// thread. An interrupt skips only the frame whose sleep was interrupted.
		L.i(TAG, "syncAicareTime");
		try {
			Thread.sleep(200);
			byte[] b = AicareBleConfig.initByteArray(2, null, -1, deviceType);
			for (int i = 0; i < b.length; ++i) {
				L.i(TAG, "b[" + i + "] = "
						+ ParseData.binaryToHex(b[i]));
			}
			writeValue(b);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(200);
			byte[] b1 = AicareBleConfig.initByteArray(3, null, -1, deviceType);
			for (int i = 0; i < b1.length; ++i) {
				L.i(TAG, "b1[" + i + "] = "
						+ ParseData.binaryToHex(b1[i]));
			}

			writeValue(b1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a 20-byte frame by hand and sends it, then the finish frame straight away. Bytes 5 to
	 * 7 come from the user fields in MyApplication, and bytes 12 to 19 stay zero.
	 */
	public void syncUserList() {
		L.i(TAG, "syncUserList开始同步用户列表");
		System.out.println("------xxsyncUserList开始写入用户信息");
		// deviceType_int (2) fills byte 1 here instead of the device-reported deviceType.
		byte[] b2 = new byte[20];
		b2[0] = (byte) 0xac;
		b2[1] = (byte) deviceType_int;
		b2[2] = (byte) 0xfd;
		b2[3] = 0x00;
		b2[4] = (byte) 1;
		b2[5] = (byte) MyApplication.infofiadsex;
		b2[6] = (byte) MyApplication.infofiadage;
		b2[7] = (byte) MyApplication.infofiadheight;
		b2[8] = (byte) 2;
		b2[9] = (byte) 0x90;
		b2[10] = (byte) 1;
		b2[11] = (byte) 249;
		writeValue(b2);

		sendFinishUserlist();
	}

	/**
	 * 发送成功用户列表成功的信号
	 */
	private void sendFinishUserlist() {
		// Uses command 6 with argument 0 and deviceType_int, unlike getHistoryWeiAndADC, which
		// sends command 6 with -1 and deviceType.
		byte[] b = AicareBleConfig.initByteArray(6, null, 0,
				(byte)deviceType_int);
		writeValue(b);
	}

	/**
	 * 切换单位
	 */
	public void changeUnit(int unitIndex) {
		L.i(TAG, "changeUnit");
		// unitIndex is passed to AicareBleConfig unchanged; syncAicareInfo takes it from
		// MainActivity.select_unit_index.
		byte[] b = AicareBleConfig.initByteArray(4, null, unitIndex, deviceType);
		for (int i = 0; i < b.length; ++i) {
			L.i(TAG, "b[" + i + "] = " + b[i]);
		}

		writeValue(b);
	}

	/**
	 * 获取历史单条数据
	 */
	public void getHistorySingleData() {
		L.i(TAG, "getHistoryWeiAndADC");
		// Starts a new history fetch by emptying the list that handleAicareData fills from history
		// frames.
		historyList.clear();
		byte[] b = AicareBleConfig.initByteArray(5, null, -1, deviceType);
		for (int i = 0; i < b.length; ++i) {
			L.i(TAG, "b[" + i + "] = " + b[i]);
		}
		writeValue(b);
	}

	/**
	 * 获取历史重量和阻抗
	 */
	public void getHistoryWeiAndADC() {
		L.i(TAG, "getHistoryWeiAndADC");
		// History requests map to commands 5 to 8; the replies arrive as notifications and are
		// handled in handleAicareData.
		byte[] b = AicareBleConfig.initByteArray(6, null, -1, deviceType);
		for (int i = 0; i < b.length; ++i) {
			L.i(TAG, "b[" + i + "] = " + b[i]);
		}
		writeValue(b);
	}

	/**
	 * 获取历史体脂数据
	 */
	public void getHistoryFatData() {
		L.i(TAG, "getHistoryFatData");
		byte[] b = AicareBleConfig.initByteArray(7, null, -1, deviceType);
		for (int i = 0; i < b.length; ++i) {
			L.i(TAG, "b[" + i + "] = " + b[i]);
		}
		writeValue(b);
	}

	/**
	 * 获取历史数据
	 */
	public void getHistoryDatas() {
		L.i(TAG, "getHistoryDatas");
		byte[] b = AicareBleConfig.initByteArray(8, null, -1, deviceType);
		for (int i = 0; i < b.length; ++i) {
			L.i(TAG, "b[" + i + "] = " + b[i]);
		}

		writeValue(b);
	}

	/**
	 * One Timer thread is reused for every sync; only the task is replaced.
	 */
	MyTimerTask task;
	Timer timer = new Timer();
	// 处理同步信息的handler，异步处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread whose Looper was current when this manager was built, so the
			// blocking sleeps in syncAicareInfo run there and not on the Timer thread.
			UserInfos aicareUser = (UserInfos) msg.getData()
					.getSerializable("aicareuser");
			syncAicareInfo(0, aicareUser);
		}
	};
	private boolean isType3 = true;

	/**
	 * Cancels any running task, clears the counter and the success flag, then ticks after 300 ms
	 * and every 600 ms after that.
	 */
	public void startSyncTimer(UserInfos user2) {
		if (timer != null && task != null) {
			task.cancel();
		}

		count = 0;
		MyApplication.setchenggong = false;
		task = new MyTimerTask();
		timer.schedule(task, 300, 600);
	}

	Message message;
	Bundle bundle;

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			// Checked before sending. With no success reply, ticks at 300, 900 and 1500 ms send
			// with count 0, 1 and 2; at 2100 ms count 3 cancels the task, resets count to 0 and
			// sends nothing more.
			if (count >= 3 || MyApplication.setchenggong) {
				count = 0;
				if (timer != null) {
					// stop only this task so the timer can be reused
					cancel();
				}
				return;
			}

			if (!MyApplication.setchenggong) {
				Log.w("WBYManager", "16整bvalue同步用户信息执行第" + count + "次");
				message = new Message();
				bundle = new Bundle();
				// The bundle carries the user field loaded in onDescriptorWrite; message and
				// bundle are fields that each tick replaces.
				bundle.putSerializable("aicareuser", user);
				message.setData(bundle);
				handler.sendMessage(message);
			}
			count++;
		}

	}

	HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * Index 0 starts the retrying Aicare timer and index 1 sends the Aicare user frames once
	 * without time sync. Without Aicare, any index sends the JD user frame, whose 0xF1 reply
	 * continues the JD chain.
	 */
	public void syncInfo(int index, UserInfos user) {

		L.i(TAG, "16整bvalue user = " + user.toString());
		if (hasAicareUUID()) {
			if (index == 0) {
				startSyncTimer(user);
			} else if (index == 1) {
				syncAicareInfo(index, user);
			}
		} else {
			Log.w(TAG, "mAicareWCharacteristic is not found");
			if (mJDWCharacteristic != null) {
				Log.d(TAG, "syncInfo");
				byte[] b = JDBleConfig.initByteArray(1, user);
				for (int i = 0; i < b.length; ++i) {
					L.i("Test", "b[" + i + "] = " + b[i]);
				}
				mJDWCharacteristic.setValue(b);
				mBluetoothGatt.writeCharacteristic(mJDWCharacteristic);
			} else {
				Log.w(TAG, "mJDWCharacteristic is not found");
			}
		}
	}

	/**
	 * Last request of the JD chain, sent after a successful time sync; its reply carries type byte
	 * 0x04 with the body-fat data.
	 */
	public void getInfos() {
		if (mJDWCharacteristic != null) {
			byte[] b = JDBleConfig.initByteArray(3, null);
			Log.d(TAG, "getInfos");
			mJDWCharacteristic.setValue(b);
			mBluetoothGatt.writeCharacteristic(mJDWCharacteristic);
		} else {
			Log.w(TAG, "mJDWCharacteristic is not found");
		}
	}

	/**
	 * Dispatches on byte 1, so the frame needs at least two bytes. 0xF0 leads to the user frame, a
	 * successful 0xF1 to the time frame, and a successful 0xF2 to getInfos.
	 */
	private void handleJdData(byte[] b) {
		switch (b[1]) {
		case JDBleConfig.GET_DEVICE_INFO:
			String str = (String) JDBleConfig.parseResult(0, b).get(JDBleConfig.result);
			L.i(TAG, "str = " + str);
			syncInfo(1, user);
			break;
		case JDBleConfig.SYNC_USER_INFO:
			// A null result would throw on unboxing; parseResult must always fill "result" for
			// this reply type.
			boolean datathreshold = (Boolean) JDBleConfig.parseResult(1, b)
					.get(JDBleConfig.result);
			if (datathreshold) {
				syncJDTime();
			} else {
				L.i(TAG, "写入用户信息失败");
			}
			break;
		case JDBleConfig.SYNC_TIME:
			boolean args0 = ((Boolean) JDBleConfig.parseResult(2, b)
					.get(JDBleConfig.result)).booleanValue();
			if (args0) {
				getInfos();
			} else {
				L.i(TAG, "同步时间失败");
			}
			break;
		case JDBleConfig.GET_DATA_INFO:

			break;
		// Only frames longer than 20 bytes are parsed. A non-null result replaces bfData and is
		// reported as stage 3 with type -1.
		case JDBleConfig.BODY_FAT_DATA:
			if (b.length > 20) {
				L.i(TAG, "获取用户体脂数据信息");
				BodyFatData jdData = (BodyFatData) JDBleConfig.parseResult(4, b).get(
						JDBleConfig.result);
				if (jdData != null) {
					bfData = jdData;
					mCallbacks.setBodyFatData((byte) -1, 3, bfData);
				}
				L.i(TAG, "bfData =------- " + bfData.toString());
			}
			break;
		}
	}

	/**
	 * Filled by history frames and cleared only by getHistorySingleData. The getter returns this
	 * same list, so callers see later additions.
	 */
	private ArrayList<BodyFatData> historyList = new ArrayList<BodyFatData>();

	public ArrayList<BodyFatData> getHistoryList() {
		return historyList;
	}

	private void handleAicareData(byte[] b) {
		// Frames that pass checkData are live data, and deviceType 0 to 3 selects
		// returnBodyFatData. Any other frame is treated as history data.
		boolean result = AicareBleConfig.checkData(b);
		if (result) {
			// Stored even for types outside 0 to 3, and later command frames are built with it.
			deviceType = b[1];
			switch (b[1]) {
			case 0:
				returnBodyFatData((byte) 0, b);
				break;
			case 1:
				returnBodyFatData((byte) 1, b);
				break;
			case 2:
				returnBodyFatData((byte) 2, b);
				break;
			case 3:
				returnBodyFatData((byte) 3, b);
				break;
			default:
				break;
			}
		} else {
			StringBuffer bbuff = new StringBuffer();
			for (int j = 0; j < b.length; j++) {
				bbuff.append(ParseData.binaryToHex(b[j]));
			}

			// Weight-and-ADC records go straight to the callbacks; fat records are reported as
			// stage 3 with the current deviceType and also appended to historyList.
			Map<String, Object> map = AicareBleConfig.getHistroyData(b);
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (entry.getKey().equals("aicare_wei")) {
					Log.e("lin", "historylist1");
					mCallbacks.setAicareWei((AicareWei) entry.getValue());
				} else if (entry.getKey().equals("aicare_fat")) {
					Log.e("lin", "historylist");
					mCallbacks.setBodyFatData(deviceType, 3,
							(BodyFatData) entry.getValue());
					historyList.add((BodyFatData) entry.getValue());

				}
			}
			Log.e("lin", historyList.size() + "");

		}
	}

	/**
	 * Linear scan that stops at the first Aicare service; it decides which protocol pair
	 * onServicesDiscovered stores.
	 */
	private boolean serviceHasAicareUUID(List<BluetoothGattService> sList) {
		for (BluetoothGattService item : sList) {
			if (item.getUuid().equals(AICARE_SERVICE_UUID)) {
				L.d(WBYManager.class, "has aicare uuid");
				return true;
			}
		}
		L.d(WBYManager.class, "no aicare uuid");
		return false;
	}

}
