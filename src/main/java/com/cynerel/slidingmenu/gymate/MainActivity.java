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
import java.util.Timer;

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
    private Handler handler;

    private LinearLayout Gymatestartmeasure_iv, Gymatebodymeasure_iv, goto_body_ll;
    private ImageView toplog_iv, bodyhistory_iv, ivbodyindex;
    private ImageView ivHead;


    private ColorArcProgressBar progressbar;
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
    private LinearLayout llContentView;
    private LinearLayout llUserSwitch;
    private FrameLayout flContentView;

    private RelativeLayout rlActionBar;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private Fragment mContent;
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
     */
    public static HistoryBean historyBean = new HistoryBean();
    private HistoryBean nonet_historyBean = new HistoryBean();
    Bundle historyBundle = new Bundle();
    BodyFatData bfData = new BodyFatData();
    private UserInfos user;
    List<Integer> indexlist = new ArrayList<>();

    private TextView topTextView;
    TextView bind_ok;
    TextView massgess;
    TextView tv_discon;

    public static final String changeuserinfo = "CHANGE_USERINFO";

    String url = "";

    private TextView conect_agin;

    private LinearLayout ll_state_disconnected, ll_state_connected, ll_state_connectiong;

    public static final String stateconnecting = "STATE_CONNECTING";
    public static final String getstate = "STATE_DISCONNECT";
    public static final String weight_data = "weight_data";
    public static final String celiang_ok = "celiang_ok";

    public static final String buletooth_connect = "buletooth_connect";


    private static long firstTime;
    private int mBackPressCount;

    private WBYService mWbyService;
    private BleProfileService.LocalBinder binder;

    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothManager mBluetoothManager;

    /**
     * Static, so the chosen unit index carries over between instances; it starts at 0.
     */
    public static int select_unit_index = 0;

    private String[] deviceUnitResource;

    private String[] testPositionResource;

    /**
     * Both are bytes that start at 1 until something assigns them.
     */
    private byte testPosition = 1;
    private byte deviceUnit = 1;

    private List<BodyRoundCell> bodyRoundCellList = new ArrayList<BodyRoundCell>();

    private String deviceAddress;
    private String device_name = "";
    /**
     * Three separate empty lists are declared in one statement; none of them aliases another.
     */
    private List<Float> waist = new ArrayList<Float>(), hip = new ArrayList<Float>(), bicep = new ArrayList<Float>();

    // Tab bar resources: text views, icons, selected icons and tab containers
    int[] tvnames = {R.id.tab_menu_body_measure_tv, R.id.tab_menu_community_tv, R.id.tab_menu_yueme_tv,
            R.id.tab_menu_friends_tv, R.id.tab_menu_self_tv};
    /**
     * The tab arrays are parallel: index k names the same tab everywhere, e.g. k = 1 is the
     * community tab in tvnames, ivnames, ivs, ivs2 and tabllnames.
     */
    int[] ivnames = {R.id.tab_menu_body_measure_iv, R.id.tab_menu_community_iv, R.id.tab_menu_yueme_iv,
            R.id.tab_menu_friends_iv, R.id.tab_menu_self_iv};
    int[] ivs = {R.drawable.measure, R.drawable.gcommunity, R.drawable.yue, R.drawable.gfriends, R.drawable.me};
    int[] ivs2 = {R.drawable.measure2, R.drawable.gcommunity2, R.drawable.yue2, R.drawable.gfriends2, R.drawable.me2};
    int[] tabllnames = {R.id.tab_menu_body_measure_tab_ll, R.id.tab_menu_community_tab_ll, R.id.tab_menu_yueme_tab_ll,
            R.id.tab_menu_friends_tab_ll, R.id.tab_menu_self_tab_ll};
    /**
     * These are sized from the id arrays, so each holder array has exactly one slot per tab id
     * (five here) and stays in step if a tab is added.
     */
    private LinearLayout[] lls = new LinearLayout[tabllnames.length];
    private TextView[] textViews = new TextView[tvnames.length];
    private ImageView[] imageViews = new ImageView[ivnames.length];

    boolean firstover = true;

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
    String action_o,action;
    private FamilyMemberBean familyMemberBean;

    TextView action_cancel;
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
    List<BodyReportListBean.BodyindexBean> bodyindex;
    List<BodyReportListBean.BodylengthBean> bodylength;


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

}
