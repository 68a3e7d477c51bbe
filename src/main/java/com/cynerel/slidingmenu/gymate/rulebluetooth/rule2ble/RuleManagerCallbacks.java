package com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble;

import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleManagerCallbacks;
import com.cynerel.slidingmenu.gymate.rulebluetooth.entity.RuleInfo;

/** 
 * 蓝牙操作结果的回调，与上层交互的接口，上层与BLE连接状态，需要实现该接口
 */
public interface RuleManagerCallbacks extends BleManagerCallbacks {

	/**
	 * 反馈当前电量
	 * @param batteryValue
	 */
	void getBatteryLevel(int batteryValue);

	/**
	 * 设置之后的参数（是否设置成功）
	 */
	void setPostionState(String success);


	/**
	 * 当设置单位之后，返回设置结果
	 *
	 */
	void setUnitState(String success);


	/**
	 * 测试结果
	 */
	void getTestResult(RuleInfo ruleInfo);
}
