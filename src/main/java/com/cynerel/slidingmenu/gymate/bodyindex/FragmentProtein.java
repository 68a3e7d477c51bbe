/*
 * Shows the protein-rate page of the body-index screen. It fills a shared layout with the stored
 * protein reading, a state label and advice, then moves a marker along a three-segment bar. All
 * data comes from the attached Main2Activity's historyBean and gender. The stored state code "0",
 * "1" or "2" picks the advice. The marker is placed later in a posted Runnable, because view sizes
 * are only known after layout.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

public class FragmentProtein extends Fragment {

	protected Main2Activity mActivity;
	private TextView name_tv;
	private TextView introduce_tv;
	private TextView number_tv;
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
		// The cast throws ClassCastException if the host is not a Main2Activity, and initView
		// depends on this reference.
		mActivity = (Main2Activity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentweight, null);
		initView(view);
		return view;
	}

	private String protein_sd;
	private String advice01 = "您体内蛋白质含量偏低,请补充肉蛋奶豆等富含蛋白质的食物";
	private String advice02 = "您体内蛋白质含量标准,请保持健康规律的饮食习惯";
	private String advice03 = "您体内蛋白质含量偏高,请您注意膳食平衡,多食用一些富含纤维的食物。";

	private void initView(View view) {

		protein_sd = mActivity.historyBean.getSd_protein();

		for (int i = 0; i < tvnames.length; i++) {
			textViews[i] = (TextView) view.findViewById(tvnames[i]);
		}
		// Gender "0" uses thresholds 16 and 18, and "1" uses 14 and 16. Any other value leaves the
		// layout's label text, which the Runnable still parses as numbers.
		if (mActivity.gender.equals("0")) {
			textViews[0].setText("16");
			textViews[1].setText("18");
		} else if (mActivity.gender.equals("1")) {
			textViews[0].setText("14");
			textViews[1].setText("16");
		}

		index_iv = (ImageView) view.findViewById(R.id.index_iv);
		index_iv.setImageResource(R.drawable.index_protein);
		indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
		indexstate_iv.setImageResource(R.drawable.statebar3);

		name_tv = (TextView) view.findViewById(R.id.name_tv);
		name_tv.setText("蛋白率");
		introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
		introduce_tv.setText("蛋白质是组成人体一切细胞、组织的重要成分。机体所有重要的组成部分都需要有蛋白质的参与。");
		number_tv = (TextView) view.findViewById(R.id.number_tv);
		number_tv.setText(mActivity.historyBean.getProtein());

		state_tv = (TextView) view.findViewById(R.id.state_tv);
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		// show fills state_tv from the state code, and state1_tv must copy it after this call to
		// get that text.
		mActivity.show(protein_sd, state_tv);
		state1_tv = (TextView) view.findViewById(R.id.state1_tv);
		state1_tv.setText(state_tv.getText().toString());
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		if (protein_sd.equals("0")) {
			advice_tv.setText(advice01);
		} else if (protein_sd.equals("1")) {
			advice_tv.setText(advice02);
		} else if (protein_sd.equals("2")) {
			advice_tv.setText(advice03);
		}
		// Position the threshold labels and the state marker once the bar is laid out
		indexstate_iv.post(new Runnable() {
			@Override
			public void run() {
				int left = indexstate_iv.getLeft();
				// The bar is split into thirds, with the thresholds on the 1/3 and 2/3 boundaries;
				// each label is shifted 30 px left of its boundary.
				int width = indexstate_iv.getWidth() / 3;
				int lleft = left + width;
				int rr = left + indexstate_iv.getWidth() / 3 * 2;
				textViews[0].setX(left + width - 30);
				textViews[1].setX(left + width * 2 - 30);
				// The middle third spans the two-unit gap between thresholds, so ss is pixels per
				// unit. Example: left 0 and width 300 give lleft 100, rr 200 and ss 50.
				float ss = (float) ((rr - lleft) / 2.0);
				float protein = Float.valueOf(mActivity.historyBean
						.getProtein());
				float protein0 = Float.valueOf(textViews[0].getText()
						.toString());
				float protein1 = Float.valueOf(textViews[1].getText()
						.toString());
				if (mActivity.historyBean.getSd_protein().equals("0")) {
					// Below range, the marker moves left from the lower threshold by the
					// shortfall. Protein 15 against 16 gives 100 - 50 = 50, minus three quarters
					// of state_tv's width (integer division, so a 50 px label subtracts 36).
					state_tv.setX(lleft - (Float
							.valueOf(textViews[0].getText().toString()) - protein)
							* ss - state_tv.getWidth() / 4 * 3);
					// More than two units short pins the marker to the bar's left edge.
					if (protein0 - protein > 2) {
						state_tv.setX(left);
					}
				} else if (mActivity.historyBean.getSd_protein().equals("1")) {
					// Within range, the offset is measured back from the upper threshold, so 17
					// against 18 lands at 200 - 50 = 150 before the label offset.
					state_tv.setX(rr - (Float
							.valueOf(textViews[1].getText().toString()) - protein)
							* ss - state_tv.getWidth() / 4 * 3);

				} else if (mActivity.historyBean.getSd_protein().equals("2")) {
					state_tv.setX(rr + (protein - Float
							.valueOf(textViews[1].getText().toString())) * ss
							- state_tv.getWidth() / 4 * 3);
					// More than two units over pins the marker to the bar's right end.
					if (protein - protein1 > 2) {
						state_tv.setX(left + indexstate_iv.getWidth() - state_tv.getWidth());
					}

				}
			}
		});
	}
}
