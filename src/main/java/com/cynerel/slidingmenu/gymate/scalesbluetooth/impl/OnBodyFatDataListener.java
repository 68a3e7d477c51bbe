/*
 * Callback contract whose five methods each hand one kind of result to the implementer: a unit
 * byte with int wei and BodyFatData, an AicareWei, a UserInfos, a double adc, or a string.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.impl;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;

/**
 * 脂肪称数据返回回调
 */
public interface OnBodyFatDataListener {
	
	public void getBodyFatData(byte currUnit, int wei, BodyFatData bodyFatData);
	
	public void getAicareWei(AicareWei aicareWei);
	
	public void setUserInfos(UserInfos userInfos);
	
	public void getADC(double adc);
	
	public void getResult(String data);
	

}
