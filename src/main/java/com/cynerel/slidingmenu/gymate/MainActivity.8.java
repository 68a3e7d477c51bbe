/*
 * Turns body-scale readings into what the screen shows and what gets stored. getBroadcastWeiData
 * pulls an 8-byte frame out of a broadcast packet and hands weight and temperature to sendMessage.
 * getBodyFatData takes a BodyFatData from a Bundle, fills the weight and composition views, and
 * rates weight against height using user's sex. It then saves the result and either opens
 * BodyReport or posts it, depending on action. SavaBodyDataTeshu applies the same rating when only
 * weight and BMI exist. All of these write into the static historyBean and the "setting"
 * preferences.
 */
package com.cynerel.slidingmenu.gymate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.AicareBleConfig;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.L;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.utils.ParseData;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import java.text.DecimalFormat;

// This file is an excerpt of a larger class: the part that reads body-scale broadcast data
// and shows and stores weight, body-fat and BMI results.
// Members used in this excerpt and declared elsewhere in the class:
//   private void SetUserInfo()
//   private void ShowCircleState(float f, float f1, float f2)
//   private void ShowStand(String s, TextView view, String s1)
//   private void sendMessage(int i, byte b, int i1, BodyFatData data, double d, String s, double d1)
//   private void SaveBodyData(BodyFatData data, double d, SharedPreferences preferences, double d1)
//   private void asyhttpPostBodyindex(BodyFatData data, int i)
public class MainActivity extends BleProfileServiceReadyActivity implements View.OnClickListener ,
		CommunityTabCallBack {

	/**
	 * Source of the height (in centimetres, as the BMI step divides it by 100) and the sex code
	 * used by the weight rating in getBodyFatData.
	 */
	private UserInfos user;
	private TextView mainweight_tv;
	private TextView mainweightdot_tv;
	private TextView mainfat_tv;
	private TextView mainmuscle_tv;
	private TextView mainwater_tv;
	private TextView mainbmi_tv;
	private TextView mainbodyage_tv;
	private TextView mainfat_state_tv;
	private TextView weiStateTv;
	private TextView muscle_sd_tv;
	private TextView tv_water_state;

	/**
	 * Weight display unit read by getBodyFatData: 1 is pounds, 2 is stones, 3 is jin, and any
	 * other value shows kilograms unchanged.
	 */
	public static int select_unit_index;


	private String height;
	private String userid1;
	private FamilyRootData data;

	int i;

	/**
	 * Shared across instances. getBodyFatData and SavaBodyDataTeshu write the weight rating and
	 * values into it, and it is later passed as the "historyBean" extra to BodyReport.
	 */
	public static HistoryBean historyBean = new HistoryBean();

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
			case (byte) 0xce:
				sendMessage(4, datas[1],
						1, bfData, pvc, null, temp);
				break;
			case (byte) 0xca:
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
	String visitorBmi;
	String action;
	/**
	 * Replaced on every getBodyFatData call by the object taken from the incoming Bundle.
	 */
	BodyFatData bfData = new BodyFatData();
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
				/ ((float) (user.getHeight() - 80));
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
					this.asyhttpPostBodyindex(bfData, 5);
				} else {
					this.asyhttpPostBodyindex(bfData, 4);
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
			DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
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
					this.asyhttpPostBodyindex(bfData, 5);
				} else {
					this.asyhttpPostBodyindex(bfData, 4);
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
		editor.putString("parentbodyage", historyBean.getSd_bodyage());
		editor.putString("parentheight", historyBean.getHeight());
		editor.putString("parentgender", historyBean.getGender());
		editor.commit();
	}

}
