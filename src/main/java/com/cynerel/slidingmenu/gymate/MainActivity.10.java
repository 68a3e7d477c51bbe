package com.cynerel.slidingmenu.gymate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainActivity;
import com.cynerel.slidingmenu.gymate.utils.AutoConnetcBluUtil;
import com.cynerel.slidingmenu.gymate.utils.DateFormatUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.UOrm;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

// Handles weight-measurement results, the upload of body index data to the server (online and
// offline variants), the related confirmation dialogs, and automatic Bluetooth reconnection.
public class MainActivity extends BleProfileServiceReadyActivity implements View.OnClickListener,CommunityTabCallBack {
    private TextView conect_agin;
    TextView tv_discon;
    public static HistoryBean historyBean = new HistoryBean();
    int i;
    Bundle historyBundle = new Bundle();
    private LinearLayout ll_state_connected, ll_state_disconnected, ll_state_connectiong;
    private ProgressDialog loginDialog;
    private String userid1;
    private AlertDialog.Builder builder;
    private String device_name="";
    private String postdataresult;
    String visitorBmi;
    private Handler mhandler1 = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                i = 1000;
                initWeightConnectState();
            }
        }
    };

    private void asyhttpPostBodyindex(BodyFatData bodyFatData,int type) {
        if (scanDialog!=null){
            scanDialog.dismiss();
        }
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        double mMemberInfoWeight=  Double.valueOf(sp.getString("weight", "0"));//获取用户的体重
        double weightData = bodyFatData.getWeight();

        switch(type){
            case 5:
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
            case 4:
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
                            builder = new AlertDialog.Builder(MainActivity.this);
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
}
