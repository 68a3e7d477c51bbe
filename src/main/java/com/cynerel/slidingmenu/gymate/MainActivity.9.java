/*
 * Turns one body-composition reading from the scale into stored results and on-screen state.
 * SaveBodyData copies the raw values into the shared static historyBean, grades each one against
 * bands that depend on gender, age and weight, colors the weight views by the ratio of weight to a
 * height-based standard, and passes three grades to ShowStand. It then puts the bean into
 * historyBundle and, only when userid1 matches the stored uid, mirrors everything into
 * SharedPreferences. The method dereferences user and the TextView fields, so all of them must be
 * assigned before it runs.
 */
package com.cynerel.slidingmenu.gymate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.BodyFatData;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import java.text.DecimalFormat;

/**
 * Activity whose grading results go into a public static bean, so every reader sees only the
 * latest measurement.
 */
public class MainActivity extends BleProfileServiceReadyActivity
		implements View.OnClickListener, CommunityTabCallBack {
	
	/**
	 * One instance shared by all activities; each SaveBodyData call overwrites its fields, and
	 * every value is stored as a String.
	 */
	public static HistoryBean historyBean = new HistoryBean();
	private UserInfos user;
	/**
	 * Compared with the "parentuid" preference to decide whether a reading is persisted; null or
	 * empty skips persistence.
	 */
	private String userid1;
	/**
	 * mainweight_tv and mainweightdot_tv are recolored by weight state; the other three are handed
	 * to ShowStand with their grades.
	 */
	private TextView mainweightdot_tv,muscle_sd_tv,mainfat_state_tv,tv_water_state,mainweight_tv;
	private TextView weiStateTv;
	/**
	 * Cleared and refilled with historyBean on every reading, so it never carries more than one
	 * entry.
	 */
	Bundle historyBundle = new Bundle();
	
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
		DecimalFormat df = new DecimalFormat("0.0");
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
			DecimalFormat df1 = new DecimalFormat("0.0");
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

}
