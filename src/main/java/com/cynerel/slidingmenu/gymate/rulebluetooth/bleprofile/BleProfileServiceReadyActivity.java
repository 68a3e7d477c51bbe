/*
 * Base activity for screens that talk to a Bluetooth LE device through RuleService. On creation it
 * checks that the device supports BLE, asks the user to turn Bluetooth on if it is off, and
 * registers a receiver for the service's connection, discovery and error broadcasts. On start it
 * binds to RuleService without creating it. Picking a device in the scanner fragment starts the
 * service with that device's address and binds to it. Subclasses supply the scan filter UUID and
 * the bind, unbind and discovery callbacks. The device is disconnected on pause, and the service
 * is torn down on destroy.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cynerel.slidingmenu.gymate.rulebluetooth.Scan.ScannerFragment;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.UUID;

public abstract class BleProfileServiceReadyActivity<E extends BleProfileService.LocalBinder> extends FragmentActivity implements ScannerFragment.OnDeviceSelectedListener {
    protected static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Holds the binder from the last successful bind. It is cleared when the service disconnects
	 * or is torn down, so null means no service is bound.
	 */
	public E mService;

    /**
     * Registered on the application context in onCreate and removed in onDestroy, so it keeps
     * turning broadcasts into callbacks while this activity is paused or stopped.
     */
    private BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			if ("aicare.net.cn.BROADCAST_CONNECTION_STATE".equals(action)) {
				// A broadcast without this extra reads as 0 and is handled as a disconnection.
				final int state = intent.getIntExtra("aicare.net.cn.EXTRA_CONNECTION_STATE", 0);
				// 1 = connected, 0 = disconnected, -1 = link loss
				switch (state) {
				case 1:
					onDeviceConnected();
					break;
				case 0:
					onDeviceDisconnected();
					break;
				case -1:
					onLinklossOccur();
					break;
				default:
					break;
				}
			} 
			else if ("aicare.net.cn.BROADCAST_SERVICES_DISCOVERED".equals(action)) {
				onServicesDiscovered();
			} 
			else if ("aicare.net.cn.BROADCAST_ERROR".equals(action)) {
				final String message = intent.getStringExtra("aicare.net.cn.EXTRA_ERROR_MESSAGE");
				// A missing code is reported as 0.
				final int errorCode = intent.getIntExtra("aicare.net.cn.EXTRA_ERROR_CODE", 0);
				onError(message, errorCode);
			}
		}
	};

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service) {
			// Unchecked cast: it works only while RuleService returns a binder of the subclass's
			// type E.
			mService = (E) service;
			onServiceBinded((E) service);

			// Lets the subclass learn about a link made before this bind completed, for example
			// when returning to the screen.
			if (((BleProfileService.LocalBinder) service).isConnected()) {
				onDeviceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			mService = null;
			onServiceUnbinded();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() does not end onCreate, so the steps below still run on devices without BLE.
		ensureBLESupported();

		if (!isBLEEnabled()) {
			showBLEDialog();
		}

        onInitialize();

		getApplication().registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
	}

	@Override
	protected void onStart() {
		super.onStart();
		final Intent service = new Intent(this, RuleService.class);
		// Flags of 0 omit BIND_AUTO_CREATE, so the connection arrives only once the service is
		// running, for example after onDeviceSelected starts it.
		bindService(service, mServiceConnection, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearServiceAndConnection();
		getApplication().unregisterReceiver(mCommonBroadcastReceiver);
	}

	protected void clearServiceAndConnection() {
		
		// If the connection was never bound, unbindService throws IllegalArgumentException. The
		// later steps (stopService, clearing mService, onServiceUnbinded) are then skipped.
		try {
			if (mService != null)
				mService.disconnect();
			final Intent service = new Intent(this, RuleService.class);
			unbindService(mServiceConnection);
			// Needed because onDeviceSelected started the service; unbinding alone would leave it
			// running.
			stopService(service);
			mService = null;
			onServiceUnbinded();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private static IntentFilter makeIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("aicare.net.cn.BROADCAST_CONNECTION_STATE");
		intentFilter.addAction("aicare.net.cn.BROADCAST_SERVICES_DISCOVERED");
		intentFilter.addAction("aicare.net.cn.BROADCAST_BOND_STATE");
		intentFilter.addAction("aicare.net.cn.BROADCAST_ERROR");
		return intentFilter;
	}

	/**
	 * @return the service
	 */
	protected BleProfileService.LocalBinder getService() {
		return mService;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
 
	public void onConnectClicked(final View view) {
		L.i("Suzy", "BleProfileServiceReadyActivity.onConnectClicked");
		
		SharedPreferences preferences = this.getSharedPreferences("bluetoothbind_rule", MODE_PRIVATE);
		CharSequence rulebluetoothname = preferences.getString("bluetoothbind_name_rule","");
		String rulebluetooth_address = MyApplication.getinstans().getRulebluetooth_address();

        if (isBLEEnabled()) {
            // The filter and flag come from subclass hooks.
            showDeviceScanningDialog(getFilterUUID(), isCustomFilterUUID());
        }else {
            showBLEDialog();
        }
	}

	@Override
	public void onDeviceSelected(final BluetoothDevice device, final String name) {
		L.e("Suzy", "BleProfileServiceReadyActivity.onDeviceSelected");

		
		final Intent service = new Intent(this, RuleService.class);

		service.putExtra("aicare.net.cn.EXTRA_DEVICE_ADDRESS", device.getAddress());
		// Starting the service delivers the address extra and keeps the service alive without a
		// bound client. The following bind with flags 0 then connects.
		startService(service);
		bindService(service, mServiceConnection, 0);



	}

	@Override
	public void onDialogCanceled() {
		// empty default implementation
	}

	public void onDeviceDisconnected() {
		L.i("Suzy", "onDeviceDisconnected");
	}

	public void onLinklossOccur() {
		// empty default implementation
	}

	protected abstract void onServiceBinded(E binder);

	protected abstract void onServiceUnbinded();

	protected abstract UUID getFilterUUID();

	/**
	 * Default passed to the scanner as filterServiceDataRequired; subclasses override it to change
	 * how the filter is applied.
	 */
	protected boolean isCustomFilterUUID() {
		return false;
	}

	public abstract void onServicesDiscovered();

	@Override
	protected void onPause() {
		super.onPause();
		if (isBLEEnabled()) {
			// Every pause drops the device link, but the service stays bound until onDestroy.
			if (mService != null) {
				mService.disconnect();
			}
		}

	}

	public void onError(final String message, final int errorCode) {
		showToast(message + " (" + errorCode + ")");
		// An error is also reported to the subclass as a disconnection.
		onDeviceDisconnected();
	}

	protected void showToast(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	protected void showToast(final int messageResId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected boolean isDeviceConnected() {
		// True whenever a binder is held, whether or not the device link is up.
		return mService != null;
	}

	/**
	 * Shows the scanner fragment.
	 * 
	 * @param filter
	 *            the UUID filter used to filter out available devices.
	 * @param filterServiceDataRequired
	 *            passed on to the scanner fragment together with the filter
	 */
	protected void showDeviceScanningDialog(final UUID filter, final boolean filterServiceDataRequired) {
		// Any exception from creating or showing the scanner is swallowed, so no dialog appears.
		try{
			final ScannerFragment dialog = ScannerFragment.getInstance(this, filter, filterServiceDataRequired);
			dialog.show(getFragmentManager(), "scan_fragment");
		}catch (Exception e){

		}
	}

	private void ensureBLESupported() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			finish();
		}
	}

	protected boolean isBLEEnabled() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		final BluetoothAdapter adapter = bluetoothManager.getAdapter();
		// A null adapter means the device has no Bluetooth, and is reported as disabled.
		return adapter != null && adapter.isEnabled();
	}

	protected void showBLEDialog() {
		final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The user's answer comes back through onActivityResult with request code
		// REQUEST_ENABLE_BT.
		startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
	}

	protected void onInitialize() {
		// do nothing
	}

	@SuppressWarnings("unused")
	public void onDeviceNotSupported() {
	}

	@SuppressWarnings("unused")
	public void onDeviceConnected() 
	{
	};
}
