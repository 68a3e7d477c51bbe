/*
 * Drives the main screen of a Bluetooth body-scale app, turning app-wide broadcasts into
 * connection-state panels, weight and girth readouts, and post-measurement actions. One
 * BroadcastReceiver switches on the intent action and mutates the views, the bound services
 * (mService, binder, mWbyService) and shared flags in MyApplication. When a "celiang_ok"
 * measurement arrives, it derives BMI from the broadcast weight and the stored height and fills
 * the static historyBean. It then either routes a visitor to MeasureBody or BodyReport, or uploads
 * and saves the record for a registered user. A Handler and a BLE scan callback feed further scale
 * data into the same screen.
 */
package com.cynerel.slidingmenu.gymate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import java.text.DecimalFormat;

public class MainActivity extends BleProfileServiceReadyActivity implements
		View.OnClickListener, CommunityTabCallBack {
	/**
	 * Static, so every instance and any other class share one unit choice; the "select_unit" case
	 * treats 0 as kg, 1 as lb, 2 as st, 3 as jin, and anything else as kg.
	 */
	public static int select_unit_index;
	private TextView main_wendu, mainweight_tv, mainactivitywaist_tv,
			mainactivitybust_tv, mainactivityhip_tv;
	/**
	 * Exactly one of these three status panels is left visible by each connection-related action,
	 * and all three are hidden once a measurement completes.
	 */
	private LinearLayout ll_state_disconnected, ll_state_connected,
			ll_state_connectiong;
	private ProgressDialog loginDialog;
	private TextView select_unit_look_tv;
	TextView bind_ok, action_cancel;
	private TextView conect_agin;
	private String deviceAddress;
	private BleProfileService.LocalBinder binder;
	private ImageView ivHead;
	int i;
	String visitorBmi;
	boolean firstover = true;

	/**
	 * Static and shared: the latest measurement record, filled by "celiang_ok" and read back when
	 * units are switched.
	 */
	public static HistoryBean historyBean = new HistoryBean();
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			// Read on every broadcast but used only by the "CHANGE_USERINFO" case.
			SharedPreferences preferences = getSharedPreferences(
					"setting", 0);
			switch (intent.getAction()) {
			case "buletooth_connecting":
				ll_state_disconnected.setVisibility(View.GONE);
				ll_state_connected.setVisibility(View.GONE);
				ll_state_connectiong.setVisibility(View.VISIBLE);
				conect_agin.setVisibility(View.GONE);
				break;
			case "buletooth_disconnecting":
				// The status panel switches to disconnected only when the service or the binder is
				// missing. The reconnect link below depends on mService alone.
				if (mService == null
						|| binder == null) {
					ll_state_disconnected.setVisibility(View.VISIBLE);
					ll_state_connected.setVisibility(View.GONE);
					ll_state_connectiong.setVisibility(View.GONE);
					MyApplication.setchenggong = false;
				}
				if (mService==null) {
					conect_agin.setVisibility(View.VISIBLE);
				}

				break;
			case "buletooth_connect":
				// Both the binder and the service are disconnected whenever they exist, so a new
				// connection starts from a released link.
				if (binder != null) {
					binder.disconnect();
					Log.i("buletooth_binder",
							"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				}
				if (mService!=null) {
					mService.disconnect();
					Log.i("buletooth_mService",
							"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				}
				Log.i("mainactivitystartzz", ">>>>>>>>>>>>>>>>>>>>>>>>>>"
						+ "broadcast");
				break;
			case "buletooth_connect_app":
				break;
			case "wendus":
				String wendu = intent.getStringExtra("wendu");
				main_wendu.setVisibility(View.VISIBLE);
				main_wendu.setText(wendu + "℃");
				break;
			case "qiehuan_disconnect":
				if (binder != null) {
					binder.disconnect();
					Log.i("qiehuan_disconnect",
							"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				}
				if (mService != null) {
					mService.disconnect();
					Log.i("qiehuan_disconnect",
							"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				}
				break;
			case "autoconnect":
				// Auto-connect needs both the binder and the service; if either is missing, the
				// broadcast is ignored.
				if (binder != null && mService != null) {
					autoConnect();
				}
				break;
			case "STATE_CONNECTING":
				ll_state_disconnected.setVisibility(View.GONE);
				ll_state_connected.setVisibility(View.GONE);
				ll_state_connectiong.setVisibility(View.VISIBLE);
				conect_agin.setVisibility(View.GONE);

				break;
			case "bodyreport":
				// Remembered and passed to invanithisitorybean when the next measurement
				// completes.
				action = "bodyreport";

				break;

			case "STATE_DISCONNECT":
				if (mService != null) {

					// With a live service the panel mirrors its real connection state, even though
					// the action name says disconnect.
					if (mService.isConnected()) {
						ll_state_disconnected.setVisibility(View.GONE);
						ll_state_connected.setVisibility(View.VISIBLE);
						ll_state_connectiong.setVisibility(View.GONE);
						conect_agin.setVisibility(View.GONE);

					} else {
						ll_state_disconnected.setVisibility(View.VISIBLE);
						MyApplication.setchenggong = false;
						Log.i("运行无连接", "运行无连接");
						ll_state_connected.setVisibility(View.GONE);
						ll_state_connectiong.setVisibility(View.GONE);

					}

				} else if (mService == null || binder == null) {
					ll_state_disconnected.setVisibility(View.VISIBLE);
					MyApplication.setchenggong = false;
					Log.i("运行无服务", "运行无服务");
					ll_state_connected.setVisibility(View.GONE);
					ll_state_connectiong.setVisibility(View.GONE);
					conect_agin.setVisibility(View.VISIBLE);

				}

				// Only when both the service and the binder are gone does the reconnect link get
				// its explanatory text.
				if (mService == null && binder == null) {
					conect_agin.setText("当前连接已断开，点击重连");
					conect_agin.setVisibility(View.VISIBLE);

				}

				break;
			case "is_connect":
				ll_state_disconnected.setVisibility(View.GONE);
				ll_state_connected.setVisibility(View.VISIBLE);
				ll_state_connectiong.setVisibility(View.GONE);
				conect_agin.setVisibility(View.GONE);
				break;
			case "celiang_ok":
				// The firstover flag lets only the first completion be processed; each path sets
				// it false, so repeated "celiang_ok" broadcasts are ignored until the flag is set
				// true again.
				if (MyApplication.firstover) {
					MainActivityUtils.invanithisitorybean(historyBean,
							MainActivity.this, action);

					if (MyApplication.getinstans().islinshi()) {
						Double weight = intent.getDoubleExtra(
								"wancheng_jieguo", 0);
						// Height is stored in centimetres as a string. For example, a weight of 70
						// with height "175" gives temp 1.75 and BMI 70 / 3.0625 = 22.857, which
						// formats as "22.9".
						Double temp = Double.valueOf(height) / 100;
						Double weight1 = Double.valueOf(weight);
						Double bmi = weight1 / (temp * (temp));
						DecimalFormat decimalFormat = new DecimalFormat("0.0");
						String p = decimalFormat.format(bmi);// format
						// 返回的是字符串
						MainActivityUtils.fangkechushihua(historyBean);
						visitorBmi = p;
						historyBean.setWeight(String.valueOf(weight));
						historyBean.setBmi(p);
						MyApplication.firstover = false;
						ll_state_disconnected.setVisibility(View.GONE);
						ll_state_connected.setVisibility(View.GONE);
						ll_state_connectiong.setVisibility(View.GONE);
						View view1 = LayoutInflater.from(MainActivity.this)
								.inflate(R.layout.celiang_ok_queren, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MainActivity.this);
						builder.setView(view1);
						massgess = (TextView) view1
								.findViewById(R.id.massgess);
						bind_ok = (TextView) view1.findViewById(R.id.bind_ok);
						action_cancel = (TextView) view1
								.findViewById(R.id.action_cancel);

						// 显示提示内容

						massgess.setText("成功获得体重数据，要继续测量体围吗？");
						final AlertDialog sureBuildDialog = builder
								.create();

						// The dialog is created from a receiver callback, so it is given a
						// system-alert window type rather than relying on the activity window.
						sureBuildDialog.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						sureBuildDialog.show();
						// Both buttons send the same bundle, carrying historyBean under
						// "historyBean" together with action "1", userid1 and visitorBmi. Only the
						// target screen differs.
						final Bundle bundle = new Bundle();
						bundle.putSerializable("historyBean", historyBean);
						// 为确定按钮添加事件
						bind_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// 访客测量体围
								sureBuildDialog.dismiss();
								Intent intent2 = new Intent(MainActivity.this,
										MeasureBody.class);
								intent2.putExtra("action", "1");
								intent2.putExtra("userid1", userid1);
								intent2.putExtras(bundle);
								intent2.putExtra("visitorBmi", visitorBmi);
								startActivity(intent2);

							}
						});

						action_cancel
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										sureBuildDialog.dismiss();

										Intent intent2 = new Intent(
												MainActivity.this,
												BodyReport.class);
										intent2.putExtra("action", "1");
										intent2.putExtras(bundle);
										intent2.putExtra("userid1", userid1);
										intent2.putExtra("visitorBmi",
												visitorBmi);
										startActivity(intent2);

									}
								});

						// A visitor measurement ends here, so it neither sets the new-data flag
						// nor uploads or saves the record.
						return;
					}

					SharedPreferences have_new_data = getSharedPreferences(
							"have_new_data", 0);
					SharedPreferences.Editor editor = have_new_data.edit();
					// commit writes synchronously, so the "yes" flag is stored before any screen
					// that reads "have_new_data" can check it.
					editor.putString("new_data", "yes");
					editor.commit();
					Double weight = intent.getDoubleExtra("wancheng_jieguo", 0);
					Double temp = Double.valueOf(height) / 100;
					Double weight1 = Double.valueOf(weight);
					Double bmi = weight1 / (temp * (temp));

					DecimalFormat decimalFormat = new DecimalFormat("0.0");
					String p = decimalFormat.format(bmi);// format 返回的是字符串
					MainActivityUtils.invanithisitorybean(historyBean,
							MainActivity.this, action);

					historyBean.setWeight(String.valueOf(weight));
					historyBean.setBmi(p);
					lsConnectNetwork();
					device_name = MyApplication.Current_device_name;
					// The temperature-scale device skips the sanity checks and always uploads.
					// Other devices upload only when body age is not "0" or "1" and muscle is not
					// "0" or "0.0"; otherwise they only write an error log.
					if (device_name.equals("人体秤+温度")) {
						loginDialog.show();
						UpLoadData(historyBean);
					} else {
						if (historyBean.getBodyage().equals("0")
								|| historyBean.getBodyage().equals("1")) {
							// 身体年龄异常时只记录错误日志，不上传
							MainActivityUtils.SaveErrorLog("身体年龄异常",
									device_name, MainActivity.this, userid1);
						} else if (historyBean.getMuscle().equals("0")
								|| historyBean.getMuscle().equals("0.0")) {
							// 肌肉率为零时只记录错误日志，不上传
							MainActivityUtils.SaveErrorLog("肌肉率为零",
									device_name, MainActivity.this, userid1);
						} else {
							loginDialog.show();
							UpLoadData(historyBean);
						}

					}

					// Runs on every non-visitor path, including records that were rejected for
					// upload.
					SavaBodyDataTeshu(weight, p);

					MyApplication.firstover = false;

					ll_state_disconnected.setVisibility(View.GONE);
					ll_state_connected.setVisibility(View.GONE);
					ll_state_connectiong.setVisibility(View.GONE);
				}
				break;
				case "weight_data":

				// The view update is posted to the UI thread; the intent is captured as final so
				// the runnable can read its "data" extra.
				runOnUiThread(new Runnable() {

					public void run() {
						String wancheng_jieguo = intent
								.getStringExtra("data");

						mainweight_tv.setText(wancheng_jieguo);

					}
				});

				break;

			case "set_user_failed":
				// Copies the current user's sex, age and height into MyApplication before asking
				// the scale service to resync its user list.
				MyApplication.infofiadsex = Integer.valueOf(user.getSex());
				MyApplication.infofiadage = (int) user.getAge();
				MyApplication.infofiadheight = (int) user.getHeight();
				if (!isServiceNull()) {
					System.out.println("------xx广播开始写入用户信息");
					mWbyService.syncUserList();
				}

				break;
			case "CHANGE_USERINFO":// 用户信息
				try {
					// Defaults are "0" when a key is missing. The stored gender is shifted by one,
					// so "0" becomes sex 1, and any parse failure falls back to SetUserInfo().
					age = preferences.getString("parentage", "0");
					height = preferences.getString("parentheight", "0");
					gender = preferences.getString("parentgender", "0");
					user.setSex(Integer.parseInt(gender) + 1);
					user.setAge(Float.valueOf(age));
					user.setHeight(Float.valueOf(height));
					String parentphoto = preferences.getString("parentphoto",
							"0");
					// An empty photo name is replaced with a placeholder so the image request
					// still has a file component.
					if (TextUtils.isEmpty(parentphoto)) {
						parentphoto = "aaa";
					}
					ShowImage.ShowImage(ivHead,
							MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/userphoto/")
									+ parentphoto);
				} catch (Exception e) {
					SetUserInfo();
				}

				break;

			case "bind_device_dialog":
				// A bind dialog triggers auto-connect only when a device switch is pending.
				if (MyApplication.getinstans().isHasqiehuan()) {
					autoConnect();

				}
				break;
			case "unbind_device_dialog":// 要解绑的连接
				// 需要断开
				if (binder != null) {
					binder.disconnect();
				}
				if (mService != null) {
					mService.disconnect();
				}

				Log.i("unbind_device_dialog",
						"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				// Runs after both disconnects so the GATT state is cleared once the links are
				// released.
				clearServiceAndGATT();
				break;

			// A default label in the middle of the switch does not stop later cases from matching;
			// "select_unit" and "select_unit_rule" are still reached by their own labels.
			default:
				break;
			case "select_unit":
				if (select_unit_index == 0) {
					select_unit_look_tv
							.setText(getResources().getString(R.string.weight)
									+ "/"
									+ getResources().getString(R.string.kg));
				} else if (select_unit_index == 1) {
					select_unit_look_tv
							.setText(getResources().getString(R.string.weight)
									+ "/"
									+ getResources().getString(R.string.lb));
				} else if (select_unit_index == 2) {
					select_unit_look_tv
							.setText(getResources().getString(R.string.weight)
									+ "/"
									+ getResources().getString(R.string.st));
				} else if (select_unit_index == 3) {
					select_unit_look_tv
							.setText(getResources().getString(R.string.weight)
									+ "/"
									+ getResources().getString(R.string.jin));
				} else {
					select_unit_look_tv
							.setText(getResources().getString(R.string.weight)
									+ "/"
									+ getResources().getString(R.string.kg));
				}

				if (mWbyService!=null) {
					mWbyService.changeUnit(select_unit_index);
				}
				// historyBean must already hold a numeric weight, because Float.valueOf fails on a
				// non-numeric string.
				float weight = Float.valueOf(historyBean
						.getWeight());

				// Converts the stored kg value for display. For 70 kg, index 1 shows "154.3" lb,
				// index 2 shows "11.02" st, and index 3 shows 140.0 jin.
				if (select_unit_index == 0) {

					mainweight_tv.setText(String.valueOf(weight));

				} else if (select_unit_index == 1) {

					DecimalFormat decimalFormat = new DecimalFormat("0.0");
					mainweight_tv.setText(String.valueOf(decimalFormat
							.format(weight * 2.2046225f)));
				} else if (select_unit_index == 2) {

					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					mainweight_tv.setText(String.valueOf(decimalFormat
							.format(weight * 0.157473f)));
				} else if (select_unit_index == 3) {

					mainweight_tv.setText(String.valueOf(weight * 2));
				} else {

					mainweight_tv.setText(String.valueOf(weight));
				}

				break;
			case "select_unit_rule":
				// 0是厘米，其他是英寸
				if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
					mainactivitywaist_tv.setText(historyBean
							.getWaist());
					mainactivitybust_tv.setText(historyBean
							.getChest());
					mainactivityhip_tv.setText(historyBean
							.getHip());

				} else {

					mainactivitywaist_tv.setText(CommonUtils.handleFloat(Float
							.valueOf(historyBean
									.getWaist()) * 0.3937F));
					mainactivitybust_tv
							.setText(CommonUtils.handleFloat(Float
									.valueOf(historyBean
											.getChest()) * 0.3937F));

					mainactivityhip_tv.setText(CommonUtils.handleFloat(Float
							.valueOf(historyBean
									.getHip()) * 0.3937F));

				}
				break;

			}

		}

	};

	/**
	 * Set by the "bodyreport" broadcast and otherwise null; it is forwarded to invanithisitorybean
	 * to shape the record.
	 */
	String action;

	private boolean isshowadduser = false;
	private int isInCommunity = 0;

	private FamilyRootData data;

	/**
	 * Dispatches on the "index" int in the message bundle; indexes 1 and 4 both render body-fat
	 * data via showBodyFatData.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int commandWord = b.getInt("index");
			switch (commandWord) {
			case 1:
				showBodyFatData(b);
				b.getDouble("temp");
				break;
			case 2:
				b.getDouble("adc");
				break;
			case 3:
				b.getString("result");
				break;
			case 4:
				showBodyFatData(b);
				b.getDouble("temp");
				break;
			}

		};
	};

	private WBYService mWbyService;
	private UserInfos user;
	private String height;
	private String age;
	private String gender;
	private String userid1;
	private AlertDialog.Builder builder;
	TextView massgess;
	private String device_name = "";

	/**
	 * Reports are ignored unless the advertiser's address equals deviceAddress. Matching records
	 * are logged byte by byte as hex and then handed whole to getBroadcastWeiData.
	 */
	public BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (device.getAddress().equals(deviceAddress)) {// 筛选设备
				for (int i = 0; i < scanRecord.length; i++) {
					String binaryToHex = ParseData
							.binaryToHex(scanRecord[i]);
					L.i(MainActivity.class, "scanRecord[" + i + "] = "
							+ binaryToHex);
				}

				getBroadcastWeiData(scanRecord);
			}
		}
	};
	/**
	 * Starts at 1; it is not read in the code shown here.
	 */
	int nonet_index = 1;
	private boolean issetuserchenggong = false;
	boolean issetuser = false;

}
