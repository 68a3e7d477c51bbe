/*
 * Drives a BLE connection to the rule device and turns its notifications into callbacks. connect
 * opens GATT with mGattCallback, which waits half a second after connecting and then requests
 * service discovery. Discovery picks the write and notify characteristics from SERVICE_RULE and
 * enables notifications on the notify one. Once that descriptor write succeeds, a command is
 * written, and every notification frame is parsed by handleBleData and dispatched to mCallbacks.
 * Commands from setTestPostion and setUnit are only sent while mWriteRuleChara is set, that is
 * between discovery and disconnect or close.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleManager;
import com.cynerel.slidingmenu.gymate.rulebluetooth.entity.RuleInfo;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.rulebluetooth.utils.RuleBleConfig;
import com.cynerel.slidingmenu.gymate.utils.OnRuleButtonClick;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RuleManager implements BleManager<RuleManagerCallbacks> {

	/**
	 * Set by connect and cleared by disconnect or closeBluetoothGatt; most GATT operations here go
	 * through it rather than through the gatt argument of the callbacks.
	 */
	private BluetoothGatt mBluetoothGatt;
	private Context mContext;
	private final String TAG = "RuleManager";

	// 定义错误返回的标志
	private static final String ERROR_DISCOVERY_SERVICE = "Error on discovering services";
	private static final String ERROR_CONNECTION_STATE_CHANGE = "Error on connection state change";
	private static final String ERROR_WRITE_DESCRIPTOR = "Error on writing descriptor";
	private static final String ERROR_READ_CHARACTERISTIC = "Error on reading characteristic";

	// 定义service和chara的UUID
	// rule service
	private static final UUID SERVICE_RULE = UUID
			.fromString("0000feb0-0000-1000-8000-00805f9b34fb");
	private static final UUID CHARA_RULE_WRITE = UUID
			.fromString("0000feb1-0000-1000-8000-00805f9b34fb");
	private static final UUID CHARA_RULE_NOTIFY = UUID
			.fromString("0000feb2-0000-1000-8000-00805f9b34fb");
	/**
	 * Descriptor on the notify characteristic that enableRuleIndication writes with
	 * ENABLE_NOTIFICATION_VALUE.
	 */
	private static final UUID DESCR_TWO = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	// 定义特征值
	// rule chara
	private BluetoothGattCharacteristic  mWriteRuleChara, mNotifyRuleChara;

	/**
	 * Receives connection, error and parsed-data events; the GATT callbacks call it without a null
	 * check, so setGattCallbacks must come before connect.
	 */
	private RuleManagerCallbacks mCallbacks;

	// 设备按钮回调接口
	private OnRuleButtonClick onRuleButtonClick;

	// 单例模式
	private static RuleManager managerInstance = null;

	/**
	 * Lazily creates one shared instance; synchronized so that two concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized RuleManager getWBYManager() {
		if (managerInstance == null) {
			managerInstance = new RuleManager();
		}
		return managerInstance;
	}

	@Override
	public void setGattCallbacks(RuleManagerCallbacks mCallbacks) {
		this.mCallbacks = mCallbacks;

	}

	@Override
	public void connect(Context mContext, BluetoothDevice device) {
		L.i(TAG, "RuleManager.connect");
		// autoConnect is false, so a direct connection attempt is made, and every result arrives
		// on mGattCallback.
		mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
		this.mContext = mContext;

	}

	@Override
	public void disconnect() {
		Log.d(TAG, "disconnect方法被调用");
		// Disconnects and closes the handle, then drops both characteristics so that writeValue
		// does nothing until a new discovery fills them again; any exception is printed and
		// swallowed.
		try {
			if (mBluetoothGatt != null) {
				mBluetoothGatt.disconnect();
				mBluetoothGatt.close();
				mBluetoothGatt = null;

				mWriteRuleChara = null;
				mNotifyRuleChara = null;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * BluetoothGatt的回调，执行一次connect方法执行一个或者一组回调
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			// A non-success status is treated as a lost connection: onError is reported first,
			// then onDeviceDisconnected.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					// 启动一个服务的发现
					try {
						// Sleeps on the callback thread before requesting discovery, so
						// onDeviceConnected is only reported after that wait and the discovery
						// request.
						Thread.sleep(500);
						mBluetoothGatt.discoverServices();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// 通知相应设备连接成功
					mCallbacks.onDeviceConnected();

				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					Log.d(TAG, "Device disconnected");
					mCallbacks.onDeviceDisconnected();
				}
			} else {
				Log.d(TAG, "onConnectionStateChange fail");
				mCallbacks.onError(ERROR_CONNECTION_STATE_CHANGE, status);
				mCallbacks.onDeviceDisconnected();
			}

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {

				L.i(TAG, "onServicesDiscovered Success");
				
				L.i(TAG, "onServicesDiscovered status = "+status);

				List<BluetoothGattService> services = gatt.getServices();
				
				L.i(TAG, "onServicesDiscovered services = "+services.size());
				
				// When the list is empty, discovery is requested again and the loop below runs
				// zero times, so nothing more happens until the next onServicesDiscovered.
				if (services.size() == 0 || services == null) {

					mBluetoothGatt.discoverServices();

				}
				// Every service, characteristic and descriptor is logged; only SERVICE_RULE
				// supplies the two characteristics this class uses.
				for (BluetoothGattService service : services) {
					
					L.i(TAG, "service = "+service.getUuid());
					
					List<BluetoothGattCharacteristic> characteristics = service
							.getCharacteristics();
					for (BluetoothGattCharacteristic characteristic : characteristics) {
						
						L.i(TAG, "chara uuid = "+characteristic.getUuid());
						
						List<BluetoothGattDescriptor> descriptors = characteristic
								.getDescriptors();
						for (BluetoothGattDescriptor descriptor : descriptors) {
							
							L.i(TAG, "descr uuid = "+descriptor.getUuid());
						}

					}

					// 根据服务，找到特性，从而获取特性
					if (service.getUuid().equals(SERVICE_RULE)) {
						mWriteRuleChara = service
								.getCharacteristic(CHARA_RULE_WRITE);
						mNotifyRuleChara = service.getCharacteristic(
								CHARA_RULE_NOTIFY);
						L.e("20151205", "特征值权限："+mNotifyRuleChara.getPermissions());
						L.e("20151205", "特征值属性："+mNotifyRuleChara.getProperties());
						mCallbacks.onServicesDiscovered();

					}
					
					/**
					 * 获取特征值之后打开使能上报
					 */
					if (service.getUuid().equals(SERVICE_RULE) && mNotifyRuleChara != null) {

						enableRuleIndication();

					}

				}

			} else {

				L.i(TAG, "onServicesDiscoveredy异常");
				mCallbacks.onError(ERROR_DISCOVERY_SERVICE, status);
			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);

			if (status == BluetoothGatt.GATT_SUCCESS) {

				L.i(TAG, "onCharacteristicRead Success");
				UUID uuid = characteristic.getUuid();
				// Only reads of the write characteristic are logged, hex byte by byte; other
				// successful reads are ignored.
				if (uuid.equals(CHARA_RULE_WRITE)) {

					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "onCharacteristicRea b[" + i + "] = "
								+ ParseData.binaryToHex(b[i]));
					}

				}
			} else {
				L.i(TAG, "onCharacteristicRead fail.status=" + status);
				mCallbacks.onError(ERROR_READ_CHARACTERISTIC, status);
			}

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {

				// A failed write is not reported to mCallbacks; only successful writes to the
				// command characteristic are logged.
				if (characteristic.getUuid().equals(CHARA_RULE_WRITE)) {
					byte[] b = characteristic.getValue();
					for (int i = 0; i < b.length; i++) {
						L.i(TAG, "onCharacteristicWrite b[" + i + "] = "
								+ ParseData.binaryToHex(b[i]));
					}
				}

			}

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);

			final byte[] b1 = characteristic.getValue();
			for (int i = 0; i < b1.length; i++) {
				L.i(TAG, "onCharacteristicChanged b1[" + i + "] = "
						+ ParseData.binaryToHex(b1[i]));
			}
			
			// The frame is parsed and dispatched first; afterwards a value of 0x02 at index 8
			// counts as a device button press and goes to onRuleButtonClick if setCallback
			// registered one.
			handleBleData(b1);
			// 设备按钮被按下时回调
			if (b1[8] == 0x02) {
				if (onRuleButtonClick != null) {
					onRuleButtonClick.onButtonClick();
				}

			}

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				L.i(TAG, "onDescriptorWrite");
				// A successful descriptor write means notifications are on, so the command sent
				// here can be answered through onCharacteristicChanged.
				getBatteryLevel();

			} else {

				Log.e(TAG, "Error on writing descriptor (" + status + ")");
				mCallbacks.onError(ERROR_WRITE_DESCRIPTOR, status);
			}

		}

	};

	/**
	 * 启用使能
	 */
	private void enableRuleIndication() {
		// Enables local delivery first, then writes the descriptor so the device starts sending;
		// if the descriptor is missing, only a log line is written and no onDescriptorWrite
		// follows, so getBatteryLevel is never sent.
		mBluetoothGatt.setCharacteristicNotification(mNotifyRuleChara,
				true);
		BluetoothGattDescriptor Rulerdescrip = mNotifyRuleChara
				.getDescriptor(DESCR_TWO);
		if (Rulerdescrip == null) {
			L.i(TAG, "descriptor = null");
		} else {
			Rulerdescrip
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(Rulerdescrip);
		}
	}

	/**
	 * Builds a command with RuleBleConfig.initCmd and writes it; it is called only from
	 * onDescriptorWrite.
	 */
	private void getBatteryLevel() {
		L.e(TAG, "getBatteryLevel");
		byte[] b1 = RuleBleConfig
				.initCmd(RuleBleConfig.GET_BATTERY, (byte) 2, (byte) 1);
		writeValue(b1);
	}
	
	/**
	 * The caller's state goes in the second initCmd argument, whereas setUnit puts its state in
	 * the third.
	 */
	public void setTestPostion(byte state){
		byte[] b1 = RuleBleConfig
				.initCmd(RuleBleConfig.SET_POSITION, state , (byte) 1);
		writeValue(b1);
	}

	public void setUnit(byte state) {
		byte[] b1 = RuleBleConfig
				.initCmd(RuleBleConfig.SET_UNIT, (byte) 2, state);
		writeValue(b1);
	}

	/**
	 * write value to ble
	 */
	private void writeValue(byte[] b) {
		// Skips the write silently when discovery has not set the characteristic or after
		// disconnect or close; the write type is set to no-response before each write.
		if (mWriteRuleChara != null) {
			mWriteRuleChara.setValue(b);
			mWriteRuleChara
					.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			mBluetoothGatt.writeCharacteristic(mWriteRuleChara);
		}
	}

	private void handleBleData(byte[] b) {
		// Parses a notification into a key-to-value map; a null map is ignored, each known key's
		// value is cast to the type its callback expects (Integer, String or RuleInfo), and
		// unknown keys are skipped.
		Map<String, Object> result = RuleBleConfig.handlerBLEData(b);
		if (result != null) {
			Iterator iter = result.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				
				if(((String) entry.getKey()).equals(RuleBleConfig.BATTERY)){
					L.e(TAG, "当前电量："+entry.getValue());
					mCallbacks.getBatteryLevel((Integer) entry.getValue());
				}else if(((String) entry.getKey()).equals(RuleBleConfig.POSITION_STATE)){
					L.e(TAG, "设置部位状态："+entry.getValue());
					mCallbacks.setPostionState((String) entry.getValue());
				}else if(((String) entry.getKey()).equals(RuleBleConfig.UNIT_STATE)){
					L.e(TAG, "设置单位状态："+entry.getValue());
					mCallbacks.setUnitState((String) entry.getValue());
				}else if(((String) entry.getKey()).equals(RuleBleConfig.RULE_INFO)) {
					L.e(TAG, "测量结果："+entry.getValue().toString());
					mCallbacks.getTestResult((RuleInfo) entry.getValue());
				}
				
				
				
			}
		}
	}

	@Override
	public void closeBluetoothGatt() {
		// Unlike disconnect, it only closes the handle without calling disconnect first, then
		// clears the same fields.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;

			mWriteRuleChara = null;
			mNotifyRuleChara = null;

		}
	}

	/**
	 * Registers the listener for button presses detected in onCharacteristicChanged; passing null
	 * stops those calls.
	 */
	public void setCallback(OnRuleButtonClick onRuleButtonClick) {
		this.onRuleButtonClick = onRuleButtonClick;
	}
}
