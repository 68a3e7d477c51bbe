/*
 * Runs a body-girth measuring screen that reads seven body positions from a Bluetooth measuring
 * device and submits them. onCreate reads the user and gender from preferences, registers two
 * broadcast receivers and starts auto-connect. onServiceBinded stores the service binder, and once
 * the device connects the chosen unit and position 1 are pushed to it. Each TEST_RESULT broadcast
 * goes through showTestResult into the shared map, keyed by position number. Pressing the device
 * button calls onButtonClick, which clicks the next position button and, after the seventh, the
 * finish button. Finish either uploads the readings, converting inches to centimetres, or caches
 * them locally when there is no network.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.rulebluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.rulebluetooth.entity.RuleInfo;
import com.cynerel.slidingmenu.gymate.rulebluetooth.rule2ble.RuleService;
import com.cynerel.slidingmenu.gymate.utils.AutoConnectRule;
import com.cynerel.slidingmenu.gymate.utils.DateFormatUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.OnRuleButtonClick;
import com.cynerel.slidingmenu.gymate.utils.UOrm;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体数据测试界面
 */
public class MeasureBody extends  BleProfileServiceReadyActivity<BleProfileService.LocalBinder> implements View.OnClickListener ,OnRuleButtonClick {
    /**
     * Set only by the one-argument constructor and stays null otherwise. nonet_asyPostBodyRound
     * reads preferences and shows toasts through it.
     */
    Context miancontext;
    /**
     * Keeps the given context so nonet_asyPostBodyRound can reach preferences and show toasts from
     * an instance that is not the running screen.
     */
    public MeasureBody(Context context) {
        miancontext=context;
    }

    public MeasureBody() {
    }

    private Button btn_connect;
    /**
     * Created in onCreate with this activity passed twice. autoConnect runs at creation and again
     * on each "bind_rule" broadcast, and onDestroy unbinds its service connection.
     */
    AutoConnectRule autoConnectRule;

    private TextView Gymatehandinput_tv;

    private RuleService ruleService;
    /**
     * Set in onServiceBinded and null until then. setTestPosition and setDeviceUnit skip the
     * device call while it is null, and showTestResult returns without doing anything.
     */
    private RuleService.RuleBinder binder;

    private ImageView man_iv;
    TextView resultunit_tv;
    private TextView measurebodyfinish_tv;
    private ImageView bodyindexmeasureBack_iv;

    private ImageView man1_iv, man2_iv, man3_iv, man4_iv, man5_iv, man6_iv, man7_iv;
    private TextView man1_tv, man2_tv, man3_tv, man4_tv, man5_tv, man6_tv, man7_tv;

    private RadioGroup rg_device_unit;

    private String gender;
    private String userid1;
    private String[] deviceUnitResource;
    private String[] testPositionResource;

    /**
     * Unit code sent to the device: 1 when the saved preference is 0 (cm), 2 when it is 1 (inch).
     * It is re-sent whenever a battery-level broadcast arrives.
     */
    private byte deviceUnit = 1;
    private String deviceAddress;

    private TextView measurebodyresult_tv;


    /**
     * Readings keyed by the device's position number as text, "1" to "7", with the reading as text
     * such as "80.5". Only showTestResult writes it and initViewDataState clears it. In
     * asyPostBodyRound, key 1 is shoulder, 2 hip, 3 chest, 4 waist, 5 bicep, 6 thigh and 7 calf.
     */
    Map<String,String> map=new HashMap<>();

    /**
     * Upload guard: the finish button uploads only while this is 1. asyPostBodyRound sets it to 2
     * so repeated taps do not post twice. It goes back to 1 on an error reply, a request failure,
     * or onResume.
     */
    int index=1;

    /**
     * Saved unit choice from the "select_rule_unit" preferences: 0 means centimetres and 1 means
     * inches. Any other value selects neither branch where it is tested.
     */
    private int select_unit_rule = 0;

    /**
     * Last position requested, 1 to 7. It is kept so the battery-level broadcast can send it to
     * the device again.
     */
    private byte testPosition = 1;

    private TextView shoulderok_tv, armok_tv, chestok_tv, waistok_tv, hipok_tv, lapok_tv, calfok_tv;

    /**
     * Zero-based index of the selected position button in ivBtns, so the device position number is
     * currentPosition + 1. onButtonClick uses it to choose the next button.
     */
    private int currentPosition = 0;  //当前部位

    /**
     * Holds the same seven buttons as imageViews, in the same order, from position 1 to position
     * 7.
     */
    private ImageView[] ivBtns;
    /**
     * Label for each position button, paired by index with imageViews; setBackground recolours
     * both together.
     */
    private TextView[] textViews;

    private ImageView[] imageViews;

    /**
     * Time of the last accepted device-button press, used for the 200 ms debounce in
     * onButtonClick.
     */
    private long clicktimeStamp = 0l;
    int firstgo=1;
    /**
     * Replaced in onCreate by the "historyBean" intent extra, so it is null when that extra is
     * absent.
     */
    private HistoryBean historyBean;
    /**
     * onButtonClick submits automatically only while this is true. A successful upload sets it to
     * false.
     */
    private boolean isInThisPage=true;  //当前是否为测量体围页面

    /**
     * These seven fields hold the values sent to the server. After inch conversion in
     * asyPostBodyRound they are centimetres, and the success handler copies them into
     * MainActivity.historyBean.
     */
    String shoulderValue;
    String hipValue;
    String chestValue;
    String waistValue;
    String bicepValue;
    String thighValue;
    String calfValue;

