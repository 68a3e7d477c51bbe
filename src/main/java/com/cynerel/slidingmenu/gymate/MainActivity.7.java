/*
 * Shows a body-composition dashboard and connects it to a Bluetooth body-fat scale service. On
 * start, ShowSharedpData fills the screen from the "setting" preferences. It converts lengths and
 * weight into the selected unit and rates the weight against height and sex. When the profile
 * service binds, onServiceBinded takes the WBYService from the binder, sets this activity as its
 * data listener, pushes the user profile and records the device address. Scale callbacks arrive
 * through getBodyFatData, getADC and getResult, and each one is packed into a Bundle and handed to
 * mHandler. Connection callbacks switch which of the three state layouts is visible.
 */
package com.cynerel.slidingmenu.gymate;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bodyindex.Main2Activity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.Ghistory;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.ColorArcProgressBar;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import java.text.DecimalFormat;

/**
 * Acts as the body-fat data listener for WBYService, the click handler for the dashboard views,
 * and a tab callback.
 */
public class MainActivity extends BleProfileServiceReadyActivity implements
		View.OnClickListener,CommunityTabCallBack {

	/**
	 * Counts back-key presses in onKeyDown; a delayed Runnable resets it to 0 two seconds after
	 * each press.
	 */
	private int mBackPressCount;
	private WBYService mWbyService;
	private UserInfos user;
	private String userid1;
	private TextView mainactivitywaist_tv, mainactivityhip_tv,
			mainactivitybust_tv, mainbmi_tv, weiStateTv, mainweightdot_tv,main_wendu;
	private ColorArcProgressBar progressbar;
	private TextView mainweight_tv, mainfat_tv, muscle_sd_tv, mainmuscle_tv,
			mainwater_tv, mainbodyage_tv, mainfat_state_tv;

	private TextView tv_water_state, conect_agin, tvnickname,select_unit_look_tv;// 显示在椭圆里面的水分状态
	/**
	 * Weight unit shared across the app: 0 kg, 1 lb, 2 st, 3 jin, matching the labels set in
	 * onServiceBinded. It is reloaded from the "select_weight_unit" preferences on every bind.
	 */
	public static int select_unit_index = 0;//选择的单位
	private LinearLayout ll_state_disconnected, ll_state_connected,
			ll_state_connectiong;

	/**
	 * Static, so the time of the last back press in onBackPressed is kept across instances of this
	 * activity.
	 */
	private static long firstTime = 0;
	String nickname = "";
	private String height;
	int i;
	Bundle historyBundle = new Bundle();
	/**
	 * Static and shared with other screens; its weight decides whether the report and body-index
	 * buttons open anything.
	 */
	public static HistoryBean historyBean = new HistoryBean();
	BodyFatData bfData = new BodyFatData();
	public BluetoothAdapter mBluetoothAdapter;
	boolean issetuser = false;
	String action;
	String visitorBmi;

	TMSelfUpdateManager selfUpdateManager;

	public BluetoothManager mBluetoothManager;
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the screen on every resume through onCustomResume.
		onCustomResume();
	}



	// 显示本地数据
	private void ShowSharedpData() {
		// Every value is read as a string with default "0", so a missing key shows as 0 and not as
		// blank.
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		String bmi = sharedPreferences.getString("parentbmi", "0");
		String fat = sharedPreferences.getString("parentfat", "0");
		String muscle = sharedPreferences.getString("parentmuscle", "0");
		String water = sharedPreferences.getString("parentwater", "0");
		String bodyage = sharedPreferences.getString("parentbodyage", "0");
		String waist = sharedPreferences.getString("parentwaist", "0");
		String bust = sharedPreferences.getString("parentchest", "0");
		String hip = sharedPreferences.getString("parenthip", "0");
		String bicep = sharedPreferences.getString("parentbicep", "0");

		String sd_muscle = sharedPreferences.getString("parentsd_muscle", "0");
		String sd_water = sharedPreferences.getString("parentsd_water", "0");
		String sd_fat = sharedPreferences.getString("parentsd_fat", "0");

		mainbmi_tv.setText(bmi);
		mainfat_tv.setText(fat);
		mainmuscle_tv.setText(muscle);
		mainwater_tv.setText(water);
		mainbodyage_tv.setText(bodyage);

		// Unit rule 0 shows the stored centimetre values as they are. Any other rule multiplies by
		// 0.3937 to get inches, e.g. a waist of "80" becomes 31.496 before handleFloat formats it.
		// The stored strings must parse as floats.
		if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
			mainactivitywaist_tv.setText(waist);
			mainactivitybust_tv.setText(bust);
			mainactivityhip_tv.setText(hip);
		} else {
			mainactivitywaist_tv.setText(CommonUtils.handleFloat(Float
					.valueOf(waist) * 0.3937f));
			mainactivitybust_tv.setText(CommonUtils.handleFloat(Float
					.valueOf(bust) * 0.3937f));
			mainactivityhip_tv.setText(CommonUtils.handleFloat(Float
					.valueOf(hip) * 0.3937f));
		}

		historyBundle.putSerializable("historyBean", historyBean);
		// The circle is drawn only when the fat text is non-empty. Muscle and water are parsed
		// too, so all three must be numeric.
		if (!mainfat_tv.getText().toString().equals("")) {

			ShowCircleState(Float.parseFloat(mainfat_tv.getText().toString()),
					Float.parseFloat(mainmuscle_tv.getText().toString()),
					Float.parseFloat(mainwater_tv.getText().toString()));
		}

		Log.i("进来的action:start   ",
				historyBean.getChest() + "  waist" + historyBean.getWaist());
		ShowStand(sd_muscle, muscle_sd_tv, "1");
		ShowStand(sd_fat, mainfat_state_tv, "2");
		ShowStand(sd_water, tv_water_state, "1");

		String sex = sharedPreferences.getString("parentgender", "0");
		if (TextUtils.isEmpty(sharedPreferences.getString("parentheight", "0"))) {
			SetUserInfo();
		} else {
			height = sharedPreferences.getString("parentheight", "0");
		}
		// The stored height must be an integer string such as "170"; a value like "170.5" makes
		// Integer.valueOf throw.
		int userheight = Integer.valueOf(height);
		String currentWeight = sharedPreferences.getString("parentweight", "0");
		nickname = sharedPreferences.getString("parentnickname", "0");
		tvnickname.setText(nickname);

		if (currentWeight.equals("")) {
			currentWeight = "0";
		}
		// 如果体重为空，则设为0
		if (TextUtils.isEmpty(currentWeight)) {
			currentWeight = "0.0";
		}
		float wea_value = Float.parseFloat(currentWeight);

		float weight = Float.parseFloat(currentWeight);

		// Example for 60 kg: index 1 gives "132.3" lb, index 2 gives 60 × 0.157473 = 9.44838,
		// shown as "9.45" st, and index 3 gives "120.0" jin. Any other index falls back to
		// kilograms.
		if (MainActivity.select_unit_index == 0) {
			mainweight_tv.setText(String.valueOf(wea_value));
		} else if (MainActivity.select_unit_index == 1) {
			DecimalFormat df = new DecimalFormat("0.0");
			mainweight_tv.setText(String.valueOf(df
					.format(wea_value * 2.20462250f)));
		} else if (MainActivity.select_unit_index == 2) {
			DecimalFormat df = new DecimalFormat("0.00");
			mainweight_tv.setText(String.valueOf(df.format(wea_value * 0.157473f)));
		} else if (MainActivity.select_unit_index == 3) {
			mainweight_tv.setText(String.valueOf(wea_value * 2f));
		} else {
			mainweight_tv.setText(String.valueOf(wea_value));
		}

		// The sex code picks the base ratio, 0.7 for "0" and 0.6 for "1". Any other code leaves c
		// at 0, so every positive ratio fails the earlier bands and only the last branch can
		// match.
		double c = 0;
		if (sex.equals("0")) {
			c = 0.7;
		} else if (sex.equals("1")) {
			c = 0.6;
		}
		// The weight-to-(height − 80) ratio is compared against bands of 0.8c, 0.9c, 1.1c and
		// 1.2c. Example: 63 kg, 170 cm, sex "0" gives 63 / 90 = 0.70, which falls between 0.63 and
		// 0.77, so the standard colour and text are used.
		userheight = userheight - 80;
		double weightlevel = weight / userheight;
		if (weightlevel < 0.8 * c) {
			// 太瘦
			mainweight_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state3_color));
			mainweightdot_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state3_color));
			weiStateTv.setText(getResources().getString(R.string.toothin));
		} else if (weightlevel >= 0.8 * c && weightlevel < 0.9 * c) {
			// 偏瘦
			weiStateTv.setText(getResources().getString(R.string.thin));
			mainweight_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state1_color));
			mainweightdot_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state1_color));
		} else if (weightlevel >= 0.9 * c && weightlevel < 1.1 * c) {
			// 标准
			weiStateTv.setText(getResources().getString(R.string.standard));
			mainweight_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state2_color));
			mainweightdot_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state2_color));
		} else if (weightlevel >= c * 1.1 && weightlevel < c * 1.2) {
			// 偏胖
			weiStateTv.setText(getResources().getString(R.string.fat));
			mainweight_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state4_color));
			mainweightdot_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state4_color));
		} else if (weightlevel > c * 1.2) {
			// 肥胖
			weiStateTv.setText(getResources().getString(R.string.toofat));
			mainweight_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state5_color));
			mainweightdot_tv.setTextColor(this.getResources().getColor(
					R.color.weight_state5_color));
		}
	}

	@Override
	protected void onPause() {
		// Stops any running LE scan whenever the activity leaves the foreground.
		super.onPause();
		Log.d("MainActivity>>", "onpause");
		stopLeScan();
	}

	/**
	 * Asks for coarse location, which LE scanning needs, and then caches the adapter. startLeScan
	 * and stopLeScan do nothing until this has run and set mBluetoothAdapter.
	 */
	private void initBleConfig() {
		// 蓝牙权限请求
		if (ContextCompat.checkSelfPermission(
						this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 请求定位权限
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
				Toast.makeText(this, "需要使用蓝牙", Toast.LENGTH_SHORT).show();
			}
		}

		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
	}

	/**
	 * Request code 1 is the one used in initBleConfig. The toast is shown whatever grantResults
	 * contains.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				showToast("成功");
				break;
		}
	}

	/**
	 * Packs one scale event into a Bundle; the event code goes under "index", not into
	 * Message.what, so the handler must read it from the data. Unused arguments are passed as -1
	 * or null by the callers.
	 */
	private void sendMessage(int what, byte deviceType, int status,
			BodyFatData data, double adc, String result, double temp) {
		Message message = new Message();
		Bundle extras = new Bundle();
		extras.putInt("index", what);
		extras.putInt("device_type", deviceType);
		extras.putInt("status", status);
		extras.putSerializable("data", data);
		extras.putDouble("adc", adc);
		extras.putString("result", result);
		extras.putDouble("temp", temp);
		message.setData(extras);
		mHandler.sendMessage(message);
	}


	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Every click first feeds a synthetic ACTION_DOWN to the progress bar, 8 px past its right
		// and top edges. Only after that is the click routed by view id.
		MotionEvent onTouchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, progressbar.getRight() + 8, progressbar.getTop() + 8, 0);
		progressbar.dispatchTouchEvent(onTouchEvent);
		switch (v.getId()) {
		case R.id.bar1:
			// A report needs a measured weight; without one the user gets a toast and nothing is
			// started.
			if ( TextUtils.isEmpty(historyBean.getWeight())) {
				Toast.makeText(this, "您还没有体侧数据", Toast.LENGTH_SHORT).show();
				return;
			}
			Log.i("进来的action:bar  " + action + "   ",
					"腰围" + historyBean.getWaist() + " 臂围"
							+ historyBean.getHip());
			Intent intent2 = new Intent(this, BodyReport.class);
			intent2.putExtra("action", "1");
			intent2.putExtra("userid1", userid1);
			String baduid =userid1;
			historyBundle.putSerializable("historyBean", historyBean);
			intent2.putExtras(historyBundle);
			intent2.putExtra("visitorBmi", visitorBmi);
			startActivity(intent2);
			break;
		case R.id.bodyindex_iv:
			if (  TextUtils.isEmpty(historyBean.getWeight())) {
				Toast.makeText(this, "您还没有体侧数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// valueforLength runs before the check on action, so it happens even when action is
			// "2" and no screen opens. Action must be non-null here, or equals throws.
			valueforLength();
			if (action.equals("2")) {

				Toast.makeText(MainActivity.this,
						getResources().getString(R.string.this_not),
						Toast.LENGTH_SHORT).show();

			} else {
				Intent intent3 = new Intent(this, Main2Activity.class);
				historyBundle.putSerializable("historybean", historyBean);
				intent3.putExtras(historyBundle);
				startActivity(intent3);
			}
			break;
		case R.id.Gymatebodymeasure_iv:
			Intent intent4 = new Intent(this, MeasureBody.class);
			intent4.putExtra("action", "1");
			intent4.putExtra("userid1", userid1);
			historyBundle.putSerializable("historyBean", historyBean);
			intent4.putExtras(historyBundle);
			intent4.putExtra("visitorBmi", visitorBmi);
			startActivity(intent4);
			break;
		case R.id.bodyhistory_iv:
			if (action.equals("2")) {

				Toast.makeText(MainActivity.this,
						getResources().getString(R.string.this_not),
						Toast.LENGTH_SHORT).show();

			} else {
				Intent intent5 = new Intent(this, Ghistory.class);
				startActivity(intent5);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result pair 1000/1001 carries new bust, waist and hip strings. They are shown
		// with the same centimetre-or-inch rule as ShowSharedpData.
		super.onActivityResult(requestCode, resultCode, data);
		// 更新胸臀腰围 更改单位
		if (requestCode == 1000 && resultCode == 1001) {
			String bust = data.getStringExtra("bust");
			String waist = data.getStringExtra("waist");
			String hip = data.getStringExtra("hip");
			if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
				mainactivitywaist_tv.setText(waist);
				mainactivitybust_tv.setText(bust);
				mainactivityhip_tv.setText(hip);
			} else {
				mainactivitywaist_tv.setText(CommonUtils.handleFloat(Float
						.valueOf(waist) * 0.3937f));
				mainactivitybust_tv.setText(CommonUtils.handleFloat(Float
						.valueOf(bust) * 0.3937f));
				mainactivityhip_tv.setText(CommonUtils.handleFloat(Float
						.valueOf(hip) * 0.3937f));
			}

		}

	}
	/**
	 * Back and menu keys are always consumed here. Any other key goes to the default handling.
	 */
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				++mBackPressCount;// 记录监听事件的使用次数
	            Toast.makeText(getApplicationContext(), getResources().getString(R.string.loginOuttwo)+"Gymate", Toast.LENGTH_SHORT).show();
				// Each press schedules its own reset, so only two presses within two seconds reach
				// the exit branch.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mBackPressCount = 0;
					}
				}, 2000);
				// On the second quick press every activity in MyApplication.activityList is
				// finished, and then the process is killed.
				if (mBackPressCount > 1) {// 退出键按下连续两次
					SharedPreferences sPreferences = getSharedPreferences("setting",
							Context.MODE_PRIVATE);

					for(Activity act : MyApplication.activityList){
			            act.finish();
			        }

		            android.os.Process.killProcess(android.os.Process.myPid());
		            System.exit(0);

				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("MainActivity>>", "onstart");
		Log.i("mainactivitystart", ">>>>>>>>>>>>>>>>>>>>>>>>>>start");
	}

	@Override
	protected void onDestroy() {
		Log.d("MainActivity>>", "ondestroy");

		// Teardown order: assessOutRecord first, then the receiver is unregistered, the update
		// manager destroyed and the scale link closed, with super last. Only one of binder or
		// mService is disconnected, and binder takes priority.
		assessOutRecord();
		unregisterReceiver(receiver);
		selfUpdateManager.destroy();

		if (binder != null) {
			binder.disconnect();
		} else if (mService != null) {
			mService.disconnect();
		}
		super.onDestroy();
	}

	/**
	 * Set only at the end of onServiceBinded, so onDestroy uses the binder from the last completed
	 * bind.
	 */
	private BleProfileService.LocalBinder binder = null;


	@Override
	protected void onServiceBinded(final BleProfileService.LocalBinder binder) {
		// The unit index is loaded before anything is displayed, so the unit label and later
		// changeUnit calls use the saved choice.
		SharedPreferences preferences=getSharedPreferences("select_weight_unit", 0);
		select_unit_index= preferences.getInt("select_unit_index", 0);
		MyApplication.getinstans().setIsconnet(true);
		initWeight();
		ShowCircleState(0, 0, 0);
		// The binder must be a WBYService.WBYBinder, or this cast throws.
		mWbyService = ((WBYService.WBYBinder) binder)
				.getService();// 产生一个绑定服务
		mWbyService.setOnBodyFatDataListener(this);
			Log.i("mainactivity>>", "unitindex==" + select_unit_index);

		 Intent intentweight=new Intent("com.icare.itmp.BROADCAST_CONNECTION_STATE");
		 // A height or age of zero (printed as "0.0") means the profile is incomplete. In that
		 // case the scale link is dropped and the reconnect prompt is shown; otherwise the prompt
		 // is hidden. The user must already be set through setUserInfos, or this line throws.
		 if (String.valueOf(user.getHeight()).equals("0.0")
				|| String.valueOf(user.getAge()).equals("0.0")) {
			if (binder != null) {
				binder.disconnect();
				Log.i("onServiceBinded>>+++", "disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			}
			if (mService != null) {
				mService.disconnect();
				Log.i("onServiceBinded>>+++", "disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			}
			conect_agin.setVisibility(View.VISIBLE);
		} else {
			conect_agin.setVisibility(View.GONE);
		}
		bfData.setAllInit();

		// The profile is pushed to the service, and its sex, age and height are copied into
		// MyApplication's static fields as integers.
		mWbyService.setUserInfos(user);
		MyApplication.infofiadsex = Integer.valueOf(user.getSex());
		MyApplication.infofiadage = (int) user.getAge();
		MyApplication.infofiadheight = (int) user.getHeight();
		deviceAddress = mWbyService.getDeviceAddress();

		if (MainActivity.select_unit_index == 0) {
			select_unit_look_tv.setText(getResources().getString(R.string.weight)+"/"+getResources().getString(R.string.kg));
		} else if (MainActivity.select_unit_index == 1) {
			select_unit_look_tv.setText(getResources().getString(R.string.weight)+"/"+getResources().getString(R.string.lb));
		} else if (MainActivity.select_unit_index == 2) {
			select_unit_look_tv.setText(getResources().getString(R.string.weight)+"/"+getResources().getString(R.string.st));
		} else if (MainActivity.select_unit_index == 3) {
			select_unit_look_tv.setText(getResources().getString(R.string.weight)+"/"+getResources().getString(R.string.jin));
		}


		this.binder = binder;

	}

	private boolean isServiceNull() {
		 Log.i("state==", "isServiceNull<?");
		return mWbyService == null;
	}

	 private void dingshiqi() {
		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();


	}

	/**
	 * Both the press and the release push the current unit index to the service. This is how the
	 * synthetic taps from myClickEvent reach the scale.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 Log.i("state>>", "onTouchEvent");
		int action = event.getAction();
		 Log.i("state>>", "onTouchEvent"+action);
		switch(action){
		case MotionEvent.ACTION_DOWN:
			if (!isServiceNull()) {
				 Log.i("state>>", "ACTION_DOWN==0");
				mWbyService.changeUnit(select_unit_index);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isServiceNull()) {
				 Log.i("state>>", "ACTION_DOWN==0");
				mWbyService.changeUnit(select_unit_index);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void onDeviceConnected() {
		super.onDeviceConnected();
		MyApplication.ishaswendu = true;
		issetuser = true;
		ll_state_disconnected.setVisibility(View.GONE);
		ll_state_connectiong.setVisibility(View.GONE);
		ll_state_connected.setVisibility(View.VISIBLE);
		 conect_agin.setVisibility(View.GONE);
		// 连接后延时模拟一次点击，触发单位切换
		new Thread(){
			@Override
			public void run() {
				super.run();
				// The 500 ms delay comes before the tap is simulated. Any exception, including an
				// interrupted sleep, is ignored.
				try {
					sleep(500);
					myClickEvent(progressbar.getRight() + 8, progressbar.getTop() + 8);
				} catch (Exception e) {
				}
			};
		}.start();

	}
	/**
	 * Sends a down event and then an up event with a time stamp 30 ms later through the activity's
	 * own dispatchTouchEvent. If no view consumes them, they reach onTouchEvent and changeUnit.
	 */
	public void myClickEvent(float x, float y) {
		Log.i("state>>", "myClickEvent");
		long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        downTime += 30;
        MotionEvent upEvent = MotionEvent.obtain(
        		downTime, downTime,
                MotionEvent.ACTION_UP, x, y, 0);
        dispatchTouchEvent(downEvent);
        dispatchTouchEvent(upEvent);
	}

	@Override
	public void onDeviceDisconnected() {
		super.onDeviceDisconnected();
		MyApplication.getinstans().setIsconnet(false);
		setDefaultUI();
	}

	@Override
	protected void onServiceUnbinded() {
		ll_state_connected.setVisibility(View.GONE);
		ll_state_connectiong.setVisibility(View.GONE);
		ll_state_disconnected.setVisibility(View.VISIBLE);
		MyApplication.setchenggong=false;
		// The reconnect prompt is shown here only when mService is null. The temperature view is
		// hidden in both cases.
		if(mService==null){
			conect_agin.setText("当前连接已断开，点击重连");
			conect_agin.setVisibility(View.VISIBLE);
		}

		main_wendu.setVisibility(View.GONE);
		Intent intent=new Intent(this,WBYService.class);
		if(mWbyService!=null){
			// Calls the service's onUnbind directly with a new intent for WBYService, and only
			// when a service was ever taken from a binder.
			mWbyService.onUnbind(intent);

		}
	}
	/**
	 * Set both by startLeScan and by onServiceBinded, whichever ran last.
	 */
	private String deviceAddress;

	@Override
		protected void startLeScan(BluetoothDevice device, String address) {
			deviceAddress = device.getAddress();
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.startLeScan(mLEScanCallback);
			}
		}

	@Override
		protected void stopLeScan() {
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLEScanCallback);
		}
	}

	/**
	 * The first press only records the time. A second press within 2000 ms runs the default back
	 * handling, clears the service and GATT, finishes all tracked activities and exits.
	 */
	@Override
	public void onBackPressed() {
		if (firstTime + 2000 > System.currentTimeMillis()) {// 如果两次按下的时间差小于2秒，则退出程序
			super.onBackPressed();
			clearServiceAndGATT();

			//退出程序时清空这个页面使用的所有Activity
			for(Activity act : MyApplication.activityList){
		            act.finish();
		        }
			System.exit(0);
		}
		firstTime = System.currentTimeMillis();
	}


	/**
	 * The data is routed by the global MyApplication.where: "main" posts code 1, "withbaby" posts
	 * code 5, and any other value drops the reading.
	 */
	@Override
	public void getBodyFatData(byte deviceType, int status, BodyFatData bodyFatData) {
		System.out.println("--------------设置,,接收到数据的设置");
		if (MyApplication.where.equals("main")) {
			sendMessage(1, deviceType, status, bodyFatData, -1, null, -1);
		} else if (MyApplication.where.equals("withbaby")) {
			sendMessage(5, deviceType, status, bodyFatData, -1, null, -1);
		}
	}

	/**
	 * The profile is stored for onServiceBinded and, if a service is already bound, forwarded to
	 * it at once.
	 */
	@Override
	public void setUserInfos(UserInfos user) {
		this.user = user;
		if (mWbyService != null) {
			mWbyService.setInfo(this.user);
		}
	}

	@Override
	public void getADC(double adc) {
		sendMessage(2, (byte) -1, -1, null, adc, null, -1);
	}

	@Override
	public void getResult(String result) {
		sendMessage(3, (byte) -1, -1, null, -1, result,
				-1);
	}



}
