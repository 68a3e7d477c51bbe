/*
 * Base activity for the scale's Bluetooth LE flow: it checks BLE support, scans for a stored
 * device address, starts and binds WBYService for the chosen device, and turns the service's
 * broadcasts into overridable callbacks. Control runs from startScan through mLEScanCallback to
 * onDeviceSelected, which starts and binds the service; mServiceConnection then stores the binder
 * in mService and binder and copies its history list into recordlist. mCommonBroadcastReceiver is
 * registered on the application context in onCreate and maps connection, discovery, bond and error
 * broadcasts to the hook methods. The clearServiceAndGATT methods reverse the binding and stop the
 * service.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile;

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
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.impl.OnBodyFatDataListener;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerFragment;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerPermanentFragmentDialog;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.ArrayList;
import java.util.UUID;

/**
 * This activity is for use with {@link BleProfileService} based services.
 * It implements {@link ScannerFragment.OnDeviceSelectedListener} to handle scanning dialog events.
 * <p>
 * Other methods take care about obtaining the service binder, starting it if needed, connecting to sensor and
 * UI callbacks.
 * </p>
 *
 * @param <E> the type of service
 */
public abstract class BleProfileServiceReadyActivity<E extends BleProfileService.LocalBinder> extends FragmentActivity
        implements ScannerFragment.OnDeviceSelectedListener, OnBodyFatDataListener,
        ScannerPermanentFragmentDialog.OnDeviceSelectedListener {
    /**
     * Request code passed to startActivityForResult when the system dialog for enabling Bluetooth
     * is shown.
     */
    protected static final int REQUEST_ENABLE_BT = 2;
    String bluetooth_name;
    String bluetooth_names = "";

    /**
     * Declared but never assigned here; onCreate and clearServiceAndGATT each fetch the
     * "bluetoothbind" preferences again.
     */
    SharedPreferences bluetoothbinds;

    /**
     * A BroadcastReceiver that listens for broadcasts from the service
     */
    private BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if ("com.icare.itmp.BROADCAST_CONNECTION_STATE".equals(action)) {
                // The state defaults to 0 when the extra is absent, so a broadcast without it is
                // handled as a disconnect.
                final int connectionState = intent.getIntExtra("com.icare.itmp.EXTRA_CONNECTION_STATE", 0);
                switch (connectionState) {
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
                    // there should be no other actions
                    break;
                }
            } else if ("com.icare.itmp.BROADCAST_SERVICES_DISCOVERED".equals(action)) {
                // A missing extra reads as false, so a discovery broadcast without it is reported
                // as onDeviceNotSupported.
                final boolean primaryService = intent.getBooleanExtra("com.icare.itmp.EXTRA_SERVICE_PRIMARY", false);
                final boolean secondaryService = intent
                        .getBooleanExtra("com.icare.itmp.EXTRA_SERVICE_SECONDARY", false);

                // The secondary flag only matters once the primary service is present; it is
                // passed on as the optional-services argument.
                if (primaryService) {
                    onServicesDiscovered(secondaryService);
                } else {
                    onDeviceNotSupported();
                }
            } else if ("com.icare.itmp.BROADCAST_BOND_STATE".equals(action)) {
                // Only BOND_BONDING and BOND_BONDED reach a hook; BOND_NONE, which is also the
                // default for a missing extra, is ignored.
                final int state = intent.getIntExtra("com.icare.itmp.EXTRA_BOND_STATE",
                        BluetoothDevice.BOND_NONE);
                switch (state) {
                case BluetoothDevice.BOND_BONDING:
                    onBondingRequired();
                    break;

                case BluetoothDevice.BOND_BONDED:
                    onBonded();
                    break;
                }
            } else if ("com.icare.itmp.BROADCAST_ERROR".equals(action)) {
                final String message = intent.getStringExtra("com.icare.itmp.EXTRA_ERROR_MESSAGE");
                // Missing error extras reach onError as a null message and code 0.
                final int errorCode = intent.getIntExtra("com.icare.itmp.EXTRA_ERROR_CODE", 0);
                onError(message, errorCode);
            }
        }
    };

    public ArrayList<BodyFatData> getRecordlist() {
        return recordlist;
    }

    public void setRecordlist(ArrayList<BodyFatData> recordlist) {
        this.recordlist = recordlist;
    }

    /**
     * Replaced wholesale by the binder's history list when the service connects, so code that kept
     * the old list reference will not see later data.
     */
    public ArrayList<BodyFatData> recordlist = new ArrayList<BodyFatData>();

    /**
     * Same binder object as mService, kept under its concrete WBYBinder type so getHistoryList can
     * be called.
     */
    private WBYService.WBYBinder binder = null;
    /**
     * An interface between Activity and Service
     */
    public E mService;
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast succeeds only for the binder WBYService returns; binding any other service
            // here would throw ClassCastException.
            binder = (WBYService.WBYBinder) service;

            recordlist = binder.getHistoryList();
            // Assigns the same list to the same field a second time, so subclasses overriding
            // setRecordlist still get notified.
            setRecordlist(recordlist);

            // Unchecked cast to the type parameter; E must be the binder type WBYService actually
            // returns.
            mService = (E) service;
            Log.d("OnServiceBinded", "OnServiceBinded");
            onServiceBinded(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mService here makes isDeviceConnected and getService report no connection
            // once the service process dies unexpectedly.
            mService = null;
            onServiceUnbinded();
        }
    };

    protected ScannerPermanentFragmentDialog scanDialog = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return, so the rest of onCreate still runs on devices without BLE.
        ensureBLESupported();
        if (!isBLEEnabled()) {
            // Launches the system enable request; startScan reads the adapter again and does not
            // check whether the user agreed.
            showBLEDialog();
        }

        onInitialize();

        // Register for broadcasts from the service
        getApplication().registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
        bluetooth_name = (MyApplication.getMainContext()).getSharedPreferences("bluetoothbind", 0)
                .getString("bluetoothbind_name", "");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("BleProfileActivity", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearServiceAndGATTNotRecordTime calls mService.disconnect() without a null check, so
        // this guard is its precondition.
        if (mService != null) {
            clearServiceAndGATTNotRecordTime();
        }

        try {
            // When isHasbabyqiehuan() is true the receiver stays registered on the application
            // after this activity is destroyed.
            if (!MyApplication.getinstans().isHasbabyqiehuan()) {
                getApplication().unregisterReceiver(mCommonBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    protected void clearServiceAndGATT() {
        try {
            SharedPreferences sp = getSharedPreferences("bluetoothbind", 0);
            SharedPreferences.Editor editor = sp.edit();
            // Stores the release moment in whole seconds since the epoch, e.g. 1700000123456 ms
            // becomes 1700000123.
            editor.putLong("release_time", System.currentTimeMillis() / 1000);
            editor.commit();
            if (mService != null) {
                mService.disconnect();
            }
            // unbindService throws IllegalArgumentException when the connection is not bound; the
            // catch then skips stopService, the null reset and onServiceUnbinded.
            unbindService(mServiceConnection);
            stopService(new Intent(this, WBYService.class));
            mService = null;
            Log.d("activity-service", "destory");
            onServiceUnbinded();
        } catch (IllegalArgumentException r) {

        }

    }

    protected void clearServiceAndGATTNotRecordTime() {
        try {
            // Disconnects before unbinding so the GATT link is dropped while the binder is still
            // held; this variant skips writing release_time.
            mService.disconnect();
            unbindService(mServiceConnection);
            stopService(new Intent(this, WBYService.class));
            mService = null;
            Log.d("activity-service", "destory");
            onServiceUnbinded();
        } catch (IllegalArgumentException r) {

        }

    }

    /**
     * Must list every action onReceive checks; an action missing here is never delivered to the
     * receiver.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.icare.itmp.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.icare.itmp.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.icare.itmp.BROADCAST_BOND_STATE");
        intentFilter.addAction("com.icare.itmp.BROADCAST_ERROR");
        return intentFilter;
    }

    /**
     * Returns null until onServiceConnected runs and again after unbinding.
     */
    protected BleProfileService.LocalBinder getService() {
        return mService;
    }

    /**
     * Initializes the activity. This method is called from {@link #onCreate(Bundle)} before the broadcast receiver
     * is registered. You may for example initialize some UI elements here.
     */
    protected void onInitialize() {
    }

    protected abstract void stopLeScan();

    /**
     * The target activity should return its service class here
     *
     * @return the service class, must extend {@link BleProfileService}
     */
    protected abstract Class<? extends BleProfileService> getServiceClass();

    /**
     * Notifies the activity about binding the service
     *
     * @param service
     *            the service implementing profile
     */
    protected abstract void onServiceBinded(E service);

    /**
     * Notifies the activity about unbinding the service
     */
    protected abstract void onServiceUnbinded();

    /**
     * Ensure all values of the user interface are set to default one.
     */
    protected abstract void setDefaultUI();

    protected abstract void startLeScan(BluetoothDevice device, String newName);

    /**
     * Returns resource id of the about text
     *
     * @return the about text resource id
     */
    protected abstract int getAboutTextId();

    /**
     * Returns the default device name resource id. This name will be used if device does not advertise it's name
     *
     * @return the default device name
     */
    protected abstract int getDefaultDeviceName();

    /**
     * GATT services discovered.
     */
    public abstract void onServicesDiscovered(boolean optionalServicesFound);

    /**
     * Notify user about disconnecting from the beacon
     *
     */
    public void onDeviceDisconnected() {
        L.i("Suzy", "onDeviceDisconnected");
    }

    public void onDeviceConnected() {
    }

    public void onLinklossOccur() {
    }

    public void onDeviceNotSupported() {
    }

    public void onBondingRequired() {
    }

    public void onBonded() {
    }

    @Override
    public void onDialogCanceled() {
        // do nothing
    }

    /**
     * Shows the permanent scanning dialog.
     *
     * @param view
     *            a button that was pressed
     */
    public void onConnectClicked1(final View view) {
        // Passes this activity as listener with a null filter UUID and false for the filter flag.
        scanDialog = ScannerPermanentFragmentDialog.getInstance(this, null, false);
        scanDialog.show(getFragmentManager(), "scan_Permanent_fragment");
    }

    public void onSendTime(final View view) {
        if (isBLEEnabled()) {
            // getService() is null before binding, so a tap made before a device connects sends
            // nothing.
            WBYService.WBYBinder myBinder = (WBYService.WBYBinder) getService();
            if (null != myBinder) {
                myBinder.sendTime();
            }
        }
        else {
            // With Bluetooth off nothing is sent; the user is asked to enable it and must tap
            // again.
            showBLEDialog();
        }
    }

    /**
     * Called when the service broadcasts an error.
     *
     * @param message
     *            the error message
     * @param errorCode
     *            the error code
     */
    public void onError(final String message, final int errorCode) {
        // showToast posts an empty task, so only the onDeviceDisconnected call that follows has an
        // effect.
        showToast(message + " (" + errorCode + ")");
        onDeviceDisconnected();
    }

    /**
     * Posts an empty task to the UI thread; no toast is shown.
     *
     * @param messageResId
     *            the message resource id
     */
    protected void showToast(final int messageResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Posts an empty task to the UI thread; no toast is shown.
     *
     * @param message
     *            the message
     */
    protected void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    protected boolean isDeviceConnected() {
        // True as soon as the service is bound, not once a GATT connection is confirmed.
        return mService != null;
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device, String name) {
        Intent i = new Intent(this, WBYService.class);
        // The service gets the target through this extra, so the address must be set before
        // startService.
        i.putExtra("com.icare.itmp.EXTRA_DEVICE_ADDRESS", device.getAddress());
        startService(i);// 开启服务
        // Flags 0 omit BIND_AUTO_CREATE, so the bind only succeeds because startService on the
        // line before already created the service.
        bindService(i, mServiceConnection, 0);
    }

    public void showDeviceScanningDialog(final UUID filter, boolean filterUUIDRequired) {
        // Unlike onConnectClicked1, this passes the caller's UUID filter and flag to the scanner
        // dialog.
        final ScannerFragment dialog = ScannerFragment.getInstance(this, filter, filterUUIDRequired);
        dialog.show(getFragmentManager(), "scan_fragment");
    }

    private void ensureBLESupported() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            finish();
        }
    }

    protected boolean isBLEEnabled() {
        final BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // False when the device has no Bluetooth adapter as well as when the adapter is turned
        // off.
        return adapter != null && adapter.isEnabled();
    }

    protected void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Returns the filter UUID read in {@link #startScan()}
     *
     * @return the filter UUID
     */
    protected abstract UUID getFilterUUID();

    /**
     * Returns false unless a subclass overrides it.
     */
    protected boolean isCustomFilterUUID() {
        return false;
    }

    /*
     * BLE连接并扫描搜索的局部变量
     */
    private static final long SCAN_DURATION = 5000;
    /**
     * Filled in by startScan; stopScan uses it, so stopScan is only safe after startScan has run.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mIsCustomUUID;
    /**
     * Created on the thread building the activity, so the timeout runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private UUID mUuid; // Universally Unique Identifier（UUID)
    /**
     * Guards stopScan so the broadcast and stopLeScan happen once per scan, even when the timeout
     * fires after a manual stop.
     */
    private boolean mIsScanning = false;
    private ScannerFragment.OnDeviceSelectedListener mListener;



    /**
     * Each call restarts discovery and posts another timeout; on every callback the stored
     * addresses are compared and a match connects once per one-shot flag.
     */
    public void startScan() {

        Intent i = new Intent();
        i.setAction("buletooth_connecting");

        // Sent through the application's main context, so any app-wide receiver for this action
        // sees the scan begin.
        MyApplication.getMainContext().sendBroadcast(i);

        // No null check: on hardware without a Bluetooth adapter the startLeScan call that follows
        // throws NullPointerException.
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mUuid = getFilterUUID();
        mIsCustomUUID = isCustomFilterUUID();
        mIsCustomUUID = true;
        if (mIsCustomUUID) {
            mBluetoothAdapter.startLeScan(mLEScanCallback);
        } else {
            final UUID[] uuids = new UUID[] { mUuid };
            mBluetoothAdapter.startLeScan(uuids, mLEScanCallback);
        }

        mIsScanning = true;
        // Stop scanning after SCAN_DURATION
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsScanning)
                    stopScan();
            }
        }, SCAN_DURATION);

    }

    private void stopScan() {
        if (mIsScanning) {
            Intent i = new Intent();
            i.setAction("buletooth_disconnecting");

            MyApplication.getMainContext().sendBroadcast(i);

            // Must pass the same callback instance used by startLeScan, otherwise the platform
            // keeps the scan running.
            mBluetoothAdapter.stopLeScan(mLEScanCallback);

            mIsScanning = false;
        }

    }

    private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            try {
                // The class declares ScannerFragment.OnDeviceSelectedListener, so this cast
                // resolves to the activity itself.
                mListener = (ScannerFragment.OnDeviceSelectedListener) BleProfileServiceReadyActivity.this;
            } catch (final ClassCastException e) {
                throw new ClassCastException(BleProfileServiceReadyActivity.this.toString() + " must implement OnDeviceSelectedListener");
            }

            // The app-level stored scale address is checked first; a device matching it never
            // reaches the local-binding branch.
            if (MyApplication.getinstans().getScalesbluetooth_address().equals(device.getAddress())) {
                if (MyApplication.getinstans().isFirst_app_bind()) {
                    // The flag is cleared before connecting because advertisements keep arriving
                    // during the scan; without it each one would start and bind the service again.
                    MyApplication.getinstans().setFirst_app_bind(false);
                    mListener.onDeviceSelected(device, device.getName());
                    // getName() can be null when the device advertises no name, and that null is
                    // stored as the current name.
                    MyApplication.Current_device_name = device.getName();

                }
            } else if (bluetooth_name.equals(device.getAddress())&&MyApplication.getinstans().isFirst_bendi_bind()) {
                // Same one-shot pattern as above, using its own flag, so each binding source
                // triggers at most one connection until its flag is reset.
                MyApplication.getinstans().setFirst_bendi_bind(false);
                mListener.onDeviceSelected(device, device.getName());
                MyApplication.Current_device_name = device.getName();
            }

        }
    };

}
