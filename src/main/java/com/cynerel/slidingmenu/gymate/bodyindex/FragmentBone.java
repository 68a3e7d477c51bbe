/*
 * Shows the bone-mass detail page using the host activity's historyBean and the weight unit saved
 * in shared preferences. Gender and body weight pick a pair of thresholds: the top of the low
 * range and the top of the standard range. These go on the first two marks of a bar split into
 * three equal sections. The status code sets the label and advice text. A posted Runnable then
 * places the status label against those thresholds. It uses the kg thresholds captured before
 * the labels are rewritten in the selected unit.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

/*骨量
*
*/
public class FragmentBone extends Fragment
{
    /**
     * Set in onAttach; supplies historyBean, gender and show, so it must be attached before
     * onCreateView.
     */
    protected Main2Activity mActivity;
    private TextView advice_tv;
    private String advice01 = "您的骨量偏低,请改善膳食结构,补充含钙丰富的食品，并适当到户外晒太阳帮助钙质的吸收。";
    private String advice02 = "您的骨量水平很好，请保持。";
    private String advice03 = "您的骨量水平很好，请保持。在“骨银行”中的“储蓄”越多,可供日后消耗的骨量就越多。";
    /**
     * Status code from the history record; "0", "1" and "2" select the low, good and higher-good
     * advice.
     */
    private String bone_sd;
    private TextView introduce_tv;
    private TextView name_tv;
    private TextView number_tv_bone;
    private TextView state1_tv;
    private TextView state_tv;
    //标尺
    int[] tvnames = {R.id.stand_state_tv1,
            R.id.stand_state_tv2,
            R.id.stand_state_tv3,
            R.id.stand_state_tv4
    };
    /**
     * Index 0 holds the top of the low range and index 1 the top of the standard range; their kg
     * text is captured for the posted Runnable before conversion.
     */
    TextView[] textViews = new TextView[tvnames.length];

    private ImageView index_iv;
    private ImageView indexstate_iv;
    /**
     * Body weight that selects the threshold band.
     */
    float weight;

    //单位
    private int select_unit_index = 0;// 0:kg 1:lb 2:st 3:斤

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

