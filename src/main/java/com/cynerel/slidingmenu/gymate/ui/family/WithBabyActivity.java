/*
 * Runs a two-weighing baby scale screen: the adult is weighed holding the baby and once alone, and
 * the absolute difference is shown as the baby's weight, which can be saved for a chosen baby.
 * Started with the no-baby action, it posts the parent uid to fetch family members, keeps those
 * whose relationship is the baby label and shows a picker dialog; started with the my-baby action,
 * the baby's nickname and uid come from the intent. Scale readings arrive two ways: the bound
 * WBYService calls getBodyFatData, which posts a Message through myHandler to getData, and
 * broadcasts carry live and final weights to the receiver. Both paths share the userWeight1,
 * userweight2, babyweight, step, count and istemp fields, which the left and right buttons read
 * and reset. A chosen baby's weight history is fetched and drawn in a line chart.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.BodyIndexBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.utils.AutoConnetcBluUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.view.UnidreamLEDTextview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the BLE activity base, which calls back into onServiceBinded, onServiceUnbinded and
 * getBodyFatData; it also handles its own button clicks.
 */
public class WithBabyActivity extends BleProfileServiceReadyActivity implements
		View.OnClickListener {

	private ImageButton baby_iv_back;
	private ImageButton baby_iv_record;
	UnidreamLEDTextview tv_show;
	private TextView tv_babynickname;

	private Button btn_left, btn_right;

	/**
	 * Read from the setting preferences key parentuid, with a default of "0", and sent as
	 * parentuid when the family list is fetched.
	 */
	private String uid;// 家庭组获取的uid

	TextView tv_unit;
	/**
	 * Broadcast action for a failed connection; the receiver then opens the device scanning
	 * dialog.
	 */
	public static final String notconnect = "ACTION_CAN_NOT_CONNECT";
	// 广播信息
	public static final String canontconnect = "STATE_DISCONNECT";
	/**
	 * Shown while the baby list request runs; each handled outcome of that request ends in
	 * showBabyList, which dismisses it.
	 */
	private ProgressDialog getbabylistdialog;

	/**
	 * Baby picker dialog, filled by showBabyList each time it is shown and dismissed by any of its
	 * three choices or by the back button.
	 */
	Dialog dialog;
	/**
	 * Intent actions compared in onCreate and onStart: fromme means no baby is chosen yet, so the
	 * picker runs; fromfamily means the nickname and uid arrive as extras.
	 */
	private String fromme = "action_no_baby_choosed";
	private String fromfamily = "action_my_baby";
	UserInfos user;// 设置用户信息
	BodyFatData bfData = new BodyFatData();
	FamilyRootData data;// 家庭成员信息
	FamilyRootData babydata;// 家庭成员是宝宝的信息
	List<FamilyRootData.Multiuserlist> multiuserlists = new ArrayList<FamilyRootData.Multiuserlist>();// 家庭成员是宝宝的信息
	private String babynickname, babyuid;// 需要根据昵称或者uid去数据库获取历史数据
	/**
	 * Holds "istemp" for a temporary weighing and "false" for a chosen baby; only "false" lets the
	 * right button upload the result.
	 */
	private String istemp = "istemp";// 判断是否是临时测量
	/**
	 * 0 before or between weighings and 1 once a finished reading is taken; the scale-area click
	 * resets weights or reconnects only while it is 0.
	 */
	private int step = 0;
	int unit_index, unit_rule;
	private TextView tv_step1, tv_step2, tv_result, tv_tip, tv_result_unit;
	private LinearLayout ll_result;
	/**
	 * Set to 1 after a successful upload, so the next right-button press starts over instead of
	 * uploading again.
	 */
	int count = 0;// 判断是否是0次成功测量还是1次成功测量
	String emptyMessage = "";
	private ImageView iv_scale;// 表示测量的状态
	private LinearLayout ll_show_result;
	private WBYService mWbyServicebaby;
	private BleProfileService.LocalBinder binder;
	String action="";
	/**
	 * First and second finished weighings in kg; both return to 0 once the difference is computed,
	 * so userWeight1 == 0.0 marks the next reading as a first weighing.
	 */
	double userWeight1 = 0.0;// 第一次测量
	double userweight2 = 0.0;// 第二次测量
	/**
	 * Absolute difference of the two weighings; a non-zero value means a result is on screen,
	 * which changes what the right button and the scale-area click do.
	 */
	double babyweight = 0.0;// 宝宝的体重
	private RelativeLayout rl_bulooteeth;
	private LinearLayout ll_state_connected, ll_state_connectiong,
			ll_state_disconnected;
	/**
	 * Receives Messages from sendMessage and from AutoConnetcBluUtil; it is created with the
	 * activity on the main thread, so handleMessage runs there.
	 */
	private Handler myHandlerbaby = new myHandler();
	/**
	 * X labels and weights for the history chart, refilled together by dealBodyindexData so that
	 * index i of each list describes the same record.
	 */
	private List<String> date = new ArrayList<String>();
	private List<Float> weight = new ArrayList<Float>();
	private LineChart weightLineChart;
	private String deviceAddress;
	/**
	 * History endpoint passed to asynchttpGetBodyIndex after a baby is picked.
	 */
	String urlbodyday = MyApplication.url("http://203.0.113.10/api/gmbodyindexhistory.php");
	/**
	 * Selectors for getLineData: weight values follow the weight unit, length values follow
	 * unit_rule, and any other type is drawn unchanged.
	 */
	private int DATA_TYPE_WEIGHT = 0;
	private int DATA_TYPE_LENTGH = 1;
	int unitIndex = 0;
	private int DATA_TYPE_OTHER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_baby);
		dialog = new Dialog(this, R.style.NoBorderDialog);
		SharedPreferences spp = getSharedPreferences("setting", MODE_PRIVATE);
		// The default "0" is sent as-is when no parent uid was stored.
		uid = spp.getString("parentuid", "0");
		data = new FamilyRootData();
		// getBodyFatData checks this value to pick the handler case for readings.
		MyApplication.where = "withbaby";
		MyApplication.getinstans().setHasbabyqiehuan(true);
	    // The action chooses one of the start paths below and is read again by onStart.
	    action = getIntent().getAction();
		babydata = new FamilyRootData();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"select_weight_unit", Context.MODE_PRIVATE);
		// Both fields start from the same stored unit index: unitIndex drives the live and result
		// text, and unit_index drives the first history chart.
		unitIndex = sharedPreferences.getInt("select_unit_index", 0);
		unit_index = sharedPreferences.getInt("select_unit_index", 0);// 为了第一次获取历史数据赋值单位
		SharedPreferences sp = getSharedPreferences("select_rule_unit",
				Context.MODE_PRIVATE);
		// Length-unit choice, used only by the length branch of getLineData.
		unit_rule = sp.getInt("select_unit_rule", 0);

		if (TextUtils.isEmpty(unitIndex + "")) {
			unitIndex = 0;
		}
		int unit = unitIndex;
		user = new UserInfos();
		// Created in advance so getBabyList can show it at once; touching outside does not cancel
		// it.
		getbabylistdialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		getbabylistdialog.setCanceledOnTouchOutside(false);
		getbabylistdialog.setTitle(getResources().getString(R.string.tips));
		getbabylistdialog.setMessage("正在读取您的婴儿列表,"
				+ getResources().getString(R.string.loading));
		initViews();
		if (action.equals(fromme)) {

			getBabyList();// 如果action是fromme,就获取宝宝列表,如果是fromfamily就直接进入宝宝的信息
		} else if (action.equals(fromfamily)) {
			// A baby passed in by the family screen counts as a saved weighing, so results can be
			// uploaded and the history button is shown.
			istemp = "false";

			babynickname = getIntent().getStringExtra("babynickname");
			babyuid = getIntent().getStringExtra("babyuid");
			tv_babynickname.setText(babynickname);
			baby_iv_record.setVisibility(View.VISIBLE);
		}
		// Listens for the four broadcasts handled by receiver; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(canontconnect);
		intentFilter.addAction(notconnect);
		intentFilter.addAction("celiang_ok_withbaby");
		intentFilter.addAction("weight_data_withbaby");
		registerReceiver(receiver, intentFilter);

	}

	/**
	 * Posts parentuid and, when the return field is "0", copies only members whose relationship
	 * matches the baby label into multiuserlists before opening the picker. A non-"0" return, bad
	 * JSON and a network failure each open the picker with their own empty-list message.
	 */
	private void getBabyList() {
		getbabylistdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("parentuid", uid);
		client.post(MyApplication.url("http://203.0.113.10/api/gmmultiuserlist.php"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);

				try {
					// Any return value other than "0" counts as a failure and leaves the list
					// empty.
					if (new JSONObject(s).getString("return").equals("0")) {
						Gson gson = new Gson();
						data = gson.fromJson(s, FamilyRootData.class);
						if (data != null) {
							// The family list may include adults; only entries with a matching
							// relationship are copied.
							for (int j = 0; j < data.getMultiuserlist().size(); j++) {
								if (data.getMultiuserlist().get(j)
										.getRelationship().equals("婴儿")) {
									multiuserlists.add(data.getMultiuserlist()
											.get(j));
								}
							}
						}
						// The picker reads babydata, not data; emptyMessage is visible only when
						// that list is empty.
						babydata.setMultiuserlist(multiuserlists);
						emptyMessage = "您暂时没有婴儿选择";
						showBabyList(emptyMessage);
					} else {
						emptyMessage = "未获取到婴儿列表";
						showBabyList(emptyMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					emptyMessage = "未获取到婴儿列表";
					showBabyList(emptyMessage);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				emptyMessage = "网络异常，未获取到婴儿列表";
				showBabyList(emptyMessage);

			}

		});
	}

	/**
	 * Builds the picker from choosebabydialog: a list of babies or an empty message, plus buttons
	 * for a temporary weighing and for adding a baby. Each choice sets babyuid, the nickname and
	 * istemp before connecting, so later results are tied to the chosen baby.
	 */
	private void showBabyList(String emptyMessage) {
		getbabylistdialog.dismiss();
		View views = LayoutInflater.from(this).inflate(
				R.layout.choosebabydialog, null);
		ListView lv_baby = (ListView) views.findViewById(R.id.lv_baby_list);
		TextView tv_nobaby = (TextView) views.findViewById(R.id.tv_nobaby);
		TextView btn_temp = (TextView) views.findViewById(R.id.btn_temp);
		TextView btnaddbaby = (TextView) views.findViewById(R.id.btn_add_baby);
		tv_nobaby.setText(emptyMessage);

		if (babydata != null && babydata.getMultiuserlist() != null && !babydata.getMultiuserlist().isEmpty()) {// 此处不能用data,因为data的数据经过二次筛选，只有babydata是专门给婴儿的list

			baybyAdapter adapter = new baybyAdapter(WithBabyActivity.this);
			lv_baby.setVisibility(View.VISIBLE);
			tv_nobaby.setVisibility(View.GONE);
			lv_baby.setAdapter(adapter);
		} else {

			lv_baby.setVisibility(View.GONE);
			tv_nobaby.setVisibility(View.VISIBLE);
		}
		// Position indexes babydata's list, the same list the adapter draws, so the clicked row
		// maps to that baby.
		lv_baby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				babyuid = babydata.getMultiuserlist().get(position).getUid();
				babynickname = babydata.getMultiuserlist().get(position)
						.getNickname();
				tv_babynickname.setText(babynickname);
				baby_iv_record.setVisibility(View.VISIBLE);
				dialog.dismiss();
				initBleConfig();

				istemp = "false";
				ConnecteBuloo();
				// Flag 0 makes dealBodyindexData fill the chart lists from the history response.
				asynchttpGetBodyIndex(urlbodyday, 0,
						babydata.getMultiuserlist().get(position).getUid());

			}

		});
		btn_temp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A temporary weighing uses uid "0" and hides the history button; with istemp set
				// to "istemp", the right button offers a new weighing instead of saving.
				tv_babynickname.setText("临时测量");

				baby_iv_record.setVisibility(View.GONE);
				babyuid = "0";
				initBleConfig();
				ConnecteBuloo();
				istemp = "istemp";
				dialog.dismiss();
			}

		});
		btnaddbaby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Add flag "5" opens the family form for a baby; onActivityResult reads the new
				// baby back on result code 200 or reopens this picker on 404.
				Intent intent = new Intent(WithBabyActivity.this,
						AddFamilyActivity.class);
				intent.putExtra("addflag", "5");
				startActivityForResult(intent, 1000);
				dialog.dismiss();
			}

		});
		dialog.setContentView(views);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// The dialog is 60 percent of the display width, e.g. 648 px on a screen 1080 px wide.
		p.width = (int) (d.getWidth() * 0.6);
		window.setAttributes(p);
		// Outside taps cannot dismiss it, so the user must pick one of the three options.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 200 carries the new baby's uid and nickname, which become the target of a saved
		// weighing; 404 reopens the picker with the last empty message.
		if (requestCode == 1000 && resultCode == 200) {
			initBleConfig();
			ConnecteBuloo();
			babyuid = data.getStringExtra("babyuid");
			babynickname = data.getStringExtra("babynickname");
			istemp = "false";
			tv_babynickname.setText(babynickname);
			baby_iv_record.setVisibility(View.VISIBLE);
		} else if (requestCode == 1000 && resultCode == 404) {
			showBabyList(emptyMessage);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"bluetoothbind", MODE_PRIVATE);
		String bindName = sharedPreferences.getString("bluetoothbind_name", "");
		String str = MyApplication.getinstans().getScalesbluetooth_address();
		// Skipped in the picker flow, where connection starts after a choice, and also whenever a
		// binder is already stored. A stored bind name or an address held by MyApplication shows
		// the connecting state first; with neither, any current service connection is dropped and
		// the live panel hidden before autoConnect.
		if(!action.equals(fromme)){
			if (binder == null) {
					if(!bindName.equals("")){
						ll_state_disconnected.setVisibility(View.GONE);
						ll_state_connectiong.setVisibility(View.VISIBLE);
						ll_state_connected.setVisibility(View.GONE);
						autoConnect();
					}else if(!str.equals("")){
						ll_state_disconnected.setVisibility(View.GONE);
						ll_state_connectiong.setVisibility(View.VISIBLE);
						ll_state_connected.setVisibility(View.GONE);
						autoConnect();
					}else{
						Log.i("withbaby-----","什么都没有");
						if (mService != null) {
							mService.disconnect();
						}
						if (binder != null) {
							binder.disconnect();
						}
						ll_show_result.setVisibility(View.GONE);
						initBleConfig();
				 		autoConnect();

					}
			}
		}

	}

    @Override
    protected void onResume() {
		super.onResume();
		MyApplication.isWithBaby=true;
		// An empty nickname means nothing has been chosen yet, so no connection is attempted; once
		// a choice is made, every resume reconnects.
		if(!tv_babynickname.getText().toString().equals("")){
			autoConnect();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {

		MyApplication.isWithBaby=false;
		// Removes the receiver registered in onCreate, then disconnects through the binder stored
		// by onServiceBinded or, without one, through mService.
		unregisterReceiver(receiver);
		if (binder != null) {
			binder.disconnect();
		} else {
			if (mService != null) {
				mService.disconnect();
			}
		}
		super.onDestroy();

	}

	@Override
	protected void onServiceUnbinded() {
		// Returns the status views to disconnected and hides the live reading.
		ll_state_disconnected.setVisibility(View.VISIBLE);
		ll_state_connectiong.setVisibility(View.GONE);
		ll_state_connected.setVisibility(View.GONE);
		ll_show_result.setVisibility(View.GONE);
		if (binder != null) {
			binder.disconnect();
		}
	}

	private void showData(Bundle data) {
		getData(data);
	}

	/**
	 * Shows the reading in the chosen unit, then counts it as a finished weighing only if both BMI
	 * and BMR are non-zero. The first finished weighing is stored in userWeight1 and step becomes
	 * 1; the next becomes userweight2, their absolute difference becomes babyweight, and both
	 * weighings return to 0.
	 */
	private void getData(Bundle data) {
		bfData = (BodyFatData) data.getSerializable("data");
		// Conversion factors from kg are 2.21 for lb, 0.157473 for st and 2.0 for jin; e.g. 10 kg
		// shows 22.1, 1.6 or 20.0. Any other index falls back to kg with one decimal.
		if (unitIndex == 0) {
			tv_show.setText(bfData.getWeight() + "");
			tv_unit.setText("kg");
		} else if (unitIndex == 1) {
			tv_show.setText((new DecimalFormat("0.0").format(bfData.getWeight()*2.21)) + "");
			tv_unit.setText("lb");
		} else if (unitIndex == 2) {
			tv_show.setText((new DecimalFormat("0.0").format(bfData.getWeight()*0.157473)) + "");
			tv_unit.setText("st");
		} else if (unitIndex == 3) {
			tv_show.setText((new DecimalFormat("0.0").format(bfData.getWeight()*2.0)) + "");
			tv_unit.setText("斤");
		} else{
			tv_show.setText((new DecimalFormat("0.0").format(bfData.getWeight())) + "");
			tv_unit.setText("kg");

		}

		// Readings with a zero BMI or BMR only update the live display.
		if (bfData.getBmi() != 0.0 && bfData.getBmr() != 0.0) {
			if (mService != null) {
				// Disconnects after a finished reading, so the next weighing starts from a new
				// connection made by the right button or the scale area.
				mService.disconnect();
				ll_show_result.setVisibility(View.GONE);
			}
			if (userWeight1 == 0.0) {
				userWeight1 = bfData.getWeight();
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText("抱上宝宝的体重为:");
				if (unitIndex == 0) {
					tv_result_unit
							.setText(userWeight1
									+ getResources().getString(R.string.kg));
				} else if (unitIndex == 1) {
					tv_result_unit
							.setText(new DecimalFormat("0.0")
									.format((userWeight1*2.21))
									+ getResources().getString(R.string.lb));
				} else if (unitIndex == 2) {
					tv_result_unit
							.setText(new DecimalFormat("0.0")
									.format((userWeight1*0.157473))
									+ getResources().getString(R.string.st));
				} else if (unitIndex == 3) {
					tv_result_unit
							.setText(new DecimalFormat("0.0")
									.format((userWeight1*2))
									+ getResources().getString(R.string.jin));
				}else{
					tv_result_unit
							.setText(userWeight1
									+ getResources().getString(R.string.kg));

				}
				tv_tip.setText("马上进入下一步来测量宝宝的体重吧!");
				btn_right.setText("确定");
				step = 1;
			} else {
				step = 1;
				userweight2 = bfData.getWeight();
				// abs makes the order irrelevant: 70.5 kg then 62.3 kg, or the reverse, both give
				// 8.2.
				babyweight = Math.abs(userWeight1 - userweight2);
				String result = new DecimalFormat("0.0").format(babyweight);

				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText("宝宝的体重为:");
				if (unitIndex == 0) {
					tv_result_unit
							.setText(new DecimalFormat("0.0").format(babyweight)
									+ getResources().getString(R.string.kg));
				} else if (unitIndex == 1) {
					tv_result_unit
							.setText(new DecimalFormat("0.0")
									.format((babyweight*2.21))
									+ getResources().getString(R.string.lb));
				} else if (unitIndex == 2) {
					tv_result_unit
							.setText(new DecimalFormat("0.0")
									.format((babyweight*0.157473))
									+ getResources().getString(R.string.st));
				} else if (unitIndex == 3) {
					tv_result_unit
							.setText(new DecimalFormat("0.0")
									.format((babyweight*2))
									+ getResources().getString(R.string.jin));
				}else{
					// The fallback reuses the kg string already formatted to one decimal.
					tv_result_unit.setText(result+getResources().getString(R.string.kg));
				}
				// istemp chooses whether the right button offers saving or a new weighing.
				if (istemp.equals("false")) {// 非临时称量
					tv_tip.setText("测试完毕，是否保存数据？");
					btn_right.setText("确定");
				} else if (istemp.equals("istemp")) {
					tv_tip.setText("测试完毕，是否重新测量？");
					btn_right.setText("重新测量");
				}
				// Reset so the next finished reading again counts as a first weighing; babyweight
				// keeps the result for the right button.
				userWeight1 = 0;
				userweight2 = 0;
			}

		}
	}

	/**
	 * Dispatches on the Bundle's index: 5 carries a BodyFatData for getData, and 6 carries a text
	 * result in msg.obj for the step label and display. Other indexes are ignored.
	 */
	private class myHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int command = bundle.getInt("index");
			switch (command) {
				case 5:
					showData(bundle);
					break;
				case 6:
					String result = (String) msg.obj;
					tv_step1.setText(result);
					tv_show.setText(result);
					break;

			}

		}

	}

	private void initViews() {
		baby_iv_back = (ImageButton) findViewById(R.id.baby_back_iv);
		baby_iv_back.setOnClickListener(this);
		baby_iv_record = (ImageButton) findViewById(R.id.baby_record_iv);
		baby_iv_record.setOnClickListener(this);
		tv_show = (UnidreamLEDTextview) findViewById(R.id.tv_show);
		// The LED-style font must exist in assets under this name, because createFromAsset throws
		// when it is missing.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "UnidreamLED.ttf");
		tv_show.setTypeface(fontFace);
		tv_babynickname = (TextView) findViewById(R.id.tv_babynickname);
		tv_result_unit = (TextView) findViewById(R.id.tv_result_unit);
		tv_step1 = (TextView) findViewById(R.id.tv_step1);
		tv_step2 = (TextView) findViewById(R.id.tv_step2);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		ll_result = (LinearLayout) findViewById(R.id.ll_reslut);
		iv_scale = (ImageView) findViewById(R.id.iv_scale);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		weightLineChart = (LineChart) findViewById(R.id.weight_line_chart);
		weightLineChart.setVisibility(View.GONE);
		if (TextUtils.isEmpty(unitIndex + "")) {
			unitIndex = 0;
		}
		int unit = unitIndex;
		// The initial unit label comes from string resources; the later paths set literal unit
		// text.
		if (unit == 0) {
			tv_unit.setText(getResources().getString(R.string.kg));
		} else if (unit == 1) {
			tv_unit.setText(getResources().getString(R.string.lb));
		} else if (unit == 2) {
			tv_unit.setText(getResources().getString(R.string.st));
		} else if (unit == 3) {
			tv_unit.setText(getResources().getString(R.string.jin));
		}else{
			tv_unit.setText(getResources().getString(R.string.kg));
		}
		ll_show_result = (LinearLayout) findViewById(R.id.ll_show_result);
		// Clicks on the scale area go to onClick to reconnect or clear weights.
		rl_bulooteeth = (RelativeLayout) findViewById(R.id.rl_bulooteeth);
		rl_bulooteeth.setOnClickListener(this);
		ll_state_connected = (LinearLayout) findViewById(R.id.ll_state_connected);
		ll_state_connectiong = (LinearLayout) findViewById(R.id.ll_state_connecting);
		ll_state_disconnected = (LinearLayout) findViewById(R.id.ll_state_disconnect);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// With where set to main, later getBodyFatData calls send index 1 instead of the handler's
		// data case 5.
		MyApplication.where = "main";
		clearServiceAndGATT();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Does what onBackPressed does, but also closes the picker and resets the scale image
			// before finishing.
			case R.id.baby_back_iv:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				iv_scale.setBackgroundResource(R.drawable.babyfeet1);
				MyApplication.where = "main";
				clearServiceAndGATT();
				finish();
				// 清空数据并断开
				break;
			case R.id.baby_record_iv:
				Intent intentrecord = new Intent(WithBabyActivity.this,
						BabyHistoryActivity.class);
				intentrecord.putExtra("babyuid", babyuid);
				startActivity(intentrecord);
				break;
			// Restarts from scratch: clears every weighing, hides the result and the second-step
			// label, and shows 0.0.
			case R.id.btn_left:
				step = 0;
				count = 0;
				tv_show.setText("0.0");
				userweight2 = 0;
				userWeight1 = 0;
				tv_step2.setVisibility(View.GONE);
				babyweight = 0;
				ll_result.setVisibility(View.GONE);

				iv_scale.setBackgroundResource(R.drawable.babyfeet1);
				break;
			case R.id.btn_right:
				// With no result yet, this shows the second step and reconnects for the next
				// weighing. With a result, count and istemp decide: a saved baby not yet uploaded
				// is uploaded, while a temporary weighing or an already saved result resets
				// everything and reconnects.
				if (babyweight == 0.0) {
					count = 0;
					tv_step2.setVisibility(View.VISIBLE);
					ll_result.setVisibility(View.GONE);
					tv_step1.setText("请测量您的体重");
					iv_scale.setBackgroundResource(R.drawable.babyfeet2);
					step = 0;
					ConnecteBuloo();
				} else {
					if (count == 0 && istemp.equals("false")) {
						// return keeps the result on screen; UpLoadData sets count to 1 on
						// success, so the next press resets.
						UpLoadData();
						return;
					} else if (count == 0 && istemp.equals("istemp")) {
						step = 0;
						count = 0;
						ll_result.setVisibility(View.GONE);
						userWeight1 = 0;
						tv_step2.setVisibility(View.GONE);
						userweight2 = 0;
						babyweight = 0;
						iv_scale.setBackgroundResource(R.drawable.babyfeet1);
						ConnecteBuloo();
						ll_show_result.setVisibility(View.GONE);

					} else if (count == 1) {

						step = 0;
						count = 0;
						ll_result.setVisibility(View.GONE);
						userWeight1 = 0;
						tv_step2.setVisibility(View.GONE);
						ll_show_result.setVisibility(View.GONE);
						userweight2 = 0;
						babyweight = 0;
						iv_scale.setBackgroundResource(R.drawable.babyfeet1);
						ConnecteBuloo();
					}
				}
				break;
			// Reconnects only when the disconnected view is showing and step is 0; when a result
			// is on screen and step is 0, it also clears the stored weights.
			case R.id.rl_bulooteeth:
				if (babyweight == 0.0) {
					if (step == 0
							&& ll_state_disconnected.getVisibility() == View.VISIBLE) {

						ConnecteBuloo();// 重新连接设备
					}
				} else {
					if (step == 0) {
						userweight2 = 0;
						userWeight1 = 0;
						babyweight = 0;
						if (ll_state_disconnected.getVisibility() == View.VISIBLE) {
							ConnecteBuloo();// 重新连接设备
						}
					}
				}
				break;
		}
	}

	/**
	 * Single reconnect entry used by the buttons, the picker choices and onActivityResult.
	 */
	private void ConnecteBuloo() {
		autoConnect();
	}

	@Override
	public void getResult(String result) {

	}

	/**
	 * Called by the bound WBYService for each reading. It first pushes the current unit to the
	 * service, then hands the reading to myHandler with index 5 while where is withbaby, or index
	 * 1 after back was pressed.
	 */
	@Override
	public void getBodyFatData(byte device_type, int status, BodyFatData data) {
		if (mWbyServicebaby != null) {
			mWbyServicebaby.changeUnit(unitIndex);// 单位
		}
		if (MyApplication.where.equals("main")) {
			sendMessage(1, device_type, status, data, -1.0, null, -1.0);
		} else if (MyApplication.where.equals("withbaby")) {
			sendMessage(5, device_type, status, data, -1.0, null, -1.0);
		}
	}

	/**
	 * Packs every argument into the Message Bundle under fixed keys; getData reads the BodyFatData
	 * back under "data", and "index" selects the handler case. Posting through the handler moves
	 * the display work to the main thread.
	 */
	private void sendMessage(int index, byte device_type, int status,
			BodyFatData bfData, double adc, String result, double temp) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("index", index);
		data.putInt("device_type", device_type);
		data.putInt("status", status);
		data.putSerializable("data", bfData);
		data.putDouble("adc", adc);
		data.putString("result", result);
		data.putDouble("temp", temp);
		msg.setData(data);
		Log.i("withbabyActivity444",bfData+"");
		myHandlerbaby.sendMessage(msg);
	}

	/**
	 * Stores the binder so that onStart can check it and onDestroy and onServiceUnbinded can
	 * disconnect through it. It also resets the display to 0.0 in the current unit and registers
	 * this activity as the WBYService data listener with a fixed profile of sex 1, age 20 and
	 * height 160.
	 */
	@Override
	protected void onServiceBinded(BleProfileService.LocalBinder binder) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"select_weight_unit", Context.MODE_PRIVATE);
		ll_show_result.setVisibility(View.VISIBLE);
		if (mWbyServicebaby != null) {
			mWbyServicebaby.changeUnit(unitIndex);// 单位
		}
		tv_show.setText("0.0");
		if (unitIndex == 0) {
			tv_unit.setText("kg");
		} else if (unitIndex == 1) {
			tv_unit.setText("lb");
		} else if (unitIndex == 2) {
			tv_unit.setText("st");
		} else if (unitIndex == 3) {
			tv_unit.setText("斤");
		}else{
			tv_unit.setText("kg");

		}
		MyApplication.getinstans().setIsconnet(true);
		user.setSex(1);
		user.setAge(20.0f);
		user.setHeight(160.0f);
		this.binder = binder;// 此处为了方便服务解绑
		// The binder must be a WBYService.WBYBinder; any other binder type throws
		// ClassCastException here.
		mWbyServicebaby = ((WBYService.WBYBinder) binder).getService();
		mWbyServicebaby.setOnBodyFatDataListener(this); // 注册监听器获取数据
		mWbyServicebaby.setUserInfos(user);
		deviceAddress = mWbyServicebaby.getDeviceAddress();
		onDeviceConnected();
	}

	@Override
	public void onDeviceConnected() {
		super.onDeviceConnected();
		ll_state_disconnected.setVisibility(View.GONE);
		ll_state_connectiong.setVisibility(View.GONE);
		ll_state_connected.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles four app broadcasts by switching on the action string; a null or empty action is
	 * dropped.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				switch (action) {
					// The base class's getFilterUUID and isCustomFilterUUID supply the scan filter
					// for the scanning dialog.
					case notconnect:
						setDefaultUI();
						showDeviceScanningDialog(getFilterUUID(),
								isCustomFilterUUID());
						break;
					case canontconnect:
						ll_state_disconnected.setVisibility(View.VISIBLE);
						ll_state_connectiong.setVisibility(View.GONE);
						ll_state_connected.setVisibility(View.GONE);
						break;
					// Final-weight broadcast: MyApplication.firstover lets only one broadcast
					// through until it is set again, since it is cleared here and repeats are
					// ignored. The two-weighing logic matches getData, but the result is always
					// shown in kg.
					case "celiang_ok_withbaby":
						if(MyApplication.firstover){
							MyApplication.firstover=false;
							if(ll_state_disconnected.getVisibility()!=View.VISIBLE){
								ll_state_disconnected.setVisibility(View.VISIBLE);
								ll_state_connectiong.setVisibility(View.GONE);
								ll_state_connected.setVisibility(View.GONE);
							}
							ll_show_result.setVisibility(View.GONE);
							if (userWeight1 == 0.0) {
								System.out.println("xxx---------------"+intent.getDoubleExtra("wancheng_jieguo_data",0));

								// Extra "wancheng_jieguo_data" holds the finished weight; a
								// missing extra gives 0, which leaves userWeight1 at 0, so the
								// next broadcast still counts as a first weighing.
								userWeight1 = intent.getDoubleExtra( "wancheng_jieguo_data",0);
								ll_result.setVisibility(View.VISIBLE);
								tv_result.setText("抱上宝宝的体重为:");
								tv_result_unit.setText(userWeight1
										+ getResources().getString(R.string.kg));
								tv_tip.setText("马上进入下一步来测量宝宝的体重吧!");
								btn_right.setText("确定");
								step = 1;
							} else {
								step = 1;
								userweight2 = intent.getDoubleExtra(
										"wancheng_jieguo_data", 0);
								// Works as in getData: e.g. 15.0 then 6.4 gives 8.6.
								babyweight = Math.abs(userWeight1 - userweight2);
								String result = (new DecimalFormat("0.0")
										.format(babyweight));
								ll_result.setVisibility(View.VISIBLE);
								tv_result.setText("宝宝的体重为:");
								tv_result_unit
										.setText((new DecimalFormat("0.0")
												.format((babyweight)) + getResources()
												.getString(R.string.kg)));
								if (istemp.equals("false")) {// 非临时称量
									tv_tip.setText("测试完毕，是否保存数据？");
									btn_right.setText("确定");
								} else if (istemp.equals("istemp")) {
									tv_tip.setText("测试完毕，是否重新测量？");
									btn_right.setText("重新测量");
								}
								userWeight1 = 0;
								userweight2 = 0;

							}

						}
						break;
					// Live-weight broadcast: forces the connected state and the live panel
					// visible, then shows the raw "data" string with a kg label.
					case "weight_data_withbaby":
						if(ll_state_connected.getVisibility()!=View.VISIBLE){
							ll_state_disconnected.setVisibility(View.GONE);
							ll_state_connectiong.setVisibility(View.GONE);
							ll_state_connected.setVisibility(View.VISIBLE);
						}
						if(ll_show_result.getVisibility()!=View.VISIBLE){
							ll_show_result.setVisibility(View.VISIBLE);

						}
						// A receiver registered without a handler already gets onReceive on the
						// main thread, so this Runnable runs right away.
						runOnUiThread(new Runnable() {
							public void run() {
								tv_show.setText(intent.getStringExtra("data"));
								if(!tv_unit.getText().toString().equals("kg")){
									tv_unit.setText("kg");
								}
							}
						});
						break;
					default:
						break;
				}
			}

		}

	};

	/**
	 * Sets MyApplication's three first-time flags to true before every attempt and shows the
	 * connecting state. It then passes the filter UUID, this activity, the base class's
	 * mServiceConnection and myHandlerbaby to a new AutoConnetcBluUtil, which is not kept after
	 * the call.
	 */
	public void autoConnect() {
		MyApplication.getinstans().setFirst_linshi(true);
		MyApplication.getinstans().setFirst_app_bind(true);
		MyApplication.getinstans().setFirst_bendi_bind(true);
		ll_state_disconnected.setVisibility(View.GONE);
		ll_state_connectiong.setVisibility(View.VISIBLE);
		ll_state_connected.setVisibility(View.GONE);
		AutoConnetcBluUtil autoConnetcBluUtil = new AutoConnetcBluUtil(
				getFilterUUID(), this, mServiceConnection, myHandlerbaby);
		autoConnetcBluUtil.autoConnect();
	}

	/**
	 * Posts the baby uid and babyweight rounded to one decimal (e.g. 8.24 is sent as "8.2"), as
	 * the kg difference even when another unit is shown. On a "0" return it switches the screen to
	 * the saved state and sets count to 1. A failure only shows a toast and leaves count at 0, so
	 * pressing the right button again retries the upload.
	 */
	private void UpLoadData() {
		RequestParams params = new RequestParams();
		params.put("uid", babyuid);
		params.put("weight", new DecimalFormat("0.0").format(babyweight) + "");

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/api/gmbodyindexinsert.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						Log.i("postbodyindexdata", "success");
						try {
							if (new JSONObject(s).getString("return").equals(
									"0")) {
								Toast.makeText(WithBabyActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();
								tv_tip.setText("保存成功，是否重新测量?");
								btn_right.setText("重新测量");
								tv_step1.setText("请带上宝宝测量体重");
								tv_step2.setVisibility(View.GONE);
								count = 1;
							} else {
								Toast.makeText(WithBabyActivity.this, "保存失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(WithBabyActivity.this, "保存失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(WithBabyActivity.this, "保存失败",
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	/**
	 * Posts the uid to url and passes the response body and falg to dealBodyindexData; on failure
	 * only the superclass is called, so the chart stays as it was, hidden at first.
	 */
	private void asynchttpGetBodyIndex(String url, final int falg, String uid) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dealBodyindexData(content, falg);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}

	/**
	 * Parses the history with Gson when return is "0"; "1" only logs that there is no data. Both
	 * lists are cleared before refilling, so a newly picked baby's history replaces the previous
	 * one.
	 */
	private void dealBodyindexData(String s, int falg) {
		try {
			String re = new JSONObject(s).getString("return");
			if (re.equals("0")) {
				Gson gson = new Gson();
				BodyIndexBean bodyIndexBean = gson.fromJson(s,
						BodyIndexBean.class);

				date.clear();
				weight.clear();

				if (falg == 0) {
					// Index i reads matching entries of the weight and updatetime lists, so the
					// response needs at least as many times as weights.
					for (int i = 0; i < bodyIndexBean.getWeight().size(); i++) {
						String datetmp = bodyIndexBean.getUpdatetime().get(i);
						// Drops the first five characters of each time string to shorten the
						// x-axis label.
						String datetmp1 = datetmp.substring(5, datetmp.length());
						date.add(datetmp1);
						Log.i("date11", datetmp1);
						weight.add(Float.valueOf(bodyIndexBean.getWeight().get(
								i)));
					}

				}

				String label = "";
				// The label's unit follows MainActivity.select_unit_index, with kg for index 0 or
				// any other value.
				if (MainActivity.select_unit_index == 1) {
					label = getResources().getString(R.string.weight) + "/"
							+ getResources().getString(R.string.lb);
				} else if (MainActivity.select_unit_index == 2) {
					label = getResources().getString(R.string.weight) + "/"
							+ getResources().getString(R.string.st);
				} else if (MainActivity.select_unit_index == 3) {
					label = getResources().getString(R.string.weight) + "/"
							+ getResources().getString(R.string.jin);
				} else {
					label = getResources().getString(R.string.weight) + "/"
							+ getResources().getString(R.string.kg);
				}
				// date.size() sets how many points are built, so weight must be at least as long.
				LineData weightLineData = getLineData(date.size(), date, weight,
						label, DATA_TYPE_WEIGHT);

				Log.i("date",date+"");
				showChart(weightLineChart, weightLineData,
						getResources().getColor(R.color.chartbg));

			} else if (re.equals("1")) {
				Log.i("MainActivity", "无数据");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Styles the chart with no grid lines or right axis, x labels at the bottom, touch, drag and
	 * pinch zoom, and the given background colour, then sets the data.
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
		lineChart.setVisibility(View.VISIBLE);
		lineChart.setNoDataTextDescription("");
		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getXAxis().setPosition(
				XAxis.XAxisPosition.BOTTOM);
		lineChart.setDrawBorders(false);
		lineChart.getXAxis().setTextColor(
				getResources().getColor(R.color.report_text_color));
		lineChart.getXAxis().setTextSize(10);
		lineChart.getXAxis().setAvoidFirstLastClipping(true);
		lineChart.getXAxis().setAxisLineWidth(1f);
		lineChart.getAxisLeft().setTextColor(
				getResources().getColor(R.color.report_text_color));
		lineChart.setDescription("");
		lineChart.setDrawGridBackground(true);
		lineChart.setGridBackgroundColor(0x00FFFFFF);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setPinchZoom(true);
		lineChart.setBackgroundColor(color);

		YAxis leftAxis = lineChart.getAxisLeft();

		leftAxis.setStartAtZero(false);
		leftAxis.setLabelCount(7, false);
		leftAxis.setTextSize(10);

		// Each custom bound is cleared by the reset call after it, so the y range comes from the
		// data; with setStartAtZero(false), the axis need not include 0.
		leftAxis.setAxisMinValue(40);
		leftAxis.resetAxisMinValue();
		leftAxis.setAxisMaxValue(120);
		leftAxis.resetAxisMaxValue();
		lineChart.setData(lineData);
		Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
		mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
		mLegend.setFormSize(6f);// 字体
		mLegend.setTextColor(getResources().getColor(R.color.gray));// 颜色
		// A duration of zero draws the data without a visible animation.
		lineChart.animateX(0);
	}

	/**
	 * Builds one filled line data set whose x index i holds the i-th weight value, converted by
	 * datatype. For weight, unit_index 1 multiplies by 2.21 and select_unit_index 2 or 3
	 * multiplies by 0.157473 or 2.0 (e.g. 8.0 becomes 16.0); for length, a unit_rule other than 0
	 * multiplies by 0.3937 (e.g. 50 becomes 19.685).
	 */
	private LineData getLineData(int count, List<String> date,
								 List<Float> weight, String label, int datatype) {
		ArrayList<Entry> entry = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			float value;
			if (datatype == DATA_TYPE_WEIGHT)
				if (unit_index == 1) {
					value = (float) (weight.get(i) * 2.21);
				} else if (MainActivity.select_unit_index == 2) {
					value = (float) (weight.get(i) * 0.157473);
				} else if (MainActivity.select_unit_index == 3) {
					value = (float) (weight.get(i) * 2.0);
				} else {
					value = (float) (weight.get(i) * 1.0);
				}
			else if (datatype == DATA_TYPE_LENTGH) {
				if (unit_rule == 0) {
					value = (float) (weight.get(i) * 1.0);
				} else {
					value = (float) (weight.get(i) * 0.3937);
				}
			} else {
				value = (float) (weight.get(i) * 1.0);
			}
			entry.add(new Entry(value, i));
		}
		LineDataSet lineDataSet = new LineDataSet(entry, label);
		lineDataSet.setValueTextColor(getResources().getColor(R.color.themecolor));
		lineDataSet.setLineWidth(1.75f); // 线宽
		lineDataSet.setCircleSize(3f);// 显示的圆形大小
		lineDataSet.setColor(getResources().getColor(R.color.themecolor));// 显示颜色
		lineDataSet.setCircleColor(getResources().getColor(R.color.themecolor));// 圆形的颜色
		lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
		lineDataSet.setHighlightEnabled(false);
		lineDataSet.setDrawFilled(true);// 阴影
		lineDataSet.setFillAlpha(50);
		lineDataSet.setFillColor(getResources().getColor(R.color.themecolor));
		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		lineDataSets.add(lineDataSet); // add the datasets

		// The date list supplies the x labels, one per entry index.
		LineData lineData = new LineData(date, lineDataSets);
		return lineData;
	}

	/**
	 * Lists the members of babydata by nickname; a new row view is inflated for each position, and
	 * convertView is not reused.
	 */
	class baybyAdapter extends BaseAdapter {
		Context context;

		public baybyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return babydata.getMultiuserlist().size();
		}

		@Override
		public Object getItem(int arg0) {
			return babydata.getMultiuserlist().get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View views = LayoutInflater.from(context).inflate(
					R.layout.baby_list_lv, null);
			TextView nickbaby = (TextView) views.findViewById(R.id.tv_baby_name);
			nickbaby.setText(babydata.getMultiuserlist().get(position)
					.getNickname());
			return views;
		}

	}

	/**
	 * Base-class hooks with empty bodies or a result of null or 0; connection on this screen is
	 * started through autoConnect.
	 */
	@Override
	protected Class<? extends BleProfileService> getServiceClass() {
		return null;
	}

	@Override
	protected void setDefaultUI() {

	}

	private void initBleConfig() {

	}

	@Override
	protected int getDefaultDeviceName() {
		return 0;
	}

	/**
	 * Returns null, so autoConnect and the scanning dialog in receiver both get a null filter
	 * UUID.
	 */
	@Override
	protected UUID getFilterUUID() {

		return null;
	}

	@Override
	protected void startLeScan(BluetoothDevice device, String deviceName) {

	}

	@Override
	protected void stopLeScan() {

	}

	@Override
	protected int getAboutTextId() {
		return 0;
	}

	@Override
	public void onServicesDiscovered(boolean optionalServicesFound) {

	}

	/**
	 * Empty overrides; readings reach this screen only through getBodyFatData and the broadcasts.
	 */
	@Override
	public void getAicareWei(AicareWei aw) {

	}

	@Override
	public void setUserInfos(UserInfos user) {

	}

	@Override
	public void getADC(double adc) {

	}

}
