/*
 * Builds all thirty body-index pages up front from the gender, height and age saved in preferences
 * and from the record Main2Activity was opened with. The constructor derives the displayed values:
 * standard weight, fat level, body shape, fat, muscle and skeletal-muscle amounts, and a low,
 * normal or high rating for each girth and the waist-to-hip ratio. Girth pages go through
 * createFragment, which rates a value against a standard scaled from height. getItem then maps
 * each page index to one of these prebuilt fragments, and the index order fixes the order of the
 * pages.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the cases 0 to 29 in getItem, because any other index returns null.
     */
    private final int PAGER_COUNT = 30;
    private FragmentWeight fragmentWeight=null;
    private FragmentBmi fragmentBmi=null;
    private FragmentFat fragmentFat=null;
    private FragmentMuscle fragmentMuscle=null;
    private FragmentWater fragmentWater=null;
    private FragmentBone fragmentBone=null;
    private FragmentBmr fragmentBmr=null;
    private FragmentBodyAge fragmentBodyAge=null;
    private FragmentProtein fragmentProtein=null;
    private FragmentUnderfat fragmentUnderfat=null;
    private FragmentVisceralFat fragmentVisceralFat=null;
    private CommonTextFragment fragmentStandWeight=null;
    private CommonTextFragment fragmentWeightNoFat=null;
    private CommonTextFragment fragmentWeightControl=null;
    private CommonTextFragment fragmentFatLevel=null;
    private CommonTextFragment fragmentBodyShape=null;
    private CommonTextFragment fragmentFatControl=null;
    private CommonTextFragment fragmentBoneMuscle=null;
    private CommonTextFragment fragmentMuscleControl=null;
    
    private FragmentMuscleNumber fragmentMuscleNumber=null;
    private FragmentFatNumber fragmentFatNumber=null;
    private FragmentProteinNumber fragmentProteinNumber=null;
    
    private FragmentLength fragmentHip=null;
    private FragmentLength fragmentWaist=null;
    private FragmentLength fragmentBicep=null;
    private FragmentLength fragmentThigh=null;
    private FragmentLength fragmentChest=null;
    private FragmentLength fragmentCalf=null;
    private FragmentLength fragmentYaotun=null;
    private FragmentLength fragmentShoulder=null;
    
    //身高
    private String height;
    //年龄
    private String age;
    //性别
    private String gender;
    private Context mContext;
    
    
    /**
     * mContext must be the Main2Activity whose historyBean is already set before this runs. Each
     * preference defaults to "0", and gender "0" is treated as male throughout. The strings are
     * parsed with Float.valueOf or Integer.valueOf, so non-numeric text throws
     * NumberFormatException and no adapter is built.
     */
    public MyFragmentPagerAdapter(FragmentManager fm,Context mContext) {
        super(fm);
        this.mContext=mContext;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        gender=sharedPreferences.getString("parentgender", "0");
        height=sharedPreferences.getString("parentheight", "0");
        age=sharedPreferences.getString("parentage", "0");
        
        HistoryBean historyBean=((Main2Activity) mContext).historyBean;
        
        fragmentWeight=new FragmentWeight();
        fragmentBmi=new FragmentBmi();
        fragmentFat=new FragmentFat();
        fragmentMuscle=new FragmentMuscle();
        fragmentWater=new FragmentWater();
        fragmentBone=new FragmentBone();
        fragmentBmr=new FragmentBmr();
        fragmentBodyAge=new FragmentBodyAge();
        fragmentProtein=new FragmentProtein();
        fragmentVisceralFat=new FragmentVisceralFat();
        fragmentMuscleNumber=new FragmentMuscleNumber();
        fragmentFatNumber=new FragmentFatNumber();
        fragmentProteinNumber=new FragmentProteinNumber();
        
        fragmentUnderfat=new FragmentUnderfat();
        
        // Standard weight is height divided by 100, squared, times 22. Example: height "170" gives
        // 1.7 × 1.7 × 22 = 63.58, which handleFloat formats for display.
        fragmentStandWeight=CommonTextFragment.newInstance(R.drawable.standard_weight1, "标准体重", mContext.getResources().getString(R.string.standard_weight),CommonUtils.handleFloat((Float.valueOf(height)/100)*(Float.valueOf(height)/100)*22));
        float standardWeight=(Float.valueOf(height)/100)*(Float.valueOf(height)/100)*22;
        float weight=Float.valueOf(historyBean.getWeight());
        float fatPrecent=Float.valueOf(historyBean.getFat());
        // Fat is taken as a percentage of weight. Example: weight 70 and fat 20 give fatWeight 14,
        // so the no-fat page shows 56, and the control page shows standardWeight minus 70.
        float fatWeight=weight*fatPrecent/100;
        fragmentWeightNoFat=CommonTextFragment.newInstance(R.drawable.weightnofat, "去脂体重", mContext.getResources().getString(R.string.weight_no_fat),CommonUtils.handleFloat(weight-fatWeight));
        fragmentWeightControl=CommonTextFragment.newInstance(R.drawable.weightcontrol, "体重控制量", mContext.getResources().getString(R.string.weight_control),CommonUtils.handleFloat(standardWeight-weight));

        //创建肥胖等级的界面
        float BMI=Float.valueOf(historyBean.getBmi());
        String feipang=null;
        // The branches are tested in order, and any value that no earlier branch matches gets the
        // last label.
        if(BMI<18.5) 
        	feipang="偏瘦";
        else if(BMI>=18.5 && BMI<25)
        	feipang="标准";
        else if(BMI>=25 && BMI<27)
        	feipang="超重";
        else if(BMI>=27 && BMI<30)
        	feipang="肥胖前期";
        else if(BMI>=30 && BMI<35)
        	feipang="I度肥胖";
        else if(BMI>=35 && BMI<40)
        	feipang="II度肥胖";
        else
        	feipang="III度肥胖";
        fragmentFatLevel=CommonTextFragment.newInstance(R.drawable.fat_level1, "肥胖等级", mContext.getResources().getString(R.string.fat_level),feipang);

        //创建体型的界面
        int fatpercent=0;
        String tixing=null;
        if(gender.equals("0"))	{	//如果是男性
        	if(Integer.valueOf(age).intValue()>=30)	{//如果年龄大于30岁
        		if(fatPrecent<11) fatpercent=1;
        		else if(fatPrecent>=11 && fatPrecent<22) fatpercent=2;
        		else if(fatPrecent>=22 && fatPrecent<27) fatpercent=3;
        		else fatpercent=3;
        	} else {//如果年龄小于30岁
        		if(fatPrecent<10) fatpercent=1;
        		else if(fatPrecent>=10 && fatPrecent<21) fatpercent=2;
        		else if(fatPrecent>=21 && fatPrecent<26) fatpercent=3;
        		else fatpercent=3;
        	}
        }
        else	{	//如果是女性
        	if(Integer.valueOf(age).intValue()>=30)	{//如果年龄大于30岁
        		if(fatPrecent<19) fatpercent=1;
        		else if(fatPrecent>=19 && fatPrecent<27) fatpercent=2;
        		else if(fatPrecent>=27 && fatPrecent<30) fatpercent=3;
        		else fatpercent=3;
        	} else {//如果年龄小于30岁
        		if(fatPrecent<16) fatpercent=1;
        		else if(fatPrecent>=16 && fatPrecent<24) fatpercent=2;
        		else if(fatPrecent>=24 && fatPrecent<30) fatpercent=3;
        		else fatpercent=3;
        	}
        }
        // musclePercent stays 3 unless muscle is below the gender's upper threshold. Example: a
        // male with muscle 45 gets 2.
        int musclePercent=3;	//结实型为3
        float muscle=Float.valueOf(historyBean.getMuscle());
        
        if (gender.equals("0")) {
			if (muscle<40) musclePercent=1;
			else if (muscle>=40 && muscle<60)	musclePercent=2;
		}
        else	{
        	if (muscle<30) musclePercent=1;
        	else if (muscle>=30 && muscle<50) musclePercent=2;
        }
        
		// Both ratings are always 1, 2 or 3, so one of the nine pairs always matches and tixing is
		// never null.
		if (fatpercent==3 && musclePercent==1)			tixing="隐形肥胖";
		else if (fatpercent==3 && musclePercent==2)		tixing="偏胖";
		else if (fatpercent==3 && musclePercent==3)		tixing="结实型偏胖";
		else if (fatpercent==2 && musclePercent==1)		tixing="缺乏肌肉型";
		else if (fatpercent==2 && musclePercent==2)		tixing="标准型";
		else if (fatpercent==2 && musclePercent==3)		tixing="标准肌肉型";
		else if (fatpercent==1 && musclePercent==1)		tixing="偏瘦";
		else if (fatpercent==1 && musclePercent==2)		tixing="偏瘦肌肉型";
		else if (fatpercent==1 && musclePercent==3)		tixing="健美肌肉型";
				
        fragmentBodyShape=CommonTextFragment.newInstance(R.drawable.shape1, "体型", mContext.getResources().getString(R.string.body_shape),tixing);

        //创建脂肪控制量的界面
        float fatWeightControl;	//脂肪控制量
        // The result is the target fat share of weight minus the current fat weight, so a negative
        // value means fat above the target. Example: a male weighing 70 with fat 20% gives 12.6 −
        // 14 = −1.4. For females the factor is 24 up to and including age 30, and 26 above it.
        if(gender.equals("0"))	{//如果是男生
  			fatWeightControl=(weight*18/100)-fatWeight;//根据标准脂肪率来算
  		}
  		else	{//如果是女生
  			if(Integer.valueOf(age).intValue()<=30)
  				fatWeightControl=(weight*24/100)-fatWeight;//如果年龄小于30岁
  			else
  				fatWeightControl=(weight*26/100)-fatWeight;//如果年龄大于30岁
		}
      	
        fragmentFatControl=CommonTextFragment.newInstance(R.drawable.fatcontrol, "脂肪控制量", mContext.getResources().getString(R.string.fat_control),CommonUtils.handleFloat(fatWeightControl));

      	//创建骨骼肌的界面
        float boneMuscle;	//骨骼肌的量
        // Muscle weight (muscle percentage of weight) is scaled by 0.755 for males and 0.745
        // otherwise. Example: weight 60 and muscle 62 give 28.1 for a male.
        if(gender.equals("0"))	{//如果是男生
        	boneMuscle=muscle*weight/100*755/1000;
  		}
  		else	{//如果是女生
  			boneMuscle=muscle*weight/100*745/1000;
		}
      	
        fragmentBoneMuscle=CommonTextFragment.newInstance(R.drawable.gugeji, "骨骼肌", mContext.getResources().getString(R.string.bone_muscle),CommonUtils.handleFloat(boneMuscle));

        //创建肌肉控制量的界面
        float muscleControl;	//肌肉控制量
        if(gender.equals("0"))	{//如果是男生
        	// Muscle is treated as a percentage of weight. Example: a male weighing 70 with muscle
        	// 45 gives 35 − 31.5 = 3.5.
        	muscleControl=weight*50/100-muscle*weight/100;
  		}
  		else	{//如果是女生
  			muscleControl=weight*40/100-muscle*weight/100;
		}
      	
        fragmentMuscleControl=CommonTextFragment.newInstance(R.drawable.muscle_control, "肌肉控制量", mContext.getResources().getString(R.string.muscle_control),CommonUtils.handleFloat(muscleControl));
        
        
        
        
        
        //局部肌肉---------------------------------
        //肩围算法
        float shoulder=Float.valueOf(historyBean.getShoulder());
        // Each girth passes its own male and female height factors, and createFragment uses the
        // one that matches the stored gender.
        fragmentShoulder=createFragment(R.drawable.icon_shoulder, "肩围", mContext.getResources().getString(R.string.shoulder_text), shoulder, (float)0.59,(float)0.55);
        //臀围算法
        float hip=Float.valueOf(historyBean.getHip());
        fragmentHip=createFragment(R.drawable.icon_tunwei, "臀围", mContext.getResources().getString(R.string.hip_text), hip, (float)0.53,(float)0.54);
        //胸围算法
        float chest=Float.valueOf(historyBean.getChest());
        fragmentChest=createFragment(R.drawable.icon_xiongwei, "胸围", mContext.getResources().getString(R.string.chest_text), chest, (float)0.60,(float)0.53);
        //腰围算法
        float waist=Float.valueOf(historyBean.getWaist());
        fragmentWaist=createFragment(R.drawable.icon_yaowei, "腰围", mContext.getResources().getString(R.string.waist_text), waist, (float)0.44,(float)0.37);
        //臂围算法
        float bicep=Float.valueOf(historyBean.getBicep());
        fragmentBicep=createFragment(R.drawable.icon_biwei, "臂围", mContext.getResources().getString(R.string.bicep_text), bicep, (float)0.21,(float)0.21);
        //大腿算法
        float thigh=Float.valueOf(historyBean.getThigh());
        fragmentThigh=createFragment(R.drawable.icon_datui, "大腿", mContext.getResources().getString(R.string.thigh_text), thigh, (float)0.32,(float)0.30);
        //小腿算法
        float calf=Float.valueOf(historyBean.getCalf());
        fragmentCalf=createFragment(R.drawable.icon_datui, "小腿", mContext.getResources().getString(R.string.calf_text), calf, (float)0.2,(float)0.18);
        //腰臀比的算法
        float yaoTun=0;
        int yaotunPosition=0;
        // The ratio stays 0 when either measure is 0, which avoids dividing by zero. A 0 ratio
        // then rates as position 0.
        if(waist!=0 && hip!=0) {
        	yaoTun=waist/hip;
        }
        String min=null;
        String max=null;
        // Example: a male with waist 80 and hip 95 gets 0.842, which is inside 0.8–0.95, so
        // position 1. min and max are passed as text so the page can show the range.
        if(gender.equals("0")) {//如果是男生
        	min="0.8";
        	max="0.95";
        	if(yaoTun<0.8f) yaotunPosition=0;
        	else if(yaoTun>=0.8 && yaoTun<=0.95)	yaotunPosition=1;
        	else yaotunPosition=2;
        } 
        else {	//如果是女生
		   min="0.7";
		   max="0.8";
		   if(yaoTun<0.7f) yaotunPosition=0;
        	else if(yaoTun>=0.7 && yaoTun<=0.8)	yaotunPosition=1;
        	else yaotunPosition=2;
        }
        fragmentYaotun=FragmentLength.newInstance(R.drawable.icon_yaotunbi, "腰臀比", mContext.getResources().getString(R.string.yaotun_text), CommonUtils.handleFloat(yaoTun), String.valueOf(yaotunPosition), min, max);
    }
    
    /**
     * The standard is height times the gender's factor, and min and max are 95% and 105% of it.
     * Position is 0 below 95% of the standard, 1 from 95% to 105%, and 2 above 105%. Example: a
     * male of height 170 with factor 0.59 gets a standard of 100.3, and a value of 98 gives a
     * ratio of 0.977, so position 1. min and max come from a double product and may print many
     * digits.
     */
    private FragmentLength createFragment(int resourceId,String title,String text,float value,float difBoy,float difGirl) {
    	int position=0;
	    String min=null;
	    String max=null;
    	if(gender.equals("0")) {//如果是男生
    		// With the default height "0" the standard is 0. The float division then gives
    		// Infinity, or NaN when the value is also 0, and both fail the first two tests and
    		// land in position 2.
    		float standard=Float.valueOf(height)*difBoy;
    		min=String.valueOf(standard*0.95);
    		max=String.valueOf(standard*1.05);
    		float dif=value/standard;
    		if(dif<0.95f) 
    			position=0;
    		else if(dif>=0.95 && dif<=1.05)
    			position=1;
    		else 
    			position=2;
    	} else {
    		float standard=Float.valueOf(height)*difGirl;
    		min=String.valueOf(standard*0.95);
    		max=String.valueOf(standard*1.05);
    		float dif=value/standard;
    		if(dif<0.95f) 
    			position=0;
    		else if(dif>=0.95 && dif<=1.05) 
    			position=1;
    		else 
    			position=2;
    	}
	   return FragmentLength.newInstance(resourceId, title, text, CommonUtils.handleFloat(value), String.valueOf(position), min, max);
    }
    

    /**
     * Returns the instance built in the constructor. FragmentPagerAdapter calls this only when the
     * page's fragment is not already held by the FragmentManager.
     */
    @Override
    public Fragment getItem(int position) {//把页面加到适配器里面
    	
        Fragment fragment=null;
        switch (position) {
		case 0:
			fragment=fragmentWeight;
			break;
		case 1:
			fragment=fragmentBmi; 
			break;
		case 2:
			fragment=fragmentStandWeight;
			break;
		case 3:
			fragment=fragmentWeightNoFat; 
			break;
		case 4:
			fragment=fragmentWeightControl;
			break;
		case 5:
			fragment=fragmentFatLevel; 
			break;
		case 6:
			fragment=fragmentBodyShape;
			break;
		case 7:
			fragment=fragmentFat;
			break;
		case 8:
			fragment=fragmentFatNumber;
			break;
		case 9:
			fragment=fragmentVisceralFat;
			break;
		case 10:
			fragment=fragmentFatControl;
			break;
		case 11:
			fragment=fragmentMuscle;
			break;
		case 12:
			fragment=fragmentMuscleNumber;
			break;
		case 13:
			fragment=fragmentBoneMuscle;
			break;
		case 14:
			fragment=fragmentMuscleControl;
			break;
		case 15:
			fragment=fragmentProtein;
			break;
		case 16:
			fragment=fragmentProteinNumber;
			break;
		case 17:
			fragment=fragmentUnderfat;
			break;
		case 18:
			fragment=fragmentBodyAge;
			break;
		case 19:
			fragment=fragmentBone;
			break;
		case 20:
			fragment=fragmentBmr;
			break;
		case 21:
			fragment=fragmentWater;
			break;
		case 22:
			fragment=fragmentShoulder;
			break;
		case 23:
			fragment=fragmentHip;
			break;
		case 24:
			fragment=fragmentBicep;
			break;
		case 25:
			fragment=fragmentThigh;
			break;
		case 26:
			fragment=fragmentChest;
			break;
		case 27:
			fragment=fragmentCalf;
			break;
		case 28:
			fragment=fragmentWaist;
			break;
		case 29:
			fragment=fragmentYaotun;
			break;
		default:
			break;
		}
        return fragment;
    }
    
    /**
     * These overrides only delegate to FragmentPagerAdapter, which detaches a page's fragment on
     * destroyItem and reattaches it on instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {  
        super.destroyItem(container, position, object);  
    } 
    
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        return super.instantiateItem(container, position);  
    } 

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }
}
