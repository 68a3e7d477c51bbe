/*
 * Shows the muscle percentage screen, reading the value, status code and gender straight from the
 * host Main2Activity rather than from arguments. initView fills the shared layout and sets the
 * standard range from gender. It then has show() render the status and chooses one of three advice
 * texts. After layout, a posted task moves the range labels and the status label along the
 * three-part bar, scaling by 20 percentage points per middle third.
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

public class FragmentMuscle extends Fragment {

    /**
     * Status code from historyBean: "0" low, "1" standard, "2" high. It must be non-null, because
     * equals is called on it.
     */
    private String muscle_sd;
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

    private String advice01 = "您的肌肉含量偏低，请适当锻炼并补充蛋白质，保护您的身体机能和体型。";
    private String advice02 = "您的肌肉含量标准，身体匀称健康，请您保持锻炼。";
    private String advice03 = "您的肌肉含量很好，肌肉多可以增强体内的能量消耗，请继续保持锻炼。";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be Main2Activity; initView later reads its historyBean and
        // gender.
        mActivity = (Main2Activity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentweight, null);
        initView(view);
        return view;
    }

    //数字tv的数组 初始化的时候需要进行定位
    int[] tvnames = {R.id.stand_state_tv1, R.id.stand_state_tv2, R.id.stand_state_tv3, R.id.stand_state_tv4};
    TextView[] textViews = new TextView[tvnames.length];

    private void initView(View view) {

        muscle_sd = mActivity.historyBean.getSd_muscle();
        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = view.findViewById(tvnames[i]);
        }
        // Gender "0" gets a standard range of 40–60 and "1" gets 30–50; both span 20 points, which
        // tenPart relies on. Any other value leaves the labels empty, and the posted task cannot
        // parse them.
        if (mActivity.gender.equals("0")) {
            textViews[0].setText("40");
            textViews[1].setText("60");
        } else if (mActivity.gender.equals("1")) {
            textViews[0].setText("30");
            textViews[1].setText("50");
        }
        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_muscle);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        //采用第三个图片标准
        indexstate_iv.setImageResource(R.drawable.statebar3);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("肌肉");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("肌肉含量指人体成分中肌肉占体重的百分比。增加肌肉含量，能提高人体热量消耗，就越不容易导致肥胖，甚至帮助减少身体多余脂肪。");

        number_tv_muscle=view.findViewById(R.id.number_tv);
        // The muscle value is shown as stored, and the posted task parses this same text as a
        // float, so it must be numeric.
        number_tv_muscle.setText(mActivity.historyBean.getMuscle());
        Log.i("11111111111111",number_tv_muscle.getText().toString());
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        // show() fills state_tv from the code; state1_tv copies that text, so the copy must
        // follow.
        mActivity.show(muscle_sd, state_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        state1_tv.setText(state_tv.getText().toString());
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        // A code outside "0"–"2" keeps the layout's default advice text.
        if (muscle_sd.equals("0")) {
            advice_tv.setText(advice01);
        } else if (muscle_sd.equals("1")) {
            advice_tv.setText(advice02);
        } else if (muscle_sd.equals("2")) {
            advice_tv.setText(advice03);
        }

        // Posted so that the bar's left edge and width are measured before any position is
        // computed.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                textViews[0].setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3-30);
                textViews[1].setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 * 2-30);
                //标准区间左右端点的x坐标
                float drawX = indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3;
                float drawX1 = indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 * 2;
                // The middle third covers the 20-point range, so a 300 px bar gives a 100 px third
                // and 5 px per point.
                float tenPart = (drawX1 - drawX) / 20;
                float number = Float.valueOf(number_tv_muscle.getText().toString());
                // The status code is read again from historyBean rather than muscle_sd; both come
                // from the same getter.
                if (mActivity.historyBean.getSd_muscle().equals("0")) {
                    // Below range: the label moves left of the lower tick. With gender "0" and a
                    // value of 35: 100 - (40 - 35)*5 = 75, then minus three quarters of the label
                    // width.
                    state_tv.setX(drawX - (Float.valueOf(textViews[0].getText().toString()) - number) * tenPart - state_tv.getWidth() / 4 * 3);
                } else if (mActivity.historyBean.getSd_muscle().equals("1")) {
                    // Standard: the offset is counted from the lower tick. A value of 45 gives 100
                    // + 5*5 = 125 before the width shift.
                    state_tv.setX(drawX + (number - Float.valueOf(textViews[0].getText().toString())) * tenPart - state_tv.getWidth() / 4 * 3);
                } else if (mActivity.historyBean.getSd_muscle().equals("2")) {
                    // High: the offset is counted from the upper tick by the excess over the upper
                    // bound. A value of 62 gives 200 + 2*5 = 210.
                    state_tv.setX(drawX1 + (number - Float.valueOf(textViews[1].getText().toString())) * tenPart - state_tv.getWidth() / 4 * 3);
                }
            }
        });
    }
}
