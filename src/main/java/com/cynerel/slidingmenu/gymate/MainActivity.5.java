package com.cynerel.slidingmenu.gymate;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.bean.BodyRoundBean;
import com.cynerel.slidingmenu.gymate.bean.BodyRoundCell;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BleProfileServiceReadyActivity implements View.OnClickListener, CommunityTabCallBack {
    public static int select_unit_index = 0;
    public static HistoryBean historyBean = new HistoryBean();
    Bundle historyBundle = new Bundle();
    String action;
    int i;
    private TextView mainbmi_tv;
    private TextView mainfat_tv;
    private TextView mainmuscle_tv;
    private TextView mainwater_tv;
    private TextView weiStateTv;
    private TextView mainbodyage_tv;
    private TextView mainactivitybust_tv;//胸围
    private TextView mainactivitywaist_tv;//腰围
    private TextView mainactivityhip_tv;//臀围
    private TextView mainweight_tv;
    private TextView mainweightdot_tv;
    private TextView muscle_sd_tv;

    private TextView mainfat_state_tv;
    private TextView tv_water_state;
    private String userid1;

    private List<BodyRoundCell> bodyRoundCellList = new ArrayList<>();
    private List<Float> waist = new ArrayList<>();//腰围
    private List<Float> hip = new ArrayList<>();//臀围
    private List<Float> bicep = new ArrayList<>();//胸围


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
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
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


}
