/*
 * Main screen activity for a body-measurement app that talks to a Bluetooth scale and a measuring
 * rule. It holds the views for body readings, the five-tab bottom bar, and the connection and user
 * state behind them. Some values are static and shared across instances: the latest history bean,
 * the girth-change flag, the unit index and the back-press time. Two callbacks are wired in as
 * fields. A handler reacts to MSG_WHAT by refreshing the weight connection state, and a broadcast
 * receiver handles device disconnects by updating the UI and dropping the scale service link.
 */
package com.cynerel.slidingmenu.gymate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hookedonplay.decoviewlib.DecoView;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.BodyRoundCell;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.wby.WBYService;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.ColorArcProgressBar;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.widget.Toast;
import com.cynerel.slidingmenu.gymate.bean.SavedDataBean;
import com.cynerel.slidingmenu.gymate.update.ApkUpdateUtils;
import com.cynerel.slidingmenu.gymate.utils.GpsUtils;
import com.cynerel.slidingmenu.gymate.utils.NetWorkUtil;
import com.cynerel.slidingmenu.gymate.utils.ShowToast;
import com.cynerel.slidingmenu.gymate.utils.UOrm;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainDialogActivity;
import com.cynerel.slidingmenu.gymate.utils.AsyncRequestUtil;
import com.cynerel.slidingmenu.gymate.view.AddUserBaseInfoDialog;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.bean.BodyRoundBean;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.cynerel.slidingmenu.gymate.view.AddUserBaseInfoDialog.OnDialogBtnClickListener;
import android.Manifest;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.cynerel.slidingmenu.gymate.bodyindex.Main2Activity;
import com.cynerel.slidingmenu.gymate.ui.Ghistory;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.AicareBleConfig;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainActivity;
import com.cynerel.slidingmenu.gymate.utils.AutoConnetcBluUtil;
import com.cynerel.slidingmenu.gymate.utils.DateFormatUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.ui.Gfriends;
import com.cynerel.slidingmenu.gymate.ui.Gusersetting;
import com.cynerel.slidingmenu.gymate.ui.Gyueme;
import com.cynerel.slidingmenu.gymate.ui.community.GcommunityFragment1;
import java.io.IOException;
import java.util.UUID;

/**
 * Extends the BLE profile base activity, which supplies the mService reference used by receiver1,
 * since this class declares no such field.
 */
