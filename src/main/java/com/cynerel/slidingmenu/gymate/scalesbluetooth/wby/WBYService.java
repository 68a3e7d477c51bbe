/*
 * Bound BLE service that builds a WBYManager in initializeManager, keeps it in mManager, and
 * forwards each manager callback (body-fat data, ADC value, result string, weight) to one
 * OnBodyFatDataListener. A client reaches the service through WBYBinder.getService, sets the
 * listener, and then issues commands such as unit change, time sync, user-list sync or history
 * fetch, which go straight to the manager. The callbacks call the listener without a null check,
 * so it must be set before data arrives. The service also holds a client-supplied UserInfos that
 * the manager reads back through getUserInfo, and mBinded records whether a client is bound.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.wby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleManager;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.impl.OnBodyFatDataListener;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;

import java.util.ArrayList;

public class WBYService extends BleProfileService implements
		WBYManagerCallbacks {
	/**
	 * Set only when the base class calls initializeManager; every command method goes through it.
	 */
	private WBYManager mManager;
	private OnBodyFatDataListener onBodyFatDataListener;

	public ArrayList<BodyFatData> getHistoryListService() {
		return mManager.getHistoryList();
	}

	public void setOnBodyFatDataListener(OnBodyFatDataListener listener) {
		this.onBodyFatDataListener = listener;
	}

	private final LocalBinder mBinder = new WBYBinder();

	/**
	 * True from onBind or onRebind until onUnbind.
	 */
	public boolean mBinded;

	public class WBYBinder extends LocalBinder {

		public ArrayList<BodyFatData> getHistoryList() {
			return getHistoryListService();
		}

		public WBYService getService() {
			return WBYService.this;
		}
		
		public void sendTime(){
		}
	}

	@Override
	protected LocalBinder getBinder() {
		return mBinder;
	}

	@Override
	protected BleManager<WBYManagerCallbacks> initializeManager() {
		final WBYManager manager = new WBYManager();
		mManager = manager;
		return manager;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		L.i("Suzy", "WBYService.onCreate");

		final IntentFilter filter = new IntentFilter();
		registerReceiver(mDisconnectActionBroadcastReceiver, filter);
	}

	/**
	 * On any broadcast it disconnects the link if connected, otherwise stops the service.
	 */
	private BroadcastReceiver mDisconnectActionBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (isConnected())
				getBinder().disconnect();
			else
				stopSelf();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver is released when the service
		// ends.
		unregisterReceiver(mDisconnectActionBroadcastReceiver);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		mBinded = true;
		return super.onBind(intent);
	}

	@Override
	public void onRebind(final Intent intent) {
		mBinded = true;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		mBinded = false;
		return super.onUnbind(intent);
	}

	@Override
	public void setBodyFatData(byte type, int sex, BodyFatData data) {
		onBodyFatDataListener.getBodyFatData(type, sex, data);
	}

	public void setInfo(UserInfos user) {
		// Sends the given user to the manager with a fixed first argument of 1.
		mManager.syncInfo(1, user);
	}

	public void setUserInfos(UserInfos user) {
		// Only stores the user; nothing is sent to the scale until setInfo or a manager request
		// reads it through getUserInfo.
		this.userInfo = user;
	}

	@Override
	public UserInfos getUserInfo() {
		return userInfo;
	}

	private UserInfos userInfo;

	@Override
	public void setADC(double adc) {
		onBodyFatDataListener.getADC(adc);
	}

	@Override
	public void setResult(String data) {
		onBodyFatDataListener.getResult(data);
	}

	public void changeUnit(int unit) {
		mManager.changeUnit(unit);
	}

	public void syncTime() {
		mManager.syncAicareTime();
	}

	public void syncUserList() {
		mManager.syncUserList();
	}

	@Override
	public void setAicareWei(AicareWei w) {
		onBodyFatDataListener.getAicareWei(w);
	}

	public void getHistorySingleData() {
		mManager.getHistorySingleData();
	}
	
}
