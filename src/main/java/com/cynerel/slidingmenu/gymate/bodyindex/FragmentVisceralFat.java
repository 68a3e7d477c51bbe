/*
 * Shows the visceral fat reading from the host activity's historyBean: the value, its category
 * label, an advice text and a marker placed on a four-segment scale image. onAttach stores the
 * activity, and onCreateView then calls initView, which fills the static text first. A Runnable
 * posted to the scale image runs after layout and places the threshold labels and the state marker
 * using the image's measured width. The category code string ("0" to "3") chooses the label, the
 * advice and the positioning formula, while the numeric reading sets the offset within that
 * segment.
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

public class FragmentVisceralFat extends Fragment {
    private TextView state_tv;
    private ImageView index_iv;
    private ImageView indexstate_iv;
    private TextView name_tv;
    private TextView introduce_tv;
    private TextView number_tv;
    private TextView advice_tv;
    private TextView state1_tv;
    /**
     * Set in onAttach and read in initView and the posted Runnable, so onAttach must run before
     * onCreateView; the cast throws ClassCastException if the host is not a Main2Activity.
     */
    protected Main2Activity mActivity;
    private String visceralfat_sd;

    private String advice01="您的内脏处于很好的健康状态,请您放心.";
    private String advice02="您身体的内脏脂肪含量有些偏高,请持续保持均衡的饮食和适当的运动";
    private String advice03="您身体的内脏脂肪含量过高，可能会导致内脏机能下降，心血管疾病并发症的发生。请注意饮食习惯，少吃高热量食物，坚持多做运动。";


    /**
     * Four tick label ids; only the first three get text and an x position here, and the fourth
     * keeps what the layout gives it.
     */
    int[] tvnames = new int[]{R.id.stand_state_tv1, R.id.stand_state_tv2,
            R.id.stand_state_tv3, R.id.stand_state_tv4};
    TextView[] textViews = new TextView[tvnames.length];

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (Main2Activity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentweight, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        visceralfat_sd = mActivity.historyBean.getSd_visceralfat();

        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = (TextView) view.findViewById(tvnames[i]);
        }

        // These thresholds must match the constants 9, 14 and 30 in the posted marker formulas,
        // which assume the labels sit at one, two and three quarters of the image width.
        textViews[0].setText("9");
        textViews[1].setText("14");
        textViews[2].setText("30");



        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_visceralfat);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.bodyindex_neizangfat);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("内脏脂肪");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("内脏脂肪是人体脂肪中的一种，与皮下脂肪不同，它围绕着人的脏器，主要存在于腹腔内。一定量的内脏脂肪对人的内脏起着支撑、稳定和保护的作用。内脏脂肪过多会导致损害健康的并发症发生。");
        number_tv=(TextView)view.findViewById(R.id.number_tv);
        number_tv.setText(mActivity.historyBean.getVisceralfat());
        state_tv=(TextView)view.findViewById(R.id.state_tv);
        advice_tv=(TextView)view.findViewById(R.id.advice_tv);
        // show must fill state_tv before state1_tv copies its text; if the code is empty, show
        // returns early and the copy is whatever state_tv already holds.
        show(visceralfat_sd, state_tv);
        state1_tv=(TextView)view.findViewById(R.id.state1_tv);
        state1_tv.setText(state_tv.getText().toString());
        advice_tv =(TextView)view.findViewById(R.id.advice_tv);
        // Codes other than "0" to "3" leave the advice text as the layout set it; "3" shares the
        // advice of "2".
        if(visceralfat_sd.equals("0")){
            advice_tv.setText(advice01);
        }else if (visceralfat_sd.equals("1")){
            advice_tv.setText(advice02);
        }else if (visceralfat_sd.equals("2") || visceralfat_sd.equals("3")){
            advice_tv.setText(advice03);
        }
        // Posted so that it runs after layout; before that, getWidth and getLeft return 0 and
        // every x would collapse to the image's left edge.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                // getWidth() / 4 is integer division done before the float conversion, so a width
                // of 402 gives 100.
                float scaleWidthLength = indexstate_iv.getWidth() / 4;

                float state_width_left = indexstate_iv.getLeft() + scaleWidthLength;
                float state_width_left_2 = indexstate_iv.getLeft()
                        + scaleWidthLength * 2;
                float state_width_left_3 = indexstate_iv.getLeft()
                        + scaleWidthLength * 3;


                // Pixels per unit in each segment: 0 to 9, 9 to 14 and 14 to 30. With a segment of
                // 100, a reading of 12 with code "1" gives x = 200 - 20 * (14 - 12) = 160, before
                // the marker's own offset.
                float single_length1=scaleWidthLength/9;
                float single_length2=scaleWidthLength/5;
                float single_length3=scaleWidthLength/16;

                textViews[0].setX(state_width_left - 30);
                textViews[1].setX(state_width_left_2 - 30);
                textViews[2].setX(state_width_left_3 - 30);

                String number =mActivity.historyBean.getVisceralfat();
                String advice_msg =mActivity.historyBean.getSd_visceralfat();

                if(advice_msg.equals("0")){
                    // Subtracting three quarters of the marker's width (integer math, so 40 gives
                    // 30) shifts the marker left of the computed point; Float.valueOf throws on a
                    // non-numeric reading.
                    state_tv.setX(state_width_left-single_length1*(9-Float.valueOf(number))-state_tv.getWidth()/4*3);
                }else if(advice_msg.equals("1")){
                    state_tv.setX(state_width_left_2-single_length2*(14-Float.valueOf(number))-state_tv.getWidth()/4*3);
                }else if(advice_msg.equals("2")){
                    state_tv.setX(state_width_left_3-single_length3*(30-Float.valueOf(number))-state_tv.getWidth()/4*3);
                }else if(advice_msg.equals("3")){
                    // Above 30 the marker moves right of the third tick at the 14 to 30 scale,
                    // with no upper clamp.
                    state_tv.setX(state_width_left_3+single_length3*(Float.valueOf(number)-30)-state_tv.getWidth()/4*3);
                }
            }
        });

    }


    /**
     * Maps codes 0 to 3 to the labels noted below; any other integer leaves tv unchanged, and a
     * non-numeric, non-empty string makes parseInt throw NumberFormatException.
     */
    public void show(String sd,TextView tv){
        // sd: 0-标准, 1-偏高, 2-高, 3-很高
        Log.i("state",sd+"//");
        if (sd.equals(""))return;
        int state=Integer.parseInt(sd);
        switch (state){
            case 0:
                tv.setText("标准");
                break;
            case 1:
                tv.setText("偏高");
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
