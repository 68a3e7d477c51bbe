/*
 * Shows absolute fat mass. It multiplies historyBean's weight by its fat percentage, converts the
 * mass and the fixed kilogram thresholds to the unit saved in the select_weight_unit preferences,
 * and derives a state code from the threshold band the mass falls in. That code selects the label
 * text through this class's own show, the advice string and, after layout, the formula that places
 * the state label on a four-segment bar. The three inner boundaries of that bar carry standText1
 * to standText3.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

public class FragmentFatNumber extends Fragment {
	protected Main2Activity mActivity;
	private ImageView index_iv;
	private ImageView indexstate_iv;
	private TextView name_tv;
	private TextView introduce_tv;
	private TextView number_tv;
	private TextView state_tv;
	private TextView state1_tv;
	private TextView advice_tv;
	private String visceralfat_sd;
	float fatNumber;
	private String advice01 = "您的体脂含量过低，适当保持一定体脂率，有助于保护身体机能。";
	private String advice02 = "您的体脂含量达标，请继续保持合理的饮食和运动习惯。";
	private String advice03 = "您的体脂含量超标。建议您少吃高热量的食物，定期运动。高体脂容易引起严重的心脑血管疾病，请注意预防。";
	private String advice04 = "您的体脂含量超标。建议您少吃高热量的食物，定期运动。高体脂容易引起严重的心脑血管疾病，请注意预防。";
	int[] tvnames = { R.id.stand_state_tv1, R.id.stand_state_tv2,
			R.id.stand_state_tv3, R.id.stand_state_tv4 };
	TextView[] textViews = new TextView[tvnames.length];
	/**
	 * Kilogram thresholds for the state code; initView scales them in place, so they hold the
	 * selected unit from then on.
	 */
	float visceralThreshold1 = 5.9F;// 偏低与标准临界值
	float visceralThreshold2 = 12.4F;// 标准与高临界值
	float visceralThreshold3 = 15.3F;// 高与很高临界值
	/**
	 * Boundary texts in kilograms, rescaled and formatted with CommonUtils.handleFloat together
	 * with the thresholds.
	 */
	String standText1 = "8.9";
	String standText2 = "18.6";
	String standText3 = "23.1";
	/**
	 * 0 keeps kilograms; 1, 2 and 3 pick the multipliers 2.21, 0.154 and 2 in initView, and any
	 * other value behaves like 0.
	 */
	private int select_unit_index = 0;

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
		// Read before initView because the conversion there depends on it; 0 is used when nothing
		// is stored.
		select_unit_index = mActivity.getSharedPreferences(
				"select_weight_unit", 0)
				.getInt("select_unit_index", 0);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Mass in kilograms; for example, weight 70 and fat 20 give 14.0. Float.valueOf throws
		// NumberFormatException on a non-numeric string.
		fatNumber = Float.valueOf(mActivity.historyBean.getWeight())
				* Float.valueOf(mActivity.historyBean.getFat()) / 100;
		final float fatNumberKg = fatNumber;
		visceralThreshold1 = 5.9F;
		visceralThreshold2 = 12.4F;
		visceralThreshold3 = 15.3F;
		standText1 = "8.9";
		standText2 = "18.6";
		standText3 = "23.1";
		// 由kg换算为所选单位
		if (select_unit_index == 1) {
			fatNumber *= 2.21f;
			visceralThreshold1 *= 2.21f;
			visceralThreshold2 *= 2.21f;
			visceralThreshold3 *= 2.21f;
			standText1 = CommonUtils.handleFloat(Float.valueOf(standText1)
					* 2.21f);
			standText2 = CommonUtils.handleFloat(Float.valueOf(standText2)
					* 2.21f);
			standText3 = CommonUtils.handleFloat(Float.valueOf(standText3)
					* 2.21f);
		} else if (select_unit_index == 2) {
			fatNumber *= 0.154f;
			visceralThreshold1 *= 0.154f;
			visceralThreshold2 *= 0.154f;
			visceralThreshold3 *= 0.154f;
			standText1 = CommonUtils.handleFloat(Float.valueOf(standText1)
					* 0.154f);
			standText2 = CommonUtils.handleFloat(Float.valueOf(standText2)
					* 0.154f);
			standText3 = CommonUtils.handleFloat(Float.valueOf(standText3)
					* 0.154f);
		} else if (select_unit_index == 3) {
			fatNumber *= 2f;
			visceralThreshold1 *= 2f;
			visceralThreshold2 *= 2f;
			visceralThreshold3 *= 2f;
			standText1 = CommonUtils.handleFloat(Float.valueOf(standText1) * 2f);
			standText2 = CommonUtils.handleFloat(Float.valueOf(standText2) * 2f);
			standText3 = CommonUtils.handleFloat(Float.valueOf(standText3) * 2f);
		}
		// Bands are half-open: in kilograms, 14.0 is at least 12.4 and below 15.3, so the code is
		// "2", while 15.3 or more gives "3".
		if (fatNumber < visceralThreshold1) {
			visceralfat_sd = "0";
		} else if (fatNumber >= visceralThreshold1
				&& fatNumber < visceralThreshold2) {
			visceralfat_sd = "1";
		} else if (fatNumber >= visceralThreshold2
				&& fatNumber < visceralThreshold3) {
			visceralfat_sd = "2";
		} else {
			visceralfat_sd = "3";
		}

		for (int i = 0; i < tvnames.length; i++) {
			textViews[i] = (TextView) view.findViewById(tvnames[i]);
		}
		textViews[0].setText(standText1);
		textViews[1].setText(standText2);
		textViews[2].setText(standText3);

		index_iv = (ImageView) view.findViewById(R.id.index_iv);
		index_iv.setImageResource(R.drawable.fatnumber);

		indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
		indexstate_iv.setImageResource(R.drawable.bodyindex_neizangfat);

		name_tv = (TextView) view.findViewById(R.id.name_tv);
		name_tv.setText("脂肪量");

		introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
		introduce_tv.setText("脂肪是指身体成分中，脂肪组织实际含量。脂肪量比单纯的测量体重更能反映我们身体的脂肪水平。");

		number_tv = (TextView) view.findViewById(R.id.number_tv);
		number_tv.setText(CommonUtils.handleFloat(fatNumber));

		state_tv = (TextView) view.findViewById(R.id.state_tv);
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		// Uses this class's show, not the activity's.
		show(visceralfat_sd, state_tv);

		state1_tv = (TextView) view.findViewById(R.id.state1_tv);
		state1_tv.setText(state_tv.getText().toString());

		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		if (visceralfat_sd.equals("0")) {
			advice_tv.setText(advice01);
		} else if (visceralfat_sd.equals("1")) {
			advice_tv.setText(advice02);
		} else if (visceralfat_sd.equals("2")) {
			advice_tv.setText(advice03);
		} else {
			advice_tv.setText(advice04);
		}
		// Posted so widths are measured after layout.
		indexstate_iv.post(new Runnable() {

			@Override
			public void run() {
				float x1 = indexstate_iv.getWidth() / 4;
				float left = indexstate_iv.getLeft();
				float x2 = x1 + left;
				textViews[0].setX(x2 - 30);
				float x3 = x1 * 2 + left;
				textViews[1].setX(x3 - 30);
				float x4 = x1 * 3 + left;
				textViews[2].setX(x4 - 30);

				// Pixels per unit in each segment, as x1 divided by the span in the trailing
				// comments; these spans and the 9, 14 and 30 anchors below are fixed figures that
				// select_unit_index does not scale.
				float ld5 = x1 / 9;// 0~8.9
				float ld6 = x1 / 5;// 9~13.9
				float ld7 = x1 / 16;// 14~30
				// The kilogram mass is formatted through handleFloat and parsed back, so the
				// marker uses the same unit as the kilogram anchors below.
				String yournums = CommonUtils.handleFloat(fatNumberKg);
				// Each branch offsets from a boundary by distance times pixels per unit, minus
				// three quarters of the label width. For example, code "2" in kilograms with width
				// 400 and left 20 gives x1 100, x4 320 and ld7 6.25, so mass 14.0 lands at 320 -
				// 100 = 220, minus 0.75 * labelWidth.
				if (visceralfat_sd.equals("0")) {
					state_tv.setX(x2 - ld5 * (9 - Float
							.valueOf(yournums)) - state_tv.getWidth() / 4 * 3);
				} else if (visceralfat_sd.equals("1")) {
					state_tv.setX(x3 - ld6 * (14 - Float
							.valueOf(yournums)) - state_tv.getWidth() / 4 * 3);
				} else if (visceralfat_sd.equals("2")) {
					state_tv.setX(x4 - ld7 * (30 - Float
							.valueOf(yournums)) - state_tv.getWidth() / 4 * 3);
				} else if (visceralfat_sd.equals("3")) {
					state_tv.setX(x4 + ld7 * (Float.valueOf(yournums) - 30) - state_tv
							.getWidth() / 4 * 3);
				}
			}
		});
	}

	/**
	 * Maps a state code to one of four label texts. An empty string returns and leaves the text as
	 * it was, other non-numeric strings throw NumberFormatException, and numbers outside 0 to 3
	 * change nothing.
	 */
	public void show(String ss, TextView tv) {
		Log.i("state", ss + "//");
		if (ss.equals(""))
			return;

		switch (Integer.parseInt(ss)) {
		case 0:
			tv.setText("偏低");
			break;
		case 1:
			tv.setText("标准");
			break;
		case 2:
			tv.setText("高");
			break;
		case 3:
			tv.setText("很高");
			break;
		}
	}
}
