/*
 * Shows the body water reading from the host activity's historyBean on a three-segment scale, with
 * thresholds that depend on the activity's gender field. initView fills the text, sets the state
 * label through the activity's show method and picks the advice by code. A Runnable posted after
 * layout uses getperl1 to get pixels per percentage point for each segment, then places the two
 * threshold labels and the state marker.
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

public class FragmentWater extends Fragment {
    private ImageView index_iv;
    private ImageView indexstate_iv;
    private TextView name_tv;
    private TextView introduce_tv;
    protected Main2Activity mActivity;
    /**
     * Category code string; "0", "1" and "2" pick the advice text and the marker formula.
     */
    private String water_sd;
    private TextView number_tv_water;
    private TextView advice_tv;
    private TextView state_tv,state1_tv;

    private String advice01="您的水分含量偏低，请及时注意补水，多喝水。";
    private String advice02="您的水分含量达标，请继续保持。";
    private String advice03="您的水分含量达标，请继续保持。";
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
        water_sd = mActivity.historyBean.getSd_water();
        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = (TextView) view.findViewById(tvnames[i]);
        }



        // Gender "0" uses thresholds 55 and 65, and "1" uses 45 and 60; any other value keeps the
        // layout's label text, which the marker formulas later parse as numbers.
        if (mActivity.gender.equals("0")){
            textViews[0].setText("55");
            textViews[1].setText("65");
        }else if (mActivity.gender.equals("1")){
            textViews[0].setText("45");
            textViews[1].setText("60");
        }

        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_water);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.statebar3);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("水分");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("水是构成人体的重要物质，成人体内的水占体重的60%-70%。充足的水分可以促进体内新陈代谢。水在调节体温、排泄废物等方面还起着重要的作用。");
        number_tv_water=(TextView)view.findViewById(R.id.number_tv);
        number_tv_water.setText(mActivity.historyBean.getWater());
        state_tv=(TextView)view.findViewById(R.id.state_tv);
        advice_tv=(TextView)view.findViewById(R.id.advice_tv);
        // state1_tv copies whatever text state_tv holds after this call, so the two lines must
        // stay in this order.
        mActivity.show(water_sd, state_tv);
        state1_tv=(TextView)view.findViewById(R.id.state1_tv);
        state1_tv.setText(state_tv.getText().toString());
        advice_tv =(TextView)view.findViewById(R.id.advice_tv);
        if(water_sd.equals("0")){
            advice_tv.setText(advice01);
        }else if (water_sd.equals("1")){
            advice_tv.setText(advice02);
        }else if (water_sd.equals("2")){
            advice_tv.setText(advice03);
        }

        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                // The ticks sit at one and two thirds of the width; integer division happens
                // before the conversion to float.
                float scaleWidthLength = indexstate_iv.getWidth() / 3;
                float state_width_left = indexstate_iv.getLeft() + scaleWidthLength;
                float state_width_left_2 = indexstate_iv.getLeft()
                        + scaleWidthLength * 2;
                textViews[0].setX(state_width_left - 30);
                textViews[1].setX(state_width_left_2 - 30);

                int single_length=indexstate_iv.getWidth() / 3;

                // The marker formulas read their thresholds back from the label text and take
                // their scales from this array.
                float[] s=getperl1(state_width_left,state_width_left_2,0);

                float water_data=Float.valueOf(mActivity.historyBean.getWater());
                String advice_msg=mActivity.historyBean.getSd_water();
                if(advice_msg.equals("0")){
                    // With left 0, width 300, gender "0" and a reading of 60 with code "1", x =
                    // 100 + (60 - 55) * 10 = 150, minus three quarters of the marker's width.
                    state_tv.setX(state_width_left-(Float.valueOf(textViews[0].getText().toString())-water_data)*s[0]-state_tv.getWidth()/4*3);
                }else if(advice_msg.equals("1")){
                    state_tv.setX(state_width_left+(water_data-Float.valueOf(textViews[0].getText().toString()))*s[1]-state_tv.getWidth()/4*3);
                }else if(advice_msg.equals("2")){
                    state_tv.setX(state_width_left_2+(water_data-Float.valueOf(textViews[1].getText().toString()))*s[2]-state_tv.getWidth()/4*3);
                }
            }
        });
    }


    /**
     * Returns pixels per percentage point: p[0] maps 30 to 55 (25 to 45 for gender "1") onto one
     * third of the width, and p[1] maps the middle range onto the next third. p[2] reuses p[0] for
     * values above the upper threshold. For any other gender all three are 0, so the marker stays
     * on its segment's tick.
     */
    public float[] getperl1(float left,float right,int standstom){
        float[] p=new float[3];
        if (mActivity.gender.equals("0")){
            p[0]=(right-left)/(55-30);
            p[1]=(right-left)/(65-55);
            p[2]=p[0];
        }else if(mActivity.gender.equals("1")) {

            p[0]=(right-left)/(45-25);
            p[1]=(right-left)/(60-45);
            p[2]=p[0];
        }

        return p;
    }

}
