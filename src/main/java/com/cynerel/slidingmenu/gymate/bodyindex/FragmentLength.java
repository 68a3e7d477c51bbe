/*
 * Shows one body-circumference reading: the value, its name, its description and its status on a
 * three-part bar. newInstance packs the reading and its standard range into the argument Bundle.
 * onCreate reads them back and converts them to centimetres or inches, using a saved unit
 * preference. onCreateView then fills the shared "fragmentweight" layout and picks an advice text
 * from the status code. After layout, it moves the range labels and the status label along the
 * bar. The host activity must be a Main2Activity, which supplies show() to render the status.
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

public class FragmentLength extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant or the value is lost.
     */
    private static final String PARAM_ICON = "icon";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_RESULT = "result";
    private static final String PARAM_SD = "sd";
    private static final String PARAM_TEXT = "text";
    private static final String PARAM_LEFT = "left";
    private static final String PARAM_RIGHT = "right";

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate; onCreate already needs
     * it to reach SharedPreferences.
     */
    protected Main2Activity mActivity;
    /**
     * 参数 数字 指标名称 指标介绍
     */
    private int icon;
    private String title;
    private String text;
    private String result;
    /**
     * Status code for the reading: "0" below the range, "1" within it, "2" above it. It must be
     * non-null, because initView calls equals on it.
     */
    private String length_sd;
    private String left;
    private String right;

    /**
     * 指标状态
     */
    private TextView state1_tv;
    private ImageView index_iv;
    private ImageView indexstate_iv;
    private TextView name_tv;
    private TextView introduce_tv;
    private TextView state_tv;
    /**
     * 数字
     **/
    private TextView number_tv_bone;
    /**
     * 建议
     **/
    private TextView advice_tv;

    private String advice01 = "当前围度偏低，建议您根据实际情况适当进行局部增肌训练。";
    private String advice02 = "当前围度标准，保持即可。";
    private String advice03 = "当前围度偏大，建议适当减脂或进行增肌训练，以便身型更佳。";

    /**
     * 0 selects centimetres; any other stored value selects inches.
     */
    private int select_unit_rule = 0;

    /**
     * 获得实例 -- 参数 数字 指标名称 指标介绍
     */
    public static FragmentLength newInstance(int icon, String title, String text, String result, String sd, String left, String right) {
        // result, left and right travel as strings but must parse as floats, because onCreate runs
        // Float.valueOf on each one.
        FragmentLength frag = new FragmentLength();
        Bundle args = new Bundle();
        args.putInt(PARAM_ICON, icon);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_TEXT, text);
        args.putString(PARAM_RESULT, result);
        args.putString(PARAM_SD, sd);
        args.putString(PARAM_LEFT, left);
        args.putString(PARAM_RIGHT, right);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unit is read once per creation, so a preference change shows only after the fragment
        // is created again.
        SharedPreferences preferences_rule = mActivity.getSharedPreferences("select_rule_unit", Context.MODE_PRIVATE);
        select_unit_rule = preferences_rule.getInt("select_unit_rule", 0);
        if (getArguments() != null) {
            // Falls back to -1 if no icon was passed; that value goes straight to
            // setImageResource.
            icon = getArguments().getInt(PARAM_ICON, -1);
            title = getArguments().getString(PARAM_TITLE);
            text = getArguments().getString(PARAM_TEXT);
            length_sd = getArguments().getString(PARAM_SD);
            result = getArguments().getString(PARAM_RESULT);
            // The bounds are formatted by handleFloat here and parsed again in the unit step
            // below. A missing or non-numeric argument throws at this point.
            left = CommonUtils.handleFloat(Float.valueOf(getArguments().getString(PARAM_LEFT)));
            right = CommonUtils.handleFloat(Float.valueOf(getArguments().getString(PARAM_RIGHT)));
            // The centimetre branch multiplies by 1, so it only re-runs handleFloat. The inch
            // branch scales by 0.3937, so a 90 cm reading becomes about 35.43 before formatting.
            if (select_unit_rule == 0) {//厘米
                result = CommonUtils.handleFloat(Float.valueOf(result) * 1);
                left = CommonUtils.handleFloat(Float.valueOf(left) * 1);
                right = CommonUtils.handleFloat(Float.valueOf(right) * 1);
            } else {//英寸
                result = CommonUtils.handleFloat(Float.valueOf(result) * 0.3937F);
                left = CommonUtils.handleFloat(Float.valueOf(left) * 0.3937F);
                right = CommonUtils.handleFloat(Float.valueOf(right) * 0.3937F);
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (Main2Activity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the same layout as the other body-index screens, so every view id looked up below
        // must exist in it.
        View view = inflater.inflate(R.layout.fragmentweight, null);
        initView(view);
        return view;
    }

    //数字tv的数组 初始化的时候需要进行定位
    int[] tvnames = {R.id.stand_state_tv1, R.id.stand_state_tv2, R.id.stand_state_tv3, R.id.stand_state_tv4};
    TextView[] textViews = new TextView[tvnames.length];

    private void initView(View view) {
        // All four range labels are looked up, but only the first two get text: the lower and
        // upper bound of the standard range.
        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = view.findViewById(tvnames[i]);
        }
        textViews[0].setText(left);
        textViews[1].setText(right);

        index_iv = (ImageView) view.findViewById(R.id.index_iv);
        index_iv.setImageResource(icon);
        indexstate_iv = (ImageView) view.findViewById(R.id.indexstate_iv);
        //采用第三个图片标准
        indexstate_iv.setImageResource(R.drawable.statebar3);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        name_tv.setText(title);
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        introduce_tv.setText(text);
        number_tv_bone = (TextView) view.findViewById(R.id.number_tv);
        // result is already formatted by onCreate; parsing and formatting it again keeps the shown
        // number in the same form as the bounds.
        number_tv_bone.setText(CommonUtils.handleFloat(Float.valueOf(result)));
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        // show() receives the status code and the label to fill. state1_tv then copies whatever
        // text state_tv holds, so the copy must come after this call.
        mActivity.show(length_sd, state_tv);
        state1_tv = (TextView) view.findViewById(R.id.state1_tv);
        state1_tv.setText(state_tv.getText().toString());

        advice_tv = (TextView) view.findViewById(R.id.advice_tv);
        // A code other than "0", "1" or "2" leaves the advice text as the layout set it.
        if (length_sd.equals("0")) {
            advice_tv.setText(advice01);
        } else if (length_sd.equals("1")) {
            advice_tv.setText(advice02);
        } else if (length_sd.equals("2")) {
            advice_tv.setText(advice03);
        }

        // Deferred with post so that getLeft and getWidth read the bar's laid-out size; before
        // layout they would be 0.
        indexstate_iv.post(new Runnable() {
            @Override
            public void run() {
                // getWidth()/3 is integer division. For a 300 px bar at left 0, the labels go to x
                // 70 and 170, 30 px left of the one-third and two-thirds points.
                textViews[0].setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 - 30);
                textViews[1].setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 * 2 - 30);
                //标准区间左右端点的x坐标
                float drawX = indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3;
                float drawX1 = indexstate_iv.getLeft() + indexstate_iv.getWidth() / 3 * 2;
                // Pixels per unit of reading. The standard segment width is divided by 0.2, so a
                // 100 px middle third gives 500 px per unit.
                float tenPart = (float) ((drawX1 - drawX) / 0.2);
                float result_f = Float.valueOf(result);
                Double init1 = Double.valueOf(textViews[1].getText().toString());
                Double init0 = Double.valueOf(textViews[0].getText().toString());
                Double init0Or1 = Double.valueOf(result);
                if (length_sd.equals("0")) {
                    // The label is placed left of the lower tick by how far the reading falls
                    // short of it, then shifted back by three quarters of its own width. With tick
                    // 100, bound 30, reading 29.9, tenPart 500 and a label width of 40, that gives
                    // 100 - 50 - 30 = 20.
                    state_tv.setX(drawX - (Float.valueOf(textViews[0].getText().toString()) - result_f) * tenPart - state_tv.getWidth() / 4 * 3);
                    //当超出范围值时 状态显示在指示条的外部 初始值超出边界些许 边界值在左侧
                    if (init0 - init0Or1 >= 0.2) {
                        // A shortfall of 0.2 or more would move the label 100 px or more past the
                        // tick, so the label is pinned to the bar's left edge instead.
                        state_tv.setX(indexstate_iv.getLeft());
                    }
                } else if (length_sd.equals("1")) {
                    // Measured back from the upper tick, scaled by the standard range's own width
                    // (tenPart when the two labels round to the same value). A reading at the lower
                    // bound lands one full segment left of it, before the width shift.
                    float perUnit = init1 > init0 ? (drawX1 - drawX) / (float) (init1 - init0) : tenPart;
                    state_tv.setX(drawX1 - (Float.valueOf(textViews[1].getText().toString()) - result_f) * perUnit - state_tv.getWidth() / 4 * 3);
                } else if (length_sd.equals("2")) {
                    // Placed right of the upper tick by the excess over the upper bound, times
                    // tenPart, then shifted by three quarters of the label width.
                    state_tv.setX(drawX1 + (result_f - Float.valueOf(textViews[1].getText().toString())) * tenPart - state_tv.getWidth() / 4 * 3);
                    //当超出范围值时 状态显示在指示条的外部 初始值超出边界些许 边界值在右侧
                    if (init0Or1 - init1 >= 0.2) {
                        // An excess of 0.2 or more pins the label to the bar's right end.
                        state_tv.setX(indexstate_iv.getLeft() + indexstate_iv.getWidth() - state_tv.getWidth());
                    }
                }
            }
        });
    }
}