        // Falls back to 0, leaving the numbers unconverted, when nothing was saved.
        SharedPreferences sharedSet = mActivity.getSharedPreferences("select_weight_unit", Context.MODE_PRIVATE);
        select_unit_index = sharedSet.getInt("select_unit_index", 0);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        bone_sd=mActivity.historyBean.getSd_bone();
        for (int i = 0; i < tvnames.length; i++)
        {
            textViews[i] = (TextView) view.findViewById(tvnames[i]);
        }
        Log.i("weightkk",mActivity.historyBean.getWeight() + "");
        // parseFloat throws on a null or non-numeric weight.
        weight = Float.parseFloat(mActivity.historyBean.getWeight());
        Log.i("weightkk",mActivity.historyBean.getWeight() + "");
        // Gender "0" uses bands under 60, 60 to under 75, and 75 up. Example: weight 70 gives
        // "2.8" and "3.0". Any other gender value leaves both labels as this code found them.
        if (mActivity.gender.equals("0"))
        {
            if (weight < 60)
            {
                textViews[0].setText("2.4");//骨量偏低值上限
                textViews[1].setText("2.6");
            } else if (weight < 75 && weight >= 60)
            {
                textViews[0].setText("2.8");//骨量偏低值上限
                textViews[1].setText("3.0");
            } else if (weight >= 75)
            {
                textViews[0].setText("3.1");//骨量偏低值上限
                textViews[1].setText("3.3");
            }
        }
        else if (mActivity.gender.equals("1"))
        {
            if (weight < 45)
            {
                textViews[0].setText("1.7");//骨量偏低值上限
                textViews[1].setText("1.9");
            } else if (weight < 60 && weight >= 45)
            {
                textViews[0].setText("2.1");//骨量偏低值上限
                textViews[1].setText("2.3");
            } else if (weight >= 60)
            {
                textViews[0].setText("2.4");//骨量偏低值上限
                textViews[1].setText("2.6");
            }
        }

        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(R.drawable.index_bone);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        indexstate_iv.setImageResource(R.drawable.statebar3);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText("骨量");
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText("人体成分中骨组织的重量 ，代表骨骼的健康情况。骨组织是由细胞，纤维和基质构成的。不同年龄时间段人体骨量是不同的，增加骨量不仅要补钙，还要补充胶原蛋白。");
        number_tv_bone = (TextView) view.findViewById(R.id.number_tv);
        number_tv_bone.setText(mActivity.historyBean.getBone());
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        // The activity's show writes the label text, and state1_tv copies it right after.
        mActivity.show(bone_sd, state_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        state1_tv.setText(state_tv.getText().toString());
        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        if (bone_sd.equals("0"))
        {
            advice_tv.setText(advice01);
        } else if (bone_sd.equals("1"))
        {
            advice_tv.setText(advice02);
        } else if (bone_sd.equals("2"))
        {
            advice_tv.setText(advice03);
        }
        final String kgBone0 = textViews[0].getText().toString();
        final String kgBone1 = textViews[1].getText().toString();
        // Runs after layout so the bar's width and left edge are known.
        indexstate_iv.post(new Runnable(){
            @Override
            public void run()
            {

                // One third of the bar width; the two threshold marks sit at one third and two
                // thirds.
                float chang = indexstate_iv.getWidth() / 3;//线的长度
                float start=indexstate_iv.getLeft();//开始坐标

                textViews[0].setX((chang+start) - 30);
                textViews[1].setX((chang * 2 + start) - 30);

                float width = indexstate_iv.getWidth()/3+start;//偏低的宽度
                float width1 = indexstate_iv.getWidth()/3*2+start;//标准的宽度
                // Every band's two thresholds differ by 0.2, so this is pixels per bone-mass unit.
                // Example: width 600, start 0 gives 200, 400, then 200 / 0.2 = 1000.
                double zymcm = (width1-width) / 0.2;//每kg对应的长度
                // This local weight holds bone mass and hides the body-weight field.
                float weight=Float.valueOf(mActivity.historyBean.getBone());//当前骨量
                Double bone1=Double.valueOf(kgBone1);//骨量标准值上限
                Double bone0=Double.valueOf(kgBone0);//骨量偏低值上限
                Double weight1=Double.valueOf(mActivity.historyBean.getBone());

                if (mActivity.historyBean.getSd_bone().equals("0"))
                {
                    // Example: bone0 2.8, bone 2.7, label width 80 gives 200 - 100 - 60 = 40.
                    state_tv.setX((width - (Float.valueOf(kgBone0) - weight) * (float)zymcm - (state_tv.getWidth() / 4)*3));

                    // From 0.2 or more below the low threshold, the label is pinned at the bar's
                    // left edge.
                    if (bone0-weight1>=0.2){
                        state_tv.setX(start);
                    }

                }
                else   if (mActivity.historyBean.getSd_bone().equals("1"))
                {
                    // Measured back from the standard upper mark at two thirds of the bar.
                    state_tv.setX((width1 - (Float.valueOf(kgBone1) - weight) * (float)zymcm - (state_tv.getWidth() / 4)*3));
                }
                else   if (mActivity.historyBean.getSd_bone().equals("2"))
                {
                    // Measured forward from the standard upper mark. From 0.2 or more above it,
                    // the label is pinned at the bar's right end.
                    state_tv.setX((width1 + (weight - Float.valueOf(kgBone1)) * (float)zymcm - (state_tv.getWidth() / 4)*3));
                    if (weight1-bone1>=0.2){
                        state_tv.setX(start + indexstate_iv.getWidth() - state_tv.getWidth());
                    }
                }


            }
        });

        //修改数据单位
        String bone_str=number_tv_bone.getText().toString();
        // Read after the thresholds were chosen above, so the conversion covers all three numbers.
        String bone0_str=textViews[0].getText().toString();
        String bone1_str=textViews[1].getText().toString();

        // Unit 1 scales by 2.21, 2 by 0.154 and 3 by 2; unit 0 and any other index keep the stored
        // values.
        if (select_unit_index == 1){
            bone_str=CommonUtils.handleFloat(Float.valueOf(bone_str)*2.21f);
            bone0_str=CommonUtils.handleFloat(Float.valueOf(bone0_str)*2.21f);
            bone1_str=CommonUtils.handleFloat(Float.valueOf(bone1_str)*2.21f);
        }else   if (select_unit_index == 2){
            bone_str=CommonUtils.handleFloat(Float.valueOf(bone_str)*0.154f);
            bone0_str=CommonUtils.handleFloat(Float.valueOf(bone0_str)*0.154f);
            bone1_str=CommonUtils.handleFloat(Float.valueOf(bone1_str)*0.154f);
        }else if (select_unit_index == 3){
            bone_str=CommonUtils.handleFloat(Float.valueOf(bone_str)*2f);
            bone0_str=CommonUtils.handleFloat(Float.valueOf(bone0_str)*2f);
            bone1_str=CommonUtils.handleFloat(Float.valueOf(bone1_str)*2f);
        }
        // These rewritten values are shown; the posted Runnable uses the kg thresholds captured earlier.
        number_tv_bone.setText(bone_str);
        textViews[0].setText(bone0_str);
        textViews[1].setText(bone1_str);
    }

}