    /**
     * Passed on to BodyReport as the "visitorBmi" extra.
     */
    private String visitorBmi;  //游客BMI

    /**
     * Runs on every return to the screen. It re-enables upload by resetting index, then re-reads
     * the unit preference and pushes it to the device. For example, a saved value of 1 sends unit
     * 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        index=1;
        isInThisPage=true;
        SharedPreferences   share= getSharedPreferences("select_rule_unit", 0);
        select_unit_rule=share.getInt("select_unit_rule", 0);
        if (select_unit_rule==0)
            setDeviceUnit((byte) 1);
        else if (select_unit_rule==1)
            setDeviceUnit((byte) 2);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects window feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen awake and dismisses the keyguard while measuring, because the user
        // works from the device rather than the phone.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_measure_body);
        firstgo=1;
        historyBean=new HistoryBean();
        SharedPreferences share = getSharedPreferences("setting", 0);
        // "userid3" is the active user. When it equals "parentuid", gender comes from
        // "parentgender" instead of "gender". Gender "0" selects the man images and "1" the woman
        // images; any other value leaves the body image unchanged.
        userid1 = share.getString("userid3", "0");
        if(userid1.equals(share.getString("parentuid","0")))
        {
            gender = share.getString("parentgender", "0");
        }else {
            gender = share.getString("gender", "0");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_unit");
        intentFilter.addAction("bind_rule");
        intentFilter.addAction("unbind_rule");
        // Handles the unit-change, bind and unbind broadcasts, and is unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
        Intent intent=getIntent();
        // Overwrites the empty bean made above with the one passed by the caller.
        historyBean= (HistoryBean) intent.getSerializableExtra("historyBean");
        SharedPreferences share_bluetooth_address_ble_rule = getSharedPreferences("bluetoothbind_rule", 0);
        // The saved device identifier is handed to the application singleton, as an empty string
        // when nothing is bound, before auto-connect runs below.
        String address = share_bluetooth_address_ble_rule.getString("bluetoothbind_name_rule", "");
        share_bluetooth_address_ble_rule.getString("bluetoothbind_name_rule", "");
        MyApplication.getinstans().setRulebluetooth_address(address);
        // Both branches run the same setup. The "1" branch also takes userid1 from the intent
        // instead of the preferences.
        if(intent.getStringExtra("action").equals("1")){
           userid1=intent.getStringExtra("userid1");
            initResources();//资源初始化
            // initView runs SetBgImg, which reads gender, so gender has to be set before this
            // call.
            initView();
            initView1();
            //注册广播接收者
            registerReceiver(myBroadcastReceiver, makeIntentFilter());
            autoConnectRule = new AutoConnectRule<>(this, this);
            autoConnectRule.autoConnect();
        }else {
            initResources();//资源初始化
            initView();
            initView1();
            //注册广播接收者
            registerReceiver(myBroadcastReceiver, makeIntentFilter());
            autoConnectRule = new AutoConnectRule<>(this, this);
            autoConnectRule.autoConnect();
        }
    }
    /**
     * Restarts auto-connect and is called when a "bind_rule" broadcast arrives.
     */
    private void autoconnectRule() {
        autoConnectRule.autoConnect();
    }
    /**
     * Returns the screen to its unconnected state after a disconnect or unbind. testStep returns
     * to 1, and the readings, upload values and ok markers are cleared. All position buttons are
     * greyed before the first one is highlighted again, so any unsubmitted readings are lost.
     */
    private void initViewDataState() {

        testStep = 1;

        btn_connect.setText(R.string.connect);

        measurebodyresult_tv.setText("0.0");
        currentPosition = 0;
        deviceAddress ="";
        map.clear();

        shoulderValue="";
        hipValue="";
        chestValue="";
        waistValue="";
        bicepValue="";
        thighValue="";
        calfValue="";
        clearMark();
        clearBackground();
        if (gender.equals("0")) {
            man_iv.setBackgroundResource(R.drawable.man1);
        } else if (gender.equals("1")) {
            man_iv.setBackgroundResource(R.drawable.woman1);
        }
        man1_iv.setBackgroundResource(R.drawable.bgblue);
        man1_tv.setTextColor(this.getResources().getColor(R.color.black));
    }

    @Override
    protected UUID getFilterUUID() {
        return null;
    }

    /**
     * 服务绑定后的调用方法
     */
    @Override
    public void onServiceBinded(BleProfileService.LocalBinder binder) {
        // The base class hands over a LocalBinder. Casting it to RuleBinder requires the bound
        // service to be RuleService, and that service supplies the device address.
        this.binder = (RuleService.RuleBinder) binder;
        this.ruleService = this.binder.getService();
        deviceAddress = this.ruleService.getDeviceAddress();
    }

    @Override
    public void onServiceUnbinded() {

    }

    @Override
    public void onServicesDiscovered() {

    }

    /**
     * 链接成功
     */
    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Smaller text size so the longer "connected" label fits the button.
        btn_connect.setTextSize(12.0f);
        btn_connect.setText(getResources().getString( R.string.device_connected));
        man1_iv.setBackgroundResource(R.drawable.bgblue);
        man1_tv.setTextColor(this.getResources().getColor(R.color.black));

        // Registers this activity as the service manager's callback, which is how onButtonClick
        // receives device-button presses. Any exception here is ignored and connection handling
        // continues.
        try {
            this.ruleService.mManager.setCallback(this);
        } catch (Exception e) {
        }

