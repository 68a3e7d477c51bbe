/*
 * Shows the BMI card for the host Main2Activity's historyBean. It fills the icon, text, value,
 * status and advice, and writes the thresholds 18.5, 24 and 28 under the bar. It then posts a task
 * that places the status label along the bar after layout. The status code ("0" to "3") chooses
 * both the advice and the bar segment. The thresholds are read back from their label text, so
 * editing that text moves the label.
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

public class FragmentBmi extends Fragment {
    private ImageView index_iv, indexstate_iv;//体量指标状态图标
    private TextView name_tv, introduce_tv, number_tv_bmi;
    private TextView state1_tv;
    private TextView state_tv;
    private TextView stand_state_tv1, stand_state_tv2, stand_state_tv3;
    private TextView  advice_tv;
    private String bmi_sd;
    protected Main2Activity mActivity;
    private String advice01 = "您的BMI指标偏低，适当锻炼和补充营养，保持科学的作息习惯。";
    private String advice02 = "您的BMI指数达标。请继续保持合理科学的饮食运动习惯。";
    private String advice03 = "建议您采用科学的减肥方法，适当减轻体重，避免因肥胖导致的健康问题。";
    private String advice04 = "建议您采用科学的减肥方法，适当减轻体重，避免因肥胖导致的健康问题。";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a Main2Activity, and initView
        // relies on it for historyBean and show.
        mActivity = (Main2Activity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentweight, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        bmi_sd = mActivity.historyBean.getSd_BMI();
        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_bmi);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.statebar4);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("bmi");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("BMI即身体质量指数,是用体重公斤数除以身高米数平方得出的数字，是目前国际上常用的衡量人体胖瘦程度以及是否健康的一个标准，帮助我们比较及分析一个人的体重对于不同高度的人所带来的健康影响。");
        number_tv_bmi= (TextView) view.findViewById(R.id.number_tv);
        number_tv_bmi.setText(mActivity.historyBean.getBmi());
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        // show receives the status code and state_tv. state1_tv copies state_tv's text right
        // after, so it mirrors what show wrote.
        mActivity.show(bmi_sd,state_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        state1_tv.setText(state_tv.getText().toString());
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        stand_state_tv1 = (TextView) view.findViewById(R.id.stand_state_tv1);
        stand_state_tv2 = (TextView) view.findViewById(R.id.stand_state_tv2);
        stand_state_tv3 = (TextView) view.findViewById(R.id.stand_state_tv3);
        stand_state_tv1.setText(18.5+"");
        stand_state_tv2.setText(24+"");
        stand_state_tv3.setText(28+"");
        // A code outside "0" to "3" leaves the advice empty.
        if (bmi_sd.equals("0")){
            advice_tv.setText(advice01);
        }else if (bmi_sd.equals("1")){
            advice_tv.setText(advice02);
        }else if (bmi_sd.equals("2")){
            advice_tv.setText(advice03);
        }else if (bmi_sd.equals("3")){
            advice_tv.setText(advice04);
        }

        // The task is posted so that getWidth and getLeft return laid-out values instead of 0.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                //此处设置位置
                float length, left;

                // Integer division splits the bar into quarters. With width 400 and left 0, each
                // quarter is 100, so the threshold labels land at 70, 170 and 270 after the
                // 30-pixel shift.
                length = indexstate_iv.getWidth() / 4;
                left = indexstate_iv.getLeft();
                stand_state_tv1.setX(left + length - 30);// 标值铺设在BAR上，下标第一个
                stand_state_tv2.setX(2 * length + left - 30);
                stand_state_tv3.setX(3 * length + left - 30);
                float x2, x3, x4;
                x2 = indexstate_iv.getWidth() / 4 + left;
                x3 = indexstate_iv.getWidth() / 4 * 2 + left;
                x4 = indexstate_iv.getWidth() / 4 * 3 + left;
                // These are pixels per BMI unit: 9 units below 18.5 fill the first quarter, 6
                // units up to 24 fill the second, and length3 applies above 24. With width 400
                // they are about 11.1, 16.7 and 25.
                float length1 = (x2 - left) / 9;
                float length2 = (x3 - x2) / 6;
                float length3 = (x4 - x3) / 4;
                // Float.valueOf throws NumberFormatException when getBmi is not a number string.
                float bmi = Float.valueOf(mActivity.historyBean.getBmi());
                float bmi_m = Float.valueOf(stand_state_tv1.getText().toString());
                float bmi_o = Float.valueOf(stand_state_tv3.getText().toString());
                if (mActivity.historyBean.getSd_BMI().equals("0")) {
                    // The label is measured back from x2. BMI 16.5 at width 400 gives 100 - 2 ×
                    // 11.1 = 77.8, minus three quarters of the label width. At 13.5 or below, the
                    // label pins to the left.
                    state_tv.setX(x2 - (Float.valueOf(stand_state_tv1.getText().toString()) - bmi) * length1 - state_tv.getWidth() / 4 * 3);
                    if (bmi_m - bmi >= 5) {
                        state_tv.setX(left);
                    }
                } else if (mActivity.historyBean.getSd_BMI().equals("1")) {
                    state_tv.setX(x3 - (Float.valueOf(stand_state_tv2.getText().toString()) - bmi) * length2 - state_tv.getWidth() / 4 * 3);
                } else if (mActivity.historyBean.getSd_BMI().equals("2")) {
                    state_tv.setX(x3 + (bmi - Float.valueOf(stand_state_tv2.getText().toString())) * length3 - state_tv.getWidth() / 4 * 3);
                } else if (mActivity.historyBean.getSd_BMI().equals("3")) {
                    // Above 28, the label moves right from x4 by length3 per unit. At 33 or more,
                    // it pins to the bar's right end.
                    state_tv.setX(x4 + (bmi - Float.valueOf(stand_state_tv3.getText().toString())) * length3 - state_tv.getWidth() / 4 * 3);
                    if (bmi - bmi_o >= 5) {
                        state_tv.setX(left + indexstate_iv.getWidth() - state_tv.getWidth());
                    }
                }


            }

        });
    }
}
