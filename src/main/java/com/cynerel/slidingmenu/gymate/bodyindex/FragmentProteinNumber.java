/*
 * Shows the protein-mass page. It derives protein mass from the stored weight and protein
 * percentage, scales the value and its limits to the weight unit saved in SharedPreferences,
 * classifies it, and places a marker on a three-segment bar. onCreateView must read the unit index
 * before initView, since initView scales by it. The state code is computed here rather than read
 * from historyBean, and the state text, advice and show call all follow from it. Marker placement
 * runs in a posted Runnable after layout.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

public class FragmentProteinNumber extends Fragment {

	protected Main2Activity mActivity;
	private TextView name_tv;
	private TextView introduce_tv;
	private TextView number_tv_muscle;
	private TextView state_tv;
	private TextView state1_tv;
	private TextView advice_tv;
	private ImageView index_iv;
	private ImageView indexstate_iv;
	int tvnames[] = { R.id.stand_state_tv1, R.id.stand_state_tv2,
			R.id.stand_state_tv3, R.id.stand_state_tv4 };
	TextView textViews[] = new TextView[tvnames.length];

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (Main2Activity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentweight, null);

		// Mode 0 is private storage, and a missing key yields index 0, which leaves every value
		// unscaled.
		SharedPreferences pref = mActivity.getSharedPreferences("select_weight_unit", 0);
		select_unit_index = pref.getInt("select_unit_index", 0);
		
		initView(view);
		return view;
	}

	float proteinNumber;
	private String advice01 = "您体内蛋白质含量偏低,请补充肉蛋奶豆等富含蛋白质的食物";
	private String advice02 = "您体内蛋白质含量标准,请保持健康规律的饮食习惯";
	private String advice03 = "您体内蛋白质含量偏高,请您注意膳食平衡,多食用一些富含纤维的食物。";

	private String protein_sd = "";
	
	private int select_unit_index = 0;
	
	/**
	 * v1 and v2 are the classification limits, while s1 and s2 are the label texts drawn on the
	 * bar and used for marker placement; the two pairs differ. initView resets them to kilograms
	 * before scaling them in place.
	 */
	float v1 = 9.4f, v2 = 10.6f;
	String s1 = "9", s2 = "12";
	private void initView(View view) {
		// Both strings go through Float.valueOf, so a null or non-numeric value throws here.
		// Example: weight 60 and protein 17 give 60 * 17 / 100 = 10.2.
		float protein = Float.valueOf(mActivity.historyBean.getProtein());
		proteinNumber = Float.valueOf(mActivity.historyBean.getWeight())
				* protein / 100;
		v1 = 9.4f;
		v2 = 10.6f;
		s1 = "9";
		s2 = "12";
		// Convert the value and thresholds to the selected weight unit
		if (select_unit_index == 1) {
			proteinNumber *= 2.21f;
			v1 *= 2.21f;
			v2 *= 2.21f;
			s1 = CommonUtils.handleFloat(Float.valueOf(s1) * 2.21f);
			s2 = CommonUtils.handleFloat(Float.valueOf(s2) * 2.21f);
		} else if (select_unit_index == 2) {
			proteinNumber *= 0.154f;
			v1 *= 0.154f;
			v2 *= 0.154f;
			s1 = CommonUtils.handleFloat(Float.valueOf(s1) * 0.154f);
			s2 = CommonUtils.handleFloat(Float.valueOf(s2) * 0.154f);
		} else if (select_unit_index == 3) {
			proteinNumber *= 2.0f;
			v1 *= 2.0f;
			v2 *= 2.0f;
			s1 = CommonUtils.handleFloat(Float.valueOf(s1) * 2.0f);
			s2 = CommonUtils.handleFloat(Float.valueOf(s2) * 2.0f);
		}
		
		// Strictly below v1 is "0", v1 through v2 inclusive is "1", and everything else, NaN
		// included, is "2". Unscaled, 10.2 falls within 9.4..10.6 and is "1".
		if (proteinNumber < v1) {
			protein_sd = "0";
		} else if (proteinNumber >= v1 && proteinNumber <= v2) {
			protein_sd = "1";
		} else {
			protein_sd = "2";
		}

		for (int i = 0; i < tvnames.length; i++) {
			textViews[i] = (TextView) view.findViewById(tvnames[i]);
		}
		textViews[0].setText(s1);
		textViews[1].setText(s2);

		state_tv = (TextView) view.findViewById(R.id.state_tv);
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		state1_tv = (TextView) view.findViewById(R.id.state1_tv);
		state1_tv.setText(state_tv.getText().toString());
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);

		index_iv = (ImageView) view.findViewById(R.id.index_iv);
		index_iv.setImageResource(R.drawable.protein);
		indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
		indexstate_iv.setImageResource(R.drawable.statebar3);

		name_tv = (TextView) view.findViewById(R.id.name_tv);
		name_tv.setText("蛋白量");
		introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
		introduce_tv
				.setText("蛋白质是人体细胞的重要组成部分，蛋白量指蛋白质在人体中实际重量，是身体健康指标之一，并对蛋白质的摄入起指导作用。");
		number_tv_muscle = (TextView) view.findViewById(R.id.number_tv);
		number_tv_muscle.setText(CommonUtils
				.handleFloat(proteinNumber));
		// Each branch sets the state label text directly and passes the same code to show, so
		// state_tv matches it.
		if (protein_sd.equals("0")) {
			state1_tv.setText("不足");
			advice_tv.setText(advice01);
			mActivity.show("0", state_tv);
		} else if (protein_sd.equals("1")) {
			state1_tv.setText("标准");
			advice_tv.setText(advice02);
			mActivity.show("1", state_tv);
		} else {
			state1_tv.setText("优");
			advice_tv.setText(advice03);
			mActivity.show("2", state_tv);
		}
		// Position the threshold labels and the state marker once the bar is laid out
		indexstate_iv.post(new Runnable() {
			@Override
			public void run() {
				int width = indexstate_iv.getWidth() / 3;
				int left = indexstate_iv.getLeft();
				textViews[0].setX(left + width - 30);
				textViews[1].setX(left + width * 2 - 30);
				int lleft = left + indexstate_iv.getWidth() / 3;
				int rr = left + indexstate_iv.getWidth() / 3 * 2;
				// One third of the bar covers the gap between the two label values, so left 0 and
				// width 300 give lleft 100, rr 200 and, for labels 9 and 12, ss about 33 px per unit.
				float ss = (rr - lleft) / (Float.valueOf(s2) - Float.valueOf(s1));
				float p = proteinNumber;
				// Offsets are measured from the s1/s2 label values parsed back from the TextViews,
				// so their text must stay numeric. Example: p 8 against label 9 lands at about
				// 100 - 33 = 67 before three quarters of state_tv's width is subtracted. No
				// clamping is applied here.
				if (protein_sd.equals("0")) {
					state_tv.setX(lleft
							- (Float.valueOf(textViews[0].getText()
									.toString()) - p) * ss
							- state_tv.getWidth() / 4 * 3);
				} else if (protein_sd.equals("1")) {
					state_tv.setX(lleft
							+ (p - Float.valueOf(textViews[0].getText()
									.toString())) * ss
							- state_tv.getWidth() / 4 * 3);
				} else {
					state_tv.setX(rr
							+ (p - Float
									.valueOf(textViews[1].getText().toString()))
							* ss - state_tv.getWidth() / 4 * 3);
				}
			}
		});
	}
}
