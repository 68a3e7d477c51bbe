/*
 * Runs the rule device's BLE connection inside a bound service and relays parsed device data as
 * broadcasts. The base BleProfileService gets its manager from initializeManager, which creates a
 * RuleManager and keeps it in mManager. The service implements RuleManagerCallbacks, and each data
 * callback wraps its value in an Intent with a matching action and extra key and sends it with
 * sendBroadcast. RuleBinder lets bound clients send unit and position commands back through the
 * manager.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble;

import android.content.Intent;
import android.os.IBinder;

import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleManager;
import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.rulebluetooth.entity.RuleInfo;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;

public class RuleService extends BleProfileService implements
		RuleManagerCallbacks {
	private final LocalBinder mBinder = new RuleBinder();

	/**
	 * Assigned only in initializeManager; the binder commands dereference it, so they must come
	 * after that call.
	 */
	public RuleManager mManager;
	/**
	 * Set in onBind and onRebind, cleared in onUnbind.
	 */
	public boolean mBinded;

	/**
	 * 电量测试数据涉及的Action
	 */
	public final static String BATTERY_LEVEL = "aicare.net.cn.BATTERY_LEVEL"; // 当前电量通知
	/**
	 * Receivers match on the action constant and read the value under the paired EXTRA key; the
	 * three action groups below follow the same pairing.
	 */
	public final static String EXTRA_BATTERY_LEVEL = "aicare.net.cn.EXTRA_BATTERY_LEVEL";

	public final static String UNIT_STATE = "aicare.net.cn.UNIT_STATE"; // 设置单位状态通知
	public final static String EXTRA_UNIT_STATE = "aicare.net.cn.EXTRA_UNIT_STATE";

	public final static String POSITION_STATE = "aicare.net.cn.POSITION_STATE"; // 设置部位状态通知
	public final static String EXTRA_POSITION_STATE = "aicare.net.cn.EXTRA_POSITION_STATE";

	public final static String TEST_RESULT = "aicare.net.cn.TEST_RESULT"; // 测量结果通知
	public final static String EXTRA_TEST_RESULT = "aicare.net.cn.EXTRA_TEST_RESULT";

	public class RuleBinder extends LocalBinder {

		public RuleBinder() {
			super();
		}

		public RuleService getService() {
			return RuleService.this;
		}

		/**
		 * Forwards to RuleManager.setTestPostion, which writes the byte into a device command;
		 * nothing is sent while the manager has no write characteristic.
		 */
		public void setTestPosition(byte useridentify) {
			mManager.setTestPostion(useridentify);
		}

		public void setUnit(byte unit) {
			mManager.setUnit(unit);
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.i("Rowan", "RuleService.onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected LocalBinder getBinder() {
		return mBinder;
	}

	@Override
	protected BleManager<RuleManagerCallbacks> initializeManager() {
		// Creates a new RuleManager rather than calling getWBYManager; mManager keeps it so the
		// binder can reach it.
		mManager = new RuleManager();
		return mManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		mBinded = true;
		return super.onBind(intent);
	}

	@Override
	public void onRebind(Intent intent) {

		// Only marks the service as bound again; the superclass is not called here.
		mBinded = true;

	}

	@Override
	public boolean onUnbind(Intent intent) {
		mBinded = false;
		return super.onUnbind(intent);
	}

	@Override
	public void getBatteryLevel(int batteryLevel) {
		// The battery level goes out as an int extra under EXTRA_BATTERY_LEVEL.
		final Intent broadcast = new Intent(BATTERY_LEVEL);
		broadcast.putExtra(EXTRA_BATTERY_LEVEL, batteryLevel);
		sendBroadcast(broadcast);
	}

	@Override
	public void setUnitState(String unitState) {
		final Intent broadcast = new Intent(UNIT_STATE);
		broadcast.putExtra(EXTRA_UNIT_STATE, unitState);
		sendBroadcast(broadcast);
	}

	@Override
	public void setPostionState(String positionState) {
		final Intent broadcast = new Intent(POSITION_STATE);
		broadcast.putExtra(EXTRA_POSITION_STATE, positionState);
		sendBroadcast(broadcast);
	}

	@Override
	public void getTestResult(RuleInfo ruleInfo) {
		final Intent broadcast = new Intent(TEST_RESULT);
		broadcast.putExtra(EXTRA_TEST_RESULT, ruleInfo);
		sendBroadcast(broadcast);
	}

}
