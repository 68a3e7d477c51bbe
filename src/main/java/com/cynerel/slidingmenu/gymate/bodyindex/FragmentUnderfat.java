/*
 * Shows the subcutaneous-fat page. It fills the shared index layout with the stored reading,
 * gender-based thresholds, a state label and advice, then places a marker on a three-segment bar.
 * Values come from the attached Main2Activity's historyBean and gender. The state code "0", "1" or
 * "2" drives both the advice and the marker branch. Positioning waits for layout through a posted
 * Runnable.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

public class FragmentUnderfat extends Fragment {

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
		initView(view);
		return view;
	}

	private String underfat_sd;
	private String advice01 = "您的皮下脂肪含量偏低，适当保持一定体脂率，有助于保护身体机能。";
	private String advice02 = "您的皮下脂肪含量标准，请继续保持合理的饮食和运动习惯。";
	private String advice03 = "您的皮下脂肪含量过高，有效的降脂办法是有氧运动如：长距离的走、跑、游泳、有氧健美操、瑜伽等，饮食上既要防止过多的脂肪吸收，同时多吃水果和蔬菜。";

	private void initView(View view) {

		underfat_sd = mActivity.historyBean.getSd_underfat();

		// A null or empty state counts as "0", so the advice and marker fall to the below-range
		// branch.
		if (TextUtils.isEmpty(underfat_sd)) {
			underfat_sd = "0";
		}
		for (int i = 0; i < tvnames.length; i++) {
			textViews[i] = (TextView) view.findViewById(tvnames[i]);
		}
		// Gender "0" uses 7 and 15, and "1" uses 11 and 17. Other values leave the layout's label
		// text, which the Runnable still parses as numbers.
		if (mActivity.gender.equals("0")) {
			textViews[0].setText("7");
			textViews[1].setText("15");
		} else if (mActivity.gender.equals("1")) {
			textViews[0].setText("11");
			textViews[1].setText("17");
		}

		index_iv = (ImageView) view.findViewById(R.id.index_iv);
		index_iv.setImageResource(R.drawable.index_underfat);
		indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
		indexstate_iv.setImageResource(R.drawable.statebar3);

		name_tv = (TextView) view.findViewById(R.id.name_tv);
		name_tv.setText("皮下脂肪");
		introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
		introduce_tv
				.setText("皮脂就是贮存于皮下的脂肪组织，人体的脂肪大约有2/3贮存在皮下组织。通过计算皮下脂肪率，不仅可以了解皮下脂肪的比例，判断人体的肥瘦情况，而且还可以用所测的皮脂率推测全身脂肪的数量，评价人身组成的比例。");
		number_tv_muscle = (TextView) view.findViewById(R.id.number_tv);
		// The reading is shown as stored, and the Runnable later parses it back from this TextView
		// rather than from historyBean.
		number_tv_muscle.setText(mActivity.historyBean.getUnderfat());
		Log.i("11111111111111", number_tv_muscle.getText().toString());
		state_tv = (TextView) view.findViewById(R.id.state_tv);
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		// show sets state_tv from the code and state1_tv copies that text, so these two steps must
		// keep this order.
		mActivity.show(underfat_sd, state_tv);
		state1_tv = (TextView) view.findViewById(R.id.state1_tv);
		state1_tv.setText(state_tv.getText().toString());
		advice_tv = (TextView) view.findViewById(R.id.advice_tv);
		if (underfat_sd.equals("0")) {
			advice_tv.setText(advice01);
		} else if (underfat_sd.equals("1")) {
			advice_tv.setText(advice02);
		} else if (underfat_sd.equals("2")) {
			advice_tv.setText(advice03);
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
				// Twenty units fill one third of the bar, so left 0 and width 300 give lleft 100,
				// rr 200 and ss 5.
				float ss = (rr - lleft) / 20.0f;
				float p = Float.valueOf(number_tv_muscle.getText().toString());
				// Below range, the offset is measured back from the lower label. Gender "0" with
				// reading 5 lands at 100 - (7 - 5) * 5 = 90, then three quarters of state_tv's
				// width is subtracted with integer division.
				if (underfat_sd.equals("0")) {
					state_tv.setX(lleft
							- (Float.valueOf(textViews[0].getText().toString()) - p)
							* ss - state_tv.getWidth() / 4 * 3);
				} else if (underfat_sd.equals("1")) {
					state_tv.setX(lleft
							+ (p - Float.valueOf(textViews[0].getText()
									.toString()))
							* (rr - lleft)
							/ (Float.valueOf(textViews[1].getText().toString()) - Float
									.valueOf(textViews[0].getText().toString()))
							- state_tv.getWidth()
							/ 4
							* 3);
				} else if (underfat_sd.equals("2")) {
					// Above range, the offset is measured forward from the upper label, so 18
					// against 15 gives 200 + 15 = 215 before the offset. A code other than "0",
					// "1" or "2" leaves the marker where the layout put it.
					state_tv.setX(rr
							+ (p - Float
									.valueOf(textViews[1].getText().toString()))
							* ss - state_tv.getWidth() / 4 * 3);
				}
			}
		});
	}
}
