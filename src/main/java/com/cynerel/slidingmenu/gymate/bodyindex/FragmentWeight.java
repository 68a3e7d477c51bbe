/*
 * Shows the weight page of the body index screen: the measured weight in the unit saved in
 * preferences, a five-band scale with four boundary labels worked out from a standard weight, and
 * a state label and advice chosen by the record's category code. onCreateView converts the weight,
 * then initView fills the views. A posted Runnable places the labels once the scale image has been
 * laid out. All of it reads the hosting Main2Activity's public gender, height and historyBean, so
 * the fragment must be attached to that activity.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 体重指数Fragment
 */
public class FragmentWeight extends Fragment {

    /**
     * Set in onAttach before onCreateView runs; the cast throws ClassCastException if the host is
     * any other activity.
     */
    protected Main2Activity mActivity;
    private TextView number_tv, name_tv, introduce_tv, advice_tv, state_tv, state1_tv;
    private ImageView index_iv;
    private ImageView indexstate_iv;
    /**
     * Advice texts picked by the sd_weight code, 0 to 4, in initView.
     */
    private String advice01 = "您的体重偏轻，适当锻炼和补充营养有助于您的体型保持正常。";
    private String advice02 = "您的体重水平良好。请保持合理的饮食和运动习惯。";
    private String advice03 = "您的体重水平良好。请保持合理的饮食和运动习惯。";
    private String advice04 = "建议您多做有氧运动，科学安排一日三餐，限制甜食，多食富含纤维素的食品。";
    private String advice05 = "建议您多做有氧运动，科学安排一日三餐，限制甜食，多食富含纤维素的食品。";
    // 用来定位可移动的四个小tvs
    int[] tvnames;
    // 控制4个文字rv就能定位4个
    TextView[] textViews;
    /**
     * Unit code from the select_weight_unit preferences. Values 1, 2 and 3 pick a multiplier for
     * the stored value, and any other value keeps it as stored.
     */
    private int select_unit_index = 0;
    /**
     * Starts as the raw weight string from historyBean. onCreateView replaces it with the
     * converted, formatted value that number_tv shows and the posted Runnable places the marker
     * against.
     */
    String weight = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (Main2Activity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tvnames = new int[]{R.id.stand_state_tv1, R.id.stand_state_tv2, R.id.stand_state_tv3, R.id.stand_state_tv4};
        textViews = new TextView[tvnames.length];
        View view = inflater.inflate(R.layout.fragmentweight, null);
        // Mode 0 is MODE_PRIVATE. With no saved choice the index is 0, which leaves the weight
        // unconverted.
        SharedPreferences select_weight_unit = mActivity.getSharedPreferences("select_weight_unit", 0);
        select_unit_index = select_weight_unit.getInt("select_unit_index", 0);
        weight = mActivity.historyBean.getWeight();
        float fweight = 0.0f;
        // Example: a stored 60 becomes 132.6 with unit index 1 and 120 with index 3. A non-numeric
        // stored weight makes Float.valueOf throw NumberFormatException.
        if (select_unit_index == 1) {
            fweight = (float) (Float.valueOf(weight) * 2.21);
        } else if (select_unit_index == 2) {
            fweight = (float) (Float.valueOf(weight) * 0.154);
        } else if (select_unit_index == 3) {
            fweight = Float.valueOf(weight) * 2;
        } else {
            fweight = Float.valueOf(weight) * 1;
        }

        // initView applies the same unit multipliers to the standard weight, so the value and the
        // labels share one unit.
        weight = CommonUtils.handleFloat(fweight);

        initView(view);
        return view;
    }

