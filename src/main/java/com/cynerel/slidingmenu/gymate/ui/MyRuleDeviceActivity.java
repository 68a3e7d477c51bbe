/*
 * Shows whether a rule device is bound and lets the user scan, bind or unbind it. Binding state
 * comes from two sources: a persisted name in the "bluetoothbind_rule" preferences and a temporary
 * address held by MyApplication. On each resume, initstate picks one of three screen states and
 * installs the matching click handler. That handler opens either a scan dialog or a confirmation
 * dialog, and bind_or_unbind (4 for bind, 5 for unbind) decides what the dialog's confirm button
 * does. Confirming writes the preferences and broadcasts "longtime_bind" with a bind_or_no code.
 * The activity's own receiver, registered in onCreate and unregistered in onDestroy, re-renders
 * the screen for codes 4, 5 and 6.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.rulebluetooth.Scan.ScannerPermanentFragmentRule;
import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.util.UUID;

public class MyRuleDeviceActivity extends BleProfileServiceReadyActivity
		implements ScannerPermanentFragmentRule.OnDeviceSelectedListener, OnClickListener {
	ImageView mydevice_back;
	TextView my_rule_device_address, goto_scalebind;
    /**
     * Set only in onServiceBinded and null before that; the unbind path prefers it over mService
     * when disconnecting.
     */
    private RuleService.RuleBinder binder;
    SharedPreferences bluetoothbind_rule, bluetoothbind;
	/**
	 * bluetooth_name_rule holds the persisted bound value, and bluetooth_name_app_rule holds the
	 * temporary one from MyApplication; both are refreshed by initstate.
	 */
	String bluetooth_name_app_rule, bluetooth_name_rule;
	LinearLayout myruledevice_bind_or_unbind_ll,myscaldevice_bind_or_unbind_ll;
	ImageView iv_animation_logo, iv_animation_logo_rule,myrule_bind_iv,myscals_bind_iv;
	private String deviceAddress;
    private RuleService ruleService;
	/**
	 * Chosen just before createdialog is shown and read only when its confirm button is pressed.
	 * The starting 0 matches no branch, so confirming with 0 would do nothing.
	 */
	int bind_or_unbind = 0;
	
	@Override
	protected void onServiceUnbinded() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myruledevice);
		IntentFilter filter_receiver = new IntentFilter();
		// The activity listens for the same action that its own confirm handlers send, so binding
		// or unbinding here also reaches the receiver below.
		filter_receiver.addAction("longtime_bind");
		initview();
		// Registered after initview, so the views the receiver touches already exist.
		registerReceiver(receiver, filter_receiver);
	}
	private void initview() {
		mydevice_back = (ImageView) findViewById(R.id.mydevice_back);
		mydevice_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goto_scalebind = (TextView) findViewById(R.id.goto_scalebind);
		goto_scalebind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyRuleDeviceActivity.this,
						MyScaleDeviceActivity.class));
				// Finishing after the launch keeps Back from returning to this screen.
				MyRuleDeviceActivity.this.finish();
			}
		});

		my_rule_device_address = (TextView) findViewById(R.id.my_rule_device_address);
		myruledevice_bind_or_unbind_ll = (LinearLayout) findViewById(R.id.myruledevice_bind_or_unbind_ll);
		iv_animation_logo_rule = (ImageView) findViewById(R.id.iv_animation_logo_rule);
		myrule_bind_iv = (ImageView) findViewById(R.id.myrule_bind_iv);
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// Re-reading the binding state on every resume shows changes made while the activity was
		// paused.
		initstate();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * For example, an empty stored name with an empty temporary address gives "no device, tap to
	 * bind" and a scan handler. An empty stored name with temporary address X shows X with a bind
	 * prompt, and a tap selects code 4. A stored name Y shows Y with an unbind prompt, and a tap
	 * selects code 5.
	 */
	private void initstate(){
		bluetoothbind_rule = getSharedPreferences("bluetoothbind_rule",
				Context.MODE_PRIVATE);
		    bluetooth_name_rule = bluetoothbind_rule.getString(
				"bluetoothbind_name_rule", "");

		    bluetooth_name_app_rule = MyApplication.getinstans().getRulebluetooth_address();
		// getString returns the "" default when the key is absent, so a missing key and a cleared
		// one take the same branch.
		if (bluetooth_name_rule.equals("")) {
			Log.i("rulebind-----", bluetooth_name_rule+"---"+bluetooth_name_app_rule);
			if(bluetooth_name_app_rule.equals("")){
				//说明没有绑定并且连接（一次或者长期）
				myrule_bind_iv.setVisibility(View.INVISIBLE);
				my_rule_device_address.setText("无设备，点击绑定");
				myruledevice_bind_or_unbind_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isBLEEnabled()) {
							// Scanning starts only when no profile service is connected; otherwise
							// the tap disconnects the existing connection.
							if (mService == null) {
								showDeviceScanningDialog(
										getFilterUUID(),
										isCustomFilterUUID());
								bluetoothbind_rule = getSharedPreferences("bluetoothbind_rule",
										Context.MODE_PRIVATE);
							} else {
								mService.disconnect();
							}
						} else {
							showBLEDialog();
						}
					}
				});
			}else{
				//有临时连接的
				myrule_bind_iv.setVisibility(View.INVISIBLE);
				my_rule_device_address.setText(bluetooth_name_app_rule + "点击绑定");
				myruledevice_bind_or_unbind_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						bind_or_unbind = 4;
						createdialog("是否要绑定当前设备");
						bluetoothbind_rule = getSharedPreferences("bluetoothbind_rule",
								Context.MODE_PRIVATE);
					}
				});
			}
		} else {
			//先有绑定
			Log.i("rulebind-----", bluetooth_name_rule);
			my_rule_device_address.setText(bluetooth_name_rule + "点击解除绑定");
			myruledevice_bind_or_unbind_ll
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							bind_or_unbind = 5;
							createdialog("是否要解除当前绑定");
							bluetoothbind_rule = getSharedPreferences("bluetoothbind_rule",
									Context.MODE_PRIVATE);
						}
					});
		}
    	
    }
	/**
	 * One dialog serves both actions; the message changes, and the branch is chosen by
	 * bind_or_unbind at the moment confirm is pressed.
	 */
	private void createdialog(String body) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(body);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					    if(bind_or_unbind==5){
					    	//解除绑定连接点击确认时运行
					    	SharedPreferences.Editor editor = bluetoothbind_rule.edit();
					        // clear removes every key in this preferences file, not only the bound
					        // name, and commit writes synchronously before the broadcasts go out.
					        editor.clear();
					        editor.commit();
					    	Toast.makeText(MyRuleDeviceActivity.this, "解除绑定成功！",
									Toast.LENGTH_SHORT).show();
							myrule_bind_iv.setVisibility(View.INVISIBLE);
							my_rule_device_address.setText("当前无设备，点击绑定");
							if(binder != null){
					        	binder.disconnect();
					        }else{
					        	if(mService != null){
					        		mService.disconnect();
					        	}
					        }
														
							// Two broadcasts follow the disconnect: "disconnect_rule" for other
							// listeners, then "longtime_bind" with code 5, which this activity's
							// receiver also handles to switch the row back to scanning.
							Intent intent = new Intent();//断开此设备对其他设备的影响
							intent.setAction("disconnect_rule");
							sendBroadcast(intent);
							
							Intent intent0 = new Intent();
							intent0.setAction("longtime_bind");
							intent0.putExtra("bind_or_no", "5");
							sendBroadcast(intent0);
							
							
					    }else if(bind_or_unbind==4){
					    	//绑定连接
							SharedPreferences.Editor editor = getSharedPreferences("bluetoothbind_rule",
									Context.MODE_PRIVATE).edit();
							editor.putString("bluetoothbind_name_rule",
									bluetooth_name_app_rule);
							editor.commit();
							
							// Clearing the temporary address means the next initstate takes the
							// persisted-binding branch, while the field bluetooth_name_app_rule
							// keeps the value for later use.
							MyApplication.getinstans().setRulebluetooth_address("");//将临时的application变量置空
							
							my_rule_device_address.setText(bluetooth_name_app_rule
									+ "点击解除绑定");
							Toast.makeText(MyRuleDeviceActivity.this, "绑定成功！",
									Toast.LENGTH_SHORT).show();
							myrule_bind_iv.setVisibility(View.VISIBLE);
							
							Log.i("-----bluetooth_name_app", bluetooth_name_app_rule);
							
														
							Intent intent = new Intent();
							intent.setAction("longtime_bind");
							intent.putExtra("bind_or_no", "4");
							sendBroadcast(intent);
					    }
					}
				});
		// Cancelling leaves bind_or_unbind unchanged.
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}
	@Override
	protected UUID getFilterUUID() {
		// Returns no UUID; it is passed as the filter argument to the scanning dialog.
		return null;
	}
	@Override
	public void onServicesDiscovered() {
		
	}
	@Override
	public void onServiceBinded(BleProfileService.LocalBinder binder) {
		// The cast assumes the bound service's binder is a RuleBinder; any other binder type
		// throws ClassCastException.
		this.binder = (RuleService.RuleBinder) binder;
		ruleService = this.binder.getService();
        deviceAddress = ruleService.getDeviceAddress();
	}
	@Override
	protected void showDeviceScanningDialog(UUID filter,boolean filter_uuid_present) {
		ScannerPermanentFragmentRule dialog = ScannerPermanentFragmentRule.getInstance(this,
				filter,filter_uuid_present);
		// The fragment is tagged "scan_fragment" in this activity's fragment manager.
		dialog.show(getFragmentManager(),"scan_fragment");		
	}
	/**
	 * Code "6" renders a binding named in the "bind_name" extra, code "5" a removed binding, and
	 * code "4" a binding made here. Any other code leaves the screen unchanged.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String bind_or_no = intent.getStringExtra("bind_or_no");
			if (bind_or_no.equals("6")) {
				myrule_bind_iv.setVisibility(View.VISIBLE);
				String bind_name = intent.getStringExtra("bind_name");
				my_rule_device_address.setText(bind_name + "点击解除绑定");
				myruledevice_bind_or_unbind_ll
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								bind_or_unbind = 5;
								createdialog("是否要解除当前绑定");
								bluetoothbind_rule = getSharedPreferences(
										"bluetoothbind_rule", Context.MODE_PRIVATE);

							}
						});
			} else if (bind_or_no.equals("5")) {
				//解除绑定
				myrule_bind_iv.setVisibility(View.INVISIBLE);
				my_rule_device_address.setText("无设备，点击绑定");
				myruledevice_bind_or_unbind_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isBLEEnabled()) {
							if (mService == null) {
								showDeviceScanningDialog(
										getFilterUUID(),
										isCustomFilterUUID());
								bluetoothbind_rule = getSharedPreferences("bluetoothbind_rule",
										Context.MODE_PRIVATE);
							} else {
								mService.disconnect();
							}
						} else {
							showBLEDialog();
						}
					}
				});
            //绑定，断开
			} else if(bind_or_no.equals("4")){
				
				// Uses the field rather than MyApplication, because only MyApplication's copy was
				// cleared on bind; the bound icon was already made visible by the confirm handler.
				my_rule_device_address.setText(bluetooth_name_app_rule + "点击解除绑定");
				myruledevice_bind_or_unbind_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						bind_or_unbind = 5;
						createdialog("是否要解除当前绑定");
						bluetoothbind_rule = getSharedPreferences("bluetoothbind_rule",
								Context.MODE_PRIVATE);
					}
				});
				
			}
		}
	};
	@Override
	public void onClick(View v) {
		 
	}
}