public class MainActivity extends BleProfileServiceReadyActivity implements View.OnClickListener,
        CommunityTabCallBack {

    private String TAG = "MainActivity";

    /**
     * MSG_WHAT shares the value 1 with GET_USER_BODYDATA, so a message's what alone cannot tell
     * the two apart.
     */
    public static final int MSG_WHAT = 1;
    private Handler mhandler;
    /**
     * Used only to pace the upload runners, so it must be assigned before UplengthRunner or
     * UpindexRunner runs, or postDelayed fails on null.
     */
    private Handler handler;

    private LinearLayout Gymatestartmeasure_iv, Gymatebodymeasure_iv, goto_body_ll;
    // 顶部切换图标
    private ImageView toplog_iv, bodyhistory_iv, ivbodyindex;
    private ImageView ivHead;


    private ColorArcProgressBar progressbar;
    /**
     * mainweight_tv and mainweightdot_tv are recolored by weight state; the other three are handed
     * to ShowStand with their grades.
     */
    private TextView mainbodyage_tv, mainweight_tv, mainweightdot_tv, mainfat_state_tv,
            mainmuscle_tv, mainbmi_tv;
    private TextView mainfat_tv;
    private TextView mainwater_tv, mainactivitywaist_tv, mainactivitybust_tv, mainactivityhip_tv,
            tv_water_state, muscle_sd_tv, main_wendu;
    private TextView select_unit_look_tv;


    private TextView tvnickname;
    private TextView weiStateTv;
    private DecoView dynamicArcView;
    private DecoView dynamicArcView1;
    private DecoView dynamicArcView2;

    private View myfragment;

    private LinearLayout mainlv;
    // fragment views
    private LinearLayout llContentView;
    private LinearLayout llUserSwitch;
    /**
     * After each tab click exactly one of llContentView and this frame is visible: the measurement
     * tab shows llContentView, and every fragment tab shows this frame, which also hosts the
     * fragments.
     */
    private FrameLayout flContentView;

    private RelativeLayout rlActionBar;
    private FragmentManager manager;
    /**
     * Replaced on every tab click and valid only until that click's commit. The mFragments slots
     * are 0 community, 1 Gyueme, 2 Gfriends, 3 Gusersetting, each created on first visit.
     */
    private FragmentTransaction transaction;
    private Fragment mContent;
    // Fragments
    private Fragment[] mFragments = new Fragment[4];

    private float a;


    public static final int GET_USER_BODYDATA = 1;
    public static final int GET_VISITOR_BODYDATA = 2;
    public static final int NOT_GET_BODYDATA = 3;
    TMSelfUpdateManager selfUpdateManager;
    String nickname = "";

    public static final int FIRST_TEST = 4;
    public static final int NOT_FIRST_TEST = 5;

    private String postdataresult;


    /**
     * Static, so a change set by any instance stays visible to every other instance and survives
     * this activity being recreated.
     */
    public static boolean girthIsChange = false;

    /**
     * Static and created once per process, so every MainActivity shares this one object, unlike
     * nonet_historyBean, which each instance owns.
     *
     * Static and shared: the latest measurement record, filled by "celiang_ok" and read back when
     * units are switched.
     *
     * Static, so it is shared by every instance of this activity; each arc chart tap serializes it
     * into historyBundle for BodyReport. It starts non-null because it is created at declaration.
     *
     * Static and shared with other screens; its weight decides whether the report and body-index
     * buttons open anything.
     *
     * Shared across instances. getBodyFatData and SavaBodyDataTeshu write the weight rating and
     * values into it, and it is later passed as the "historyBean" extra to BodyReport.
     *
     * One instance shared by all activities; each SaveBodyData call overwrites its fields, and
     * every value is stored as a String.
     *
     * Static, so every class in the process shares this one instance; the offline branch of
     * lsConnectNetwork persists whatever fields it holds at that moment, so it must be filled
     * before that call.
     */
    public static HistoryBean historyBean = new HistoryBean();
    /**
     * Reused across calls and across both upload branches of lsConnectNetwork: when both run, the
     * girth upload also carries the index fields loaded just before it.
     */
    private HistoryBean nonet_historyBean = new HistoryBean();
    /**
     * Cleared and refilled with historyBean on every reading, so it never carries more than one
     * entry.
     */
    Bundle historyBundle = new Bundle();
    /**
     * Replaced on every getBodyFatData call by the object taken from the incoming Bundle.
     */
    BodyFatData bfData = new BodyFatData();
    /**
     * Source of the height (in centimetres, as the BMI step divides it by 100) and the sex code
     * used by the weight rating in getBodyFatData.
     */
    private UserInfos user;
    List<Integer> indexlist = new ArrayList<>();

    private TextView topTextView;
    TextView bind_ok;
    TextView massgess;
    TextView tv_discon;

    public static final String changeuserinfo = "CHANGE_USERINFO";

    String url = "";

    private TextView conect_agin;

    /**
     * Exactly one of these three status panels is left visible by each connection-related action,
     * and all three are hidden once a measurement completes.
     *
     * Its visibility stands for the connected state; the measurement tab calls initHistory only
     * when this view is not VISIBLE.
     */
    private LinearLayout ll_state_disconnected, ll_state_connected, ll_state_connectiong;

    public static final String stateconnecting = "STATE_CONNECTING";
    public static final String getstate = "STATE_DISCONNECT";
    public static final String weight_data = "weight_data";
    public static final String celiang_ok = "celiang_ok";

    public static final String buletooth_connect = "buletooth_connect";


    /**
     * Static, so the time of the last back press in onBackPressed is kept across instances of this
     * activity.
     */
    private static long firstTime;
    /**
     * Counts back-key presses in onKeyDown; a delayed Runnable resets it to 0 two seconds after
     * each press.
     */
    private int mBackPressCount;

    private WBYService mWbyService;
    /**
     * Set only at the end of onServiceBinded, so onDestroy uses the binder from the last completed
     * bind.
     *
     * Disconnected by MyTask when non-null.
     */
    private BleProfileService.LocalBinder binder;

    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothManager mBluetoothManager;

    /**
     * Static, so the chosen unit index carries over between instances; it starts at 0.
     *
     * Static, so every instance and any other class share one unit choice; the "select_unit" case
     * treats 0 as kg, 1 as lb, 2 as st, 3 as jin, and anything else as kg.
     *
     * Weight unit shared across the app: 0 kg, 1 lb, 2 st, 3 jin, matching the labels set in
     * onServiceBinded. It is reloaded from the "select_weight_unit" preferences on every bind.
     *
     * Weight display unit read by getBodyFatData: 1 is pounds, 2 is stones, 3 is jin, and any
     * other value shows kilograms unchanged.
     */
    public static int select_unit_index = 0;//选择的单位

    private String[] deviceUnitResource;

    private String[] testPositionResource;

    /**
     * Both are bytes that start at 1 until something assigns them.
     */
    private byte testPosition = 1;
    private byte deviceUnit = 1;

    private List<BodyRoundCell> bodyRoundCellList = new ArrayList<BodyRoundCell>();

    /**
     * Set both by startLeScan and by onServiceBinded, whichever ran last.
     */
    private String deviceAddress;
    private String device_name = "";
    /**
     * Three separate empty lists are declared in one statement; none of them aliases another.
     */
    private List<Float> waist = new ArrayList<Float>(), hip = new ArrayList<Float>(), bicep = new ArrayList<Float>();//腰围, 臀围, 胸围

    // Tab bar resources: text views, icons, selected icons and tab containers
    /**
     * Parallel arrays indexed by tab position 0 to 4; index 1 is the community tab that the
     * CommunityTabCallBack methods click.
     */
    int[] tvnames = {R.id.tab_menu_body_measure_tv, R.id.tab_menu_community_tv, R.id.tab_menu_yueme_tv,
            R.id.tab_menu_friends_tv, R.id.tab_menu_self_tv};
    /**
     * The tab arrays are parallel: index k names the same tab everywhere, e.g. k = 1 is the
     * community tab in tvnames, ivnames, ivs, ivs2 and tabllnames.
     */
    int[] ivnames = {R.id.tab_menu_body_measure_iv, R.id.tab_menu_community_iv, R.id.tab_menu_yueme_iv,
            R.id.tab_menu_friends_iv, R.id.tab_menu_self_iv};
    /**
     * ivs holds the normal tab icons and ivs2 the highlighted ones; setBackground picks from one
     * or the other by the same index.
     */
    int[] ivs = {R.drawable.measure, R.drawable.gcommunity, R.drawable.yue, R.drawable.gfriends, R.drawable.me};
    int[] ivs2 = {R.drawable.measure2, R.drawable.gcommunity2, R.drawable.yue2, R.drawable.gfriends2, R.drawable.me2};
    int[] tabllnames = {R.id.tab_menu_body_measure_tab_ll, R.id.tab_menu_community_tab_ll, R.id.tab_menu_yueme_tab_ll,
            R.id.tab_menu_friends_tab_ll, R.id.tab_menu_self_tab_ll};
    //定义数组来存放各个tab按钮
    /**
     * These are sized from the id arrays, so each holder array has exactly one slot per tab id
     * (five here) and stays in step if a tab is added.
     */
    private LinearLayout[] lls = new LinearLayout[tabllnames.length];
    private TextView[] textViews = new TextView[tvnames.length];
    private ImageView[] imageViews = new ImageView[ivnames.length];

    boolean firstover = true;

    // 进度条动画的计数
    /**
     * Holds no value other than the default 0 until mhandler1 sets it to 1000.
     */
    int i;

    private boolean dialog = true;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * handleMessage may touch views.
     */
    private Handler mhandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            if (msg.what == MSG_WHAT) {
                // i is assigned before initWeightConnectState runs on the same thread, so that
                // call already sees 1000.
                i = 1000;
                initWeightConnectState();
            }
        }
    };
    /**
     * Set by the "bodyreport" broadcast and otherwise null; it is forwarded to invanithisitorybean
     * to shape the record.
     */
    String action_o,action;//action_o: 没有被修改的action
    private FamilyMemberBean familyMemberBean;

    TextView action_cancel;
    /**
     * Compared with the "parentuid" preference to decide whether a reading is persisted; null or
     * empty skips persistence.
     *
     * Set from the stored "nonet_uid" only while lsConnectNetwork uploads a pending offline record,
     * then restored; written back as "nonet_uid" when saving offline.
     */
    private String userid1;
    private String gender;
    private String age;
    private String height;
    private String mobile;
    private String phoneprivacy;

    private AlertDialog.Builder builder;
    private ProgressDialog loginDialog;


    private RuleService ruleService;
    private RuleService.RuleBinder rulerbinder;
    private int select_unit_rule = 0;


    public static final String report = "bodyreport";
    /**
     * Shared with UpindexRunner, which decrements bodyindex_length as it posts; the list must be
     * assigned before the count is set above 0.
     */
    List<BodyReportListBean.BodyindexBean> bodyindex;
    /**
     * Shared with UplengthRunner in the same way; bodylength_length must not exceed bodylength's
     * size when a runner starts.
     */
    List<BodyReportListBean.BodylengthBean> bodylength;


    /**
     * Created by dingshizhixing and cancelled either there or at the end of MyTask's UI work.
     */
    Timer timer;

    int rule_index;

    String visitorBmi;


    private FamilyRootData data;
    private ProgressDialog getfimilydataDialog;

    /**
     * Acts as a 0/1 flag: 0 until receiver1 first runs, then 1.
     */
    int is_have_disconnect_broadcast = 0;
    /**
     * Both start at -1, which no real list size can equal.
     */
    int bodyindex_length = -1, bodylength_length = -1;


    // On a disconnect broadcast: update the state, mark it and disconnect the service
    BroadcastReceiver receiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The UI is moved to the disconnected state before the flag is set and the link is
            // closed, so the screen reacts even if the service is absent.
            onDeviceDisconnected();
            is_have_disconnect_broadcast = 1;
            // mService is null when no scale service is bound; the check keeps a broadcast
            // arriving then from throwing.
            if (mService != null) {
                mService.disconnect();
            }
        }
    };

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
				// The link is taken down for a change of user, profile or scale; the next resume
				// connects again with what changed.
				MyApplication.getinstans().setHasqiehuan(true);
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
						DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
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

					DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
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
					// Each weighing stores historyBean's height and gender back, and SetUserInfo
					// reads the holder's FamilyMemberBean, so both take the new values too.
					historyBean.setHeight(height);
					historyBean.setGender(gender);
					FamilyMemberBean holder = MyApplication.getinstans().getFamilyMemberBean();
					if (holder != null && preferences.getString("parentuid", "0").equals(holder.getUid())) {
						holder.setAge(age);
						holder.setHeight(height);
						holder.setGender(gender);
					}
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
	 * Set to true when the add-info dialog is shown and cleared when its button is pressed, so
	 * repeated SetUserInfo calls do not open a second dialog.
	 */
	private boolean isshowadduser = false;
	/**
	 * Holds the community sub-page chosen by the callbacks above. Java allows the field to be
	 * declared after the methods that use it.
	 *
	 * Selector for the community tab, read in TabMenuClickListener; within this code it is only
	 * initialised to 0, which selects GcommunityFragment1.
	 */
	private int isInCommunity = 0;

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

    /**
     * Holds update metadata as public mutable fields with fixed defaults; hasNewVersion starts
     * false, and updateMethod defaults to 3.
     */
    public class SoftwareUpdateInfo {
        /**
         * 是否有新版本
         */
        public boolean hasNewVersion = false;
        /**
         * 最新版本号
         */
        public String newVersion = "2.3.16";
        /**
         * 升级说明
         */
        public String updateContent = "修复了蓝牙连接异常断开的BUG";
        /**
         * 新版本文件大小
         */
        public long updateSize = 10;
        /**
         * 增量包文件大小
         */
        public long patchSize = 1;

        /**
         * 最新版本下载方式
         */
        public int updateMethod = 3;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        MainActivityUtils.invanithisitorybean_first(historyBean);
        String phone_v = android.os.Build.MODEL;
        String sys_vs = android.os.Build.VERSION.RELEASE;
        familyMemberBean = new FamilyMemberBean();
        data = new FamilyRootData();
        MyApplication.where="main";
        if (sys_vs.equals("6.0")) {
            boolean gpsIsOPen = GpsUtils.isOPen(this);
            if (!gpsIsOPen) {
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("检测到您未开启位置信息（可能导致无法搜索到蓝牙设备），要开启吗？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent,-1);
                    }
                });
                AlertDialog locationDialog = builder.create();
                locationDialog.setCanceledOnTouchOutside(true);
                locationDialog.show();
            }
        }

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_main);

        MyApplication.getinstans().setScalesbluetooth_address("");
        MyApplication.activityList.add(this);
        manager = this.getSupportFragmentManager();
        SharedPreferences perferences = getSharedPreferences("setting",
                Activity.MODE_PRIVATE);
        userid1 = perferences.getString("userid3", "0");
        String parentuid = perferences.getString("parentuid", "0");
        initView();
        //同步健身者信息到本地
       if(!perferences.getString("parentheight","0").equals("0")){
            String  gender;
            gender = perferences.getString("parentgender", "0");
            String   height;
            height = perferences.getString("parentheight", "0");
            String age = perferences.getString("parentage", "0");
            try {
                user.setSex(Integer.parseInt(gender) + 1);
                user.setAge(Float.valueOf(age));
                user.setHeight(Float.valueOf(height));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        main_wendu.setVisibility(View.GONE);

        //获取体重单位选择
        SharedPreferences sharedpreferenceweight = getSharedPreferences("select_weight_unit", Context.MODE_PRIVATE);
        select_unit_index = sharedpreferenceweight.getInt("select_unit_index", 0);

        //获取体脂率规则选择

        SharedPreferences sharedpreference = getSharedPreferences("select_rule_unit", Context.MODE_PRIVATE);
        select_unit_rule = sharedpreference.getInt("select_unit_rule", 0);
        MyApplication.getinstans().setSelect_unit_rule(select_unit_rule);
        Log.i("select_unit_index", select_unit_index+"iseympt");
        if (TextUtils.isEmpty("" + select_unit_index)){
            select_unit_index = 0;
        }

        //根据不同的体重显示不同的单位
        if (select_unit_index == 0) {
            select_unit_look_tv.setText(getResources().getString(R.string.weight) + "/"+getResources().getString(R.string.kg));
        } else if (select_unit_index == 1) {
            select_unit_look_tv.setText(getResources().getString(R.string.weight) + "/"+getResources().getString(R.string.lb));

        } else if (select_unit_index ==2) {
            select_unit_look_tv.setText(getResources().getString(R.string.weight) + "/"+getResources().getString(R.string.st));
        } else if (select_unit_index==3) {
            select_unit_look_tv.setText(getResources().getString(R.string.weight) + "/"+getResources().getString(R.string.jin));
        }else{
            select_unit_look_tv.setText(getResources().getString(R.string.weight) + "/"+getResources().getString(R.string.kg));
        }


        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("select_unit");
        intentFilter.addAction("select_unit_rule");
        intentFilter.addAction("CHANGE_USERINFO");
        intentFilter.addAction("STATE_DISCONNECT");
        intentFilter.addAction("buletooth_connect");
        intentFilter.addAction("STATE_CONNECTING");
        intentFilter.addAction("bodyreport");
        intentFilter.addAction("weight_data");
        intentFilter.addAction("buletooth_connect_app");
        intentFilter.addAction("celiang_ok");
        intentFilter.addAction("wendus");
        intentFilter.addAction("is_connect");
        intentFilter.addAction("autoconnect");
        intentFilter.addAction("set_user_failed");
        intentFilter.addAction("set_user_sucess");
        intentFilter.addAction("qiehuan_disconnect");
        intentFilter.addAction("buletooth_connecting");
        intentFilter.addAction("buletooth_disconnecting");
        intentFilter.addAction("unbind_device_dialog");
        intentFilter.addAction("bind_device_dialog");
        registerReceiver(receiver,intentFilter);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        action_o = action;
        Log.i("startacuid>>main", parentuid+"//userid1="+userid1+"//Action="+action+"//index="+MyApplication.getinstans().getIndex());
        if (intent != null) {
            if (action.equals("1")) {
                userid1 = intent.getStringExtra("uid");
                nickname = intent.getStringExtra("nickname");
                tvnickname.setText(nickname);
                asynchttpGetUserInfo();
                initBleConfig();
                initBodyHistory();
            } else if (action.equals("2")) {
                gender = intent.getStringExtra("gender");
                age = intent.getStringExtra("age");
                height = intent.getStringExtra("height");
                user.setSex(Integer.parseInt(gender) + 1);
                user.setAge(Float.valueOf(age));
                user.setHeight(Float.valueOf(height));
                tvnickname.setText(getResources().getString(R.string.visitormodel));
                userid1 = null;
                initBleConfig();
            } else if (action.equals("start")) {
                userid1 = perferences.getString("parentuid", "0");
            }
        }

        //查询是否有软件更新
        selfUpdateManager = TMSelfUpdateManager.getInstance();
        try {
            Application app = super.getApplication();
            ITMSelfUpdateListener listener = new ITMSelfUpdateListener() {

                /**
                 * 回调接口：下载进度变化
                 * @param receiveDataLen
                 * @param totalDataLen
                 */
                @Override
                public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
                } /**
                 * 回调接口：下载状态变化
                 * @param state
                 * @param errorCode
                 * @param errorMsg
                 */ @Override
                public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
                }

                @Override
                public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info) {
                    SoftwareUpdateInfo updateInfo = new SoftwareUpdateInfo();
                    String apkVersion = "";
                    System.out.println("--------------------------执行了回调"+info==null);
                    //如果info为空表示无更新
                    if (info != null && info.getStatus() == 0 && info.getNewApkSize() > 0) { //info是有效数据，并且状态为0代表有更新
                        url = info.getUpdateDownloadUrl();

                        if (url != null && url.length() > 0) {
                            String[] split = url.split("_");
                            if (split.length > 2) {

                                apkVersion = split[1];
                            }
                        }
                        System.out.println("--------------------------有更新" + url);
                        updateInfo.hasNewVersion = true;
                        updateInfo.newVersion = apkVersion;
                        updateInfo.updateContent = info.getNewFeature();
                        updateInfo.updateSize = info.getNewApkSize();
                        updateInfo.patchSize = info.getPatchSize();

                    } else {
                        System.out.println("--------------------------没更新");
                    }
                    //有更新时通过Handler弹出对话框
                    Handler uiHandler = new Handler();
                    uiHandler.getLooper();
                    if(updateInfo.hasNewVersion){
                        final String serNewVer=updateInfo.newVersion;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("--------------------------有更新");

                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage("更新内容:\n" + updateInfo.updateContent);
                                builder.setTitle("app有更新,是否立即下载安装？");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface pDialog, int pWhich) {
                                        pDialog.dismiss();
                                        if (!canDownloadState()) {
                                            ShowToast.showToast(MainActivity.this,"下载服务不可用,请您启用",0);
                                            showDownloadSetting();
                                            return;
                                        }

                                        selfUpdateManager.startSelfUpdate(false);
                                        ApkUpdateUtils.download(MainActivity.this, url,"FitScale");
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface pDialog, int pWhich) {
                                        pDialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                    }
                }
            };
            YYBDownloadListener yybDownloadListener = new YYBDownloadListener() {


                @Override
                public void onCheckDownloadYYBState(String pDownUrlMd5, int pYybDownloadErrorCode, long pReceiveDataLen, long pTotalDataLen) {
                }

                @Override
                public void onDownloadYYBProgressChanged(String pDownUrlMd5, long pReceiveDataLen, long pTotalDataLen) {
                }

                @Override
                public void onDownloadYYBStateChanged(String pDownUrlMd5, int pYybDownloadErrorCode, int pState, String pDownloadUrl) {
                }
            };
            selfUpdateManager.init(app, "YOUR_SELF_UPDATE_APP_ID", listener, yybDownloadListener, null);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            selfUpdateManager.checkSelfUpdate();
            System.out.println("-------------------检查是否有新版本");

        } catch (Throwable e) {
            e.printStackTrace();
            TMLog.e(TAG, "exception:", e);
        }

        handler = new Handler(getMainLooper());

        //上传进入记录
        assessInRecord();
    }

    //上传进入记录
    private void assessInRecord() {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(); //实例化对象
        RequestParams params = new RequestParams(); //如果是一个url包含了get或者post的参数，该类负责把它们存储为一个key-value的对

        String ipadress = NetWorkUtil.getIPAdress(getApplicationContext());
        String uid = userid1;
        String version = getResources().getString(R.string.versionname);
        String phone = android.os.Build.MODEL;
        String sys_vs = android.os.Build.VERSION.RELEASE;

        params.put("ip", ipadress);
        params.put("uid",uid);
        params.put("version",version);
        params.put("appname","FitScale");
        params.put("os","Android");
        params.put("phone_v", phone);
        params.put("sys_vs", sys_vs);

        asyncHttpClient.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmaccess1.php"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("assessInRecord",s);
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                arg0.printStackTrace();
            }
        });
    }

    //上传退出记录
    private void assessOutRecord() {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(); //实例化对象
        RequestParams params = new RequestParams(); //如果是一个url包含了get或者post的参数，该类负责把它们存储为一个key-value的对

        SharedPreferences sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
        String accessid = sp.getString("accessid", "0");
        String uid = userid1;

        params.put("accessid", accessid);
        params.put("uid",uid);

        asyncHttpClient.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmaccessout1.php"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("assessInRecord",s);
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                arg0.printStackTrace();
            }
        });
    }

    /**
     * Posts bodylength from the last element toward the first, one per run, and reschedules itself
     * 1 s later until the counter reaches 0. Example: with bodylength_length 3 it posts items 2, 1
     * and 0 about one second apart, and the fourth run sees 0 and stops. With the -1 default it
     * does nothing, and a count larger than the list size makes get throw.
     */
    private class UplengthRunner implements Runnable {

        @Override
        public void run() {
            if (bodylength_length>0) {
                postLengthData(bodylength.get(bodylength_length-1));
                bodylength_length--;
                handler.postDelayed(new UplengthRunner(), 1000);
            }
        }

    }

    /**
     * Same tail-first, one-per-second drain as UplengthRunner, using bodyindex, bodyindex_length
     * and postIndexData; it stops on a count of 0 or less.
     */
    private class UpindexRunner implements Runnable {

        @Override
        public void run() {
            if (bodyindex_length>0) {
                postIndexData(bodyindex.get(bodyindex_length - 1));
                bodyindex_length--;
                    handler.postDelayed(new UpindexRunner(), 1000);
            }
        }

    }

    private void postLengthData(final BodyReportListBean.BodylengthBean bodylengthBean) {
        String post_length_url = MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmbodylengthinsert1.php");
        Log.e("postLengthData",post_length_url);
        //上传数据
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        params.put("shoulder", bodylengthBean.getShoulder());
        params.put("hip", bodylengthBean.getHip());
        params.put("chest",bodylengthBean.getChest());
        params.put("waist", bodylengthBean.getWaist());
        params.put("bicep", bodylengthBean.getBicep());
        params.put("thigh", bodylengthBean.getThigh());
        params.put("calf", bodylengthBean.getCalf());

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(post_length_url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                UOrm.INSTANCE.delete(bodylengthBean);
            }

            @Override
            public void onFailure(Throwable arg0, String s) {
                super.onFailure(arg0, s);
                arg0.printStackTrace();
            }
        });
    }

    private void postIndexData(final BodyReportListBean.BodyindexBean bodyindexBean) {

        String post_index_url = MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmbodyindexinsert.php");
        Log.e("postIndexData",post_index_url);
        //上传数据
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        params.put("weight", bodyindexBean.getWeight());
        params.put("bmi", bodyindexBean.getBmi());
        params.put("fat", bodyindexBean.getFat());
        params.put("water", bodyindexBean.getWater());
        params.put("bone", bodyindexBean.getBone());
        params.put("bmr", bodyindexBean.getBmr());
        params.put("muscle", bodyindexBean.getMuscle());
        params.put("bodyage", bodyindexBean.getBodyage());
        params.put("visceralfat", bodyindexBean.getVisceralfat());
        params.put("protein", bodyindexBean.getProtein());
        params.put("underfat", bodyindexBean.getUnderfat());

        AsyncHttpClient asyncHttpClient1 = new AsyncHttpClient();
        asyncHttpClient1.post(post_index_url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                UOrm.INSTANCE.delete(bodyindexBean);
            }

            @Override
            public void onFailure(Throwable arg0, String s) {
                super.onFailure(arg0, s);
                arg0.printStackTrace();
            }
        });


        }

    private void uploadLocalData(){
        bodyindex = UOrm.INSTANCE.queryAll(BodyReportListBean.BodyindexBean.class);
        bodylength = UOrm.INSTANCE.queryAll(BodyReportListBean.BodylengthBean.class);

        if (bodyindex != null && bodyindex.size() > 0) {
            bodyindex_length = bodyindex.size();
            //上传bodyindex
            handler.postDelayed(new UpindexRunner(), 1000);
        }

        if (bodylength != null && bodylength.size() >= 0) {
            bodylength_length = bodylength.size();
            //上传bodylength
            handler.postDelayed(new UplengthRunner(), 1000);
        }


    }

    /**
     * 查看是否下载管理是否可用
     *
     * @return
     */
    private boolean canDownloadState() {
        try {
            int state = this.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    ||state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    ||state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER){
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 跳转到下载管理器的详情页
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void GetDataInLocal() {
        SavedDataBean savedDataBean=new SavedDataBean();
        indexlist.clear();
        if(!MyApplication.getinstans().getSavedDataBeanList().isEmpty()){
            int size=0;
            for (int i=0;i<MyApplication.getinstans().getSavedDataBeanList().size();i++){
                if(MyApplication.getinstans().getSavedDataBeanList().get(i).getUid().equals(userid1)){
                    size++;
                    indexlist.add(i);
                    if (size==2){
                        if(Integer.valueOf(MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(0)).getMulits())<Integer.valueOf(MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(1)).getMulits())){
                            historyBean = MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(1)).getHistoryBean();
                        }else{
                            historyBean = MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(0)).getHistoryBean();
                        }
                    }else{
                        historyBean = MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(0)).getHistoryBean();
                    }

                }else{
                    Toast.makeText(this, getResources().getString(R.string.getdataFalure), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            Toast.makeText(this, getResources().getString(R.string.getdataFalure), Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * Runs the main body-measurement screen on top of a BLE profile service activity. initView binds
     * the widgets, the five-tab bar, the three arc charts and two progress dialogs, and wires taps
     * that reconnect, open the family picker or open BodyReport. SetUserInfo looks up gender, height
     * and age for userid1, either in the family member bean or in the multi-user list held by
     * MyApplication, and copies them into the UserInfos object. When those values do not parse, it
     * prompts for them once, saves them to the "setting" preferences and posts them to the server. The
     * community callbacks choose a sub-page in isInCommunity and replay a tap on tab 1. Timer helpers
     * animate the arc progress bar through the shared counter i, and initBodyHistory fetches girth
     * history for userid1.
     */

    /**
     * Depends on initView having assigned user and tvnickname. Any exception in the outer try,
     * such as a null list, ends the method silently and leaves height, age and gender as
     * they were.
     */
    private void SetUserInfo(){
        try {
            // The family member bean is used when it exists and its uid equals userid1;
            // otherwise the multi-user list is searched.
            FamilyMemberBean memberBean = MyApplication.getinstans().getFamilyMemberBean();
            if (memberBean != null && memberBean.getUid() != null
                    && memberBean.getUid().equals(userid1)) {
                // This is reached only when userid1 equals the bean uid, so an empty uid here
                // means both are empty; the fields are blanked and user is left untouched.
                if (TextUtils.isEmpty(MyApplication.getinstans().getFamilyMemberBean().getUid())) {
                    age = "";
                    height = "";
                    gender = "";
                }
                else {
                    String photo = MyApplication.getinstans().getFamilyMemberBean().getPhoto();
                    // This local shadows the nickname field, so only the label changes and the
                    // field keeps its old value. This branch never copies values into user.
                    String nickname = MyApplication.getinstans().getFamilyMemberBean().getNickname();
                    String username = MyApplication.getinstans().getFamilyMemberBean().getUsername();
                    gender = MyApplication.getinstans().getFamilyMemberBean().getGender();
                    height = MyApplication.getinstans().getFamilyMemberBean().getHeight();
                    age = MyApplication.getinstans().getFamilyMemberBean()
                            .getAge();
                    tvnickname.setText(nickname);
                }

            } else {
                // Linear scan of the multi-user list. Every entry whose uid matches overwrites the
                // fields, so with duplicate uids the last one wins, and with no match the previous
                // values stay.
                for (int i = 0; i < MyApplication.getinstans().getFamilyRootData().getMultiuserlist().size(); i++) {
                    if (MyApplication.getinstans().getFamilyRootData()
                            .getMultiuserlist().get(i).getUid().equals(userid1)) {
                        String photo = MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i).getPhoto();
                        MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i).getNickname();
                        String username = MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i).getUsername();
                        gender = MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i).getGender();
                        height = MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i).getHeight();
                        age = MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i).getAge();
                    }
                }
                // Gender is stored zero-based and shifted by one for UserInfos, so "0" becomes 1
                // and "1" becomes 2. An empty or null age or height makes Float.valueOf throw,
                // which sends control to the dialog path.
                try {
                    user.setSex(Integer.parseInt(gender) + 1);
                    user.setAge(Float.valueOf(age));
                    user.setHeight(Float.valueOf(height));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A dialog is already open, so this call simply returns and waits for it.
                    if(isshowadduser){
                        return;
                    }
                    else{
                        isshowadduser = true;
                        AddUserBaseInfoDialog.showDialog(MainActivity.this, new AddUserBaseInfoDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onDialogBtnClick(final String userHeight, final String userAge, final String gender,final String birthday) {
                                // Only height, age and gender must be non-empty; birthday is not
                                // checked here.
                                if ((!userHeight.equals("")) && (!userAge.equals("")) && (!gender.equals(""))) {
                                    isshowadduser=false;
                                    RequestParams params = new RequestParams();
                                    SharedPreferences sharedPreferences = getSharedPreferences("setting",
                                            Context.MODE_PRIVATE);
                                    // The uid sent to the server comes from the "userid3"
                                    // preference, defaulting to "0", not from userid1.
                                    String uid = sharedPreferences.getString("userid3", "0");
                                    // The values are written locally and applied to user before
                                    // the request, so they take effect even if the network call
                                    // fails.
                                    SharedPreferences.Editor familyInfo = sharedPreferences.edit();
                                    familyInfo.putString("gender", gender);
                                    familyInfo.putString("height", userHeight);
                                    familyInfo.putString("age", userAge);
                                    familyInfo.commit();
                                    height = userHeight;
                                    age = userAge;
                                    // Uses the same +1 shift for gender as the block above.
                                    user.setSex(Integer.parseInt(gender) + 1);
                                    user.setAge(Float.valueOf(userAge));
                                    user.setHeight(Float.valueOf(userHeight));
                                    params.put("uid", uid);
                                    params.put("gender", gender);
                                    params.put("height", userHeight);
                                    params.put("age", userAge);
                                    // Posts uid, gender, height and age. The reply's integer field
                                    // "return" selects the outcome below.
                                    new AsyncRequestUtil().sendRequest(MyApplication.url("http://203.0.113.10/api.example/public_html/app/")
                                                    + "gmprofileupdate.php",
                                            new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(
                                                        String content) {
                                                    super.onSuccess(content);
                                                    try {
                                                        int result = new JSONObject(
                                                                content)
                                                                .getInt("return");
                                                        // A return value of 0 means saved, 2 means not
                                                        // saved, and any other value is ignored without
                                                        // feedback.
                                                        switch (result) {
                                                            case 0:
                                                                Toast.makeText(
                                                                        MainActivity.this,
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.infoUpdated),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                                // Only a confirmed save writes the parent* keys,
                                                                // including birthday, which the earlier local save
                                                                // did not store.
                                                                SharedPreferences.Editor familyinfodata = getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                                                                familyinfodata.putString("parentgender", gender);
                                                                familyinfodata.putString("parentage", userAge);
                                                                familyinfodata.putString("parentheight", userHeight);
                                                                familyinfodata.putString("parentbirthday", birthday);
                                                                Log.i("infosuccsses", "gender=" + gender + "userheight=" + userHeight + "userage=" + userAge);
                                                                familyinfodata.commit();
                                                                user.setSex(Integer.parseInt(gender) + 1);
                                                                user.setAge(Float.valueOf(userAge));
                                                                user.setHeight(Float.valueOf(userHeight));
                                                                // With user now filled in, onCustomResume is called
                                                                // again so the screen is rebuilt from the new
                                                                // profile.
                                                                onCustomResume();
                                                                break;
                                                            case 2:
                                                                Toast.makeText(
                                                                        MainActivity.this,
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.infoNotUpdated),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(
                                                        Throwable error) {
                                                    super.onFailure(error);
                                                    // Shows the library error message after the
                                                    // localized prefix.
                                                    Toast.makeText(
                                                            MainActivity.this,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.infoError)
                                                                    + "："
                                                                    + error.getMessage(),
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    error.printStackTrace();
                                                }

                                            }, params, 1);
                                } else {
                                    // Clearing the flag lets the next SetUserInfo call show the
                                    // dialog again after an incomplete entry.
                                    isshowadduser=false;
                                    Toast.makeText(MainActivity.this,
                                            getResources().getString(
                                                    R.string.infonotsaved),
                                            Toast.LENGTH_LONG).show();
                                    Log.i("infoincrrect", "infoincrrect2");
                                }
                            }
                        });
                    }
                }

            }
        }
        catch (Exception e){

        }
    }

    /**
     * Must run before SetUserInfo, because user is only created here; until then SetUserInfo's
     * writes to user throw and are swallowed.
     */
    private void initView() {
        conect_agin = (TextView) findViewById(R.id.conect_agin);
        conect_agin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only tries autoConnect when there is no service reference, so a tap while a
                // service is held does nothing.
                if (mService == null) {
                    autoConnect();
                }
            }
        });
        select_unit_look_tv = (TextView) findViewById(R.id.select_unit_look_tv);
        ll_state_connected = (LinearLayout) findViewById(R.id.ll_state_connected);
        // The field name is spelled connectiong, but it is bound to ll_state_connecting.
        ll_state_connectiong = (LinearLayout) findViewById(R.id.ll_state_connecting);
        ll_state_disconnected = (LinearLayout) findViewById(R.id.ll_state_disconnect);
        tvnickname = (TextView) findViewById(R.id.nickname);
        main_wendu = (TextView) findViewById(R.id.main_wendu);
        toplog_iv = (ImageView) findViewById(R.id.toplog_iv);
        progressbar = (ColorArcProgressBar) findViewById(R.id.bar1);
        goto_body_ll = (LinearLayout) findViewById(R.id.goto_body_ll);
        // Both views route taps to this activity's own onClick, as do bodyhistory_iv, ivbodyindex
        // and Gymatebodymeasure_iv below.
        progressbar.setOnClickListener(this);
        goto_body_ll.setOnClickListener(this);
        rlActionBar = (RelativeLayout) findViewById(R.id.activity_main_actionbar_rl);
        // The same view is bound again to mainlv further down, so llContentView and mainlv refer
        // to one layout.
        llContentView = (LinearLayout) findViewById(R.id.mainlv);
        flContentView = (FrameLayout) findViewById(R.id.activity_main_content_fl);
        tv_discon = (TextView) findViewById(R.id.tv_discon);
        bodyhistory_iv = (ImageView) findViewById(R.id.bodyhistory_iv);
        bodyhistory_iv.setOnClickListener(this);
        mainactivitybust_tv = (TextView) findViewById(R.id.mainactivitybust_tv);
        mainactivitywaist_tv = (TextView) findViewById(R.id.mainactivitywaist_tv);
        mainactivityhip_tv = (TextView) findViewById(R.id.mainactivityhip_tv);
        myfragment = findViewById(R.id.content_frame);
        topTextView = (TextView) findViewById(R.id.topTv);
        weiStateTv = (TextView) findViewById(R.id.tv_weight_state);
        mainlv = (LinearLayout) findViewById(R.id.mainlv);
        ivbodyindex = (ImageView) findViewById(R.id.bodyindex_iv);
        ivbodyindex.setOnClickListener(this);
        Gymatebodymeasure_iv = (LinearLayout) findViewById(R.id.Gymatebodymeasure_iv);
        Gymatebodymeasure_iv.setOnClickListener(this);
        Gymatestartmeasure_iv = (LinearLayout) findViewById(R.id.Gymatestartmeasure_iv);

        // Each dialog's title and message are set once here by joining two string resources.
        loginDialog = new ProgressDialog(this);
        loginDialog.setTitle(getResources().getString(R.string.tips));
        loginDialog.setMessage(getResources().getString(
                R.string.connectingservers)
                + getResources().getString(R.string.loading));

        getfimilydataDialog = new ProgressDialog(this);
        getfimilydataDialog.setTitle(getResources().getString(R.string.tips));
        getfimilydataDialog.setMessage(getResources().getString(
                R.string.connectingserverss)
                + getResources().getString(R.string.loading));

        user = new UserInfos();
        mainbmi_tv = (TextView) findViewById(R.id.mainbmi_tv);
        mainweight_tv = (TextView) findViewById(R.id.mainweight_tv);
        mainweightdot_tv = (TextView) findViewById(R.id.mainweightdot_tv);
        mainfat_tv = (TextView) findViewById(R.id.mainfat_tv);
        mainwater_tv = (TextView) findViewById(R.id.mainwater_tv);
        mainmuscle_tv = (TextView) findViewById(R.id.mainmuscle_tv);
        mainbodyage_tv = (TextView) findViewById(R.id.mainbodyage_tv);
        muscle_sd_tv = (TextView) findViewById(R.id.muscle_sd_tv);
        tv_water_state = (TextView) findViewById(R.id.tv_water_state);
        mainfat_state_tv = (TextView) findViewById(R.id.mainfat_state_tv);
        dynamicArcView = (DecoView) findViewById(R.id.dynamicArcView);
        dynamicArcView1 = (DecoView) findViewById(R.id.dynamicArcView1);
        dynamicArcView2 = (DecoView) findViewById(R.id.dynamicArcView2);
        llUserSwitch = (LinearLayout) findViewById(R.id.ll_user_switch);
        ivHead = (ImageView) findViewById(R.id.iv_user_head);
        SharedPreferences userShareInfo = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // A missing key yields "0" and an empty value is replaced with "aaa", so the avatar URL
        // always ends with a file name segment.
        String photo = userShareInfo.getString("parentphoto", "0");
        if(TextUtils.isEmpty(photo)){
            photo="aaa";
        }
        // Loads the avatar from the server's userphoto path into ivHead.
        ShowImage.ShowImage(ivHead, "http://203.0.113.10/api.example/public_html/app/"
                + "userphoto/" + photo);

        llUserSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUserListDialog();
            }

        });
        // 点击观察评估历史
        dynamicArcView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果uid和历史数据都没有，那么就返回
                if (userid1 == null && historyBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            BodyReport.class);
                    // 现在跳转的现在新的bodyreport
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1", userid1);
                    // historyBundle is a reused field, so every tap overwrites the same
                    // "historyBean" key before the bundle is copied into the intent.
                    historyBundle.putSerializable("historyBean", historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent);
                }

            }
        });
        // Same behaviour as the first arc chart: opens BodyReport with action "1", userid1, the
        // history bundle and visitorBmi.
        dynamicArcView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userid1 == null && historyBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            BodyReport.class);
                    // 现在跳转的现在新的bodyreport
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1", userid1);
                    historyBundle.putSerializable("historyBean", historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent);
                }

            }
        });
        // Third arc chart, with the same BodyReport launch as the two above.
        dynamicArcView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userid1 == null && historyBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            BodyReport.class);
                    // 现在跳转的现在新的bodyreport
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1", userid1);
                    historyBundle.putSerializable("historyBean", historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent);
                }

            }
        });

        // Each ring gets one series with range 0 to 100 and a starting value of 100, hidden at
        // first, so later code only needs to move and reveal it.
        dynamicArcView.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.foottext))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(3f)
                .build());
        dynamicArcView1.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.foottext))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(3f)
                .build());
        dynamicArcView2.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.foottext))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(3f)
                .build());
        ShowCircleState(0, 0, 0);

        // The views are filled in the same order as the id arrays, so index i in textViews,
        // imageViews and lls always refers to the same tab.
        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = (TextView) findViewById(tvnames[i]);

        }
        for (int i = 0; i < ivnames.length; i++) {
            imageViews[i] = (ImageView) findViewById(ivnames[i]);

        }
        //给各个tab按钮加上监听器，这是数组，对于其他同样按钮的设置很方便
        TabMenuClickListener listener = new TabMenuClickListener();
        // One shared TabMenuClickListener serves all five tabs and tells them apart by the clicked
        // view.
        for (int i = 0; i < tabllnames.length; i++) {
            lls[i] = (LinearLayout) findViewById(tabllnames[i]);
            lls[i].setOnClickListener(listener);
        }
    }

    /**
     * Ticks every 80 ms starting at once on the Timer thread and posts each UI update through
     * progressbar.post. The posted runnable reads i when it runs, not when it was posted. From i =
     * 0, the bar shows 0.1 and then 0.2, and the timer is cancelled on the second tick.
     */
    private void initWeight() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                i++;
                // Cancelling inside run still lets the current tick post its value, so the final
                // value 0.2 is drawn.
                if (i >= 2) {
                    timer.cancel();
                }
                progressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setCurrentValues((float) (i * 0.1));
                    }
                });
            }
        }, 0, 80);
    }

    /**
     * Same scheme with step i * 2. From i = 0, the values go 2, 4, up to 100 over 50 ticks, which
     * takes about 4 s at 80 ms each.
     */
    private void initWeightConnectState() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                i++;
                // The run stops on the first tick at or past 50; mhandler1 sets i to 1000 before
                // calling this, so that call draws the full ring once and ends.
                if (i >= 50) {
                    timer.cancel();
                }
                progressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setCurrentValues((float) (i*2));
                    }
                });
            }
        }, 0, 80);
    }

    /**
     * 设置tab的文字颜色和图标
     *
     * @param v 被点击的tab
     */
    private void setBackground(View v) {
        //被点击的tab高亮，其余tab置灰
        for (int i = 0; i < lls.length; i++) {
            // Compares the clicked view with each tab container. The match gets themecolor and its
            // ivs2 icon, and every other tab is reset to textcolor and its ivs icon.
            if (lls[i].equals(v)) {
                textViews[i].setTextColor(getResources().getColor(R.color.themecolor));
                imageViews[i].setImageResource(ivs2[i]);

            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.textcolor));
                imageViews[i].setImageResource(ivs[i]);

            }
        }

    }

    @Override
    public void onClickBack() {
        // The field write and performClick run together on the UI thread, with isInCommunity set
        // first so the tab 1 click sees it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Value 0 is used by onClickBack, 1 by onClickYue and 2 by onClickHaoyou; all
                // three then click tab 1.
                isInCommunity = 0;
                lls[1].performClick();
            }
        });
    }

    @Override
    public void onClickYue() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInCommunity = 1;
                lls[1].performClick();
            }
        });

    }

    @Override
    public void onClickHaoyou() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInCommunity = 2;
                lls[1].performClick();
            }
        });
    }

    private void showUserListDialog() {
        Intent intent = new Intent(MainActivity.this, FamilyMainDialogActivity.class);
        // FamilyMainDialogActivity receives the extra "action" with the value "action".
        intent.putExtra("action", "action");
        startActivity(intent);
    }

    /**
     * 获取身体围度历史数据
     */
    private void initBodyHistory() {
        // A new client is created for each call. The uid parameter is whatever userid1 holds at
        // call time.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", userid1);
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/")
                + "gmbodylengthhistory.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The raw response string is passed unchanged to dealBodyroundData1.
                dealBodyroundData1(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure only the base handler runs; nothing is shown and the screen keeps its
                // old data.
                super.onFailure(error, content);
            }
        });
    }

    private void dealBodyroundData1(String showresutl) {

        try {
            JSONObject jsonObjectreturn = new JSONObject(showresutl);//json对象
            String returnstr = jsonObjectreturn.getString("return");
            if (returnstr.equals("0")) {
                BodyRoundBean bodyRoundBean = new Gson().fromJson(showresutl, BodyRoundBean.class);
                for (int i = 0; i < bodyRoundBean.getUpdatetime().size(); i++) {
                    bodyRoundCellList.add(new BodyRoundCell(bodyRoundBean.getUpdatetime().get(i),
                            bodyRoundBean.getShoulder().get(i),
                            bodyRoundBean.getChest().get(i),
                            bodyRoundBean.getWaist().get(i),
                            bodyRoundBean.getHip().get(i),
                            bodyRoundBean.getBicep().get(i),
                            bodyRoundBean.getThigh().get(i),
                            bodyRoundBean.getCalf().get(i)));
                }
                for (int i = 0; i < bodyRoundCellList.size(); i++) {
                    waist.add(Float.valueOf(bodyRoundCellList.get(i).getWaist()));
                    hip.add(Float.valueOf(bodyRoundCellList.get(i).getHip()));
                    bicep.add(Float.valueOf(bodyRoundCellList.get(i).getChest()));
                }
                if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
                    mainactivitybust_tv.setText("" + String.valueOf(bicep.get(0)));
                    mainactivityhip_tv.setText("" + String.valueOf(hip.get(0)));
                    mainactivitywaist_tv.setText("" + String.valueOf(waist.get(0) + ""));
                } else {
                    mainactivitywaist_tv.setText(CommonUtils.handleFloat(waist.get(0) * 0.3937f));
                    mainactivitybust_tv.setText(CommonUtils.handleFloat(bicep.get(0) * 0.3937f));
                    mainactivityhip_tv.setText(CommonUtils.handleFloat(hip.get(0) * 0.3937f));
                }
            } else if (returnstr.equals("1")) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    private void valueforLength() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        if (TextUtils.isEmpty(historyBean.getShoulder())) {
            historyBean.setShoulder("0");
        } else {
            historyBean.setShoulder(decimalFormat.format(Double.valueOf(historyBean.getShoulder())));
        }
        if (TextUtils.isEmpty(historyBean.getChest())) {
            historyBean.setChest("0");

        } else {
            historyBean.setChest(decimalFormat.format(Double.valueOf(historyBean.getChest())));
        }
        if (TextUtils.isEmpty(historyBean.getHip())) {
            historyBean.setHip("0");

        } else {
            historyBean.setHip(decimalFormat.format(Double.valueOf(historyBean.getHip())));
        }
        if (TextUtils.isEmpty(historyBean.getBicep())) {
            historyBean.setBicep("0");

        } else {
            historyBean.setBicep(decimalFormat.format(Double.valueOf(historyBean.getBicep())));
        }
        if (TextUtils.isEmpty(historyBean.getThigh())) {
            historyBean.setThigh("0");

        } else {
            historyBean.setThigh(decimalFormat.format(Double.valueOf(historyBean.getThigh())));
        }
        if (TextUtils.isEmpty(historyBean.getCalf())) {
            historyBean.setCalf("0");

        } else {
            historyBean.setCalf(decimalFormat.format(Double.valueOf(historyBean.getCalf())));
        }
        if (TextUtils.isEmpty(historyBean.getWaist())) {
            historyBean.setWaist("0");
        } else {
            historyBean.setWaist(decimalFormat.format(Double.valueOf(historyBean.getWaist())));
        }

    }

    private void initHistory() {
        AsyncHttpClient ahc = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        ahc.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/bodyevaluatingid.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Gson gson = new Gson();

                try {
                    //首先判断是否正常返回
                    JSONObject jsonObjectreturn = new JSONObject(response);//json对象
                    if (jsonObjectreturn.getInt("return") != 0) {
                        return;
                    }
                    historyBean = gson.fromJson(response, HistoryBean.class);
                    //小数要保留一位数
                    valueforLength();


                    mainbmi_tv.setText(historyBean.getBmi());
                    mainfat_tv.setText(historyBean.getFat());
                    mainmuscle_tv.setText(historyBean.getMuscle());
                    mainwater_tv.setText(historyBean.getWater());
                    mainbodyage_tv.setText(historyBean.getBodyage());

                    if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
                        mainactivitywaist_tv.setText(historyBean.getWaist());
                        mainactivitybust_tv.setText(historyBean.getChest());
                        mainactivityhip_tv.setText(historyBean.getHip());
                    } else {
                        mainactivitywaist_tv.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getWaist()) * 0.3937f));
                        mainactivitybust_tv.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getChest()) * 0.3937f));
                        mainactivityhip_tv.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getHip()) * 0.3937f));
                    }
                    historyBundle.putSerializable("historyBean", historyBean);
                    if (!mainfat_tv.getText().toString().equals("")) {
                        ShowCircleState(Float.parseFloat(mainfat_tv.getText().toString()), Float.parseFloat(mainmuscle_tv.getText().toString()), Float.parseFloat(mainwater_tv.getText().toString()));
                    }

                    ShowStand(historyBean.getSd_muscle(), muscle_sd_tv, "1");
                    ShowStand(historyBean.getSd_fat(), mainfat_state_tv, "2");
                    ShowStand(historyBean.getSd_water(), tv_water_state, "1");


                    SharedPreferences spversion = getSharedPreferences("setting", MODE_PRIVATE);
                    String gender = spversion.getString("parentgender", "0");
                    int hight = Integer.parseInt(spversion.getString("parentheight", "0"));
                    String strweight;
                    if (historyBean.getWeight().equals("")) {
                        strweight = "0";

                    } else {
                        strweight = historyBean.getWeight();
                    }
                    if (TextUtils.isEmpty(strweight)) {
                        strweight = "0.0";
                    }
                    Double weight = Double.valueOf(strweight);
                    //更新了体重之后，更新标准体重
                    Double weight1 = Double.valueOf(strweight);
                    if (select_unit_index == 0) {
                        mainweight_tv.setText(String.valueOf(weight));
                    } else if (select_unit_index == 1) {
                        weight = weight * 2.2046226;
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
                        mainweight_tv.setText(String.valueOf(decimalFormat.format(weight)));

                    } else if (select_unit_index == 2) {
                        weight = weight * 0.157473;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
                        mainweight_tv.setText(String.valueOf(decimalFormat.format(weight)));

                    } else if (select_unit_index == 3) {
                        weight = weight * 2;
                        mainweight_tv.setText(String.valueOf(weight));

                    } else {
                        mainweight_tv.setText(String.valueOf(weight));
                    }
                    SharedPreferences.Editor editor = spversion.edit();
                    editor.putString("weight", strweight);
                    String parentuid = spversion.getString("parentuid", "0");
                    if (!TextUtils.isEmpty(userid1) && userid1.equals(parentuid)) {

                        Log.i("mainuiddddd", userid1 + historyBean.getWeight());
                        editor.putString("parentweight", historyBean.getWeight());
                        editor.putString("parentbmi", historyBean.getBmi());
                        editor.putString("parentfat", historyBean.getFat());
                        editor.putString("parentmuscle", historyBean.getMuscle());
                        editor.putString("parentwater", historyBean.getWater());
                        editor.putString("parentbodyage", historyBean.getBodyage());
                        editor.putString("parentsd_mucle", historyBean.getSd_muscle());
                        editor.putString("parentsd_water", historyBean.getSd_water());
                        editor.putString("parentsd_fat", historyBean.getSd_fat());
                        editor.putString("parentsd_bmi", historyBean.getSd_BMI());


                        editor.putString("parentbone", historyBean.getBone());
                        editor.putString("parentsd_bone", historyBean.getSd_bone());
                        editor.putString("parentbmr", historyBean.getBmr());
                        editor.putString("parentsd_bmr", historyBean.getSd_bmr());
                        editor.putString("parentprotein", historyBean.getProtein());
                        editor.putString("parentsd_protein", historyBean.getSd_protein());
                        editor.putString("parentunderfat", historyBean.getUnderfat());
                        editor.putString("parentsd_underfat", historyBean.getSd_underfat());
                        editor.putString("parentvisceralfat", historyBean.getVisceralfat());
                        editor.putString("parentsd_visceralfat", historyBean.getSd_visceralfat());
                        editor.putString("parentindex_updatetime", historyBean.getIndex_updatetime());


                        editor.putString("parentsd_waist", historyBean.getSd_waist());

                        //在线数据的其他几个数据的保存
                        editor.putString("nonet_shoulder", historyBean.getShoulder());
                        editor.putString("nonet_hip", historyBean.getHip());
                        editor.putString("nonet_waist", historyBean.getWaist());
                        editor.putString("nonet_bicep", historyBean.getBicep());
                        editor.putString("nonet_chest", historyBean.getChest());
                        editor.putString("nonet_thigh", historyBean.getThigh());
                        editor.putString("nonet_calf", historyBean.getCalf());

                        editor.putString("parentsd_bodyage", historyBean.getSd_bodyage());
                        editor.putString("length_updatetime", historyBean.getLength_updatetime());
                        editor.putString("return", historyBean.getReturnCode());


                        editor.putString("parentsd_weight", historyBean.getSd_weight());
                        editor.putString("parentheight", historyBean.getHeight());
                        editor.putString("parentgender", historyBean.getGender());


                    }
                    editor.commit();
                    String gender1 = gender;
                    int hight1 = hight;
                    double a = 0.0;
                    if (gender1.equals("0")) {
                        a = 0.7;
                    } else if (gender1.equals("1")) {
                        a = 0.6;
                    }
                    //标准体重
                    Double s = weight1 / (hight1 - 80);
                    //秃瘦
                    if (s < a * 0.8) {
                        mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
                        mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
                        weiStateTv.setText(getResources().getString(R.string.toothin));
                        //瘦
                    } else if (a * 0.8 <= s && s < a * 0.9) {
                        weiStateTv.setText(getResources().getString(R.string.thin));
                        mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
                        mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
                        //标准
                    } else if (a * 0.9 <= s && s < a * 1.1) {
                        weiStateTv.setText(getResources().getString(R.string.standard));
                        mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
                        mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
                        //胖
                    } else if (a * 1.1 <= s && s < a * 1.2) {
                        weiStateTv.setText(getResources().getString(R.string.fat));
                        mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
                        mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
                        //肥胖
                    } else if (a * 1.2 < s) {
                        weiStateTv.setText(getResources().getString(R.string.toofat));
                        mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
                        mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                if (MainActivity.this.action.equals("start")) {

                    MainActivityUtils.invanithisitorybean(historyBean, MainActivity.this, MainActivity.this.action);
                    //load out of linede data
                    evaluationForUis();

                } else {

                    MainActivityUtils.invanithisitorybean(historyBean, MainActivity.this, MainActivity.this.action);
                    //load out of linede data
                    evaluationForUis();

                }
            }
        });
    }

    //update uis for evaluation
    public void evaluationForUis() {
        mainbmi_tv.setText(historyBean.getBmi());
        mainfat_tv.setText(historyBean.getFat());
        mainmuscle_tv.setText(historyBean.getMuscle());
        mainwater_tv.setText(historyBean.getWater());
        mainbodyage_tv.setText(historyBean.getBodyage());

        if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
            mainactivitywaist_tv.setText(historyBean.getWaist());
            mainactivitybust_tv.setText(historyBean.getChest());
            mainactivityhip_tv.setText(historyBean.getHip());
        } else {
            mainactivitywaist_tv.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getWaist()) * 0.3937f));
            mainactivitybust_tv.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getChest()) * 0.3937f));
            mainactivityhip_tv.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getHip()) * 0.3937f));
        }
        historyBundle.putSerializable("historyBean", historyBean);
        if (!mainfat_tv.getText().toString().equals("")) {
            ShowCircleState(Float.parseFloat(mainfat_tv.getText().toString()), Float.parseFloat(mainmuscle_tv.getText().toString()), Float.parseFloat(mainwater_tv.getText().toString()));
        }
        Log.i("vvvvvvvv>ev", "Sd_bfr=" + historyBean.getSd_fat() + "sd_water=" + historyBean.getSd_water() + "sd_mucle=" + historyBean.getSd_muscle());
        //根据sf那值显示是正常还是不正常
        ShowStand(historyBean.getSd_muscle(), muscle_sd_tv, "1");
        ShowStand(historyBean.getSd_fat(), mainfat_state_tv, "2");
        ShowStand(historyBean.getSd_water(), tv_water_state, "1");


        SharedPreferences spversion = getSharedPreferences("setting", MODE_PRIVATE);
        String gender = spversion.getString("parentgender", "0");
        int hight = Integer.parseInt(spversion.getString("parentheight", "0"));
        String strweight = historyBean.getWeight();
        if (TextUtils.isEmpty(strweight)) {
            strweight = "0";
        }
        float weight = Float.parseFloat(strweight);
        //更新了体重之后，更新标准体重
        float weight1 = Float.parseFloat(strweight);

        if (select_unit_index == 0) {
            mainweight_tv.setText(String.valueOf(weight));

        } else if (select_unit_index == 1) {

            weight = weight * 2.20462250F;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
            mainweight_tv.setText(String.valueOf(decimalFormat.format(weight)));

        } else if (select_unit_index == 2) {
            weight = weight * 0.157473F;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
            mainweight_tv.setText(String.valueOf(decimalFormat.format(weight)));

        } else if (select_unit_index == 3) {
            weight = weight * 2;
            mainweight_tv.setText(String.valueOf(weight));

        } else {

            mainweight_tv.setText(String.valueOf(weight));

        }

        SharedPreferences.Editor editor = spversion.edit();
        editor.putString("weight", strweight);

        editor.commit();
        String gender1 = gender;
        int hight1 = hight;
        double a = 0.0;
        if (gender1.equals("0")) {
            a = 0.7;
        } else if (gender1.equals("1")) {
            a = 0.6;
        }
        //标准体重
        double s = weight1 / (hight1 - 80);
        //秃瘦
        if (s < a * 0.8) {
            mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
            mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
            weiStateTv.setText(getResources().getString(R.string.toothin));
            //瘦
        } else if (a * 0.8 <= s && s < a * 0.9) {
            weiStateTv.setText(getResources().getString(R.string.thin));
            mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
            mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
            //标准
        } else if (a * 0.9 <= s && s < a * 1.1) {
            weiStateTv.setText(getResources().getString(R.string.standard));
            mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
            mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
            //胖
        } else if (a * 1.1 <= s && s < a * 1.2) {
            weiStateTv.setText(getResources().getString(R.string.fat));
            mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
            mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
            //肥胖
        } else if (a * 1.2 < s) {
            weiStateTv.setText(getResources().getString(R.string.toofat));
            mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
            mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
        }


    }

	private void ShowCircleState(float bmiPross, float fatPross, float waterPross)
	{
		SeriesItem seriesItem = new SeriesItem.Builder(getResources().getColor(R.color.themecolor))
				.setRange(0, 100, bmiPross)
				.setLineWidth(20)
				.build();

		SeriesItem seriesItem1 = new SeriesItem.Builder(getResources().getColor(R.color.themecolor))
				.setRange(0, 100, fatPross)
				.setLineWidth(20)
				.build();

		SeriesItem seriesItem2 = new SeriesItem.Builder(getResources().getColor(R.color.themecolor))
				.setRange(0, 100, waterPross)
				.setLineWidth(20)
				.build();
		dynamicArcView.addSeries(seriesItem);
		dynamicArcView1.addSeries(seriesItem1);
		dynamicArcView2.addSeries(seriesItem2);

		dynamicArcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
				.setDuration(1000)
				.build());
		dynamicArcView1.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
				.setDuration(1000)
				.build());
		dynamicArcView2.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
				.setDuration(1000)
				.build());
	}

	private void ShowStand(String wvStand, TextView textView, String type)
	{
		if (TextUtils.isEmpty(wvStand)||wvStand.equals("null")) {
			wvStand = "0";
		}
		if (type.equals("1")) {
			if (wvStand.equals("0.0")) {
				wvStand = "0";

			}
			switch (Integer.parseInt(wvStand)) {
			case 0:
				textView.setText(getResources().getString(R.string.lower));
				break;
			case 1:
				textView.setText(getResources().getString(R.string.standard));
				break;
			case 2:
				textView.setText(getResources().getString(R.string.high));
				break;
			}
		} else if (type.equals("2")) {
			if (wvStand.equals("0.0")) {
				wvStand = "0";

			}
			switch (Integer.parseInt(wvStand)) {
			case 0:
				textView.setText(getResources().getString(R.string.lower));
				break;
			case 1:
				textView.setText(getResources().getString(R.string.standard));
				break;
			case 2:
				textView.setText(getResources().getString(R.string.high));
				break;
			case 3:
				textView.setText(getResources().getString(R.string.toohigh));
				break;
			}
		}

	}

	private void asynchttpGetUserInfo()
	{
		AsyncHttpClient httpClient1 = new AsyncHttpClient();
		RequestParams params = new com.loopj.android.http.RequestParams();
		Log.i("startac", userid1 + "//indext="
				+ MyApplication.getinstans().getIndex() + "//action=" + action);
		params.put("uid", userid1);

		httpClient1.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmprofileget.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						try {
							getfimilydataDialog.dismiss();

							JSONObject jsonObject = new JSONObject(response);
							String photo = jsonObject.getString("photo");
							String nickname = jsonObject.getString("nickname");
							String username = jsonObject.getString("username");
							String birthday = jsonObject.getString("birthday");
							String email = jsonObject.getString("email");
							jsonObject.getString("mobile");
							 gender = jsonObject.getString("gender");
							 height = jsonObject.getString("height");
							 age = jsonObject.getString("age");
							 phoneprivacy = jsonObject
									.getString("phoneprivacy");
							String mobile = jsonObject.getString("mobile");

							if (!action.equals("1")) {
								tvnickname.setText(nickname);
							}

							if (MyApplication.getinstans().getIndex() == 1) {
								MyApplication.getinstans().setParentphoto(photo);
								MyApplication.getinstans().setParentnickname(
										nickname);
								MyApplication.getinstans().setParentuid(
										userid1);
								MyApplication.getinstans().setIndex(2);
								familyMemberBean.setAge(age);
								familyMemberBean.setBirthday(birthday);
								familyMemberBean.setGender(gender);
								familyMemberBean.setHeight(height);
								familyMemberBean.setNickname(nickname);
								familyMemberBean.setEmail(email);
								familyMemberBean.setMobile(mobile);
								familyMemberBean.setPhoto(photo);
								familyMemberBean.setUsername(username);
								familyMemberBean.setUid(userid1);
								getFamilyListData();
								try {

									user.setSex(Integer.parseInt(gender) + 1);
									user.setAge(Float.valueOf(age));
									user.setHeight(Float.valueOf(height));

								} catch (Exception e) {
								}
								SharedPreferences sharedPreferences = getSharedPreferences(
										"setting", MODE_PRIVATE);
								Editor edit = sharedPreferences.edit();
								if (sharedPreferences.getString("parentheight",
										"0").equals("0")
										|| !sharedPreferences.getString("parentheight",
												"0").equals("0")
										|| !sharedPreferences.getString("parentheight",
												"0").equals("0.0")) {

									if (binder == null && mService == null){
										autoConnect();
									 }
								}
								if (!action.equals("autologin")) {
									edit.putString("parentgender", gender);
									edit.putString("parentheight", height);
									edit.putString("parentage", age);
									edit.putString("parentbirthday", birthday);
								}
								edit.putString("parentnickname", nickname);
								edit.putString("parentphoto", photo);
								edit.putString("parentusername", username);
								edit.putString("parentphoneprivacy",
										phoneprivacy);
								edit.putString("parentmobile", mobile);
								edit.commit();

								MyApplication.getinstans().setFamilyMemberBean(
										familyMemberBean);
							}
							SharedPreferences sharedPreferences1 = getSharedPreferences(
									"setting", MODE_PRIVATE);

							Editor edit1 = sharedPreferences1.edit();
							edit1.putString("gender", gender);
							edit1.putString("height", height);
							edit1.putString("age", age);
							edit1.putString("nickname", nickname);
							edit1.putString("photo", photo);
							edit1.putString("username", username);
							edit1.putString("phoneprivacy", phoneprivacy);
							edit1.putString("mobile", mobile);
							edit1.commit();
							initUserViews();
							if (ll_state_connected.getVisibility()!= View.VISIBLE) {
								initHistory();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						getfimilydataDialog.dismiss();

					}
				});
	}

	private void getFamilyListData() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				MODE_PRIVATE);

		userid1 = sharedPreferences.getString("parentuid", "0");
		Log.i("parentuid>>", userid1);
		RequestParams params = new com.loopj.android.http.RequestParams();

		params.put("parentuid", userid1);

		httpClient.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmmultiuserlist.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("return").equals("0")) {
								Gson gson = new Gson();
								data = gson.fromJson(response,
										FamilyRootData.class);

								MyApplication.getinstans().setFamilyRootData(
										data);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}

				});
	}

	private void initUserViews() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				MODE_PRIVATE);
		String gender = sharedPreferences.getString("gender",
				"0");
		String height = sharedPreferences.getString("height", "0");
		String age = sharedPreferences.getString("age", "0");

		try {
			user.setSex(Integer.parseInt(gender) + 1);
			user.setAge(Float.valueOf(age));
			user.setHeight(Float.valueOf(height));
		} catch (Exception e) {
			e.printStackTrace();
			if (!isshowadduser) {
				isshowadduser = true;
				AddUserBaseInfoDialog.showDialog(this, new OnDialogBtnClickListener() {

					@Override
					public void onDialogBtnClick(final String userheight, final String userage,
							final String gender,final String birthday) {

						if (!userheight.equals("") && !userage.equals("") && !gender.equals("")) {
							isshowadduser = false;
							RequestParams params = new RequestParams();

							SharedPreferences sharedPreferences = getSharedPreferences("setting",
									MODE_PRIVATE);

							String userid = sharedPreferences.getString("userid3",
									"0");

							Editor editor1 = sharedPreferences.edit();
							editor1.putString("gender", gender);
							editor1.putString("height", userheight);
							editor1.putString("age", userage);
							editor1.commit();
							params.put("uid", userid);
							params.put("gender", gender);
							params.put("height", userheight);
							params.put("age", userage);

							AsyncRequestUtil requestUtil = new AsyncRequestUtil();
							requestUtil.sendRequest(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmprofileupdate.php"),
									new AsyncHttpResponseHandler() {

										public void onSuccess(String response) {
											super.onSuccess(response);
											JSONObject jsonObject;
											try {
												jsonObject = new JSONObject(
														response);
												int result = jsonObject.getInt(
														"return");
												if (result == 0) {
													Toast.makeText(
															MainActivity.this,getResources().getString(R.string.infoUpdated),1).show();
													Log.i("infoincrrect",
															"infoincrrect1");
													SharedPreferences sharedPreferences = getSharedPreferences(
															"setting",
															MODE_PRIVATE);

													Editor edit1 = sharedPreferences
															.edit();
													edit1.putString(
															"parentgender",
															gender);
													edit1.putString("parentage",
															userage);
													edit1.putString(
															"parentheight",
															userheight);
													edit1.putString(
															"parentbirthday",
															birthday);
													Log.i("infosuccsses","gender="+gender+"userheight="+userheight+"userage="+userage);
													edit1.commit();
													user.setSex(Integer.parseInt(gender) + 1);
													user.setAge(Float.valueOf(userage));
													user.setHeight(Float.valueOf(userheight));
													onCustomResume();
												}else if(result==2){
													Toast.makeText(
															MainActivity.this,getResources().getString(R.string.infoNotUpdated),1).show();
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										};

										public void onFailure(Throwable error) {
											super.onFailure(error);

											Toast.makeText(
													MainActivity.this,getResources().getString(R.string.infoError)+"："+error.getMessage(),1).show();
											error.printStackTrace();
										};
									}, params, 1);

						}else{
							Toast.makeText(MainActivity.this,getResources().getString(R.string.infonotsaved), Toast.LENGTH_LONG).show();
							isshowadduser=false;
						}

					}
				});
			}
		}
	}

	private void onCustomResume() {
		
		Intent intent = getIntent();
		action = intent.getStringExtra("action");

		if (girthIsChange) {
			SharedPreferences sharedPreferences = getSharedPreferences("setting", 0);
			Editor edit1 = sharedPreferences.edit();
			if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
				mainactivitywaist_tv.setText(historyBean.getWaist());
				mainactivitybust_tv.setText(historyBean.getChest());
				mainactivityhip_tv.setText(historyBean.getHip());
			} else{
				mainactivitywaist_tv.setText(CommonUtils
						.handleFloat(Float.valueOf(historyBean.getWaist() ==null?"0":historyBean.getWaist()) * 0.3937f));
				mainactivitybust_tv
						.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getChest() ==null?"0":historyBean.getChest()) * 0.3937f));
				mainactivityhip_tv.setText(CommonUtils
						.handleFloat(Float.valueOf(historyBean.getHip() ==null?"0":historyBean.getHip()) * 0.3937f));
			}

			action = "start";
			girthIsChange=false;
			edit1.putString("parentsd_waist", historyBean.getSd_waist());

			edit1.putString("nonet_shoulder", historyBean.getShoulder());
			edit1.putString("nonet_hip", historyBean.getHip());
			edit1.putString("nonet_waist", historyBean.getWaist());
			edit1.putString("nonet_bicep", historyBean.getBicep());
			edit1.putString("nonet_chest", historyBean.getChest()
					);
			edit1.putString("nonet_thigh", historyBean.getThigh());
			edit1.putString("nonet_calf", historyBean.getCalf());

			edit1.putString("parentshoulder", historyBean.getShoulder());
			edit1.putString("parentchest", historyBean.getChest());
							edit1.putString("parenthip", historyBean.getHip());
			edit1.putString("parentbicep", historyBean.getBicep());
			edit1.putString("parentthigh", historyBean.getThigh());
			edit1.putString("parentcalf", historyBean.getCalf());
			edit1.putString("parentwaist", historyBean.getWaist());
			edit1.commit();
			
		
		}
		tv_discon.setText("未连接");
		sendBroadcast(new Intent("STATE_DISCONNECT"));
		SharedPreferences sharedPreferences2 = getSharedPreferences("select_rule_unit", 0);
		rule_index = sharedPreferences2.getInt("select_unit_rule", 0);
		lsConnectNetwork();
		SharedPreferences sharedPreferences = getSharedPreferences("setting", 0);
		Log.i("action==", action);
		
		if (is_have_disconnect_broadcast == 1) {
			if (mService != null) {
				mService.disconnect();
				
			}
		}
		if (!action.equals("2")) {
			if (!action.equals("1")) {
				if (!TextUtils.isEmpty(userid1)) {
					if (userid1.equals(sharedPreferences.getString("parentuid",
							"0"))) {
						age = sharedPreferences.getString("parentage", "0");
						height = sharedPreferences.getString("parentheight",
								"0");
						gender = sharedPreferences.getString("parentgender",
								"0");
						sharedPreferences.getString(
								"parentbirthday", "0");
						sharedPreferences.getString(
								"parentemail", "0");
						sharedPreferences.getString(
								"parentphoto", "0");
						sharedPreferences.getString(
								"parentusername", "0");
					if(!TextUtils.isEmpty(age)&&!TextUtils.isEmpty(height)){
							user.setSex(Integer.parseInt(gender) + 1);
							user.setAge(Float.valueOf(age));
							user.setHeight(Float.valueOf(height));

						}else {
							SetUserInfo();
						}

					}

				}
				
			}
			

		}

		if (action.equals("1")) {
			initBleConfig();
			userid1 = intent.getStringExtra("uid");
			getfimilydataDialog.show();
					asynchttpGetUserInfo();
				Log.i("resume>>", "indext"
						+ MyApplication.getinstans().getIndex() + 1);

			Log.i("resume>>", "1");
			if (intent.getStringExtra("age") != null) {
				if (intent.getStringExtra("gender") != null) {
					if (intent.getStringExtra("height") != null) {

						user.setAge(Float.valueOf(intent.getStringExtra("age")));
						user.setSex(Integer.valueOf(intent.getStringExtra("gender")) + 1);
						user.setHeight(Float.valueOf(intent.getStringExtra("height")));
					}
				}
			}

			if (ll_state_disconnected.getVisibility() == View.VISIBLE) {
				if (binder == null && mService == null) {
					autoConnect();
				}
			}
		} else if (action.equals("2")) {
			userid1 = null;
			visitorBmi="0";
			mainweight_tv.setText("0.0");
			MainActivityUtils.fangkechushihua(historyBean);
		} else if (action.equals("start")) {
			
			userid1 = sharedPreferences.getString("parentuid",
					"0");
			age = sharedPreferences.getString("parentage", "0");
			height = sharedPreferences.getString("parentheight", "0");
			gender = sharedPreferences.getString("parentgender",
					"0");
			String birthday = sharedPreferences.getString("parentbirthday",
					"0");
			String email = sharedPreferences.getString("parentemail",
					"0");
					String photo = sharedPreferences.getString("parentphoto", "0");
					String username = sharedPreferences.getString(
					"parentusername", "0");

			Editor editor1=sharedPreferences.edit();
			editor1.putString("userid3", userid1);
			editor1.commit();
			
			if(!TextUtils.isEmpty(age)&&!TextUtils.isEmpty(height)){
				user.setSex(Integer.parseInt(gender) + 1);
				user.setAge(Float.valueOf(age));
				user.setHeight(Float.valueOf(height));

			}else {

				SetUserInfo();
			}
			familyMemberBean.setAge(age);
			familyMemberBean.setBirthday(birthday);
			familyMemberBean.setGender(gender);
			familyMemberBean.setHeight(height);
			familyMemberBean.setNickname(nickname);
			familyMemberBean.setEmail(email);
			familyMemberBean.setMobile(mobile);
			familyMemberBean.setPhoto(photo);
			familyMemberBean.setUsername(username);
			familyMemberBean.setUid(userid1);
			getFamilyListData();
			// 初始化历史
			MainActivityUtils.invanithisitorybean(historyBean, this,action);

			initBleConfig();

			if (binder == null) {
				initHistory();
				try {
					ShowSharedpData();
				} catch (Exception e) {
					SetUserInfo();
				}

			}
		}

		else if (action.equals("autologin")) {
			asynchttpGetUserInfo();
			initBleConfig();

			if (binder == null) {
				initHistory();
			}
		}
       
       else if (!action.equals("1")) {
			userid1 = sharedPreferences.getString("userid3", "0");

			if (MyApplication.getinstans().getIndex() != 1) {
				Log.i("resume>>", "indext"
						+ MyApplication.getinstans().getIndex() + 2);
				SetUserInfo();
				initBleConfig();
				try {
					evaluationForUis();
				} catch (Exception e) {
					SetUserInfo();
				}
			} else {
				Log.i("resume>>", "indext"
						+ MyApplication.getinstans().getIndex() + 3);
				userid1 = sharedPreferences.getString("parentuid",
						"0");
				asynchttpGetUserInfo();
				initBleConfig();

				if (binder == null) {
					initHistory();
				}

			}

		}

	SharedPreferences share=getSharedPreferences("userinfoall", MODE_PRIVATE);
	Editor shareEditor = share.edit();
	shareEditor.putString("userage", user.getAge()+"");
	shareEditor.putString("usergender", user.getSex()+"");
	shareEditor.putString("userheight", user.getHeight()+"");
	shareEditor.commit();
	MyApplication.getinstans().setUser(user);
	
		if (MyApplication.getinstans().isHasqiehuan()) {

			MyApplication.getinstans().setHasqiehuan(false);
			autoConnect();
		}

		if (MyApplication.getinstans().isHasbabyqiehuan()) {
			if (!MyApplication.getinstans().isHasqiehuan()) {
				MyApplication.getinstans().setHasbabyqiehuan(false);
				autoConnect();
			}

		}
		if (!sharedPreferences.getString("parentheight", "0").equals("0")) {
			if (!action.equals("1")) {
				if (ll_state_disconnected.getVisibility() == View.VISIBLE) {
					if (binder == null) {
						autoConnect();
					}
				}
			}

		}

		Bitmap extra = (Bitmap) intent.getParcelableExtra("photo");
		if (extra != null) {
			ivHead.setImageBitmap(extra);
		}
		String photoUrl = intent.getStringExtra("photoUrl");
		if (!TextUtils.isEmpty(photoUrl)) {
			ShowImage.ShowImage(ivHead, "http://203.0.113.10/mobile.example/public_html/gymate/userphoto/" + photoUrl);
		}
	}

    /*
     * Shows a body-composition dashboard and connects it to a Bluetooth body-fat scale service. On
     * start, ShowSharedpData fills the screen from the "setting" preferences. It converts lengths and
     * weight into the selected unit and rates the weight against height and sex. When the profile
     * service binds, onServiceBinded takes the WBYService from the binder, sets this activity as its
     * data listener, pushes the user profile and records the device address. Scale callbacks arrive
     * through getBodyFatData, getADC and getResult, and each one is packed into a Bundle and handed to
     * mHandler. Connection callbacks switch which of the three state layouts is visible.
     *
     * Acts as the body-fat data listener for WBYService, the click handler for the dashboard views,
     * and a tab callback.
     */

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

		String sd_muscle = sharedPreferences.getString("parentsd_mucle", "0");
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
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				Toast.makeText(this, "需要使用蓝牙", Toast.LENGTH_SHORT).show();
			}
		}

		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
	}

	/**
	 * Request code 1 is the one used in initBleConfig. The toast is shown only when the
	 * permission was granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showToast("成功");
				}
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
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myClickEvent(progressbar.getRight() + 8, progressbar.getTop() + 8);
						}
					});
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

    /*
     * Turns body-scale readings into what the screen shows and what gets stored. getBroadcastWeiData
     * pulls an 8-byte frame out of a broadcast packet and hands weight and temperature to sendMessage.
     * getBodyFatData takes a BodyFatData from a Bundle, fills the weight and composition views, and
     * rates weight against height using user's sex. It then saves the result and either opens
     * BodyReport or posts it, depending on action. SavaBodyDataTeshu applies the same rating when only
     * weight and BMI exist. All of these write into the static historyBean and the "setting"
     * preferences.
     */
    // This file is an excerpt of a larger class: the part that reads body-scale broadcast data
    // and shows and stores weight, body-fat and BMI results.
    // Members used in this excerpt and declared elsewhere in the class:
    //   private void SetUserInfo()
    //   private void ShowCircleState(float f, float f1, float f2)
    //   private void ShowStand(String s, TextView view, String s1)
    //   private void sendMessage(int i, byte b, int i1, BodyFatData data, double d, String s, double d1)
    //   private void SaveBodyData(BodyFatData data, double d, SharedPreferences preferences, double d1)
    //   private void asyhttpPostBodyindex(BodyFatData data, int i)

	/**
	 * Looks for the scale tag in the packet and copies the 8 bytes that start there. Each byte is
	 * logged in decimal and hex before the frame is checked.
	 */
	private void getBroadcastWeiData(byte[] data) {
		int index = ParseData.getAicareTagIndex(data);
		L.i(MainActivity.class, "index = " + index);
		byte[] datas = new byte[8];
		// With no tag found, datas stays all zeros, and AicareBleConfig.checkData alone decides
		// whether that frame goes any further.
		if (index != -1) {
			System.arraycopy(data, index, datas, 0, datas.length);
		}
		for (int i = 0; i < datas.length; i++) {
			byte b = datas[i];
			L.i(MainActivity.class, "datas[" + i + "] = " + b);
			String a = ParseData.binaryToHex(datas[i]);
			L.i(MainActivity.class, "-----datas[" + i + "] = " + a);
		}
		if (AicareBleConfig.checkData(datas)) {
			BodyFatData bfData = new BodyFatData();
			// Bytes 2 and 3 carry the weight, and bytes 4 and 5 carry the temperature read below.
			bfData.setWeight(ParseData.getData(2, 3, datas));
			// This frame has no value for this slot, so -1 is passed to sendMessage in its place.
			double pvc = -1;

			double temp = AicareBleConfig.getTemp(4, 5, datas);
			L.i("test", "tmp = " + temp);
			// Byte 6 picks the mode argument (1 or 2) for sendMessage, along with byte 1. Any
			// other value leaves the frame unused.
			switch (datas[6]) {
			case AicareBleConfig.WEIGHT_CHANGING:
				sendMessage(4, datas[1],
						1, bfData, pvc, null, temp);
				break;
			case AicareBleConfig.WEIGHT_STABLE:
				sendMessage(4, datas[1],
						2, bfData, pvc, null, temp);

				break;
			default:
				break;
			}
		}

	}

	private void showBodyFatData(Bundle bundle) {
		getBodyFatData(bundle);
	}

	/**
	 * Expects the "data" key to hold a BodyFatData. It first sets a default "standard" look
	 * (label, state views, colour), which the weight rating below then overrides.
	 */
	private void getBodyFatData(Bundle bundle) {
		bfData = (BodyFatData) bundle.getSerializable("data");
		double weightSd = bfData.getWeight();
		double weightFor = bfData.getWeight();

		weiStateTv.setText("标准");// 显示标准
		mainbmi_tv.setText(String.valueOf(bfData.getBmi()));
		ShowStand("1", muscle_sd_tv, "1");
		ShowStand("1", mainfat_state_tv, "2");
		ShowStand("1", tv_water_state, "1");

		mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
		mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
		if (select_unit_index == 1) {//磅
			DecimalFormat decimalFormat = new DecimalFormat("0.0");

			// Kilograms are converted for display only, and the stored values stay in kilograms.
			// For example, 70 kg shows as 154.3 in pounds, 11.02 in stones ("0.00" format), or
			// 140.0 in jin.
			mainweight_tv.setText(String.valueOf(decimalFormat.format(weightFor*2.2046226)));
		}else if(select_unit_index ==2){//英石
			DecimalFormat decimalFormat = new DecimalFormat("0.00");

			mainweight_tv.setText(String.valueOf(decimalFormat.format(weightFor*0.157473)));
		}else if(select_unit_index ==3){//市斤
			mainweight_tv.setText(String.valueOf(weightFor*2));
		}else{//公斤
			mainweight_tv.setText(String.valueOf(weightFor));
		}
		mainfat_tv.setText(String.valueOf(bfData.getBfr()));
		mainmuscle_tv.setText(String.valueOf(bfData.getRom()));
		mainwater_tv.setText(String.valueOf(bfData.getVwc()));
		mainbodyage_tv.setText(bfData.getAge() + "");

		// Double.valueOf throws if the stored "weight" string is not numeric. Whether it is 0
		// later decides between asyhttpPostBodyindex(…, 5) and asyhttpPostBodyindex(…, 4).
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		double weight1 = Double.valueOf(sp.getString("weight", "0"));

		// 计算计算结果
		double weightresult = weightSd
				/ (user.getHeight() - 80);
		Log.d("计算结果", weightresult + "");
		// Rates weight against height minus 80, scaled by a sex factor: 0.7 for sex 1 and 0.6 for
		// sex 2. For example, sex 1, 175 cm, 70 kg gives 70/95 ≈ 0.737. The bands are 0.56, 0.63,
		// 0.77 and 0.84, so this falls in [0.63, 0.77): "standard", sd_weight "2".
		double result = 0;//计算结果:
		if (user.getSex() == 1) {
			result = 0.7;
		} else if (user.getSex() == 2) {
			result = 0.6;
		}
		if (weightresult < 0.8 * result) {//太瘦
			weiStateTv.setText(getResources().getString(R.string.toothin));
			historyBean.setSd_weight("0");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
		} else if (0.8 * result <= weightresult
				&& weightresult < 0.9 * result) {//较瘦
			weiStateTv.setText(getResources().getString(R.string.thin));
			historyBean.setSd_weight("1");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
		} else if (0.9 * result <= weightresult
				&& weightresult < 1.1 * result) {//标准
			weiStateTv.setText(getResources().getString(R.string.standard));
			historyBean.setSd_weight("2");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
		} else if (1.1 * result <= weightresult
				&& weightresult < 1.2 * result) {//较胖
			weiStateTv.setText(getResources().getString(R.string.fat));
			historyBean.setSd_weight("3");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
		} else if (1.2 * result < weightresult) {//太胖
			weiStateTv.setText(getResources().getString(R.string.toofat));
			historyBean.setSd_weight("4");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
		}

		// Full result: BMI is present, there is no sequence, and BMI is not the 6553.5 value this
		// method treats as a failure. The data is saved and then routed by action.
		if (bfData.getBmi() != 0 && bfData.getSequence() == null&& bfData.getBmi() != 6553.5) {

			visitorBmi = bfData.getBmi() + "";

			/**
			 * 展示标准体脂状态
			 */
			ShowCircleState((float) bfData.getBfr(), (float) bfData.getRom(),
					(float) bfData.getVwc());
			if (bfData != null) {
				SaveBodyData(bfData, weightSd, sp, weightFor);

			}
			// With action "2", the result goes to BodyReport (sent with action "1") along with
			// historyBean and the visitor's BMI, and nothing is posted.
			if (action.equals("2")) {

				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("historyBean", historyBean);
				Intent intent = new Intent(MainActivity.this,
						BodyReport.class);
				intent.putExtra("action", "1");
				intent.putExtra("userid1", userid1);
				intent.putExtras(bundle1);
				intent.putExtra("visitorBmi", visitorBmi);
				startActivity(intent);
			} else {
				if (weight1 != 0 && weight1 != 0) {
					this.asyhttpPostBodyindex(bfData, NOT_FIRST_TEST);
				} else {
					this.asyhttpPostBodyindex(bfData, FIRST_TEST);
				}
			}
			// Each branch that finishes a reading sets MyApplication.ishaswendu and then calls
			// bfData.setAllInit on the same object.
			MyApplication.ishaswendu = true;// 止测完
			bfData.setAllInit();
		}

		// Fat, BMR and water are present but BMI is 0, so BMI is derived from user's height. For
		// example, 70 kg at 175 cm gives 70 / 1.75² ≈ 22.857, formatted and stored as 22.9.
		if (bfData.getBmi() == 0 && bfData.getBfr() != 0
				&& bfData.getBmr() != 0 && bfData.getVwc() != 0 && bfData.getBmi() != 6553.5) {
			// 当没有计算出BMI时
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));// 格式化小数
			float h = user.getHeight() / 100.0f;
			double bmiho = bfData.getWeight() / (h * h);
			String numberfo = df.format(bmiho);
			bfData.setBmi(Double.valueOf(numberfo));

			if (action.equals("2")) {
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("historyBean", historyBean);
				Intent intent = new Intent(MainActivity.this,
						BodyReport.class);
				intent.putExtra("action", "1");
				intent.putExtra("userid1", userid1);
				intent.putExtras(bundle1);
				intent.putExtra("visitorBmi", visitorBmi);
				startActivity(intent);
			} else {
				if (weight1 != 0 && weight1 != 0) {
					this.asyhttpPostBodyindex(bfData, NOT_FIRST_TEST);
				} else {
					this.asyhttpPostBodyindex(bfData, FIRST_TEST);
				}
			}
			MyApplication.ishaswendu = true;// 止测完
			bfData.setAllInit();
		}
		// 测量失败
		else if (bfData.getBfr() == 0 && bfData.getBmr() != 0
				&& bfData.getVwc() != 0) {
			// This failure branch and the one below run only when the BMI-recompute condition
			// above is false. Fat rate 0 with BMR and water present asks the user to step on the
			// scale again.
			Toast.makeText(MainActivity.this, "测量失败，请再次上秤测量",
					Toast.LENGTH_SHORT).show();
			bfData.setAllInit();
			MyApplication.ishaswendu = true;// 止测完
		}else if (bfData.getBmi() == 6553.5) {
			// BMI equal to 6553.5 also broadcasts "qiehuan_disconnect", and the toast asks the
			// user to reconnect.
			Toast.makeText(MainActivity.this, "测量失败，请点击重新连接",
					Toast.LENGTH_SHORT).show();
			bfData.setAllInit();
			MyApplication.ishaswendu = true;
			sendBroadcast(new Intent("qiehuan_disconnect"));
		}
	}

	/**
	 * 仅有体重和 BMI 时保存身体数据
	 */
	private void SavaBodyDataTeshu(final double weight, String bmi) {
		// Stores a reading that has only weight and BMI: the other composition fields are set to
		// "0". Height and age come from the "parentheight" and "parentage" preferences. If either
		// fails to parse, SetUserInfo is called, and a height that was not parsed stays 0.
		SharedPreferences sp = getSharedPreferences("setting",
				MODE_PRIVATE);
		String gendername = sp.getString("gender", "0");
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		String weightstt = decimalFormat.format(weight);

		historyBean.setWeight(weight + "");// 体重
		historyBean.setBmi(bmi);// bmi指数
		historyBean.setFat("0");// 脂肪率
		historyBean.setMuscle("0");// 肌肉率
		historyBean.setWater("0");// 水分率
		historyBean.setBone("0");// 骨量
		historyBean.setBodyage("0");// 身体年龄
		historyBean.setBmr("0");// 基础代谢
		historyBean.setProtein("0");// 蛋白率
		int height = 0;
		int age = 0;

		try {
			height = Integer.parseInt(sp.getString(
					"parentheight", "0"));
			age = Integer.parseInt(sp.getString(
					"parentage", "0"));
		} catch (Exception e) {
			SetUserInfo();
		}

		double result = 0;// 计算结果:
		double weightbmi = Double.valueOf(bmi);
		// Here sex is the "gender" preference string: "0" gives factor 0.7 and "1" gives 0.6. Any
		// other value leaves the factor at 0, so every band limit is 0.
		if (gendername.equals("0")) {
			result = 0.7;
			if (weightbmi < 18.5) {// 较瘦

			} else if (18.5 <= weightbmi && weightbmi < 24) {// 正常

			} else if (24 <= weightbmi && weightbmi < 28) {// 较胖

			} else if (weightbmi > 28) {// 太胖  

			}
		} else if (gendername.equals("1")) {
			result = 0.6;
			if (weightbmi < 18.5) {// 较瘦

			} else if (18.5 <= weightbmi && weightbmi < 24) {// 正常

			} else if (24 <= weightbmi && weightbmi < 28) {// 较胖

			} else if (weightbmi > 28) {// 太胖

			}
		}
		// 计算计算结果
		double weightresult = weight / ((float) (height - 80));
		// Same weight-to-height bands and colours as getBodyFatData, but using the height parsed
		// from preferences instead of user.
		if (weightresult < 0.8 * result) {// 太瘦
			weiStateTv.setText(getResources().getString(R.string.toothin));
			historyBean.setSd_weight("0");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
		} else if (0.8 * result <= weightresult
				&& weightresult < 0.9 * result) {// 较瘦
			weiStateTv.setText(getResources().getString(R.string.thin));
			historyBean.setSd_weight("1");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
		} else if (0.9 * result <= weightresult
				&& weightresult < 1.1 * result) {// 标准
			weiStateTv.setText(getResources().getString(R.string.standard));
			historyBean.setSd_weight("2");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
		} else if (1.1 * result <= weightresult
				&& weightresult < 1.2 * result) {// 较胖
			weiStateTv.setText(getResources().getString(R.string.fat));
			historyBean.setSd_weight("3");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
		} else if (1.2 * result < weightresult) {// 太胖
			weiStateTv.setText(getResources().getString(R.string.toofat));
			historyBean.setSd_weight("4");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
		}

		DecimalFormat df = new DecimalFormat("0.0");
		String weightString = df.format(weight);
		// Copies every historyBean field, including those left over from earlier readings, into
		// "parent…" and "nonet_…" keys. commit writes them synchronously before the method
		// returns.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("parentweight", historyBean.getWeight());// 体重
		editor.putString("parentbmi", historyBean.getBmi());// bmi指数
		editor.putString("parentfat", historyBean.getFat()); // 脂肪率
		editor.putString("parentmuscle", historyBean.getMuscle());// 肌肉率
		editor.putString("parentwater", historyBean.getWater());// 水分
		editor.putString("parentbodyage", historyBean.getBodyage());// 身体年龄
		editor.putString("parentsd_mucle", historyBean.getSd_muscle());// 肌肉
		editor.putString("parentsd_water", historyBean.getSd_water());// 水分
		editor.putString("parentsd_fat", historyBean.getSd_fat());// 脂肪
		editor.putString("parentsd_bmi", historyBean.getSd_BMI());// bmi
		editor.putString("parentbone", historyBean.getBone());// 骨量
		editor.putString("parentsd_bone", historyBean.getSd_bone());// 骨骼
		editor.putString("parentbmr", historyBean.getBmr());// 基础代谢
		editor.putString("parentsd_bmr", historyBean.getSd_bmr());
		editor.putString("parentprotein", historyBean.getProtein()); // 蛋白率
		editor.putString("parentsd_protein", historyBean.getSd_protein());// 蛋白数
		editor.putString("parentunderfat", historyBean.getUnderfat()); // 皮下脂肪
		editor.putString("parentsd_underfat", historyBean.getSd_underfat());// 皮下脂肪sd
		editor.putString("parentvisceralfat", historyBean.getVisceralfat()); // 内脏脂肪
		editor.putString("parentsd_visceralfat", historyBean.getSd_visceralfat());// 内脏脂肪sd
		editor.putString("parentindex_updatetime",
				historyBean.getIndex_updatetime()); // 时间
		editor.putString("parentsd_waist", historyBean.getSd_waist()); // 腰围sd
		editor.putString("nonet_shoulder", historyBean.getShoulder()); // 围度
		editor.putString("nonet_hip", historyBean.getHip());
		editor.putString("nonet_waist", historyBean.getWaist());
		editor.putString("nonet_bicep", historyBean.getBicep());
		editor.putString("nonet_chest", historyBean.getChest());
		editor.putString("nonet_thigh", historyBean.getThigh());
		editor.putString("nonet_calf", historyBean.getCalf());
		editor.putString("length_updatetime",
				historyBean.getLength_updatetime());
		editor.putString("return", historyBean.getReturnCode());
		editor.putString("parentsd_weight", historyBean.getSd_weight());
		editor.putString("parentsd_bodyage", historyBean.getSd_bodyage());
		editor.putString("parentheight", historyBean.getHeight());
		editor.putString("parentgender", historyBean.getGender());
		editor.commit();
	}

    /*
     * Turns one body-composition reading from the scale into stored results and on-screen state.
     * SaveBodyData copies the raw values into the shared static historyBean, grades each one against
     * bands that depend on gender, age and weight, colors the weight views by the ratio of weight to a
     * height-based standard, and passes three grades to ShowStand. It then puts the bean into
     * historyBundle and, only when userid1 matches the stored uid, mirrors everything into
     * SharedPreferences. The method dereferences user and the TextView fields, so all of them must be
     * assigned before it runs.
     *
     * Activity whose grading results go into a public static bean, so every reader sees only the
     * latest measurement.
     */

	/**
	 * weight drives the bone bands, the BMR formulas and the persisted "parentweight"; mweight
	 * drives the weight ratio; the displayed weight comes from fatData itself. Grades are strings
	 * starting at "0", with "0.0" as the fallback when no band matches.
	 */
	private void SaveBodyData(BodyFatData fatData, double weight,
			SharedPreferences sp, double mweight) {
		String strsex = "0";
		// Only "0" and "1" get graded; any other value takes the last branch, where every grade is
		// "0.0".
		strsex = sp.getString("parentgender", "0");
		double muscle, water, bmi, fat, bone;
		bmi = fatData.getBmi();
		fat = fatData.getBfr();
		muscle = fatData.getRom();
		water = fatData.getVwc();
		bone = fatData.getBm();
		double bmr = fatData.getBmr();
		double age = fatData.getAge();
		double protein = fatData.getPp();
		double HeiFat = fatData.getUvi();
		double underfat_num = fatData.getSfr();
		Log.i("vvvvvvvv", "fat=" + fat + "muscle=" + muscle + "water=" + water
				+ "bone=" + bone + "prptein=" + protein
				+ "visceralfat=" + HeiFat);
		// 0 is normal, 1 is high, -1 is low
		int tofat = -1;
		if (HeiFat < 1.6) {
			tofat = -1;
		} else if (HeiFat == 1.6) {
			tofat = 0;
		} else {
			tofat = 1;
		}
	
		fatData.getWeight();
		double measuredWeight = fatData.getWeight();

		// Pattern "0.0" gives one decimal place, e.g. 65.37 becomes "65.4".
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		String weightstr = df.format(measuredWeight);
		historyBean.setWeight("" + weightstr);
		// String concatenation of a double keeps its full precision, e.g. 22.5 is stored as
		// "22.5".
		historyBean.setBmi(fatData.getBmi() + "");
		historyBean.setFat(fatData.getBfr() + "");
		historyBean.setMuscle(fatData.getRom() + "");
		historyBean.setWater(fatData.getVwc() + "");
		historyBean.setBone(fatData.getBm() + "");
		historyBean.setBodyage(fatData.getAge() + "");
		historyBean.setBmr(fatData.getBmr() + "");
		historyBean.setProtein(fatData.getPp() + "");
		historyBean.setUnderfat(fatData.getSfr() + "");
		
		// visceral fat values below 1.5 are scaled by 10
		double visceral = fatData.getUvi();
		// Example: 0.9 becomes 9.0, which the later bands grade "1"; 1.5 and above pass through
		// unchanged. Only this scaled value is stored and graded.
		if(visceral<1.5){
			visceral = visceral*10;
		}
		historyBean.setVisceralfat(visceral + "");
		Log.i("vvvvvvv", "user" + user.toString());

		int height = 0;
		int userage;
		try {
			// A non-numeric preference throws NumberFormatException. height stays 0 if its own
			// parse failed but keeps its parsed value if only the age failed, and userage 0 then
			// selects the under-3 BMR formula and the under-30 fat bands.
			height = Integer.parseInt(sp.getString("parentheight", "0"));
			userage = Integer.parseInt(sp.getString("parentage", "0"));
		} catch (Exception e) {
			SetUserInfo();
			userage = 0;
		}

		// Every path below assigns each grade, which satisfies Java's definite-assignment rule
		// before the grades are stored.
		double wightstandard;
		String sd_mucle;
		String sd_water;
		String sd_bfr;
		String sd_BMI;
		String sd_bone;
		String sd_bodyage;
		String sd_bmr;
		String sd_protein;
		String sd_visceralfat;
		String sd_underfat;
		double bmr_standard=0;

		if (strsex.equals("0")) {
			// Scales all five weight-ratio thresholds further down; a different value is used for
			// gender "1".
			wightstandard = 0.7;
			// The final else in this and the similar chains below is reached only by NaN, because
			// NaN fails every comparison.
			if (bmi < 18.5) {
				sd_BMI = "0";
			} else if (bmi >= 18.5 && bmi < 24) {
				sd_BMI = "1";
			} else if (bmi >= 24 && bmi < 28) {
				sd_BMI = "2";
			} else if (bmi >= 28) {
				sd_BMI = "3";
			} else {
				sd_BMI = "0.0";
			}
			
			// Fat bands shift with age: 21 at age 25 grades "2", but at age 35 it grades "1".
			if (userage < 30) {
				if (fat < 10) {
					sd_bfr = "0";
				} else if (fat >= 10 && fat <= 20) {
					sd_bfr = "1";
				} else if (fat > 20 && fat < 26) {
					sd_bfr = "2";
				} else if (fat >= 26) {
					sd_bfr = "3";
				} else {
					sd_bfr = "0.0";
				}
			}else if (userage >= 30){
				if (fat < 11) {
					sd_bfr = "0";
				} else if (fat >= 11 && fat < 22) {
					sd_bfr = "1";
				} else if (fat >= 22 && fat < 27) {
					sd_bfr = "2";
				} else if (fat >= 27) {
					sd_bfr = "3";
				} else {
					sd_bfr = "0.0";
				}
			}else {
				sd_bfr = "0.0";
			}
			
			if (muscle < 40) {
				sd_mucle = "0";
			} else if (muscle >= 40 && muscle < 60) {
				sd_mucle = "1";
			} else if (muscle >= 60) {
				sd_mucle = "2";
			} else {
				sd_mucle = "0.0";
			}
			
			if (water < 55) {
				sd_water = "0";
			} else if (water >= 55 && water < 65) {
				sd_water = "1";
			} else if (water >= 65) {
				sd_water = "2";
			} else {
				sd_water = "0.0";
			}
			
			// Bone bands are picked by the weight parameter: weight 70 with bone 2.9 grades "1".
			if (weight < 60) {
				if (bone < 2.4) {
					sd_bone = "0";
				} else if (bone >= 2.4 && bone <= 2.6) {
					sd_bone = "1";
				} else if (bone > 2.6) {
					sd_bone = "2";
				} else {
					sd_bone = "0.0";
				}
			}else if (weight >= 60 && weight < 75) {
				if (bone < 2.8) {
					sd_bone = "0";
				} else if (bone >= 2.8 && bone <= 3.0) {
					sd_bone = "1";
				} else if (bone > 3.0) {
					sd_bone = "2";
				} else {
					sd_bone = "0.0";
				}
			}else if (weight >= 75){
				if (bone < 3.1) {
					sd_bone = "0";
				} else if (bone >= 3.1 && bone <= 3.3) {
					sd_bone = "1";
				} else if (bone > 3.3) {
					sd_bone = "2";
				} else {
					sd_bone = "0.0";
				}
			}else {
				sd_bone = "0.0";
			}
			
			// Here "1" means the measured BMR is below the age formula. Example: age 25, weight 70
			// gives 15.3*70+679 = 1750, so a BMR of 1600 grades "1".
			if (userage < 3) {
				bmr_standard = (60.9 * weight - 54);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 3 && userage <= 9) {
				bmr_standard = (22.7 * weight + 495);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 10 && userage <= 17) {
				bmr_standard = (17.5 * weight + 651);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 18 && userage <= 29) {
				bmr_standard = (15.3 * weight + 679);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 30) {
				bmr_standard = (11.6 * weight + 879);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else {
				sd_bmr = "0.0";
			}
			
			// Compares the scale's body age with the stored age: younger "0", equal "1", older
			// "2".
			double userageD=userage;
			if (age < userageD) {
				sd_bodyage = "0";
			} else if (age == userageD) {
				sd_bodyage = "1";
			} else if (age > userageD) {
				sd_bodyage = "2";
			} else {
				sd_bodyage = "0.0";
			}
			
			if (protein < 16) {
				sd_protein = "0";
			} else if (protein >= 16 && protein <= 18) {
				sd_protein = "1";
			} else if (protein > 18) {
				sd_protein = "2";
			} else {
				sd_protein = "0.0";
			}
			
			// Uses the value after the scaling above, not the raw HeiFat.
			if (visceral < 9) {
				sd_visceralfat = "0";
			} else if (visceral >= 9 && visceral < 14) {
				sd_visceralfat = "1";
			} else if (visceral >= 14) {
				sd_visceralfat = "2";
			} else {
				sd_visceralfat = "0.0";
			}
			
			// This chain has no "0.0" fallback, so NaN grades "2".
			if(underfat_num<7)
			{
				sd_underfat = "0";
			}
			else if((underfat_num>=7)&&(underfat_num<15))
			{
				sd_underfat = "1";
			}
			else
			{
				sd_underfat = "2";
			}
			
		} else if (strsex.equals("1")) {
			// A lower factor than for gender "0", which narrows every weight-state band.
			wightstandard = 0.6;
			if (bmi < 18.5) {
				sd_BMI = "0";
			} else if (bmi >= 18.5 && bmi < 24) {
				sd_BMI = "1";
			} else if (bmi >= 24 && bmi < 28) {
				sd_BMI = "2";
			} else if (bmi >= 28) {
				sd_BMI = "3";
			} else {
				sd_BMI = "0.0";
			}
			
			// The first two ranges overlap at 24, and the first match wins: fat 24 grades "1".
			if (userage < 30) {
				if (fat < 16) {
					sd_bfr = "0";
				} else if (fat >= 16 && fat <= 24) {
					sd_bfr = "1";
				} else if (fat >= 24 && fat < 30) {
					sd_bfr = "2";
				} else if (fat >= 30) {
					sd_bfr = "3";
				} else {
					sd_bfr = "0.0";
				}
			}else if (userage >= 30){
				if (fat < 19) {
					sd_bfr = "0";
				} else if (fat >= 19 && fat < 27) {
					sd_bfr = "1";
				} else if (fat >= 27 && fat < 30) {
					sd_bfr = "2";
				} else if (fat >= 30) {
					sd_bfr = "3";
				} else {
					sd_bfr = "0.0";
				}
			}else {
				sd_bfr = "0.0";
			}
			
			if (muscle < 30) {
				sd_mucle = "0";
			} else if (muscle >= 30 && muscle < 50) {
				sd_mucle = "1";
			} else if (muscle >= 50) {
				sd_mucle = "2";
			} else {
				sd_mucle = "0.0";
			}
			
			if (water < 45) {
				sd_water = "0";
			} else if (water >= 45 && water < 60) {
				sd_water = "1";
			} else if (water >= 60) {
				sd_water = "2";
			} else {
				sd_water = "0.0";
			}
			
			// The female bone bands switch at weights 45 and 60 instead of 60 and 75.
			if (weight < 45) {
				if (bone < 1.7) {
					sd_bone = "0";
				} else if (bone >= 1.7 && bone <= 1.9) {
					sd_bone = "1";
				} else if (bone > 1.9) {
					sd_bone = "2";
				} else {
					sd_bone = "0.0";
				}
			}else if (weight >= 45 && weight < 60) {
				if (bone < 2.1) {
					sd_bone = "0";
				} else if (bone >= 2.1 && bone <= 2.3) {
					sd_bone = "1";
				} else if (bone > 2.3) {
					sd_bone = "2";
				} else {
					sd_bone = "0.0";
				}
			}else if (weight >= 60){
				if (bone < 2.4) {
					sd_bone = "0";
				} else if (bone >= 2.4 && bone <= 2.6) {
					sd_bone = "1";
				} else if (bone > 2.6) {
					sd_bone = "2";
				} else {
					sd_bone = "0.0";
				}
			}else {
				sd_bone = "0.0";
			}
			
			// Example: age 25, weight 55 gives 14.7*55+496 = 1304.5 as the standard.
			if (userage < 3) {
				bmr_standard = (61 * weight - 51);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 3 && userage <= 9) {
				bmr_standard = (22.5 * weight + 449);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 10 && userage <= 17) {
				bmr_standard = (12.2 * weight + 746);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 18 && userage <= 29) {
				bmr_standard = (14.7 * weight + 496);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else if (userage >= 30) {
				bmr_standard = (8.7 * weight + 820);
				if (bmr < bmr_standard) {
					sd_bmr = "1";
				} else {
					sd_bmr = "0";
				}
			} else {
				sd_bmr = "0.0";
			}
			
			double userageD=userage;
			if (protein < 14) {
				sd_protein = "0";
			} else if (protein >= 14 && protein <= 16) {
				sd_protein = "1";
			} else if (protein > 16) {
				sd_protein = "2";
			} else {
				sd_protein = "0.0";
			}
			
			if (visceral < 9) {
				sd_visceralfat = "0";
			} else if (visceral >= 9 && visceral < 14) {
				sd_visceralfat = "1";
			} else if (visceral >= 14) {
				sd_visceralfat = "2";
			} else {
				sd_visceralfat = "0.0";
			}
			
			// Women use 11 and 17 as the underfat boundaries.
			if(underfat_num<11)
			{
				sd_underfat = "0";
			}
			else if((underfat_num>=11)&&(underfat_num<17))
			{
				sd_underfat = "1";
			}
			else
			{
				sd_underfat = "2";
			}
			
			if (age < userageD) {
				sd_bodyage = "0";
			} else if (age == userageD) {
				sd_bodyage = "1";
			} else if (age > userageD) {
				sd_bodyage = "2";
			} else {
				sd_bodyage = "0.0";
			}
			
		} else {
			// With the factor at 0 every threshold below is 0, so any positive ratio falls through
			// to the last weight branch.
			wightstandard = 0.0;
			sd_bfr = "0.0";
			sd_bodyage = "0.0";
			sd_mucle = "0.0";
			sd_water = "0.0";
			sd_bone = "0.0";
			sd_BMI = "0.0";
			sd_bmr = "0.0";
			sd_protein = "0.0";
			sd_visceralfat="0.0";
			sd_underfat="0.0";
		}
		
		Log.i("vvvvvvvv", "Sd_bfr=" + sd_bfr + "sd_water=" + sd_water
				+ "sd_mucle=" + sd_mucle);
		// standard weight is height - 80; the ratio of the measured weight to it picks the weight state
		double rate = mweight / (height - 80);
		if (rate < 0.8 * wightstandard) {
			weiStateTv.setText(getResources().getString(R.string.toothin));
			historyBean.setSd_weight("0");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state3_color));
		} else if (rate >= 0.8 * wightstandard && rate < 0.9 * wightstandard) {
			weiStateTv.setText(getResources().getString(R.string.thin));
			historyBean.setSd_weight("1");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state1_color));
		} else if (rate >= 0.9 * wightstandard && rate < 1.1 * wightstandard) {
			weiStateTv.setText(getResources().getString(R.string.standard));
			historyBean.setSd_weight("2");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state2_color));
		} else if (rate >= 1.1 * wightstandard && rate < 1.2 * wightstandard) {
			weiStateTv.setText(getResources().getString(R.string.fat));
			historyBean.setSd_weight("3");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state4_color));
		} else if (rate > 1.2 * wightstandard) {
			weiStateTv.setText(getResources().getString(R.string.toofat));
			historyBean.setSd_weight("4");
			mainweight_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
			mainweightdot_tv.setTextColor(getResources().getColor(R.color.weight_state5_color));
		}
		// These setters run after the weight state so the bean holds every grade before it is
		// bundled and persisted.
		historyBean.setSd_fat("" + sd_bfr);
		historyBean.setSd_BMI("" + sd_BMI);
		historyBean.setSd_bmr("" + sd_bmr);
		historyBean.setSd_bodyage("" + sd_bodyage);
		historyBean.setSd_bone("" + sd_bone);
		historyBean.setSd_muscle("" + sd_mucle);
		historyBean.setSd_protein("" + sd_protein);
		historyBean.setSd_water("" + sd_water);
		historyBean.setSd_visceralfat(""+sd_visceralfat);
		historyBean.setSd_underfat(""+sd_underfat);
		// Muscle and water pass "1" and fat passes "2"; the fat grades run up to "3", while muscle
		// and water stop at "2".
		ShowStand(sd_mucle,muscle_sd_tv,"1");
		ShowStand(sd_bfr,mainfat_state_tv,"2");
		ShowStand(sd_water,tv_water_state,"1");
		// Clearing first drops the previous entry; the bundle holds a reference to the same static
		// bean.
		historyBundle.clear();
		historyBundle.putSerializable("historyBean", historyBean);

		// The default "0" never equals an empty id, and empty ids are rejected first, so readings
		// for other users are never written.
		String regestid = sp.getString("parentuid", "0");
		String uesrid = userid1;
		if (!TextUtils.isEmpty(uesrid) && uesrid.equals(regestid)) {
			DecimalFormat df1 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			// Formats the weight parameter, not fatData's weight, so "parentweight" can differ
			// from the bean's weight.
			String tempweight = df1.format(weight);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("parentweight", tempweight);
			editor.putString("parentsd_weight", historyBean.getSd_weight());
			editor.putString("parentbmi", historyBean.getBmi());
			editor.putString("parentfat", historyBean.getFat());
			editor.putString("parentmuscle", historyBean.getMuscle());
			editor.putString("parentwater", historyBean.getWater());
			editor.putString("parentbodyage", historyBean.getBodyage());
			editor.putString("parentsd_mucle", historyBean.getSd_muscle());
			editor.putString("parentsd_water", historyBean.getSd_water());
			editor.putString("parentsd_fat", historyBean.getSd_fat());
			editor.putString("parentsd_bmi", historyBean.getSd_BMI());
			editor.putString("parentbone", historyBean.getBone());
			editor.putString("parentsd_bone", historyBean.getSd_bone());
			editor.putString("parentbmr", historyBean.getBmr());
			editor.putString("parentsd_bmr", historyBean.getSd_bmr());
			editor.putString("parentprotein", historyBean.getProtein());
			editor.putString("parentsd_protein", historyBean.getSd_protein());
			editor.putString("parentunderfat", historyBean.getUnderfat());
			editor.putString("parentsd_underfat", historyBean.getSd_underfat());
			editor.putString("parentvisceralfat", historyBean.getVisceralfat());
			editor.putString("parentsd_visceralfat", historyBean.getSd_visceralfat());
			// From here on the getters return fields this method never sets, so they keep whatever
			// historyBean already held.
			editor.putString("parentindex_updatetime", historyBean.getIndex_updatetime());
			editor.putString("parentsd_waist", historyBean.getSd_waist());
			editor.putString("parentshoulder",historyBean.getShoulder());
			editor.putString("parentchest",historyBean.getChest());
			editor.putString("parenthip", historyBean.getHip());
			editor.putString("parentbicep",historyBean.getBicep());
			editor.putString("parentthigh",historyBean.getThigh());
			editor.putString("parentcalf",historyBean.getCalf());
			editor.putString("parentwaist",historyBean.getWaist());
			editor.putString("length_updatetime", historyBean.getLength_updatetime());
			editor.putString("return", historyBean.getReturnCode());
			editor.putString("parentheight", historyBean.getHeight());
			// commit writes synchronously on the calling thread, and its boolean result is not
			// checked.
			editor.commit();

		}
	}

    // Handles weight-measurement results, the upload of body index data to the server (online and
    // offline variants), the related confirmation dialogs, and automatic Bluetooth reconnection.

    private void asyhttpPostBodyindex(BodyFatData bodyFatData,int type) {
        if (scanDialog!=null){
            scanDialog.dismiss();
        }
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        double mMemberInfoWeight=  Double.valueOf(sp.getString("weight", "0"));//获取用户的体重
        double weightData = bodyFatData.getWeight();

        switch(type){
            case NOT_FIRST_TEST:
                if (weightData!=0){//测得体重不为0说明测得正确数据
                    SharedPreferences have_new_data = getSharedPreferences("have_new_data", MODE_PRIVATE);
                    SharedPreferences.Editor edit = have_new_data.edit();
                    edit.putString("new_data","yes");
                    edit.commit();
                    if (Math.abs(weightData - mMemberInfoWeight) > 2) {
                        if (builder==null){
                            builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(getResources().getString(R.string.tips));
                            String content = getResources().getString(R.string.isOnself);
                            builder.setMessage(content);
                            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    builder=null;
                                    lsConnectNetwork();
                                    device_name = MyApplication.Current_device_name;
                                    if(device_name.equals("人体秤+温度")){
                                        loginDialog.show();
                                        UpLoadData(historyBean);
                                    }else{
                                        if (historyBean.getBodyage().equals("0")||historyBean.getBodyage().equals("1")){
                                            MainActivityUtils.SaveErrorLog("身体年龄异常",device_name, MainActivity.this,userid1);
                                        }else{
                                            if (historyBean.getMuscle().equals("0")||historyBean.getMuscle().equals("0.0")){
                                                MainActivityUtils.SaveErrorLog("肌肉率为零",device_name,MainActivity.this,userid1);
                                            }else{
                                                loginDialog.show();
                                                UpLoadData(historyBean);
                                            }
                                        }
                                    }

                                }

                            });
                            String negativeText = getResources().getString(R.string.not);
                            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    builder = null;
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("historyBean", historyBean);
                                    Intent intent = new Intent(MainActivity.this, FamilyMainActivity.class);
                                    intent.putExtra("action", "tofamily");
                                    intent.putExtras(mBundle);
                                    intent.putExtra("userid1",userid1);
                                    intent.putExtra("visitorBmi",visitorBmi);
                                    startActivity(intent);
                                }
                            });
                            AlertDialog dialog2 = builder.create();
                            dialog2.show();
                        }
                    }else{//测量的体重与保存的体重相差不大，直接上传
                        lsConnectNetwork();
                        device_name = MyApplication.Current_device_name;
                        if(device_name.equals("人体秤+温度")){
                            loginDialog.show();
                            UpLoadData(historyBean);
                        }else{
                            if (historyBean.getBodyage().equals("0")||historyBean.getBodyage().equals("1")){
                                MainActivityUtils.SaveErrorLog("身体年龄异常",device_name,MainActivity.this,userid1);
                            }else{
                                if (historyBean.getMuscle().equals("0")||historyBean.getMuscle().equals("0.0")){
                                    MainActivityUtils.SaveErrorLog("肌肉率为零",device_name,MainActivity.this,userid1);
                                }else{
                                    loginDialog.show();
                                    UpLoadData(historyBean);
                                }
                            }
                        }
                    }
                }else if (weightData==0) {//测得数据为0说明没测得数据
                    if (MyApplication.Current_device_name.equals("Gymate_S")) {
                        String title1 = ""+getResources().getString(R.string.notGetBodyFat);
                        String title2 = ""+getResources().getString(R.string.comfirm);
                        String title3 = ""+getResources().getString(R.string.cansle);
                        CreateDialog(3, title1, title2, title3);
                    } else {
                        Toast.makeText(MainActivity.this, "网络异常，数据已保存", Toast.LENGTH_SHORT).show();
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("historyBean",historyBean);
                        Intent intent = new Intent(MainActivity.this, BodyReport.class);
                        intent.putExtra("action", "1");
                        intent.putExtra("userid1",userid1);
                        intent.putExtras(mBundle);
                        intent.putExtra("visitorBmi",visitorBmi);
                        startActivity(intent);
                    }
                }
                break;
            case FIRST_TEST:
                SharedPreferences have_new_data = getSharedPreferences("have_new_data", MODE_PRIVATE);
                SharedPreferences.Editor edit = have_new_data.edit();
                edit.putString("new_data","yes");
                edit.commit();
                lsConnectNetwork();
                device_name = MyApplication.Current_device_name;
                if(device_name.equals("人体秤+温度")){
                    loginDialog.show();
                    UpLoadData(historyBean);
                }else{
                    if (historyBean.getBodyage().equals("0")||historyBean.getBodyage().equals("1")){
                        MainActivityUtils.SaveErrorLog("身体年龄异常",device_name,MainActivity.this,userid1);
                    }else{
                        if (historyBean.getMuscle().equals("0")||historyBean.getMuscle().equals("0.0")){
                            MainActivityUtils.SaveErrorLog("肌肉率为零",device_name,MainActivity.this,userid1);
                        }else{
                            loginDialog.show();
                            UpLoadData(historyBean);
                        }
                    }
                }
                break;
        }

    }

    private void CreateDialog(final int flagdata,String title1,String title2,String title3) {
        if (builder==null){
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        builder.setTitle(getResources().getString(R.string.tips));
        String content = title1;
        builder.setMessage(content);
        String comfirm = title2;
        builder.setPositiveButton(comfirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                builder = null;
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("historyBean", historyBean);
                if(flagdata == 1){
                    Intent intent = new Intent(MainActivity.this, MeasureBody.class);
                    intent.putExtra("action", "1");
                    intent.putExtras(mBundle);
                    intent.putExtra("userid1",userid1);
                    intent.putExtra("visitorBmi",visitorBmi);
                    startActivity(intent);
                }else if(flagdata == 3){
                    Intent intent = new Intent(MainActivity.this, MeasureBody.class);
                    intent.putExtra("action", "1");
                    historyBundle.putSerializable("historyBean",historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("userid1",userid1);
                    intent.putExtra("visitorBmi",visitorBmi);
                    startActivity(intent);
                }
            }

        });
        String negativeText =title3;
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                builder = null;
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("historyBean", historyBean);
                if(flagdata == 1){
                    Intent intent = new Intent(MainActivity.this, BodyReport.class);
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1",userid1);
                    intent.putExtras(mBundle);
                    intent.putExtra("visitorBmi",visitorBmi);
                    startActivity(intent);
                }else if(flagdata == 3){
                    Intent intent = new Intent(MainActivity.this, BodyReport.class);
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1",userid1);
                    historyBundle.putSerializable("historyBean",historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi",visitorBmi);
                    startActivity(intent);
                }
            }
        });
        AlertDialog dialog2 = builder.create();
        dialog2.show();

    }

    private void UpLoadData(HistoryBean historyBean) {
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        params.put("weight", String.valueOf(historyBean.getWeight()));
        params.put("bmi", String.valueOf(historyBean.getBmi()));
        params.put("fat", String.valueOf(historyBean.getFat()));
        params.put("water", String.valueOf(historyBean.getWater()));
        params.put("bone", String.valueOf(historyBean.getBone()));
        params.put("bmr", String.valueOf(historyBean.getBmr()));
        params.put("muscle", String.valueOf(historyBean.getMuscle()));
        params.put("bodyage", String.valueOf(historyBean.getBodyage()));
        params.put("visceralfat", String.valueOf(historyBean.getVisceralfat()));
        params.put("protein", String.valueOf(historyBean.getProtein()));
        params.put("underfat", String.valueOf(historyBean.getUnderfat()));
        Log.i("uploaddata",String.valueOf(historyBean.getWeight()));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmbodyindexinsert.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                loginDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    postdataresult = jsonObject.getString("return");
                    if (postdataresult.equals("0")) {
                        SharedPreferences have_new_data = getSharedPreferences("have_new_data", MODE_PRIVATE);
                        SharedPreferences.Editor edit = have_new_data.edit();
                        edit.clear();
                        edit.commit();
                        SharedPreferences no_net_history_bean = getSharedPreferences("no_net_history_bean", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = no_net_history_bean.edit();
                        editor1.clear().commit();
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.savedataok), Toast.LENGTH_LONG).show();
                        if(MyApplication.Current_device_name.equals("Gymate_S")){
                            if(builder == null){
                                builder = new AlertDialog.Builder(MainActivity.this);
                                String title1 = ""+getResources().getString(R.string.chooseToGirth);
                                String title2 = ""+getResources().getString(R.string.comfirm);
                                String title3 = ""+getResources().getString(R.string.cansle);
                                CreateDialog(1, title1, title2, title3);
                            }
                        }else{
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("historyBean", historyBean);
                            Intent intent = new Intent(MainActivity.this, BodyReport.class);
                            intent.putExtra("action", "1");
                            intent.putExtra("userid1",userid1);
                            intent.putExtras(mBundle);
                            intent.putExtra("visitorBmi",visitorBmi);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.saveError), Toast.LENGTH_LONG).show();
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("historyBean", historyBean);
                        Intent intent = new Intent(MainActivity.this, BodyReport.class);
                        intent.putExtra("action", "1");
                        intent.putExtra("userid1",userid1);
                        intent.putExtras(mBundle);
                        intent.putExtra("visitorBmi",visitorBmi);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.saveError), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loginDialog.dismiss();
                BodyReportListBean.BodyindexBean bodyindexBean = new BodyReportListBean.BodyindexBean();
                bodyindexBean.setBiid("");
                bodyindexBean.setWeight(historyBean.getWeight());
                bodyindexBean.setBmi(String.valueOf(historyBean.getBmi()));
                bodyindexBean.setFat(String.valueOf(historyBean.getFat()));
                bodyindexBean.setMuscle(String.valueOf(historyBean.getMuscle()));
                bodyindexBean.setWater(String.valueOf(historyBean.getWater()));
                bodyindexBean.setBone(String.valueOf(historyBean.getBone()));
                bodyindexBean.setBodyage(String.valueOf(historyBean.getBodyage()));
                bodyindexBean.setBmr(String.valueOf(historyBean.getBmr()));
                bodyindexBean.setProtein(String.valueOf(historyBean.getProtein()));
                bodyindexBean.setVisceralfat(String.valueOf(historyBean.getVisceralfat()));
                bodyindexBean.setUpdatetime(DateFormatUtil.getDateNow());
                bodyindexBean.setFromServer(false);//表示没有上传服务器，即本地数据
                UOrm.INSTANCE.save(bodyindexBean);

                if (MyApplication.Current_device_name.equals("Gymate_S")){
                    String title1 = ""+getResources().getString(R.string.notGetBodyFat);
                    String title2 = ""+getResources().getString(R.string.comfirm);
                    String title3 = ""+getResources().getString(R.string.cansle);
                    CreateDialog(3,title1,title2,title3);
                }else{
                    Toast.makeText(MainActivity.this, "网络异常，数据已保存", Toast.LENGTH_SHORT).show();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("historyBean",historyBean);
                    Intent intent = new Intent(MainActivity.this, BodyReport.class);
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1",userid1);
                    intent.putExtras(mBundle);
                    intent.putExtra("visitorBmi",visitorBmi);
                    startActivity(intent);
                }
            }
        });
    }

    //离线上传
    private void Nonet_UpLoadData(HistoryBean historyBean1) {
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        params.put("weight", String.valueOf(historyBean1.getWeight()));
        params.put("bmi", String.valueOf(historyBean1.getBmi()));
        params.put("fat", String.valueOf(historyBean1.getFat()));
        params.put("water", String.valueOf(historyBean1.getWater()));
        params.put("bone", String.valueOf(historyBean1.getBone()));
        params.put("bmr", String.valueOf(historyBean1.getBmr()));
        params.put("muscle", String.valueOf(historyBean1.getMuscle()));
        params.put("bodyage", String.valueOf(historyBean1.getBodyage()));
        params.put("visceralfat", String.valueOf(historyBean1.getVisceralfat()));
        params.put("protein", String.valueOf(historyBean1.getProtein()));
        params.put("underfat", String.valueOf(historyBean1.getUnderfat()));
        Log.i("uploaddata",String.valueOf(historyBean1.getWeight()));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmbodyindexinsert.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    postdataresult = jsonObject.getString("return");
                    if (postdataresult.equals("0")) {
                        SharedPreferences have_new_data = getSharedPreferences("have_new_data", MODE_PRIVATE);
                        SharedPreferences.Editor edit = have_new_data.edit();
                        edit.clear();
                        edit.commit();
                        SharedPreferences no_net_history_bean = getSharedPreferences("no_net_history_bean", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = no_net_history_bean.edit();
                        editor1.clear().commit();
                        save_nonet_data(historyBean1);
                        if(builder == null){
                            Toast.makeText(MainActivity.this, "您已上传上次测量未上传的数据", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.saveError), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    public void autoConnect() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            tv_discon.setText("未连接");
            MyApplication.getinstans().setFirst_linshi(true);
            MyApplication.getinstans().setFirst_app_bind(true);
            MyApplication.getinstans().setFirst_bendi_bind(true);// 本地绑定标志位
            conect_agin.setVisibility(View.GONE);
            AutoConnetcBluUtil util = new AutoConnetcBluUtil(getFilterUUID(), this, mServiceConnection, mhandler1);
            util.autoConnect();
        } else {
            tv_discon.setText("未开启");
            ll_state_connectiong.setVisibility(View.INVISIBLE);
            ll_state_connected.setVisibility(View.INVISIBLE);
            ll_state_disconnected.setVisibility(View.VISIBLE);
            MyApplication.setchenggong = false;
            Toast.makeText(this, "请开启蓝牙", Toast.LENGTH_SHORT).show();
            conect_agin.setVisibility(View.VISIBLE);// 重连按钮出现
        }
    }

    /*
     * Hosts the app's tab screen: a BLE-profile activity that switches between a measurement layout
     * and four lazily created fragments, and that buffers body measurements in SharedPreferences while
     * the device has no network. lsConnectNetwork checks the "have_new_data" flags. When a network is
     * available, it rebuilds nonet_historyBean from the "no_net_history_bean" and
     * "no_net_history_bean_weidu" stores and passes it to Nonet_UpLoadData or
     * MeasureBody.nonet_asyPostBodyRound; when offline, it copies the shared static historyBean into
     * the first store. TabMenuClickListener opens one FragmentTransaction per click, hides or shows
     * entries of mFragments and commits once at the end. UplengthRunner and UpindexRunner drain the
     * bodylength and bodyindex lists from the tail, one item per second through handler.
     */

	/**
	 * This override and the five below return 0, null or nothing, so this activity gives
	 * BleProfileServiceReadyActivity no about text, device name, service class or filter UUID.
	 */
	@Override
	protected int getAboutTextId() {

		return 0;
	}

	@Override
	protected int getDefaultDeviceName() {
		return 0;
	}

	@Override
	protected Class<? extends BleProfileService> getServiceClass() {
		return null;
	}

	@Override
	public void onServicesDiscovered(boolean optionalServicesFound) {
	}

	@Override
	protected void setDefaultUI() {
	}

	@Override
	protected UUID getFilterUUID() {
		return null;
	}

	/*
	 * 有网络时上传无网络时保存的数据，无网络时保存当前数据
	 */
	private void lsConnectNetwork() {

		// Nothing below happens unless "new_data" or "new_tiwei_data" equals "yes"; a missing key
		// reads as "" and counts as no new data.
		SharedPreferences preferences = getSharedPreferences("have_new_data",
				MODE_PRIVATE);
		String newData = preferences.getString("new_data", "");
		String tiwei_newData = preferences.getString("new_tiwei_data", "");
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that null check is what
		// sends control to the offline branch.
		NetworkInfo ni = cm.getActiveNetworkInfo();

		// 网络是否连接
		if (ni != null && ni.isAvailable()) {
			String currentUid = userid1;
			SharedPreferences preferences_nonet = getSharedPreferences(
					"no_net_history_bean", MODE_PRIVATE);
			SharedPreferences preferences_tiwei_nonet = getSharedPreferences(
					"no_net_history_bean_weidu", MODE_PRIVATE);
			// Uploads only when a uid is stored (the "0" default marks an empty store) and the
			// flag is "yes". Neither the flag nor the store is cleared in this method.
			if (!preferences_nonet.getString("nonet_uid", "0").equals("0")
					&& newData.equals("yes")) {
				userid1 = preferences_nonet.getString("nonet_uid", "0");
				// Each field defaults to "0" when its key is absent. The keys read here must match
				// the offline writer's: body age comes from "my_nonet_bodyage" and muscle
				// deviation from "nonet_sd_mucle".
				nonet_historyBean.setWeight(preferences_nonet.getString(
						"nonet_weight", "0"));
				nonet_historyBean.setBmi(preferences_nonet.getString(
						"nonet_bmi", "0"));
				nonet_historyBean.setFat(preferences_nonet.getString(
						"nonet_fat", "0"));
				nonet_historyBean.setMuscle(preferences_nonet.getString(
						"nonet_muscle", "0"));
				nonet_historyBean.setWater(preferences_nonet.getString(
						"nonet_water", "0"));
				nonet_historyBean.setBone(preferences_nonet.getString(
						"nonet_bone", "0"));
				nonet_historyBean.setBodyage(preferences_nonet.getString(
						"my_nonet_bodyage", "0"));
				nonet_historyBean.setBmr(preferences_nonet.getString(
						"nonet_bmr", "0"));
				nonet_historyBean.setProtein(preferences_nonet.getString(
						"nonet_protein", "0"));
				nonet_historyBean.setVisceralfat(preferences_nonet.getString(
						"nonet_visceralfat", "0"));
				nonet_historyBean.setUnderfat(preferences_nonet.getString(
						"nonet_underfat", "0"));
				nonet_historyBean.setSd_underfat(preferences_nonet.getString(
						"nonet_sd_underfat", "0"));
				nonet_historyBean.setSd_fat(preferences_nonet.getString(
						"nonet_sd_fat", "0"));
				nonet_historyBean.setSd_weight(preferences_nonet.getString(
						"nonet_sd_weight", "0"));
				nonet_historyBean.setSd_BMI(preferences_nonet.getString(
						"nonet_sd_bmi", "0"));
				nonet_historyBean.setSd_bmr(preferences_nonet.getString(
						"nonet_sd_bmr", "0"));
				nonet_historyBean.setSd_bodyage(preferences_nonet.getString(
						"nonet_sd_bodyage", "0"));
				nonet_historyBean.setSd_bone(preferences_nonet.getString(
						"nonet_sd_bone", "0"));
				nonet_historyBean.setSd_muscle(preferences_nonet.getString(
						"nonet_sd_mucle", "0"));
				nonet_historyBean.setSd_protein(preferences_nonet.getString(
						"nonet_sd_protein", "0"));
				nonet_historyBean.setSd_water(preferences_nonet.getString(
						"nonet_sd_water", "0"));
				nonet_historyBean.setSd_visceralfat(preferences_nonet
						.getString("nonet_sd_visceralfat", "0"));
				nonet_historyBean.setIndex_updatetime(preferences_nonet
						.getString("nonet_index_updatetime", "0"));
				nonet_historyBean.setLength_updatetime(preferences_nonet
						.getString("nonet_length_updatetime", "0"));
				nonet_historyBean.setGender(preferences_nonet.getString(
						"nonet_gender", "0"));
				nonet_historyBean.setHeight(preferences_nonet.getString(
						"nonet_height", "0"));
				// Index values are sent before the girth block runs, so the girth upload below
				// starts from this already filled object.
				Nonet_UpLoadData(nonet_historyBean);
			}

			// Girth data has its own store and its own "new_tiwei_data" flag, so it is sent
			// whether or not an index record is pending.
			if (!preferences_tiwei_nonet.getString("nonet_uid", "0").equals("0")
					&& tiwei_newData.equals("yes")) {
				userid1 = preferences_tiwei_nonet.getString("nonet_uid", "0");
				nonet_historyBean.setShoulder(preferences_tiwei_nonet
						.getString("nonet_shoulder", "0"));
				nonet_historyBean.setChest(preferences_tiwei_nonet.getString(
						"nonet_chest", "0"));
				nonet_historyBean.setWaist(preferences_tiwei_nonet.getString(
						"nonet_waist", "0"));
				nonet_historyBean.setHip(preferences_tiwei_nonet.getString(
						"nonet_hip", "0"));
				nonet_historyBean.setBicep(preferences_tiwei_nonet.getString(
						"nonet_bicep", "0"));
				nonet_historyBean.setThigh(preferences_tiwei_nonet.getString(
						"nonet_thigh", "0"));
				nonet_historyBean.setCalf(preferences_tiwei_nonet.getString(
						"nonet_calf", "0"));
				// A new MeasureBody is built per call with this activity as context, and it
				// receives the merged bean and the uid read just above.
				MeasureBody data = new MeasureBody(MainActivity.this);
				data.nonet_asyPostBodyRound(nonet_historyBean, userid1);
			}
			userid1 = currentUid;

		} else {
			// Offline, only the "new_data" flag is checked, and both index and girth fields are
			// written into "no_net_history_bean"; this branch writes nothing to
			// "no_net_history_bean_weidu".
			if (newData.equals("yes") && historyBean != null) {
				SharedPreferences preferences_nonet = getSharedPreferences(
						"no_net_history_bean", MODE_PRIVATE);
				// All fields are queued on one editor and written together by the commit at the
				// end.
				SharedPreferences.Editor editor = preferences_nonet.edit();
				editor.putString("nonet_uid", userid1);
				editor.putString("nonet_weight", historyBean.getWeight());
				editor.putString("nonet_bmi", historyBean.getBmi());
				editor.putString("nonet_fat", historyBean.getFat());
				editor.putString("nonet_muscle", historyBean.getMuscle());
				editor.putString("nonet_water", historyBean.getWater());
				editor.putString("my_nonet_bodyage", historyBean.getBodyage());
				editor.putString("nonet_sd_mucle", historyBean.getSd_muscle());
				editor.putString("nonet_sd_water", historyBean.getSd_water());
				editor.putString("nonet_sd_fat", historyBean.getSd_fat());
				editor.putString("nonet_sd_bmi", historyBean.getSd_BMI());
				editor.putString("nonet_bone", historyBean.getBone());
				editor.putString("nonet_sd_bone", historyBean.getSd_bone());
				editor.putString("nonet_bmr", historyBean.getBmr());
				editor.putString("nonet_sd_bmr", historyBean.getSd_bmr());
				editor.putString("nonet_protein", historyBean.getProtein());
				editor.putString("nonet_sd_protein",
						historyBean.getSd_protein());
				editor.putString("nonet_visceralfat",
						historyBean.getVisceralfat());
				editor.putString("nonet_sd_visceralfat",
						historyBean.getSd_visceralfat());
				editor.putString("nonet_underfat", historyBean.getUnderfat());
				editor.putString("nonet_sd_underfat",
						historyBean.getSd_underfat());
				editor.putString("nonet_index_updatetime",
						historyBean.getIndex_updatetime());
				
				editor.putString("nonet_sd_waist", historyBean.getSd_waist());
				editor.putString("nonet_shoulder", historyBean.getShoulder());
				editor.putString("nonet_hip", historyBean.getHip());

				editor.putString("nonet_waist", historyBean.getWaist());
				editor.putString("nonet_bicep", historyBean.getBicep());
				editor.putString("nonet_chest", historyBean.getChest());
				editor.putString("nonet_thigh", historyBean.getThigh());
				editor.putString("nonet_calf", historyBean.getCalf());

				editor.putString("nonet_length_updatetime",
						historyBean.getLength_updatetime());
				editor.putString("nonet_return", historyBean.getReturnCode());
				editor.putString("nonet_sd_weight",
						historyBean.getSd_weight());
				// "nonet_bodyage" holds getSd_bodyage(); the plain body age goes to
				// "my_nonet_bodyage", which is the key the online branch reads back.
				editor.putString("nonet_bodyage",
						historyBean.getSd_bodyage());

				editor.putString("nonet_height", historyBean.getHeight());

				editor.putString("nonet_gender", historyBean.getGender());
				// commit writes synchronously, and its boolean result is ignored.
				editor.commit();

			}
		}

	}

	// 将数据保存到 setting
	private void save_nonet_data(HistoryBean nonet_hb) {
		// Copies a bean into the "setting" store under "parent"-prefixed keys, except
		// "length_updatetime" and "return", which carry no prefix; gender is not copied.
		SharedPreferences setting = this.getSharedPreferences("setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();

		editor.putString("parentweight", nonet_hb.getWeight());
		editor.putString("parentsd_weight", nonet_hb.getSd_weight());
		editor.putString("parentbmi", nonet_hb.getBmi());
		editor.putString("parentfat", nonet_hb.getFat());
		editor.putString("parentmuscle", nonet_hb.getMuscle());
		editor.putString("parentwater", nonet_hb.getWater());
		editor.putString("parentbodyage", nonet_hb.getBodyage());
		editor.putString("parentsd_mucle", nonet_hb.getSd_muscle());
		editor.putString("parentsd_water", nonet_hb.getSd_water());
		editor.putString("parentsd_fat", nonet_hb.getSd_fat());
		editor.putString("parentsd_bmi", nonet_hb.getSd_BMI());
		editor.putString("parentbone", nonet_hb.getBone());
		editor.putString("parentsd_bone", nonet_hb.getSd_bone());
		editor.putString("parentbmr", nonet_hb.getBmr());
		editor.putString("parentsd_bmr", nonet_hb.getSd_bmr());
		editor.putString("parentprotein", nonet_hb.getProtein());
		editor.putString("parentsd_protein", nonet_hb.getSd_protein());
		editor.putString("parentvisceralfat", nonet_hb.getVisceralfat());
		editor.putString("parentunderfat", nonet_hb.getUnderfat());
		editor.putString("parentsd_underfat", nonet_hb.getSd_underfat());
		editor.putString("parentsd_visceralfat", nonet_hb.getSd_visceralfat());
		editor.putString("parentindex_updatetime",
				nonet_hb.getIndex_updatetime());
		
		editor.putString("parentsd_waist", nonet_hb.getSd_waist());
		editor.putString("parentshoulder", nonet_hb.getShoulder());
		editor.putString("parentchest", nonet_hb.getChest());
		editor.putString("parenthip", nonet_hb.getHip());
		editor.putString("parentbicep", nonet_hb.getBicep());
		editor.putString("parentthigh", nonet_hb.getThigh());
		editor.putString("parentcalf", nonet_hb.getCalf());
		editor.putString("parentwaist", nonet_hb.getWaist());
		editor.putString("length_updatetime", nonet_hb.getLength_updatetime());
		editor.putString("return", nonet_hb.getReturnCode());

		editor.putString("parentheight", nonet_hb.getHeight());
		editor.commit();
	}

	/**
	 * Dispatches on the clicked view's id; an id that matches no case still gets setBackground and
	 * an empty commit.
	 */
	class TabMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// Hides, adds and shows are queued on this transaction and applied together when it is
			// committed at the end of the click.
			transaction = manager.beginTransaction();
			switch (v.getId()) {
			case R.id.tab_menu_body_measure_tab_ll:
				llContentView.setVisibility(View.VISIBLE);
				flContentView.setVisibility(View.GONE);
				// Hides every fragment created so far so only the measurement layout remains; null
				// slots are tabs never opened.
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}
				topTextView.setText("");
				toplog_iv.setVisibility(View.VISIBLE);
				rlActionBar.setVisibility(View.VISIBLE);
				bodyhistory_iv.setVisibility(View.VISIBLE);
				ivbodyindex.setVisibility(View.VISIBLE);

				// History is reloaded only when the connected-state view is hidden.
				if (ll_state_connected.getVisibility() != View.VISIBLE) {
					initHistory();
				}
				break;

			// This case and the yueme case leave bodyhistory_iv and ivbodyindex as they were,
			// unlike the community and self tabs.
			case R.id.tab_menu_friends_tab_ll:
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}
				// Created and added only on first visit; later visits show the existing instance,
				// which keeps its state.
				if (mFragments[2] == null)
				{
					mFragments[2] = new Gfriends();
					transaction.add(R.id.activity_main_content_fl,
							mFragments[2]);
				}
				transaction.show(mFragments[2]);
				llContentView.setVisibility(View.GONE);
				flContentView.setVisibility(View.VISIBLE);
				topTextView.setText(getResources().getString(R.string.friend));
				toplog_iv.setVisibility(View.GONE);
				rlActionBar.setVisibility(View.GONE);
				break;
			case R.id.tab_menu_yueme_tab_ll:
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}
				if (mFragments[1] == null)
				{
					mFragments[1] = new Gyueme();
					transaction.add(R.id.activity_main_content_fl,
							mFragments[1]);
				}
				transaction.show(mFragments[1]);
				llContentView.setVisibility(View.GONE);
				flContentView.setVisibility(View.VISIBLE);
				topTextView.setText(getResources()
						.getString(R.string.appointment));
				toplog_iv.setVisibility(View.GONE);
				rlActionBar.setVisibility(View.GONE);
				break;
			case R.id.tab_menu_community_tab_ll:
			{
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}

				// isInCommunity picks what the community tab shows: 0 shows GcommunityFragment1 in
				// slot 0, 1 shows the Gyueme slot, and any other value shows the Gfriends slot.
				if (isInCommunity == 0) {
					if (mFragments[0] == null)
					{
						mFragments[0] = new GcommunityFragment1();
						transaction.add(R.id.activity_main_content_fl,
								mFragments[0]);
					}
					transaction.show(mFragments[0]);
					llContentView.setVisibility(View.GONE);
					flContentView.setVisibility(View.VISIBLE);
					topTextView.setText(getResources().getString(
							R.string.Gymate_Community));
					toplog_iv.setVisibility(View.GONE);
					rlActionBar.setVisibility(View.GONE);
					bodyhistory_iv.setVisibility(View.GONE);
					ivbodyindex.setVisibility(View.GONE);
				} else if (isInCommunity == 1) {
					if (mFragments[1] == null)
					{
						mFragments[1] = new Gyueme();
						transaction.add(R.id.activity_main_content_fl,
								mFragments[1]);
					}
					transaction.show(mFragments[1]);
					llContentView.setVisibility(View.GONE);
					flContentView.setVisibility(View.VISIBLE);
					topTextView.setText(getResources().getString(
							R.string.appointment));
					toplog_iv.setVisibility(View.GONE);
					rlActionBar.setVisibility(View.GONE);
				} else {
					if (mFragments[2] == null)
					{
						mFragments[2] = new Gfriends();
						transaction.add(R.id.activity_main_content_fl,
								mFragments[2]);
					}
					transaction.show(mFragments[2]);
					llContentView.setVisibility(View.GONE);
					flContentView.setVisibility(View.VISIBLE);
					topTextView
							.setText(getResources().getString(R.string.friend));
					toplog_iv.setVisibility(View.GONE);
					rlActionBar.setVisibility(View.GONE);
				}
			}
				break;
			case R.id.tab_menu_self_tab_ll:
			{
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}
				// Slot 3 is used only by this tab, so the settings fragment is created once and
				// reused.
				if (mFragments[3] == null)
				{
					mFragments[3] = new Gusersetting();
					transaction.add(R.id.activity_main_content_fl,
							mFragments[3]);
				}
				transaction.show(mFragments[3]);
				llContentView.setVisibility(View.GONE);
				flContentView.setVisibility(View.VISIBLE);
				topTextView.setText(getResources().getString(R.string.me));
				toplog_iv.setVisibility(View.GONE);
				rlActionBar.setVisibility(View.GONE);
				bodyhistory_iv.setVisibility(View.GONE);
				ivbodyindex.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			// Runs for every click, including ids that matched no case, before the single commit.
			setBackground(v);
			transaction.commit();
		}
	}

	/**
	 * Schedules MyTask to run after 1000 ms and then every 4000 ms, then loops on System.in.read;
	 * it leaves the loop and cancels the timer only when MyApplication.setchenggong is true after
	 * a read returns.
	 */
	public void dingshizhixing() {

		timer = new Timer();
		timer.schedule(new MyTask(), 1000, 4000);
		while (true) {
			try {
				System.in.read();
				if (MyApplication.setchenggong) {
					// setchenggong为true，说明设置成功，停止定时任务
					timer.cancel();
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the timer thread but posts its work to the UI thread, which disconnects binder and
	 * mService when present and then cancels the timer, so the repeat stops once that first posted
	 * block has run.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			System.out.println("---------------xxxxxx");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 断开连接
					if (binder != null) {
						binder.disconnect();
						Log.i("MyTask>>+++",
								"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
					}
					if (mService != null) {
						mService.disconnect();
						Log.i("MyTask>>+++",
								"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
					}

					timer.cancel();
				}
			});
		}
	}

	@Override
	public void getAicareWei(AicareWei weiData) {

	}

}
