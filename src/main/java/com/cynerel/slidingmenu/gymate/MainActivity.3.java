package com.cynerel.slidingmenu.gymate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bean.SavedDataBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.cynerel.slidingmenu.gymate.update.ApkUpdateUtils;
import com.cynerel.slidingmenu.gymate.utils.GpsUtils;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.NetWorkUtil;
import com.cynerel.slidingmenu.gymate.utils.ShowToast;
import com.cynerel.slidingmenu.gymate.utils.UOrm;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BleProfileServiceReadyActivity implements View.OnClickListener, CommunityTabCallBack{
    private String TAG = "MainActivity";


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

    public static HistoryBean historyBean = new HistoryBean();
    TMSelfUpdateManager selfUpdateManager;
    private TextView main_wendu;
    private FragmentManager manager;
    private TextView tvnickname;
    String nickname="";
    private String userid1;
    private UserInfos user;

    private AlertDialog.Builder builder;
    List<Integer> indexlist = new ArrayList<>();

    private FamilyMemberBean familyMemberBean;
    private FamilyRootData data;
    String action;
    String action_o;//没有被修改的action
    public static int select_unit_index;
    private int select_unit_rule = 0;
    private TextView select_unit_look_tv;
    int i;
    String url = "";
    private String gender,age,height;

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
                builder.create().setCanceledOnTouchOutside(true);
                builder.show();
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

    List<BodyReportListBean.BodylengthBean> bodylength;
    private Handler handler;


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

    int bodyindex_length = -1;
    int bodylength_length = -1;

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
        List<BodyReportListBean.BodyindexBean> bodyindex;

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

}
