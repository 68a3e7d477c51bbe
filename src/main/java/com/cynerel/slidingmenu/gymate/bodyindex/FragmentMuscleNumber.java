/*
 * Shows muscle mass, derived as weight times muscle percentage from the host's historyBean. The
 * unit comes from a saved preference and must be read in onCreateView before initView. initView
 * scales the value, the status bounds and the bar labels by one factor per unit, then sorts the
 * value into low, standard or high itself. From that band it sets the status text and advice, and
 * passes the matching code to show(). A posted task then places the labels along the bar using a
 * scale for the middle third taken from the gap between the two tick labels.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.content.Context;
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

public class FragmentMuscleNumber extends Fragment {


    protected Main2Activity mActivity;
    private TextView state1_tv;

    private TextView number_tv_muscle;

    private ImageView index_iv;
    private ImageView indexstate_iv;
    private TextView name_tv;
    private TextView introduce_tv;
    private TextView state_tv;
    /**
     * 建议
     **/
    private TextView advice_tv;

    /**
     * Muscle mass in the selected unit; set in initView and read again by the posted layout task.
     */
    float muscleNumber;
    private String advice01 = "您的肌肉含量偏低，请适当锻炼并补充蛋白质，保护您的身体机能和体型。";
    private String advice02 = "您的肌肉含量标准，身体匀称健康，请您保持锻炼。";
    private String advice03 = "您的肌肉含量很好，肌肉多可以增强体内的能量消耗，请继续保持锻炼。";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (Main2Activity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentweight, null);
        // Must run before initView, which scales everything by select_unit_index.
        SharedPreferences preferences = mActivity.getSharedPreferences("select_weight_unit", Context.MODE_PRIVATE);
        select_unit_index = preferences.getInt("select_unit_index", 0);
        initView(view);
        return view;
    }

    //数字tv的数组 初始化的时候需要进行定位
    int[] tvnames = {R.id.stand_state_tv1, R.id.stand_state_tv2, R.id.stand_state_tv3, R.id.stand_state_tv4};
    TextView[] textViews = new TextView[tvnames.length];
    /**
     * Kilogram bounds for the standard band. initView resets them to kilograms and then
     * multiplies them in place.
     */
    float lowerBound = 23.6F, upperBound = 35.4F;
    /**
     * Kilogram values shown at the one-third and two-thirds ticks. They are kept apart from the
     * classification bounds above.
     */
    String left = "20", right = "40";

    private int select_unit_index = 0;

    private void initView(View view) {

        state_tv = (TextView) view.findViewById(R.id.state_tv);
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        // This copy is made before any status is set. The branches below overwrite state1_tv with
        // explicit text.
        state1_tv.setText(state_tv.getText().toString());
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.muscle1);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        //采用第三个图片标准
        indexstate_iv.setImageResource(R.drawable.statebar3);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("肌肉量");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("人体肌肉实际含量，肌肉量的大小直接关系身体代谢程度。也是健美的标志之一。");
        number_tv_muscle = (TextView) view.findViewById(R.id.number_tv);
        // Both strings must parse as floats. For example, 70 kg at 40 % gives 28.
        muscleNumber = Float.valueOf(mActivity.historyBean.getWeight()) * Float.valueOf(mActivity.historyBean.getMuscle()) / 100;

        // Index 1 scales by 2.21 and 2 ("st") by 0.154; index 0 or any other value keeps
        // kilograms. The value, bounds and labels share one factor, so the classification below
        // gives the same band in every unit.
        lowerBound = 23.6F;
        upperBound = 35.4F;
        left = "20";
        right = "40";
        if (select_unit_index == 1) {
            muscleNumber = muscleNumber * 2.21F;

            lowerBound = lowerBound * 2.21F;
            upperBound = upperBound * 2.21F;
            left = CommonUtils.handleFloat(Float.valueOf(left) * 2.21F);
            right = CommonUtils.handleFloat(Float.valueOf(right) * 2.21F);
        } else if (select_unit_index == 2) {//st
            muscleNumber = muscleNumber * 0.154F;
            lowerBound = lowerBound * 0.154F;
            upperBound = upperBound * 0.154F;
            left = CommonUtils.handleFloat(Float.valueOf(left) * 0.154F);
            right = CommonUtils.handleFloat(Float.valueOf(right) * 0.154F);
        } else if (select_unit_index == 3) {
            // Index 3 doubles everything.
            muscleNumber = muscleNumber * 2;
            lowerBound = lowerBound *2;
            upperBound = upperBound *2;
            left = CommonUtils.handleFloat(Float.valueOf(left) * 2);
            right = CommonUtils.handleFloat(Float.valueOf(right) * 2);
        }

        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = view.findViewById(tvnames[i]);
        }
        // Both genders get the same labels. A value other than "0" or "1" leaves them empty, and
        // the posted task cannot parse empty labels.
        if (mActivity.gender.equals("0")) {
            textViews[0].setText(left);
            textViews[1].setText(right);
        } else if (mActivity.gender.equals("1")) {
            textViews[0].setText(left);
            textViews[1].setText(right);
        }
        number_tv_muscle.setText(CommonUtils.handleFloat(muscleNumber));
        // Both bounds are inclusive for "standard". In kilograms, 23.6 counts as standard and
        // 23.59 as low.
        if (muscleNumber < lowerBound) {
            state1_tv.setText("不足");
            advice_tv.setText(advice01);
            mActivity.show("0", state_tv);
        } else if (muscleNumber >= lowerBound && muscleNumber <= upperBound) {
            state1_tv.setText("标准");
            advice_tv.setText(advice02);
            mActivity.show("1", state_tv);
        } else {
            state1_tv.setText("优");
            advice_tv.setText(advice03);
            mActivity.show("2", state_tv);
        }

        // Deferred until the bar is laid out, so that getLeft and getWidth are real.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                textViews[0].setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 - 30);
                textViews[1].setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 * 2 - 30);
                //标准区间左右端点的x坐标
                float drawX = indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3;
                float drawX1 = indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 * 2;
                // Units per middle third are the gap between the two labels; in kilograms that
                // is 20, so a 300 px bar gives 5 px per unit.
                float tenPart = (drawX1 - drawX) / (Float.valueOf(right) - Float.valueOf(left));
                float number = muscleNumber;
                if (muscleNumber < lowerBound) {
                    // Low band: offset left of the lower tick by the shortfall below the left
                    // label. In kilograms, a value of 18 gives 100 - 2*5 = 90 before the width
                    // shift.
                    state_tv.setX(drawX - (Float.valueOf(textViews[0].getText().toString()) - number) * tenPart - state_tv.getWidth() / 4 * 3);
                } else if (muscleNumber >= lowerBound && muscleNumber <= upperBound) {
                    // Standard band: measured from the lower tick and the left label, not from
                    // lowerBound. A value of 28 gives 100 + 8*5 = 140.
                    state_tv.setX(drawX + (number - Float.valueOf(textViews[0].getText().toString())) * tenPart - state_tv.getWidth() / 4 * 3);
                } else {
                    // High band: measured from the upper tick by the excess over the right label.
                    // A value of 36 gives 200 - 4*5 = 180, because that value is still below the
                    // label.
                    state_tv.setX(drawX1 + (number - Float.valueOf(textViews[1].getText().toString())) * tenPart - state_tv.getWidth() / 4 * 3);
                }
            }
        });
    }
}