        SharedPreferences   share= getSharedPreferences("select_rule_unit", 0);
        select_unit_rule=share.getInt("select_unit_rule", 0);
        Handler handler = new Handler(this.getMainLooper());
        // Unit and position 1 are sent 500 ms after the connection callback instead of at once.
        // The Runnable reads select_unit_rule when it runs, so a change within those 500 ms is
        // used.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (select_unit_rule==0)
                    setDeviceUnit((byte) 1);
                else if (select_unit_rule==1)
                    setDeviceUnit((byte) 2);
                setTestPosition((byte) 1);
            }
        }, 500);
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // Any readings not yet submitted are lost on disconnect.
        initViewDataState();
    }

    @Override
    protected void onDestroy() {
            // Both receivers registered in onCreate are removed here. The device is disconnected
            // through the RuleBinder when bound, otherwise through the base class's mService.
            autoConnectRule.unbindServiceConnection();
            unregisterReceiver(receiver);
        unregisterReceiver(myBroadcastReceiver);
            if (binder != null) {
                binder.disconnect();
            } else if (mService != null) {
                mService.disconnect();
            }
            super.onDestroy();
    }

    /**
     * Handles device management broadcasts from elsewhere in the app.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "bind_rule":
                    autoconnectRule();
                    break;

                // The device is disconnected first, then the screen is reset and the base class's
                // service references are cleared.
                case "unbind_rule":
                    if (binder != null) {
                        binder.disconnect();
                    } else if (mService != null) {
                        mService.disconnect();
                    }
                    initViewDataState();
                    clearServiceAndConnection();
                    break;

                // Only updates the field and sends nothing to the device. showTestResult re-reads
                // the preference, so the next reading overwrites this value.
                case "select_unit":
                    select_unit_rule= MyApplication.getinstans().getSelect_unit_rule();
                    break;
            }
        }
    };

    /**
     * Receives broadcasts from the Bluetooth service; makeIntentFilter lists the four actions it
     * handles.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //获取电池电量
            if (action.equals("aicare.net.cn.BATTERY_LEVEL")) {
                intent.getIntExtra("aicare.net.cn.EXTRA_BATTERY_LEVEL", 0);
                //收到电量广播后，设置部位和单位
                binder.setTestPosition(testPosition);
                binder.setUnit(deviceUnit);

            } else if (action.equals("aicare.net.cn.UNIT_STATE")) {
                intent.getStringExtra("aicare.net.cn.EXTRA_UNIT_STATE");

            } else if (action.equals("aicare.net.cn.POSITION_STATE")) {
                intent.getStringExtra("aicare.net.cn.EXTRA_POSITION_STATE");
            } else if (action.equals("aicare.net.cn.TEST_RESULT")) {
                // The device's result object carries both the reading and the position it was
                // taken at.
                RuleInfo bodyRuleInfo = (RuleInfo) intent.getSerializableExtra("aicare.net.cn.EXTRA_TEST_RESULT");
                showTestResult(bodyRuleInfo);
            }
        }
    };

    /**
     * Stays 1 until the first result after a connect. showTestResult then re-sends position 1 once
     * and increments it, and initViewDataState resets it.
     */
    int testStep = 1;

    /**
     * 展示肢体测量数据返回的结果
     */
    Double lastdata=0.0;
    /**
     * Displays and stores one reading. While MyApplication.setunitrule is set, the preferred unit
     * is pushed to the device once and the flag is cleared. When a reading is smaller than the
     * previous one, the current unit is sent again: for example 80.5 followed by 32.0 triggers
     * setUnit. The value is stored under the position the device reports, not currentPosition, and
     * that position's ok marker is updated.
     */
    private void showTestResult(RuleInfo data) {
        if (binder == null) {
            return;
        }
        SharedPreferences share = getSharedPreferences("select_rule_unit", 0);
        select_unit_rule = share.getInt("select_unit_rule", 0);
        if (MyApplication.setunitrule) {
            if (select_unit_rule == 0)
                binder.setUnit((byte) 1);
            else if (select_unit_rule == 1)
                binder.setUnit((byte) 2);
            MyApplication.setunitrule = false;
        }
        if (select_unit_rule == 0) {
            if (data.getData() < lastdata){
                binder.setUnit((byte) 1);
            }
            // Appends the unit to the display text only; the map keeps the bare number.
            measurebodyresult_tv.setText(data.getData() + "cm");
        } else if (select_unit_rule == 1) {
            if (data.getData() < lastdata){
                binder.setUnit((byte) 2);
            }
                measurebodyresult_tv.setText(data.getData() + "inch");
        }
        lastdata=data.getData();
        // A second reading for the same position replaces the first.
        map.put(String.valueOf(data.getPosition()), String.valueOf(data.getData()));
        setMark();
        if (testStep == 1) {
            setTestPosition((byte) 1);
            testStep++;
        }
    }

    /**
     * 注册广播接收者的方法
     */
    private IntentFilter makeIntentFilter() {
        // Matches the four actions handled by myBroadcastReceiver.
        IntentFilter intent = new IntentFilter();
        intent.addAction("aicare.net.cn.BATTERY_LEVEL");
        intent.addAction("aicare.net.cn.UNIT_STATE");
        intent.addAction("aicare.net.cn.POSITION_STATE");
        intent.addAction("aicare.net.cn.TEST_RESULT");
        return intent;
    }

    /**
     * 资源初始化的方法
     */
    private void initResources() {
        testPositionResource = getResources().getStringArray(R.array.test_position);
        deviceUnitResource = getResources().getStringArray(R.array.device_unit);
    }

    private void initView1() {
        // Looks up the manual-input link, connect button and result text. onDeviceConnected,
        // initViewDataState and the click handlers all use these.
        Gymatehandinput_tv = (TextView) findViewById(R.id.Gymatehandinput_tv);
        Gymatehandinput_tv.setOnClickListener(this);
        btn_connect = (Button) findViewById(R.id.btn_connect);
        measurebodyresult_tv = (TextView) findViewById(R.id.measurebodyresult_tv);
    }

    private void initView() {
        // man_iv has to be found before SetBgImg sets its image.
        man_iv = (ImageView) findViewById(R.id.man_iv);
        SetBgImg();//设置背景图
        resultunit_tv = (TextView) findViewById(R.id.resultunit_tv);
        measurebodyfinish_tv = (TextView) findViewById(R.id.measurebodyfinish_tv);
        measurebodyfinish_tv.setOnClickListener(this);

        bodyindexmeasureBack_iv = (ImageView) findViewById(R.id.bodyindexmeasureBack_iv);
        bodyindexmeasureBack_iv.setOnClickListener(this);

        man1_iv = (ImageView) findViewById(R.id.man1_iv);
        man1_iv.setOnClickListener(this);
        man1_tv = (TextView) findViewById(R.id.man1_tv);
        man2_iv = (ImageView) findViewById(R.id.man2_iv);
        man2_iv.setOnClickListener(this);
        man2_tv = (TextView) findViewById(R.id.man2_tv);
        man3_iv = (ImageView) findViewById(R.id.man3_iv);
        man3_iv.setOnClickListener(this);
        man3_tv = (TextView) findViewById(R.id.man3_tv);
        man4_iv = (ImageView) findViewById(R.id.man4_iv);
        man4_iv.setOnClickListener(this);
        man4_tv = (TextView) findViewById(R.id.man4_tv);
        man5_iv = (ImageView) findViewById(R.id.man5_iv);
        man5_iv.setOnClickListener(this);
        man5_tv = (TextView) findViewById(R.id.man5_tv);
        man6_iv = (ImageView) findViewById(R.id.man6_iv);
        man6_iv.setOnClickListener(this);
        man6_tv = (TextView) findViewById(R.id.man6_tv);
        man7_iv = (ImageView) findViewById(R.id.man7_iv);
        man7_iv.setOnClickListener(this);
        man7_tv = (TextView) findViewById(R.id.man7_tv);
        shoulderok_tv = (TextView) findViewById(R.id.shoulderok_tv);
        armok_tv = (TextView) findViewById(R.id.armok_tv);
        chestok_tv = (TextView) findViewById(R.id.chestok_tv);
        waistok_tv = (TextView) findViewById(R.id.waistok_tv);
        hipok_tv = (TextView) findViewById(R.id.hipok_tv);
        lapok_tv = (TextView) findViewById(R.id.lapok_tv);
        calfok_tv = (TextView) findViewById(R.id.calfok_tv);

        // All three arrays run from position 1 to position 7, so an array index equals the
        // position number minus one.
        imageViews = new ImageView[]{man1_iv, man2_iv, man3_iv, man4_iv, man5_iv, man6_iv, man7_iv};
        textViews = new TextView[]{man1_tv, man2_tv, man3_tv, man4_tv, man5_tv, man6_tv, man7_tv};
        ivBtns = new ImageView[]{man1_iv, man2_iv, man3_iv, man4_iv, man5_iv, man6_iv, man7_iv};
    }


    /**
     * 测试部位
     *
     */
    private void setTestPosition(byte position) {
        // The position is stored even when no device is bound, so the battery-level broadcast can
        // send it later.
        testPosition = position;
        if (binder != null) {
            Log.i("-----设置部位状态，","");
            binder.setTestPosition(position);
        }
    }

    /**
     * 设备单位
     *
     */
    private void setDeviceUnit(byte unit) {
        // Like setTestPosition, the unit is stored first and sent only when a binder exists.
        deviceUnit = unit;
        if (binder != null) {
            binder.setUnit(unit);
        }
    }






    /**
     * 判断是否所有部位都没有测量数据
     */
    public boolean checkisEmpty() {
        // Returns true when every stored value is empty or parses to zero, and also for an empty
        // map. For example {"1":"0.0","3":"42.0"} returns false at key "3". Values are parsed with
        // Float.valueOf, so they must be numeric text, which showTestResult always produces.
        for (String key : map.keySet()) {
            String value = map.get(key); //通过键名获取值
            if (!TextUtils.isEmpty(value) && Float.valueOf(value) != 0f) {
                return false;
            }
        }
        return true;
    }

    @Override
   public  void onClick(View view) {
        // Runs for every clicked view. A click on a view that is not a position button matches
        // none of the seven, so all of them show the unselected style.
        setBackground(view);
        switch (view.getId()) {
            case R.id.Gymatehandinput_tv://手动输入按钮
                // Manual entry gets the user id and bean, and this screen closes.
                Intent intent = new Intent(this, HandInput.class);
                intent.putExtra("userid1", userid1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("historyBean", historyBean);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
                break;
            case R.id.bodyindexmeasureBack_iv://返回按钮
                this.finish();
                break;
            case R.id.man1_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man1);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman1);
                }
                setTestPosition((byte) 1);
                setMark();
                currentPosition = 0;
                // Only position 1 falls back to "0.0". The other positions pass map.get straight
                // to setText, which shows an empty field when there is no reading.
                if (map.get("1") == null) {
                    measurebodyresult_tv.setText("0.0");
                } else {
                    measurebodyresult_tv.setText(map.get("1"));
                }
                break;
            case R.id.man2_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man2);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman2);
                }
                setTestPosition((byte) 2);
                setMark();
                currentPosition = 1;
                measurebodyresult_tv.setText(map.get("2"));
                break;
            case R.id.man3_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man3);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman3);
                }
                setTestPosition((byte) 3);
                setMark();
                currentPosition = 2;
                measurebodyresult_tv.setText(map.get("3"));
                break;
            case R.id.man4_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man4);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman4);
                }
                setTestPosition((byte) 4);
                setMark();
                currentPosition = 3;
                measurebodyresult_tv.setText(map.get("4"));
                break;
            case R.id.man5_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man5);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman5);
                }
                setTestPosition((byte) 5);
                setMark();
                measurebodyresult_tv.setText(map.get("5"));
                currentPosition = 4;
                break;
            case R.id.man6_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man6);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman6);
                }
                setTestPosition((byte) 6);
                setMark();
                measurebodyresult_tv.setText(map.get("6"));
                currentPosition = 5;
                break;
            case R.id.man7_iv:
                if (gender.equals("0")) {
                    man_iv.setBackgroundResource(R.drawable.man7);
                } else if (gender.equals("1")) {
                    man_iv.setBackgroundResource(R.drawable.woman7);
                }
                setTestPosition((byte) 7);
                setMark();
                measurebodyresult_tv.setText(map.get("7"));
                currentPosition = 6;
                break;
            case R.id.measurebodyfinish_tv://提交数据按钮
                // With no user id, the report opens straight away and nothing is saved or
                // uploaded.
                if (userid1!=null) {
                    // At least one nonzero reading is required; otherwise only a toast is shown.
                    if (!map.isEmpty() && !checkisEmpty()) {
                        SharedPreferences his = getSharedPreferences("have_new_data", 0);
                        SharedPreferences.Editor editor = his.edit();
                        // Marks that new girth data exists. Only a successful upload clears this
                        // flag.
                        editor.putString("new_tiwei_data", "yes");
                        editor.commit();
                        ConnectivityManager connectivity = (ConnectivityManager) MeasureBody.this
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectivity.getActiveNetworkInfo();
                        if (info != null && info.isAvailable()) {
                            // 当前有可用网络
                            if (index == 1) {
                                asyPostBodyRound();
                            }
                        } else {
                            // 当前无可用网络
                            if (historyBean != null) {
                                historyBean.setShoulder(map.get("1"));
                                historyBean.setHip(map.get("2"));
                                historyBean.setChest(map.get("3"));
                                historyBean.setWaist(map.get("4"));
                                historyBean.setBicep(map.get("5"));
                                historyBean.setThigh(map.get("6"));
                                historyBean.setCalf(map.get("7"));
                                //本地BodyIndexBean  无网编辑数据保存
                                BodyReportListBean.BodylengthBean bean = new BodyReportListBean.BodylengthBean();
                                bean.setBlid("");
                                bean.setShoulder(map.get("1"));
                                bean.setHip(map.get("2"));
                                bean.setChest(map.get("3"));
                                bean.setWaist(map.get("4"));
                                bean.setBicep(map.get("5"));
                                bean.setThigh(map.get("6"));
                                bean.setCalf(map.get("7"));
                                bean.setFromServer(false);
                                bean.setUpdatetime(DateFormatUtil.getDateNow());
                                UOrm.INSTANCE.save(bean);
                                SharedPreferences his_uid = MeasureBody.this.getSharedPreferences("no_net_history_bean_weidu", 0);
                                SharedPreferences.Editor editor2 = his_uid.edit();
                                editor2.putString("nonet_uid", userid1);
                                editor2.putString("nonet_hip", historyBean.getHip());
                                editor2.putString("nonet_bicep", historyBean.getBicep());
                                editor2.putString("nonet_sd_waist", historyBean.getSd_waist());
                                editor2.putString("nonet_shoulder", historyBean.getShoulder());
                                editor2.putString("nonet_chest", historyBean.getChest());
                                editor2.putString("nonet_waist", historyBean.getWaist());
                                editor2.putString("nonet_thigh", historyBean.getThigh());
                                editor2.putString("nonet_calf", historyBean.getCalf());
                                editor2.commit();
                            }
                            // Shown, and the report opened, even when historyBean is null and
                            // nothing was cached.
                            Toast.makeText(MeasureBody.this, "无网络，数据已保存", Toast.LENGTH_LONG).show();
                            Intent intent1 = new Intent(this, BodyReport.class);
                            intent1.putExtra("action", "1");
                            intent1.putExtra("userid1", userid1);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("historyBean", historyBean);
                            intent1.putExtras(bundle1);
                            intent1.putExtra("visitorBmi", visitorBmi);
                            startActivity(intent1);
                            this.finish();
                        }
                    } else {
                        Toast.makeText(this, super.getResources().getString(R.string.bodyindexnull), Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent1 = new Intent(this, BodyReport.class);
                    intent1.putExtra("action", "1");
                    intent1.putExtra("userid1", userid1);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("historyBean", historyBean);
                    intent1.putExtras(bundle1);
                    intent1.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent1);
                    this.finish();
                }
                break;
        }
    }







    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 上传用户体围数据
     */
    private void asyPostBodyRound() {
     // index is set before anything else so a second tap cannot start another upload while this
     // one is pending.
     index=2;
        SharedPreferences share2 = getSharedPreferences("select_rule_unit", 0);
        int select_unit = share2.getInt("select_unit_rule", 0);
        // Inch mode: each reading is multiplied by 2.54 and formatted to one decimal. US symbols
        // keep the decimal point a dot in every locale; for example "10.0" inches becomes 25.4 and
        // is sent as "25.4". An empty or missing reading is passed through unchanged. historyBean
        // receives the unconverted inch readings, while the upload fields hold centimetres.
        if (select_unit == 1) {


                try {
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    String x1 = map.get("1");
                    Double y1 = TextUtils.isEmpty(x1) ? null : Double.valueOf(x1) * 2.54;
                    String x1_1 = map.get("2");
                    Double y1_1 = TextUtils.isEmpty(x1_1) ? null : Double.valueOf(x1_1) * 2.54;
                    String x1_2 = map.get("3");
                    Double y1_2 = TextUtils.isEmpty(x1_2) ? null : Double.valueOf(x1_2) * 2.54;
                    String x1_3 = map.get("4");
                    Double y1_3 = TextUtils.isEmpty(x1_3) ? null : Double.valueOf(x1_3) * 2.54;
                    String x1_4 = map.get("5");
                    Double y1_4 = TextUtils.isEmpty(x1_4) ? null : Double.valueOf(x1_4) * 2.54;
                    String x1_5 = map.get("6");
                    Double y1_5 = TextUtils.isEmpty(x1_5) ? null : Double.valueOf(x1_5) * 2.54;
                    String x1_6 = map.get("7");
                    Double y1_6 = TextUtils.isEmpty(x1_6) ? null : Double.valueOf(x1_6) * 2.54;
                    shoulderValue = y1 == null ? x1 : df.format(y1);
                    hipValue = y1_1 == null ? x1_1 : df.format(y1_1);
                    chestValue = y1_2 == null ? x1_2 : df.format(y1_2);
                    waistValue = y1_3 == null ? x1_3 : df.format(y1_3);
                    bicepValue = y1_4 == null ? x1_4 : df.format(y1_4);
                    thighValue = y1_5 == null ? x1_5 : df.format(y1_5);
                    calfValue = y1_6 == null ? x1_6 : df.format(y1_6);
                    historyBean.setShoulder(map.get("1"));
                    historyBean.setHip(map.get("2"));
                    historyBean.setChest(map.get("3"));
                    historyBean.setWaist(map.get("4"));
                    historyBean.setBicep(map.get("5"));
                    historyBean.setThigh(map.get("6"));
                    historyBean.setCalf(map.get("7"));
                } catch (Exception e) {

                }

        } else {
            //双肩宽1 臀围2  胸围3  腰围4     圈状 ５     大腿 6 小腿 7
            shoulderValue = map.get("1");
            hipValue = map.get("2");
            chestValue = map.get("3");
            waistValue = map.get("4");
            bicepValue = map.get("5");
            thighValue = map.get("6");
            calfValue = map.get("7");
            historyBean.setShoulder(shoulderValue);
            historyBean.setHip(hipValue);
            historyBean.setChest(chestValue);
            historyBean.setWaist(waistValue);
            historyBean.setBicep(bicepValue);
            historyBean.setThigh(thighValue);
            historyBean.setCalf(calfValue);
        }
        // Mirrors the bean's values into the "parent" keys of the "setting" preferences before the
        // request is sent.
        SharedPreferences share_userid = getSharedPreferences("setting", 0);
        SharedPreferences.Editor editor = share_userid.edit();
        editor.putString("parentshoulder", historyBean.getShoulder());
        editor.putString("parentchest", historyBean.getChest());
        editor.putString("parenthip", historyBean.getHip());
        editor.putString("parentbicep", historyBean.getBicep());
        editor.putString("parentthigh", historyBean.getThigh());
        editor.putString("parentcalf", historyBean.getCalf());
        editor.putString("parentwaist", historyBean.getWaist());
        editor.commit();

        String url = MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/bodylengthinsert1.php");
        RequestParams params = new RequestParams();
        // 传递参数
        params.put("uid", userid1);
        params.put("shoulder", shoulderValue);
        params.put("hip",hipValue);
        params.put("chest", chestValue);
        params.put("waist",waistValue);
        params.put("bicep", bicepValue);
        params.put("thigh", thighValue);
        params.put("calf", calfValue);
        AsyncHttpClient client = new AsyncHttpClient();
        // A "return" value of "0" means the server saved the data. Any other value, or unparsable
        // JSON, shows an error and resets index so the user can submit again.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("PostBoayRound",content);
                try {
                    JSONObject jsObj = new JSONObject(content);
                    String videoSavingState = jsObj.getString("return");
                    if (videoSavingState.equals("0")) {
                        SharedPreferences his = MeasureBody.this.getSharedPreferences("have_new_data", 0);
                        SharedPreferences.Editor editor = his.edit();
                        editor.clear();
                        editor.commit();
                        // Set to false so a later device-button press does not submit again after
                        // success.
                        isInThisPage=false;
                        //测试完已更新数据
                        MainActivity.historyBean.setBicep(bicepValue);
                        MainActivity.historyBean.setHip(hipValue);
                        MainActivity.historyBean.setShoulder(shoulderValue);
                        MainActivity.historyBean.setChest(chestValue);
                        MainActivity.historyBean.setWaist(waistValue);
                        MainActivity.historyBean.setThigh(thighValue);
                        MainActivity.historyBean.setCalf(calfValue);
                        MainActivity.girthIsChange = true;
                        Toast.makeText(MeasureBody.this, getResources().getString(R.string.savedataok), Toast.LENGTH_LONG).show();
                    } else {

                        index=1;
                        Toast.makeText(MeasureBody.this, getResources().getString(R.string.savedataerror), Toast.LENGTH_LONG).show();
                        return;
                    }


                    Intent intent4 = new Intent(MeasureBody.this, BodyReport.class);
                   // The report opens with action "not1", unlike the offline path, which passes
                   // "1", a user id and visitorBmi.
                   intent4.putExtra("action", "not1");
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("historyBean", historyBean);
                    intent4.putExtras(bundle4);
                    startActivity(intent4);
                    MeasureBody.this.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    index=1;
                    Toast.makeText(MeasureBody.this, getResources().getString(R.string.savedataerror), Toast.LENGTH_LONG).show();
                }
            }

            // On a request failure the readings are saved locally as measured and index is reset.
            // No toast is shown and the screen stays open.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                //本地BodyIndexBean  无网编辑数据保存
                BodyReportListBean.BodylengthBean bean = new BodyReportListBean.BodylengthBean();
                bean.setBlid("");
                bean.setShoulder(map.get("1"));
                bean.setHip(map.get("2"));
                bean.setChest(map.get("3"));
                bean.setWaist(map.get("4"));
                bean.setBicep(map.get("5"));
                bean.setThigh(map.get("6"));
                bean.setCalf(map.get("7"));
                bean.setFromServer(false);
                bean.setUpdatetime(DateFormatUtil.getDateNow());
                UOrm.INSTANCE.save(bean);
               index=1;
            }
        });
    }

    /**
     * Highlights the button equal to view and resets the other six. The text colour and background
     * of each pair change together.
     */
    private void setBackground(View view){
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i].equals(view))
            {
                textViews[i].setTextColor(this.getResources().getColor(R.color.black));
                imageViews[i].setBackgroundResource(R.drawable.bgblue);
            } else {
                textViews[i].setTextColor(this.getResources().getColor(R.color.themecolor));
                imageViews[i].setBackgroundResource(R.drawable.reservebg);
            }
        }
    }
    /**
     * Gives all seven buttons the unselected style with nothing highlighted.
     */
    private void clearBackground(){

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(this.getResources().getColor(R.color.themecolor));
            imageViews[i].setBackgroundResource(R.drawable.reservebg);
        }
    }
   /**
    * Body image for position 1 by gender; other gender values leave the image unchanged.
    */
   private void SetBgImg()
   {
       if (gender.equals("0")) {
           man_iv.setBackgroundResource(R.drawable.man1);
       } else if (gender.equals("1")) {
           man_iv.setBackgroundResource(R.drawable.woman1);
       }
   }
    /**
     * Called when the device's own button is pressed. Presses within 200 ms of the last accepted
     * one are ignored: after an accepted press at 1000 ms, one at 1150 is dropped and one at 1250
     * is accepted. The timestamp only moves on accepted presses.
     */
    @Override
    public void onButtonClick() {
        Log.d("Click_button", "asfwefwefwe");
        final long currentTimeStamp = System.currentTimeMillis();
        if (currentTimeStamp - clicktimeStamp < 200) {
            return;
        }

        clicktimeStamp = currentTimeStamp;
        // View changes and performClick are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At the seventh position (index 6) a press submits via the finish button while
                // the screen is current. Otherwise the next position button is clicked, and its
                // onClick branch sends the new position and advances currentPosition: for example
                // index 2 clicks ivBtns[3], position 4.
                if (currentPosition == ivBtns.length - 1) {
                    if (isInThisPage)
                    {
                        measurebodyfinish_tv.performClick();
                    }
                } else {
                    ivBtns[currentPosition + 1].performClick();
                    setMark();
                }
            }
        });
    }

    /**
     * Shows the ok marker for each stored key with a non-empty value and hides it for an empty
     * one. Markers are indexed by key minus one, in the order listed here. Keys absent from the
     * map keep their marker as it was. A key that is not a number from 1 to 7 throws, and the
     * exception is logged without stopping the loop.
     */
    public void setMark() {
        TextView[] textViews = new TextView[]{shoulderok_tv, armok_tv, chestok_tv, waistok_tv, hipok_tv, lapok_tv, calfok_tv};

        Object[] keyset = map.keySet().toArray();
        for (Object key : keyset) {

            Log.d((String) key, map.get((String) key) + "*****");
            try {
                int index = Integer.parseInt((String) key) - 1;

                if (map.get((String) key) != null && !(map.get((String) key).equals(""))) {

                    textViews[index].setVisibility(View.VISIBLE);//图标变绿
                } else {
                    textViews[index].setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides all seven ok markers regardless of the map.
     */
    public void clearMark() {
        TextView[] textViews = new TextView[]{shoulderok_tv, armok_tv, chestok_tv, waistok_tv, hipok_tv, lapok_tv, calfok_tv};
        for (TextView tv : textViews) {
            tv.setVisibility(View.GONE);
        }
    }


    /////////////////////////无网络测试体位数据上传/////////////////
    private void lsConnectNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            // 当前有可用网络
            SharedPreferences his_uid = this.getSharedPreferences("no_net_history_bean_weidu", 0);
            String nonet_uid = his_uid.getString("nonet_uid", "0");
            if (!nonet_uid.equals("0"))
            {
                historyBean.setShoulder(his_uid.getString("nonet_shoulder", "0"));
                historyBean.setChest(his_uid.getString("nonet_chest", "0"));
                historyBean.setWaist(his_uid.getString("nonet_waist", "0"));
                historyBean.setHip(his_uid.getString("nonet_hip", "0"));
                historyBean.setBicep(his_uid.getString("nonet_bicep", "0"));
                historyBean.setThigh(his_uid.getString("nonet_thigh", "0"));
                historyBean.setCalf(his_uid.getString("nonet_calf", "0"));
            }
        } else {
            // 当前无可用网络
            if (historyBean != null) {
                historyBean.setShoulder(map.get("1"));
                historyBean.setBicep(map.get("2"));
                historyBean.setChest(map.get("3"));
                historyBean.setWaist(map.get("4"));
                historyBean.setHip(map.get("5"));
                historyBean.setThigh(map.get("6"));
                historyBean.setCalf(map.get("7"));
                SharedPreferences his_uid = this.getSharedPreferences("no_net_history_bean_weidu", 0);//暂存数据
                SharedPreferences.Editor editor2 = his_uid.edit();
                editor2.putString("nonet_uid", userid1);
                editor2.putString("nonet_waist", historyBean.getHip());
                editor2.putString("nonet_hip", historyBean.getBicep());
                editor2.putString("nonet_sd_waist", historyBean.getSd_waist());
                editor2.putString("nonet_shoulder", historyBean.getShoulder());
                editor2.putString("nonet_chest", historyBean.getChest());
                editor2.putString("nonet_bicep", historyBean.getWaist());
                editor2.putString("nonet_thigh", historyBean.getThigh());
                editor2.putString("nonet_calf", historyBean.getCalf());
                editor2.commit();
            }
        }
    }

    /**
     * Uploads a previously cached bean for the given user. The unit preference is read through the
     * application's main context, while the other preferences and toasts go through miancontext.
     */
    public void nonet_asyPostBodyRound(HistoryBean historyBean, String userid) {


        SharedPreferences share2 = MyApplication.getMainContext().getSharedPreferences("select_rule_unit", 0);
        int select_unit = share2.getInt("select_unit_rule", 0);
        RequestParams params = new RequestParams();
        // In inch mode every field is converted in place on the passed bean. Each getter must
        // return numeric text, because there is no empty check here, unlike asyPostBodyRound.
        if (select_unit == 1) {
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            Double y1 = Double.valueOf(historyBean.getShoulder()) * 2.54;
            Double y1_2 = Double.valueOf(historyBean.getChest()) * 2.54;
            Double y1_3 = Double.valueOf(historyBean.getWaist()) * 2.54;
            Double y1_1 = Double.valueOf(historyBean.getHip()) * 2.54;
            Double y1_4 = Double.valueOf(historyBean.getBicep()) * 2.54;
            Double y1_5 = Double.valueOf(historyBean.getThigh()) * 2.54;
            Double y1_6 = Double.valueOf(historyBean.getCalf()) * 2.54;
            historyBean.setShoulder((df.format(y1)));
            historyBean.setChest((df.format(y1_2)));
            historyBean.setWaist((df.format(y1_3)));
            historyBean.setHip((df.format(y1_1)));
            historyBean.setBicep((df.format(y1_4)));
            historyBean.setThigh((df.format(y1_5)));
            historyBean.setCalf((df.format(y1_6)));
        }

        SharedPreferences share_userid = miancontext.getSharedPreferences("setting", 0);
        SharedPreferences.Editor editor = share_userid.edit();
        editor.putString("parentshoulder", historyBean.getShoulder());
        editor.putString("parentchest", historyBean.getChest());
        editor.putString("parenthip", historyBean.getHip());
        editor.putString("parentbicep", historyBean.getBicep());
        editor.putString("parentthigh", historyBean.getThigh());
        editor.putString("parentcalf", historyBean.getCalf());
        editor.putString("parentwaist", historyBean.getWaist());
        editor.commit();
        String url = MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/bodylengthinsert1.php");
        // 传递参数
        params.put("uid", userid);
        params.put("shoulder", historyBean.getShoulder());
        params.put("chest",historyBean.getChest());
        params.put("waist", historyBean.getWaist());
        params.put("hip",historyBean.getHip());
        params.put("bicep", historyBean.getBicep());
        params.put("thigh",historyBean.getThigh());
        params.put("calf", historyBean.getCalf());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("PostBoayRound", content);
                try {
                    JSONObject jsObj = new JSONObject(content);
                    String videoSavingState = jsObj.getString("return");
                    // Success clears both the new-data flag and the offline cache. A failure or
                    // other reply leaves the cache in place for another attempt.
                    if (videoSavingState.equals("0")) {
                        SharedPreferences his = miancontext.getSharedPreferences("have_new_data", 0);
                        SharedPreferences.Editor editor = his.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(miancontext, "您已上传上次测量未上传的数据", Toast.LENGTH_SHORT).show();
                        miancontext.getSharedPreferences("no_net_history_bean_weidu", 0).edit().clear().commit();//清空无网络时上次的缓存数据
                        isInThisPage=false;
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

}
