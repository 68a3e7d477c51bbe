/*
 * Runs the app's main screen with bottom tabs. onCreate sets up three arc gauges and animates a
 * circular progress bar on a timer. initView wires the five tab icons to one click listener. The
 * first tab embeds MainActivity's window as a plain view inside the content FrameLayout through
 * mLocalActivityManager, which onResume, onPause and onDestroy keep in step. The other tabs show lazily created fragments in that same FrameLayout
 * through setmCurrentFragment and then changeFragment, and activityView is the state both paths
 * share. onKeyDown makes the back key close the screen only on a second press within two seconds.
 */
package com.cynerel.slidingmenu.gymate;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.ui.Gcommunity;
import com.cynerel.slidingmenu.gymate.ui.Gfriends;
import com.cynerel.slidingmenu.gymate.ui.Gusersetting;
import com.cynerel.slidingmenu.gymate.ui.Gyueme;
import com.cynerel.slidingmenu.gymate.view.CircleBarView;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.ColorArcProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面，底部五个选项卡分别为运动，社区，悦咪，好友，我
 */
public class TabMainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_tab_main);
		manager = getSupportFragmentManager();
		mLocalActivityManager = new LocalActivityManager(this, true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		initView();

		//设置出现动画效果的 圆圈
		bar1 =(ColorArcProgressBar) findViewById(R.id.bar1);
		bar2 =(ColorArcProgressBar) findViewById(R.id.bar2);
		bar3 =(ColorArcProgressBar) findViewById(R.id.bar3);
		
		//设置初始值
		bar1.setCurrentValues(17.8f);
		bar2.setCurrentValues(50.8f);
		bar3.setCurrentValues(60.3f);
		//设置起始角的角度
		bar1.setStartAngle(270);
		bar2.setStartAngle(270);
		bar3.setStartAngle(270);
		//设置圆环的直径
		bar1.setDiameter(3*bar1.getScreenWidth()/9);
		// Each ring's diameter is a third of the screen width (3/9), so a 1080 px wide screen
		// gives 360 px.
		bar2.setDiameter(3*bar2.getScreenWidth()/9);
		bar3.setDiameter(3*bar3.getScreenWidth()/9);
		
		CircleBarView circleBarView = (CircleBarView) findViewById(R.id.test_circle_bar_view);
		// Fifty ticks of 4 each end exactly at this maximum of 200.
		circleBarView.setMaxProgress(200);
		progressCounter = 0;
		
		//创建一个计时器
		final Timer timer = new Timer();
		//0.08秒 执行一次task
		//0s执行task
		timer.schedule(new TimerTask(){
			// Runs on the Timer's own background thread every 80 ms, starting at once, so the
			// whole animation takes about 50 × 80 = 4000 ms.
			public void run(){
				progressCounter++;
				if(progressCounter == 50){
					// Cancelling stops later ticks, but this tick still posts its update, so the
					// last value drawn is 50 × 4 = 200.
					timer.cancel();
				}
				// A Timer thread may not touch views, so post hands the update to the UI thread.
				circleBarView.post(new Runnable(){
					public void run(){
						circleBarView.setProgress(progressCounter*4);
					}
				});
			}
		}, 0, 80);
	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	protected LocalActivityManager mLocalActivityManager;
	/**
	 * 绑定布局文件各个控件
	 */
	private FrameLayout flContentView;
	//添加五个ImageView
	private ImageView ivBodyMeasure;
	private ImageView ivCommunity;
	private ImageView ivYueme;
	private ImageView ivFriends;
	private ImageView ivSelf;
	/**
	 * 存储主界面五个部分Fragment的引用
	 */
	private Fragment[] mFragments = new Fragment[5];
	/**
	 * 主界面五个部分的枚举类
	 */
	public enum MainActivityFragmentEnum{
		/**
		 * Declaration order matters: changeFragment uses ordinal() as the index into mFragments,
		 * so bodyMeasureFragment is slot 0 and selfFragment is slot 4.
		 */
		bodyMeasureFragment,
		communityFragment,
		yuemeFragment,
		friendsFragment,
		selfFragment
	}
	//fragment管理者，transaction
	private FragmentManager manager;
	/**
	 * A fresh transaction is begun on every switch, because a committed transaction cannot be
	 * committed again.
	 */
	private FragmentTransaction transaction;

    /**
     * Creates a slot's fragment only on its first use, so later visits reuse the same instance.
     * The bodyMeasureFragment and selfFragment slots each get their own separate Gusersetting.
     */
    private void setmCurrentFragment(MainActivityFragmentEnum mafe){
    	switch(mafe)
    	{
    	case bodyMeasureFragment:
    		if (mFragments[0] ==null)
    			mFragments[0] = new Gusersetting();
    		break;
    	case communityFragment:
    		if (mFragments[1] ==null)
    			mFragments[1] = new Gcommunity();
    		break;
    	case yuemeFragment:
    		if (mFragments[2] ==null)
    			mFragments[2] = new Gyueme();
    		break;
    	case friendsFragment:
    		if (mFragments[3] ==null)
    			mFragments[3] = new Gfriends();
    		break;
    	case selfFragment:
    		if (mFragments[4] ==null)
    			mFragments[4] = new Gusersetting();
    		break;
    			
    	}
    	changeFragment(mafe);
    }
	
    /**
     * 切换到相应 MainActivityFragmentEnum ，显示出来
     * @param mafe 每个不同 mainActivityFragment 的枚举类
     */
    private void changeFragment(MainActivityFragmentEnum mafe){
		// The embedded MainActivity view sits directly in the same FrameLayout, outside the
		// fragment manager, so replace would leave it on top. It is taken out here but kept in
		// activityView so it can be reused.
		if (activityView!=null)
			flContentView.removeView(activityView);
    	transaction = manager.beginTransaction();
    	//把撑满管理flContentView换成mafe相应的mFragments，然后提交
    	transaction.replace(R.id.main_activity_content_fl, mFragments[mafe.ordinal()]);
    	// commit only schedules the change; the fragment appears on a later pass of the main
    	// thread.
    	transaction.commit();
    }
    
	private void initView() {
		flContentView = (FrameLayout)findViewById(R.id.main_activity_content_fl);
		ivBodyMeasure = (ImageView)findViewById(R.id.tab_menu_body_measure_iv);
		ivCommunity = (ImageView)findViewById(R.id.tab_menu_community_iv);
		ivYueme = (ImageView)findViewById(R.id.tab_menu_yueme_iv);
		ivFriends = (ImageView)findViewById(R.id.tab_menu_friends_iv);
		ivSelf = (ImageView)findViewById(R.id.tab_menu_self_iv);
		
		
		//添加五个onclick监听器 内部类 监听函数需要区分哪个view
		TabMenuClickListener listener = new TabMenuClickListener();
		// One shared listener tells the tabs apart by view id in onClick.
		ivBodyMeasure.setOnClickListener(listener);
		ivCommunity.setOnClickListener(listener);
		ivYueme.setOnClickListener(listener);
		ivFriends.setOnClickListener(listener);
		ivSelf.setOnClickListener(listener);
		
		
		
	}
	
	private  ColorArcProgressBar bar1, bar2, bar3;
	/**
	 * Incremented on the timer thread up to 50 and read by the runnable posted to the UI thread.
	 */
	int progressCounter;
	class TabMenuClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Log.d("click", "" + v.getId());
			switch(v.getId()){
			case R.id.tab_menu_body_measure_iv:
				/**
				 * 把 MainActivity 的界面作为一个View放到布局中
				 */
				if(activityView == null)
			    {
					Intent intent = new Intent(TabMainActivity.this, MainActivity.class);
					// Starts the embedded activity only once, under the id "one", and caches its
					// decor view so later taps show the same instance.
					activityView = mLocalActivityManager.startActivity("one", intent).getDecorView();
			    }
			    // A view can have only one parent, so it is re-added only after changeFragment has
			    // removed it. Nothing happens while it is already shown.
			    if(activityView.getParent() == null)
			       flContentView.addView(activityView);
				
				break;
				
			case R.id.tab_menu_community_iv:
				setmCurrentFragment(MainActivityFragmentEnum.communityFragment);
				break;
				
			case R.id.tab_menu_yueme_iv:
				setmCurrentFragment(MainActivityFragmentEnum.yuemeFragment);
				break;
				
			case R.id.tab_menu_friends_iv:
				setmCurrentFragment(MainActivityFragmentEnum.friendsFragment);
				break;
				
			case R.id.tab_menu_self_iv:
				setmCurrentFragment(MainActivityFragmentEnum.selfFragment);				
				break;
			
			}
			
		}
		
	}
/**
 * 设置返回键为两次返回退出	
 */	
   private int mBackPressCount;
    /**
     * Each back press raises the count and schedules its own reset to 0 after 2000 ms. Presses at
     * 0 s and 1.5 s reach a count of 2 and finish. Presses at 0 s and 2.5 s each see a count of 1,
     * because the first reset ran at 2 s.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	
    	  //判断用户是否点击了“返回键”
        if (keyCode == KeyEvent.KEYCODE_BACK) {

        	mBackPressCount++;
        	//按下后短暂显示小提示
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.loginOuttwo)+"Gymate", Toast.LENGTH_SHORT).show();
        	Handler handler = new Handler();
        	handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mBackPressCount = 0;
				}
        		
        	}, 2000);
        	if (mBackPressCount > 1){
        		
        	   finish();
        	}
        	// Returning true consumes the key, so the default handling does not close the activity
        	// on the first press.
        	return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
    //作为显示用的view

    private View activityView; 
	
}
