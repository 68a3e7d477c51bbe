/*
 * Shows the body-age detail page by comparing the recorded body age in the host activity's
 * historyBean with the user's real age. The result becomes a status code: "2" when body age is
 * above real age, otherwise "1", which is also used when no body age is recorded. That code drives
 * the status label, its copy and the advice text in the shared fragmentweight layout. A Runnable
 * posted after layout puts the real-age mark at the middle of the bar. It then moves the status
 * label sideways in proportion to the age gap, pinning it to an end once the gap reaches 10 years.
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

public class FragmentBodyAge extends Fragment
{
    /**
     * Set in onAttach; onCreateView and the posted Runnable read historyBean and userage from it,
     * so attach must come first.
     */
    protected Main2Activity mActivity;
    private TextView advice_tv;
    private String advice01 = "您的身体年龄年轻，非常好！请继续保持。";
    private String advice02 = "您的身体年龄标准,请继续保持，让身体更有活力，保持年轻。";
    private String advice03 = "您的身体年龄偏高,保持身体锻炼，减缓身体衰老，让您的细胞活力更年轻。";
    String bodyage;
    /**
     * Always set before initView runs; only "1" or "2" are produced here.
     */
    private String bodyage_sd="";
    private TextView introduce_tv;
    private TextView name_tv;
    private TextView number_tv;
    private TextView state1_tv;
    private TextView state_tv;
    //标尺
    int[] tvnames = {R.id.stand_state_tv1,
            R.id.stand_state_tv2,
            R.id.stand_state_tv3,
            R.id.stand_state_tv4
    };
    /**
     * Filled in initView in tvnames order; only index 0 is used, holding the real age.
     */
    TextView[] textViews = new TextView[tvnames.length];

    private ImageView index_iv;
    private ImageView indexstate_iv;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = (Main2Activity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragmentweight, null);
        bodyage=mActivity.historyBean.getBodyage();
        if (TextUtils.isEmpty(bodyage)){
            bodyage_sd="1";
        }else {
            // Example: userage "30", bodyage "35" gives 30 < 35, so "2"; equal ages fall to "1".
            if (Double.valueOf(mActivity.userage)<Double.valueOf(bodyage)){
                bodyage_sd="2";
            }else {
                bodyage_sd="1";
            }
        }

        initView(view);
        return view;
    }
    private void initView(View view)
    {
        for (int i = 0; i < tvnames.length; i++)
        {
            textViews[i] = (TextView) view.findViewById(tvnames[i]);
        }
        // The text is set here, but its position is only fixed later in the posted Runnable, once
        // widths are known.
        textViews[0].setText(mActivity.userage);


        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_bodyage);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.bodyindex_age);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("身体年龄");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("身体年龄是以基础代谢为基础，综合体重/身高/脂肪/肌肉等数值，换算所得出的数值。所以身体年龄是一个高于或低于实际年龄的综合判断标准。");
        number_tv = (TextView) view.findViewById(R.id.number_tv);
        number_tv.setText(mActivity.historyBean.getBodyage());
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        show(bodyage_sd, state_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        // Copies whatever show just wrote, so show must run first.
        state1_tv.setText(state_tv.getText().toString());
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        if (bodyage_sd.equals("0"))
        {
            advice_tv.setText(advice01);
        } else if (bodyage_sd.equals("1"))
        {
            advice_tv.setText(advice02);
        } else if (bodyage_sd.equals("2"))
        {
            advice_tv.setText(advice03);
        }

        // Posting delays the work until after layout, when getWidth and getLeft return real sizes.
        indexstate_iv.post(new Runnable(){
            @Override
            public void run()
            {
                // Half the bar width, so start + chang is the bar's midpoint, where real age is
                // marked.
                float chang = indexstate_iv.getWidth()/2;//线的长度
                float start=indexstate_iv.getLeft();

                textViews[0].setX((start + chang) - 5);//实际年龄

                float age=Float.valueOf(mActivity.userage);
                // Below, the label moves (chang - start) / 10 px per year of difference. Example:
                // start 0, chang 300, age 30, bage 35, label width 80 gives 300 - 30 + 150 - 20 =
                // 400, right of centre.
                float bage=TextUtils.isEmpty(bodyage) ? age : Float.valueOf(bodyage);
                //计算报告数据存在的位置
                state_tv.setX((start + chang) - 30 - (chang - start) / 10 * (age-bage)- state_tv.getWidth() / 4);

                // From a 10-year gap on, the label is pinned: at start when real age is higher, at
                // the bar's right end when body age is higher.
                if (age-bage>=10){
                    state_tv.setX(start);
                }else  if (bage-age>=10){
                    state_tv.setX(start + indexstate_iv.getWidth() - state_tv.getWidth());
                }

            }
        });

    }

    //显示状态信息
    public void show(String state, TextView tv)
    {
        Log.i("state", state + "//");
        // Empty input leaves the view's text unchanged.
        if (state.equals(""))
        {
            return;
        }
        // Codes outside 0–3 match no case and leave the text unchanged; 0 and 1 both show the same
        // standard label.
        int index = Integer.parseInt(state);
        switch (index)
        {
            case 0:
                tv.setText("标准");
                break;
            case 1:
                tv.setText("标准");
                break;
            case 2:
                tv.setText("偏高");
                break;
            case 3:
                tv.setText("高");
                break;
        }
    }
}