    private void initView(View view) {
        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = (TextView) view.findViewById(tvnames[i]);
        }
        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_weight);
        // 状态
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.bodyindex_weight);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("体重");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("体重为裸体或穿着已知重量的工作衣称量得到的身体重量。建议每次测量时穿轻便的衣服，测量更准确。");


        number_tv = (TextView) view.findViewById(R.id.number_tv);
        number_tv.setText(weight);
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        // 设置四个数值的标准值，rv
        DecimalFormat df1 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // 根据公式算出标准体重,并赋值给4个小控件，之后根据选择的单位进行加工
        if (mActivity.gender.equals("0")) {
            // The standard weight is (height − 80) × 0.7 for gender "0" and × 0.6 for gender "1",
            // converted with the same unit factors. The four labels are 80%, 90%, 110% and 120% of
            // it. Example: height 170, gender "0", unit 0 gives 63.0 and labels 50.4, 56.7, 69.3
            // and 75.6. Any other gender leaves the labels unset here.
            double standweight = (Float.parseFloat(mActivity.height) - 80) * 0.7;
            if (select_unit_index == 1) {
                standweight = (float) (standweight * 2.21);
            } else if (select_unit_index == 2) {
                standweight = (float) (standweight * 0.154);
            } else if (select_unit_index == 3) {
                standweight = standweight * 2;
            } else {
                standweight = standweight * 1;
            }

            // Labels are rounded to one decimal and then parsed back as band boundaries, so this
            // rounding also moves the marker.
            textViews[0].setText(df1.format(standweight * 0.8));
            textViews[1].setText(df1.format(standweight * 0.9));
            textViews[2].setText(df1.format(standweight * 1.1));
            textViews[3].setText(df1.format(standweight * 1.2));
        } else if (mActivity.gender.equals("1")) {
            double standweight = (Float.parseFloat(mActivity.height) - 80) * 0.6;
            if (select_unit_index == 1) {
                standweight = (float) (standweight * 2.21);
            } else if (select_unit_index == 2) {
                standweight = (float) (standweight * 0.154);
            } else if (select_unit_index == 3) {
                standweight = standweight * 2;
            } else {
                standweight = standweight * 1;
            }
            textViews[0].setText(df1.format(standweight * 0.8));
            textViews[1].setText(df1.format(standweight * 0.9));
            textViews[2].setText(df1.format(standweight * 1.1));
            textViews[3].setText(df1.format(standweight * 1.2));
        }
        // Code 0 (消瘦) through 4 (肥胖) picks the state text and advice. Any other code leaves both
        // views unchanged.
        String str = mActivity.historyBean.getSd_weight();
        if (str.equals("0")) {
            state_tv.setText("消瘦");
            advice_tv.setText(advice01);
        } else if (str.equals("1")) {
            state_tv.setText("偏瘦");
            advice_tv.setText(advice02);
        } else if (str.equals("2")) {
            state_tv.setText("标准");
            advice_tv.setText(advice03);
        } else if (str.equals("3")) {
            state_tv.setText("偏重");
            advice_tv.setText(advice04);
        } else if (str.equals("4")) {
            state_tv.setText("肥胖");
            advice_tv.setText(advice05);
        }
        // Must follow the branch above, because it copies whatever state text that branch set.
        state1_tv.setText(state_tv.getText().toString());

        // Posted so it runs after layout, when indexstate_iv and state_tv report their real widths
        // and left positions.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                // The scale image is split into five equal bands. getWidth() / 5 is integer
                // division, so a 503px image gives 100. Each label sits at a band boundary,
                // shifted 30px left.
                float perOne = indexstate_iv.getWidth() / 5;
                // 设置四个rv的位置
                float indexL = indexstate_iv.getLeft();
                textViews[0].setX(perOne + indexL - 30);
                textViews[1].setX(perOne * 2 + indexL - 30);
                textViews[2].setX(perOne * 3 + indexL - 30);
                textViews[3].setX(perOne * 4 + indexL - 30);
                // 获取四个rv标准值
                float[] floats = new float[4];
                floats[0] = Float.valueOf(textViews[0].getText().toString());
                floats[1] = Float.valueOf(textViews[1].getText().toString());
                floats[2] = Float.valueOf(textViews[2].getText().toString());
                floats[3] = Float.valueOf(textViews[3].getText().toString());
                // Pixels per weight unit. Outer bands 0 and 4 use a fixed 20 units per band, and
                // inner bands use the gap between their boundary labels. Example: perOne 100 with
                // labels 50.4 and 56.7 gives video2 ≈ 15.87.
                float video1 = perOne / 20;
                float video2 = perOne / (Float.valueOf(textViews[1].getText().toString()) - Float.valueOf(textViews[0].getText().toString()));
                float video3 = perOne / (Float.valueOf(textViews[2].getText().toString()) - Float.valueOf(textViews[1].getText().toString()));
                float video4 = perOne / (Float.valueOf(textViews[3].getText().toString()) - Float.valueOf(textViews[2].getText().toString()));

                String orginString = weight;
                String str = mActivity.historyBean.getSd_weight();
                // Each branch starts x at the right boundary of the state's band and moves left by
                // the weight's distance below it. Band 4 instead starts at the last boundary and
                // moves right. Example: code 1, weight 53, perOne 100 gives x = left + 200 − 15.87
                // × 3.7 ≈ left + 141.3.
                if (str.equals("0")) {
                    // 消瘦
                    float x = indexstate_iv.getWidth() / 5 + indexstate_iv.getLeft() - video1 * (floats[0] - Float.valueOf(orginString));
                    // Shifts state_tv left by three quarters of its width, in integer arithmetic,
                    // so the marker lands over x.
                    state_tv.setX(x - state_tv.getWidth() / 4 * 3);
                } else if (str.equals("1")) {
                    // 偏瘦
                    float x = indexstate_iv.getWidth() / 5 * 2 + indexstate_iv.getLeft() - video2 * (floats[1] - Float.valueOf(orginString));
                    state_tv.setX(x - state_tv.getWidth() / 4 * 3);
                } else if (str.equals("2")) {
                    // 标准
                    float x = indexstate_iv.getWidth() / 5 * 3 + indexstate_iv.getLeft() - video3 * (floats[2] - Float.valueOf(orginString));
                    state_tv.setX(x - state_tv.getWidth() / 4 * 3);
                } else if (str.equals("3")) {
                    // 偏重
                    float x = indexstate_iv.getWidth() / 5 * 4 + indexstate_iv.getLeft() - video4 * (floats[3] - Float.valueOf(orginString));
                    state_tv.setX(x - state_tv.getWidth() / 4 * 3);
                } else if (str.equals("4")) {
                    // 肥胖
                    float x = indexstate_iv.getWidth() / 5 * 4 + indexstate_iv.getLeft() + video1 * (Float.valueOf(orginString) - floats[3]);
                    state_tv.setX(x - state_tv.getWidth() / 4 * 3);
                }

            }
        });


    }


}
