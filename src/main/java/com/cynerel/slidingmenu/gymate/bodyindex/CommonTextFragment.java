/*
 * Shows one body index as a card. newInstance packs an icon, title, text and result into the
 * arguments, and onCreate unpacks them. onCreateView inflates the layout, reads the saved
 * weight-unit choice through the activity kept in onAttach, then binds and fills the views. A
 * numeric result is rescaled by the chosen unit before it is shown. The bar area is always hidden,
 * so the state, bar and standard-value views are looked up but never filled here.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

public class CommonTextFragment extends Fragment {
    private static final String PARAM_ICON = "icon";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_TEXT = "text";
    private static final String PARAM_RESULT = "result";
    private int icon;
    private String title;
    private String text;
    private String result;

    private View rootView;
    private ImageView indexIv;//图标
    private TextView nameTv;//体量指标名称
    private TextView introduceTv;//体量指标简介
    private TextView numberTv;//体量指标值

    private TextView state1Tv;//体量指标状态1
    private LinearLayout llBarArea;
    private ImageView indexstate_iv;//体量指标状态图标
    private TextView state_tv;//体量指标状态
    //指标描述 tv1 tv2 tv3
    private TextView standStateTv1;
    private TextView standStateTv2;
    private TextView standStateTv3;
    private TextView standStateTv4;
    private TextView adviceTv;//指标建议简介
    private Activity mActivity;
    /**
     * Stays 0 until onCreateView reads the saved choice, and selects the scale factor used in
     * initData.
     */
    private int select_unit_index=0;//重量单位索引

    public CommonTextFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment using the provided parameters.
     */
    public static CommonTextFragment newInstance(int icon, String title,String text,String result) {
        // The arguments go into a Bundle so the framework can rebuild the fragment through its
        // empty constructor and still find them.
        CommonTextFragment fragment = new CommonTextFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_ICON, icon);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_TEXT, text);
        args.putString(PARAM_RESULT, result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing icon key falls back to -1. Without arguments, all four fields keep their
            // defaults of 0 and null.
            icon = getArguments().getInt(PARAM_ICON, -1);
            title = getArguments().getString(PARAM_TITLE);
            text = getArguments().getString(PARAM_TEXT);
            result = getArguments().getString(PARAM_RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common_text, container, false);
        // Index 0 is returned when the key was never saved, which leaves the result unscaled.
        SharedPreferences preferences = mActivity.getSharedPreferences("select_weight_unit", Context.MODE_PRIVATE);
        select_unit_index = preferences.getInt("select_unit_index", 0);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
        return rootView;
    }

    private void initData() {
        indexIv.setImageResource(icon);
        nameTv.setText(title);
        introduceTv.setText(text);
        // Only a result that CommonUtils.isNumeric accepts is parsed and scaled; any other text is
        // shown as given.
        if(CommonUtils.isNumeric(result)){
            float r = Float.valueOf(result);
            float tempR = r;
            // 按所选重量单位换算
            if(select_unit_index == 1){
                tempR = (float)(r * 2.21);
            }else if(select_unit_index == 2){
                tempR = (float)(r * 0.154);
            }else if(select_unit_index == 3){
                tempR = r * 2;
            }

            numberTv.setText(CommonUtils.handleFloat(tempR));
        }else{
            numberTv.setText(result);
        }
        // Hidden on every call, so this fragment never shows the status bar.
        llBarArea.setVisibility(View.GONE);
    }

    private void initView() {
        indexIv = (ImageView) rootView.findViewById(R.id.index_iv);
        nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        introduceTv = (TextView) rootView.findViewById(R.id.introduce_tv);
        numberTv = (TextView) rootView.findViewById(R.id.number_tv);
        state1Tv = (TextView) rootView.findViewById(R.id.state1_tv);


        llBarArea = (LinearLayout) rootView.findViewById(R.id.ll_bar_area);
        indexstate_iv = (ImageView) rootView.findViewById(R.id.indexstate_iv);
        state_tv = (TextView) rootView.findViewById(R.id.state_tv);
        standStateTv1 = (TextView) rootView.findViewById(R.id.stand_state_tv1);
        standStateTv2 = (TextView) rootView.findViewById(R.id.stand_state_tv2);
        standStateTv3 = (TextView) rootView.findViewById(R.id.stand_state_tv3);
        standStateTv4 = (TextView) rootView.findViewById(R.id.stand_state_tv4);
        adviceTv = (TextView) rootView.findViewById(R.id.advice_tv);

    }

}
