/*
 * Extends BleManagerCallbacks with scale-specific hooks: four void methods receive measurement
 * values (body-fat data, ADC, a result string, weight), and one getter supplies a UserInfos
 * object.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.wby;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleManagerCallbacks;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;

public interface WBYManagerCallbacks extends BleManagerCallbacks
{

	void setBodyFatData(byte deviceType, int hisORrealData, BodyFatData bfData);
	
	/**
	 * This is the only method in this interface that returns a value to its caller instead of
	 * receiving one.
	 */
	UserInfos getUserInfo();

	void setADC(double adc);
	
	void setResult(String ss);

	void setAicareWei(AicareWei aicareWei);
}
