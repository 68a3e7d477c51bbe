/*
 * Shows the body-fat percentage page. It reads the measured value and its state code from the
 * hosting Main2Activity's historyBean and fills the shared fragmentweight layout with the name,
 * description, value, state label and advice. It also writes gender- and age-specific boundary
 * numbers into three labels above a four-segment bar. After layout, a posted task spreads those
 * labels across the bar and slides the state label to a point proportional to the value within its
 * segment, using the per-unit widths from getperl1.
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

public class FragmentFat extends Fragment{
	protected Main2Activity mActivity;
	private String fat_sd;	
	private ImageView index_iv;
	private ImageView indexstate_iv;
	private TextView name_tv;
	private TextView introduce_tv;
	private TextView number_tv;
	private TextView state_tv;
	private TextView state1_tv;
	private TextView advice_tv;
	/**
	 * Parsed once in initView and read again by getperl1, so getperl1 relies on initView having
	 * run first.
	 */
	int age;
	/**
	 * advice01 to advice04 match state codes "0" to "3" in that order.
	 */
	private String advice01="您的体脂含量过低，适当保持一定体脂率，有助于保护身体机能。";
	private String advice02="您的体脂含量达标，请继续保持合理的饮食和运动习惯。";
	private String advice03="您的体脂含量超标。建议您少吃高热量的食物，定期运动。高体脂容易引起严重的心脑血管疾病，请注意预防。";
	private String advice04="您的体脂含量超标。建议您少吃高热量的食物，定期运动。高体脂容易引起严重的心脑血管疾病，请注意预防。";
	/**
	 * Resource ids of the four boundary labels; textViews holds the matching views in the same
	 * order, and index 3 is looked up but never given text here.
	 */
	int[] tvnames={R.id.stand_state_tv1,R.id.stand_state_tv2,R.id.stand_state_tv3,R.id.stand_state_tv4};
	TextView[] textViews=new TextView[tvnames.length];
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other host activity; the rest of the class
		// reads Main2Activity's historyBean, gender and userage and calls its show.
		mActivity=(Main2Activity) activity;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	        @Nullable Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.fragmentweight, null);
	    initView(view);	    
	    return view;
	}
	
	private void initView(View view)
	{
		// State code expected to be "0" to "3"; it picks both the advice text and the marker
		// formula below.
		fat_sd=mActivity.historyBean. getSd_fat();
		for(int i=0;i<tvnames.length;i++)
		{
			textViews[i]=(TextView) view.findViewById(tvnames[i]);
		}
		// Throws NumberFormatException if userage is not a whole number; a gender other than "0"
		// or "1" leaves the labels with their layout text.
		age=Integer.parseInt(mActivity.userage);
		if(mActivity.gender.equals("0")){
			//男
			if(age<30){
				textViews[0].setText("10");
				textViews[1].setText("21");
				textViews[2].setText("26");				
			}else{
				textViews[0].setText("11");
				textViews[1].setText("22");
				textViews[2].setText("27");
			}
		}else if(mActivity.gender.equals("1")){
			//女性的体脂率
			if(age<30){
				textViews[0].setText("16");
				textViews[1].setText("24");
				textViews[2].setText("30");
			}else{
				textViews[0].setText("19");
				textViews[1].setText("27");
				textViews[2].setText("30");
			}
			
		}
		index_iv=(ImageView) view.findViewById(R.id.index_iv);	
		index_iv.setImageResource(R.drawable.index_fat);	
		
		indexstate_iv=(ImageView) view.findViewById(R.id.indexstate_iv);
		indexstate_iv.setImageResource(R.drawable.statebar4);
		
		name_tv=(TextView) view.findViewById(R.id.name_tv);
		name_tv.setText("体脂率");
	
		introduce_tv=(TextView) view.findViewById(R.id.introduce_tv);
		introduce_tv.setText("体脂率是指人体内脂肪重量在人体总体重中所占的比例，又称体脂百分数，它反映人体内脂肪含量的多少，减肥的根本是减脂。");
	
		number_tv=(TextView) view.findViewById(R.id.number_tv);
		number_tv.setText(mActivity.historyBean. getFat());
	
		state_tv=(TextView) view.findViewById(R.id.state_tv);
		// The activity's show sets the label text from the code, and state1_tv then copies
		// whatever text it set.
		mActivity.show(fat_sd, state_tv);
	
		state1_tv=(TextView) view.findViewById(R.id.state1_tv);
		state1_tv.setText(state_tv.getText().toString());
		
		advice_tv=(TextView) view.findViewById(R.id.advice_tv);
		// A code outside "0" to "3" leaves the advice text unchanged.
		if(fat_sd.equals("0")){
			advice_tv.setText(advice01);
		}else if(fat_sd.equals("1")){
			advice_tv.setText(advice02);
		}else if(fat_sd.equals("2")){
			advice_tv.setText(advice03);
		}else if(fat_sd.equals("3")){
			advice_tv.setText(advice04);
		}
		// Posted so it runs after layout; before that getWidth and getLeft return 0 and every
		// label would sit at the left.
		indexstate_iv.post(new Runnable() {
			
			@Override
			public void run() {
				// getWidth()/4 is integer division, so the boundaries are rounded down; for
				// example, width 402 and left 20 give x1 100 and boundaries 120, 220 and 320.
				// Labels sit 30 px left of each boundary.
				float x1 = indexstate_iv.getWidth()/4;
				float left= indexstate_iv.getLeft();
				textViews[0].setX(x1+left-30);
				textViews[1].setX(x1*2+left-30);
				textViews[2].setX(x1*3+left-30);
				
				float x2= indexstate_iv.getWidth()/4+left;
				float x3=indexstate_iv.getWidth()/4*2+left;
				float x4=indexstate_iv.getWidth()/4*3+left;
				float []perl1=getperl1(x2,x3,x4,left);
				float yourStand=Float.valueOf(mActivity.historyBean. getFat());
				float tv1=Float.valueOf(textViews[0].getText().toString());
				float tv3=Float.valueOf(textViews[2].getText().toString());
				
				Log.i("bmr...", yourStand+"///"+textViews[1].getText().toString()+"//"+mActivity.historyBean.getSd_fat());
				// Each branch converts the value's distance from a boundary, in percentage points,
				// into pixels with perl1, then subtracts three quarters of the label width. For
				// example, men under 30 with boundary 10, value 7 and span 100 get perl1[0] 10 and
				// x = 120 - 30 - 0.75 * labelWidth.
				if(mActivity.historyBean.getSd_fat().equals("0"))
				{
					state_tv.setX((x2-(Float.valueOf(textViews[0].getText().toString())-yourStand)*perl1[0]-state_tv.getWidth()/4*3));
					float delta= tv1-yourStand;
					// A value 6 or more points below the first boundary is pinned to the bar's
					// left edge instead.
					if(delta>=6)
						state_tv.setX(left);
				}
				else if(mActivity.historyBean.getSd_fat().equals("1"))
				{
					state_tv.setX((x3-(Float.valueOf(textViews[1].getText().toString())-yourStand)*perl1[1]-state_tv.getWidth()/4*3));
				}
				else if(mActivity.historyBean.getSd_fat().equals("2"))
				{
					state_tv.setX((x3+(yourStand-Float.valueOf(textViews[1].getText().toString()))*perl1[2]-state_tv.getWidth()/4*3));
				}
				else if(mActivity.historyBean.getSd_fat().equals("3"))
				{
					state_tv.setX((x4+(yourStand-Float.valueOf(textViews[2].getText().toString()))*perl1[3]-state_tv.getWidth()/4*3));
					float delta= yourStand-tv3;
					// Likewise, 6 or more points above the third boundary puts the label at the
					// bar's right end.
					if(delta>=6)
						state_tv.setX(left + indexstate_iv.getWidth() - state_tv.getWidth());
				}
			}
		});
	}
	// 每一段状态条中单位数值对应的宽度
	public float[] getperl1(float x2,float x3,float x4,float left){
		float[]perl1=new float[4];
		float span=x2-left;

		if(mActivity.gender.equals("0")){
			//男的
			if(age<30){
				//30岁以下标准		
				textViews[0].setText("10");
				textViews[1].setText("21");
				textViews[2].setText("26");
				perl1[0]=span/10;
				perl1[1]=span/11;
				perl1[2]=span/5;
				perl1[3]=span/20;
			}else{
				//30岁以上的标准
				textViews[0].setText("11");
				textViews[1].setText("22");
				textViews[2].setText("27");	
				perl1[0]=span/11;
				perl1[1]=span/11;
				perl1[2]=span/5;
				perl1[3]=span/20;
			}
		}else if(mActivity.gender.equals("1")){
			//女的
			if(age<30){
				//30岁以下标准
				textViews[0].setText("16");
				textViews[1].setText("24");
				textViews[2].setText("30");
				perl1[0]=span/16;
				perl1[1]=span/8;
				perl1[2]=span/6;
				perl1[3]=span/20;
			}else{
				//30岁以上的标准
				textViews[0].setText("19");
				textViews[1].setText("27");
				textViews[2].setText("30");
				perl1[0]=span/19;
				perl1[1]=span/8;
				perl1[2]=span/3;
				perl1[3]=span/20;				
			}
		}		
		return perl1;
	}
}
