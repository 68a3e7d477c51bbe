/*
 * Shows the basal metabolic rate card. initView computes a standard value from the host's age,
 * gender and stored weight, and writes it into the first standard label. It fills the name, value,
 * introduction, status and advice from historyBean. It then posts a task that places the status
 * label on a two-half bar relative to that standard. The posted task parses the standard back from
 * the label text. Only status codes "0" and "1" are handled.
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

import java.text.DecimalFormat;
import java.text.ParseException;

public class FragmentBmr extends Fragment {
    private ImageView index_iv, indexstate_iv;//体量指标状态图标
    private TextView name_tv, introduce_tv, number_tv;
    private TextView  state1_tv;
    private TextView state_tv;

    private TextView advice_tv;
    private String bmr_sd;//基础代谢 状态
    protected Main2Activity mActivity;
    private String advice01 = "您身体的基础代谢率未达标。请多做运动，提高身体素质。";
    private String advice02 = "你身体的基础代谢率达标,请继续保持。";
    /**
     * Four standard-label ids are looked up in order into textViews, but only index 0 ever gets
     * text or a position.
     */
    int[] tvnames = {R.id.stand_state_tv1, R.id.stand_state_tv2, R.id.stand_state_tv3, R.id.stand_state_tv4,};
    TextView[] textViews = new TextView[tvnames.length];

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        for (int i=0;i<tvnames.length;i++
                ) {
            textViews[i] = (TextView) view.findViewById(tvnames[i]);
        }
        /**
         * 基础代谢标准值，按年龄段（0～2）（3～9）（10～17）（18～29）（30以上）
         * 男=（60.9*weight-54）  （22.7*weight+495）   （17.5*weight+651）
         * （15.3*weight+679）  （11.6*weight+879）
         * 女=（60.0*weight-51）  （22.5*weight+499）   （12.2*weight+746）
         * （14.7*weight+496）  （8.7*weight+820）
         */
        int age = Integer.parseInt(mActivity.userage);
        double weight = Double.valueOf(mActivity.historyBean.getWeight());
        Log.i("bmrqq",weight+">>");
        // Formats with two fixed decimals, for example 1750.00.
        DecimalFormat df = new DecimalFormat("0.00");
        double bmr;
        // Gender "0" uses the first formula row and "1" the second, each chosen by age band.
        // Gender "0", age 25 and weight 70 give 15.3 × 70 + 679 = 1750.00. bmr is used only for
        // the age-30-and-over band.
        if (mActivity.gender.equals("0")) {
            bmr = (11.6*weight+879);//（11.6*weight+879）
            Log.i("bmrqq",bmr+">>"+age);
            if (age<=2&&age>=0) {
                textViews[0].setText(df.format(60.9*weight-54) );
            }else if (age>=3&&age<=9){
                textViews[0].setText(""+df.format(22.7*weight+495) );
            }else if (age>=10&&age<=17){
                textViews[0].setText(""+df.format(17.5*weight+651) );
            }else if (age>=18&&age<=29){
                textViews[0].setText(""+df.format(15.3*weight+679) );
            }else if (age>=30){
                textViews[0].setText(""+df.format(bmr) );
            }
        }else if (mActivity.gender.equals("1")){
            if (age<=2&&age>=0) {
                textViews[0].setText(""+df.format(60*weight-51) );
            }else if (age>=3&&age<=9){
                textViews[0].setText(""+df.format(22.5*weight+499) );
            }else if (age>=10&&age<=17){
                textViews[0].setText(""+df.format(12.2*weight+746) );
            }else if (age>=18&&age<=29){
                textViews[0].setText(""+df.format(14.7*weight+496) );
            }else if (age>=30){
                textViews[0].setText(""+df.format(8.7*weight+820)  );
            }
        }
        bmr_sd = mActivity.historyBean.getSd_bmr();
        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_bmr);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.statebar2);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("基础代谢");
        number_tv = (TextView) view.findViewById(R.id.number_tv);
        number_tv.setText(mActivity.historyBean.getBmr());
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("基础代谢率(BMR)是指人体在清醒而又极端安静的状态下，不受肌肉活动/环境温度/食物/精神紧张等影响时的能量代谢率。基础代谢率高，你每天所消耗的热量就越多，也就越不容易发胖。");
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        // Code "0" pairs 达标 with advice02, and "1" pairs 不达标 with advice01. Any other code leaves
        // both empty.
        if (bmr_sd.equals("0")){
            state_tv.setText("达标");
        }else if (bmr_sd.equals("1")){
            state_tv.setText("不达标");
        }
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        // The text is copied after the status is set, so both views show the same word.
        state1_tv.setText(state_tv.getText().toString());
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        if (bmr_sd.equals("0")){
            advice_tv.setText(advice02);
        }else if (bmr_sd.equals("1")){
            advice_tv.setText(advice01);
        }

        // The task is posted so that the bar's width and left edge are measured after layout.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                //此处设置位置，与标准值相差超过200时置于两端
                float length, left;

                // Half the bar width marks the standard point, and each 200 units of difference
                // moves the label by one half-width.
                length = indexstate_iv.getWidth() / 2;
                left = indexstate_iv.getLeft();

                textViews[0].setX(left + length - 30);// 标值铺设在BAR上，下标第一个
                float bmr= Float.valueOf(mActivity.historyBean.getBmr());//当前值
                float bmr_standard;
                try {
                    bmr_standard = df.parse(textViews[0].getText().toString()).floatValue();//标准值
                } catch (ParseException e) {
                    return;
                }
                float length01= bmr_standard-bmr;
                // A difference over 200 pins the label to the left edge or to the bar's right end.
                // Otherwise, with width 400 (length 200), standard 1750 and bmr 1650 give x = left
                // + 200 - 100 = left + 100, and bmr 1800 gives left + 200 + 50 = left + 250.
                if (length01 >200) {
                    state_tv.setX(left );
                }else if (bmr - bmr_standard>200){
                    state_tv.setX(left + indexstate_iv.getWidth() - state_tv.getWidth());
                }else{
                    if(bmr_standard >bmr) {
                        float x = left + length - length01 * length / 200 ;
                        state_tv.setX(x);
                    }else if (bmr >bmr_standard) {
                        float c =bmr- bmr_standard;
                        float x = left + length +c * length / 200 ;
                        state_tv.setX(x);
                    }else {
                        // Equal values put the label at the same x as the standard label.
                        state_tv.setX(left + length - 30);
                    }
                }
            }
        });

    }
}
