/*
 * Lets the user see, bind, switch and release a Bluetooth body-fat scale. The bound name is kept
 * under key "bluetoothbind_name" in the "bluetoothbind" preferences, next to an app-wide address
 * held by MyApplication. onCreate registers a receiver for "longtime_bind" broadcasts, whose
 * "bind_or_no" extra controls the second row and the name labels. Each onResume first copies the
 * app-wide address into the preferences if none is stored, then initstate sets what the main row
 * does when tapped. Row taps open one of three dialogs, which rewrite the stored name, send
 * "unbind_device_dialog" or "qiehuan_disconnect" broadcasts, disconnect mService or open a scanner
 * fragment.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerPermanentFragment;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.scan.ScannerPermanentFragment1;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.UUID;

/**
 * 绑定蓝牙减脂仪
 */
public class MyScaleDeviceActivity extends BleProfileServiceReadyActivity implements ScannerPermanentFragment1.OnDeviceSelectedListener
,ScannerPermanentFragment.OnDeviceSelectedListener,View.OnClickListener{
	public ImageView mydevice_back;
	public TextView goto_rulebind ;
	private TextView my_scal_device_address;
	private LinearLayout myscaldevice_bind_or_unbind_ll;
	private LinearLayout myscaldevice_bind_or_unbind_ll1;
	public TextView my_scal_device_address_app;
	/**
	 * Re-fetched in several places. The file-wide handle and the local handles all point at the
	 * same "bluetoothbind" preference file.
	 */
	public SharedPreferences bluetoothbind;
	/**
	 * Name read from preferences by initstate and checked again by its click listener when the row
	 * is tapped. The unbind dialog clears it to "".
	 */
	public String bluetooth_name;
	/**
	 * Snapshot of MyApplication's scale address, taken in initstate. It is tested together with
	 * bluetooth_name when the main row is tapped.
	 */
	public String bluetooth_name_app;
	//扫描按钮旁边的动画效果
	private ImageView iv_animation_logo;
	int bind_or_unbind = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydevice);
		// Paired with unregisterReceiver in onDestroy. Registering before initview still works
		// because onReceive runs on the main thread only after onCreate returns.
		registerReceiver(receiver, new IntentFilter("longtime_bind"));
		initview();//初始化
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * 初始化控件
	 */
	private void initview() {
		mydevice_back =(ImageView) findViewById(R.id.mydevice_back1);
		mydevice_back.setOnClickListener(this);
		goto_rulebind = (TextView) findViewById(R.id.goto_rulebind);
		goto_rulebind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MyScaleDeviceActivity.this,MyRuleDeviceActivity.class));
				MyScaleDeviceActivity.this.finish();
			}
		});
	
		my_scal_device_address=(TextView) findViewById(R.id.my_scal_device_address1);
		my_scal_device_address_app=(TextView) findViewById(R.id.my_scal_device_address_app);
		 myscaldevice_bind_or_unbind_ll =(LinearLayout) findViewById(R.id.myscaldevice_bind_or_unbind_lll);
		 myscaldevice_bind_or_unbind_ll1 =(LinearLayout) findViewById(R.id.myscaldevice_bind_or_unbind_ll1);
		 // Stays hidden until a broadcast with "bind_or_no" equal to "3" shows it.
		 myscaldevice_bind_or_unbind_ll1.setVisibility(View.INVISIBLE);
		 iv_animation_logo = (ImageView) findViewById(R.id.iv_animation_logo);
	}
	 /**
	  * 动态广播
	  */
	 BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "3" and "8" are acted on; any other value does nothing.
			String bind_or_number = intent.getStringExtra("bind_or_no");//获得当前连接或断开的标志
			if (bind_or_number.equals("3")) {
				// Final so the row's click listener below can capture it. Each "3" broadcast
				// replaces the listener, so the newest name wins.
				final String bind_name = intent.getStringExtra("bind_name");
				my_scal_device_address_app.setText(bind_name);
				myscaldevice_bind_or_unbind_ll1.setVisibility(View.VISIBLE);
				myscaldevice_bind_or_unbind_ll1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bind_or_unbind=2;
						//相当于连接
						createdialog_linshi(bind_name);
						
						bluetoothbind = getSharedPreferences("bluetoothbind", 0);
					}
				});
			}else if (bind_or_number.equals("8")) {
				myscaldevice_bind_or_unbind_ll1.setVisibility(View.INVISIBLE);
				// The "8" branch pushes the stored preference name into MyApplication, while the
				// label shows the broadcast's "bind_names". With a stored "ScaleA" and a broadcast
				// "ScaleB", the app address becomes "ScaleA" and the label reads "ScaleB".
				bluetoothbind = getSharedPreferences("bluetoothbind", 0);
				bluetooth_name = bluetoothbind.getString("bluetoothbind_name", "");
				MyApplication.getinstans().setScalesbluetooth_address(bluetooth_name);
				String bluename=intent.getStringExtra("bind_names");
				System.out.println("-----------------"+bluename);
				my_scal_device_address.setText(bluename);
			}
		}
	};
	protected void onResume() {
		super.onResume();
		// Runs before initstate so that a newly copied name is already stored when initstate reads
		// it.
		bindTempBLE(MyApplication.getinstans().getScalesbluetooth_address());
		initstate();
	};
	/**
	 * 此处用来缓存最后一次绑定的减脂仪蓝牙名称
	 * 
	 * @param name
	 */
	private void bindTempBLE(String name) {
		// An empty app-wide address leaves the preferences untouched.
		if (name.isEmpty()) {
			return;
		}
		SharedPreferences bluetoothbind = getSharedPreferences("bluetoothbind",
				0);
		String bluetooth_old_name = bluetoothbind.getString("bluetoothbind_name", "");
		// Only fills an empty slot and never overwrites a stored binding. Stored "" with app
		// "ScaleA" gives stored "ScaleA"; stored "ScaleB" stays "ScaleB".
		if (!bluetooth_old_name.isEmpty()) {
			return;
		}
		bind_or_unbind=2;
		SharedPreferences.Editor editor = bluetoothbind.edit();
		editor.putString("bluetoothbind_name", name);
		// commit writes synchronously, so initstate's read straight after sees the new value.
		editor.commit();
		my_scal_device_address.setText(name);
		myscaldevice_bind_or_unbind_ll1.setVisibility(View.INVISIBLE);
		this.bluetoothbind=getSharedPreferences("bluetoothbind", 0);
	}
	
	private void initstate() {
		bluetoothbind = getSharedPreferences("bluetoothbind", 0);
		bluetooth_name = bluetoothbind.getString("bluetoothbind_name", "");
		bluetooth_name_app=MyApplication.getinstans().getScalesbluetooth_address();
		// The placeholder is shown only when both sources are empty. If only the app address is
		// set, both labels keep their current text.
		if (bluetooth_name.equals("")) {
			if (bluetooth_name_app.equals("")) {
				my_scal_device_address.setText("无");
				my_scal_device_address_app.setText("无");
			}
		}else {
			myscaldevice_bind_or_unbind_ll1.setVisibility(View.INVISIBLE);
			my_scal_device_address.setText(bluetooth_name);
		}
		// Installed on every resume, so it replaces any listener a bind dialog set earlier. It
		// reads the fields at tap time, so after the unbind dialog clears them the next tap starts
		// a scan instead.
		myscaldevice_bind_or_unbind_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing bound, a tap opens the ScannerPermanentFragment1 picker, or the
				// Bluetooth prompt if Bluetooth is off. Otherwise it opens the unbind/switch
				// dialog.
				if (bluetooth_name.isEmpty()&&bluetooth_name_app.isEmpty()) {
					if (!isBLEEnabled()) {//判断是否支持蓝牙
						showBLEDialog();
					} else {
						stopLeScan();//取消扫描
						setDefaultUI();
						showDeviceScanningDialog1(getFilterUUID(), isCustomFilterUUID());//初始化
					}
				}else {
					createdialog_linshi();
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Only the back image uses this listener; goto_rulebind has its own.
		switch (v.getId()) {
		case R.id.mydevice_back1:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 已绑定减脂仪，提供解除绑定与切换的选择
	 */
	 private void createdialog_linshi() {
			// The unbind button clears the app address, the stored name and both cached fields,
			// broadcasts "unbind_device_dialog" and disconnects any service. The switch button
			// opens the ScannerPermanentFragment1 picker.
			AlertDialog.Builder builder=new AlertDialog.Builder(MyScaleDeviceActivity.this);
			builder.setTitle("提示");
			builder.setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//断开当前蓝牙连接
					//设置当前bluetoothbind为空
					MyApplication.getinstans().setScalesbluetooth_address("");
					SharedPreferences bluetoothbind = getSharedPreferences("bluetoothbind", 0);
					SharedPreferences.Editor editor = bluetoothbind.edit();
					editor.putString("bluetoothbind_name", "");
					editor.commit();
					my_scal_device_address.setText("无");
					// Clearing the cached fields is what makes initstate's listener choose the
					// scan path on the next tap.
					bluetooth_name="";
					bluetooth_name_app="";
					//如果有绑定移除绑定
					Intent intent=new Intent();
					intent.setAction("unbind_device_dialog");
					sendBroadcast(intent);
					if (mService != null) {
						mService.disconnect();
					}
					if (isBLEEnabled()) {
						stopLeScan();//取消扫描
						setDefaultUI();
					}
				}
			});
			builder.setNegativeButton("切换", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//弹出手机的蓝牙dialog
					if (!isBLEEnabled()) {//判断是否支持蓝牙
						showBLEDialog();
					} else {
						stopLeScan();//取消扫描
						setDefaultUI();
						showDeviceScanningDialog1(getFilterUUID(), isCustomFilterUUID());//初始化，显示选择减脂仪的dialog
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			// Tapping outside closes the dialog with no change.
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();	
		}
	 
	/**
	 * For a name offered by a "3" broadcast. The bind button stores that name and hides the second
	 * row. The switch button disconnects and opens ScannerPermanentFragment rather than
	 * ScannerPermanentFragment1.
	 */
	private void createdialog_linshi(final String bluename) {
		AlertDialog.Builder builder=new AlertDialog.Builder(MyScaleDeviceActivity.this);
		builder.setTitle("提示");
		builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//当前病绑定
				//设置app bluetoothbind中为空
				MyApplication.getinstans().setScalesbluetooth_address("");
				SharedPreferences bluetoothbind = getSharedPreferences("bluetoothbind", 0);
				//然后设置当前bluetoothbind为本次的，之后显示的框要修改，应该改为解绑
				SharedPreferences.Editor editor = bluetoothbind.edit();
				editor.putString("bluetoothbind_name", bluename);
				editor.commit();
				my_scal_device_address.setText(bluename);
				myscaldevice_bind_or_unbind_ll1.setVisibility(View.INVISIBLE);
				// Replaces the main row's listener until the next onResume, where initstate
				// installs its own again. Each tap now disconnects and then rescans.
				myscaldevice_bind_or_unbind_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mService != null) {
							mService.disconnect();
						}
						if (!isBLEEnabled()) {//判断是否支持蓝牙
							showBLEDialog();
						} else {
							stopLeScan();//取消扫描
							setDefaultUI();
							showDeviceScanningDialog1(getFilterUUID(), isCustomFilterUUID());//初始化，显示选择减脂仪的dialog
						}
					}
				});
			}
		});
		builder.setNegativeButton("切换", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mService != null) {
					mService.disconnect();
				}
				//弹出手机的蓝牙dialog
				if (!isBLEEnabled()) {//判断是否支持蓝牙
					showBLEDialog();
				} else {
					stopLeScan();//取消扫描
					setDefaultUI();
					showDeviceScanningDialog(getFilterUUID(), isCustomFilterUUID());//初始化，显示选择减脂仪的dialog
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();	
	}
	
	/**
	 * The unbind button calls clear, which removes every key in "bluetoothbind", not only the
	 * name. It then sets the hasqiehuan flag, shows the second row and broadcasts
	 * "qiehuan_disconnect". Finally it gives both rows listeners that scan when mService is null.
	 */
	private void createdialog(final String bluename) {
		AlertDialog.Builder builder=new AlertDialog.Builder(MyScaleDeviceActivity.this);
		builder.setTitle("提示");
		builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences bluetoothbind = getSharedPreferences("bluetoothbind", 0);
				SharedPreferences.Editor editor = bluetoothbind.edit();
				editor.clear();
				editor.commit();
				MyApplication.getinstans().setHasqiehuan(true);
				my_scal_device_address.setText("无");
				myscaldevice_bind_or_unbind_ll1.setVisibility(View.VISIBLE);
				my_scal_device_address_app.setText("无");
				Intent intent=new Intent();
				intent.setAction("qiehuan_disconnect");
				sendBroadcast(intent);
				myscaldevice_bind_or_unbind_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isBLEEnabled()) {
							stopLeScan();//取消扫描
							// A tap while mService exists only disconnects and opens no picker.
							if (mService==null) {
								setDefaultUI();
								showDeviceScanningDialog1(getFilterUUID(), isCustomFilterUUID());//初始化，显示选择减脂仪的dialog
							}else {
								mService.disconnect();
							}
						} else {
							showBLEDialog();
						}
					}
				});
				myscaldevice_bind_or_unbind_ll1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isBLEEnabled()) {
							stopLeScan();//取消扫描
							if (mService==null) {
								setDefaultUI();
								// Unlike the main row, the second row opens the
								// ScannerPermanentFragment picker.
								showDeviceScanningDialog(getFilterUUID(), isCustomFilterUUID());//初始化，显示选择减脂仪的dialog
							}else {
								mService.disconnect();
							}
						} else {
							showBLEDialog();
						}
					}
				});
			}
		});
		builder.setNegativeButton("切换", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mService != null) {
					mService.disconnect();
				}
				//弹出手机的蓝牙dialog
				if (!isBLEEnabled()) {//判断是否支持蓝牙
					showBLEDialog();
				} else {
					stopLeScan();//取消扫描
					setDefaultUI();
					showDeviceScanningDialog1(getFilterUUID(), isCustomFilterUUID());//初始化，显示选择减脂仪的dialog
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();	
	}
	
	
	@Override
	protected void onServiceBinded(BleProfileService.LocalBinder binder) {
		
	}

	@Override
	protected void onServiceUnbinded() {
		
	}

	@Override
	protected Class<? extends BleProfileService> getServiceClass() {
		return null;
	}

	@Override
	protected void setDefaultUI() {
		
	}

	@Override
	protected int getAboutTextId() {
		return 0;
	}

	@Override
	protected int getDefaultDeviceName() {
		return 0;
	}

	@Override
	protected UUID getFilterUUID() {
		// Every scanner dialog opened here therefore receives a null filter.
		return null;
	}
	@Override
	public void showDeviceScanningDialog(UUID filter, boolean any) {
		// Both pickers use the same fragment tag "scan_Permanent_fragment".
		ScannerPermanentFragment.getInstance(this, filter, any).show(getFragmentManager(), "scan_Permanent_fragment");
	}
	/**
	 * Used for first-time binding and for the switch buttons of createdialog_linshi() and
	 * createdialog.
	 */
	private void showDeviceScanningDialog1(UUID filter, boolean any) {
		ScannerPermanentFragment1.getInstance(this, filter, any).show(getFragmentManager(), "scan_Permanent_fragment");
		
	}
	@Override
	protected void startLeScan(BluetoothDevice device, String deviceName) {
	}
	/**
	 * Empty here, like setDefaultUI, so the calls made before each picker opens do nothing in this
	 * class.
	 */
	@Override
	protected void stopLeScan() {
	}
	@Override
	public void getADC(double adc) {
		
	}
	@Override
	public void getResult(String scalesBluetoothAddress) {
		
	}
	@Override
	public void getAicareWei(AicareWei aicareWei) {
		
	}
	@Override
	public void onServicesDiscovered(boolean optionalServicesFound) {
		
	}
	@Override
	public void getBodyFatData(byte Characteristic_NO, int id, BodyFatData data) {
		
	}
	@Override
	public void setUserInfos(UserInfos ui) {
		
	}
	
	

}
