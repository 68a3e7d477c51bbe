/*
 * Decides where the app goes at launch and, on a first run, shows a three-page image guide. A
 * launch that carries a data URI is forwarded to LoginActivity with auto-login extras. Otherwise a
 * stored first-run flag decides between building the guide and jumping to StartActivity. In the
 * guide, a page-change listener keeps the indicator dots and the go button in step with the pager,
 * and a page transformer scales the pictures and fades the texts while swiping.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.StartActivity;
import com.cynerel.slidingmenu.gymate.adapter.ViewPaperAdapter;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.SharedPreferencesUtil;

import java.util.ArrayList;

//引导界面
public class GuideActivity extends Activity {

	/**
	 * Assigned only by initViews, so all view fields stay null on the paths that forward to
	 * another activity.
	 */
	private ViewPager mViewPager;
	private ViewPaperAdapter vpAdapter;
	private Button mBtnGo;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	/**
	 * Indexed by pager position in onPageSelected, so its length must match the number of pages
	 * (three).
	 */
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		String murl=this.getIntent().getDataString();
		// Runs before any branching, so the application-wide islinshi flag is reset to false on
		// every route out of this screen.
		MyApplication.getinstans().setIslinshi(false);
		// A non-null data string means the activity was opened through a URI, which takes priority
		// over the first-run check.
		if (murl!=null) {
			Intent intent=new Intent(this,LoginActivity.class);
			intent.putExtra("url_autologin", "url_autologin");
			intent.putExtra("flag", "1");
			this.startActivity(intent);	
			this.finish();
		}else{
			String un=SharedPreferencesUtil.getIsfirstrun();
			// An empty flag marks the first run. Any value other than "" or "not" matches neither
			// branch, so the layout is shown without the guide being set up.
			if(un.equals("")){
				// The flag is written before the guide is built, so later launches skip the guide
				// even if this one is left early.
				SharedPreferencesUtil.setIsfirstrun("not");
				initViews();
			}else if(un.equals("not")){
				Intent intent = new Intent(GuideActivity.this, StartActivity.class);
				intent.putExtra("url_autologin", "no_url_autologin");
				startActivity(intent);
				this.finish();
			}
		}
		
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		mBtnGo = (Button) findViewById(R.id.btn_go);

		/* 添加小点点 */
		dot1 = (ImageView) findViewById(R.id.dot1);
		dot2 = (ImageView) findViewById(R.id.dot2);
		dot3 = (ImageView) findViewById(R.id.dot3);
		// Dot order matches page order: dot1 for position 0, dot2 for 1, dot3 for 2.
		dots = new ImageView[] { dot1, dot2, dot3 };

		// All three pages inflate the same layout and differ only in the image set below.
		View view1 = View.inflate(this, R.layout.guide_view, null);
		View view2 = View.inflate(this, R.layout.guide_view, null);
		View view3 = View.inflate(this, R.layout.guide_view, null);

		((ImageView) view1.findViewById(R.id.tv_pic))
				.setImageResource(R.drawable.guide_image_1);
		((ImageView) view2.findViewById(R.id.tv_pic))
				.setImageResource(R.drawable.guide_image_2);
		((ImageView) view3.findViewById(R.id.tv_pic))
				.setImageResource(R.drawable.guide_image_3);

		// Lets the user leave the guide at once instead of waiting for the delayed jump scheduled
		// on the last page.
		mBtnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,LoginActivity.class);
				intent.putExtra("flag", "1");
				startActivity(intent);
				finish();
			}
		});
		
		// Each picture tap selects its own page index.
		view1.findViewById(R.id.tv_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		view2.findViewById(R.id.tv_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		view3.findViewById(R.id.tv_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		vpAdapter = new ViewPaperAdapter(views);
		
		//set adapter
		mViewPager.setOffscreenPageLimit(views.size());
		mViewPager.setAdapter(vpAdapter);
		//slide left to right listener
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.length; i++) {
					dots[i].setImageResource(R.drawable.dot_blur);
				}
				
				//设定当前点亮的是哪一个adv
				dots[position].setImageResource(R.drawable.themedot);
				
				// Detects the last page: with three pages this is position 2, because 2 + 1 == 3.
				if ((position + 1) == mViewPager.getAdapter().getCount()) {
					// The visibility guard makes the fade-in and the delayed jump happen only when
					// the button changes from hidden to shown.
					if (mBtnGo.getVisibility() != View.VISIBLE) {
						mBtnGo.setVisibility(View.VISIBLE);
						try{
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Skips the jump if the activity is already finishing, for
									// example after the go button was tapped within the one-second
									// delay.
									if (GuideActivity.this.isFinishing()) {
										return;
									}
									Intent intent=new Intent(GuideActivity.this,LoginActivity.class);
									intent.putExtra("flag", "1");
									intent.putExtra("url_autologin", "no_url_autologin");
									GuideActivity.this.startActivity(intent);
									GuideActivity.this.finish();
								}
							},1000);
						}catch (Exception e){
							e.printStackTrace();
						}
						mBtnGo.startAnimation(AnimationUtils.loadAnimation(GuideActivity.this, android.R.anim.fade_in));
					}
				} else {
					if (mBtnGo.getVisibility() != View.GONE) {
						mBtnGo.setVisibility(View.GONE);
						mBtnGo.startAnimation(AnimationUtils.loadAnimation(GuideActivity.this, android.R.anim.fade_out));
					}
				}
			}

		});

		/** 设置动画 */
		mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

			private final float MIN_SCALE = 0.85f;
			private final float MIN_TXT_SCALE = 0f;
			private final float MIN_TXT_ALPHA = 0f;

			@SuppressLint("NewApi")
			@Override
			public void transformPage(View view, float position) {
				View pic = view.findViewById(R.id.tv_pic);
				View txtTitle = view.findViewById(R.id.tv_title);
				View txtDesc = view.findViewById(R.id.tv_desc);
				int pageWidth = txtDesc.getWidth();

				// A position below -1 means the page lies more than one page width off to the
				// left, so only its texts are hidden.
				if (position < -1) {
					txtTitle.setAlpha(MIN_TXT_ALPHA);
					txtDesc.setAlpha(MIN_TXT_ALPHA);
				} else if (position <= 1) {
					// Example at position 0.5: the picture scale is max(0.85, 0.5) = 0.85, the
					// text scale is 0.5, and the text alpha is 0 + (0.5 - 0) / 1 * 1 = 0.5. At
					// position 0 all three are 1, so the picture never shrinks below 0.85 while
					// the texts fade out completely at ±1.
					float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
					float txtScale = Math.max(MIN_TXT_SCALE,
							1 - Math.abs(position));
					pic.setScaleX(scale);
					pic.setScaleY(scale);
					
					txtTitle.setScaleX(txtScale);
					txtTitle.setScaleY(txtScale);
					txtTitle.setAlpha(MIN_TXT_ALPHA + (txtScale - MIN_TXT_SCALE)
							/ (1 - MIN_TXT_SCALE) * (1 - MIN_TXT_ALPHA));
					// The description copies the title's alpha so both texts fade together.
					txtDesc.setAlpha(txtTitle.getAlpha());
					txtDesc.setScaleX(txtScale);
					txtDesc.setScaleY(txtScale);
				} else {
					txtTitle.setAlpha(MIN_TXT_ALPHA);
					txtDesc.setAlpha(MIN_TXT_ALPHA);
				}
			}
		});
	}

	/**
	 * 将dp转成px
	 */
	private int dip2px(float dpValue) {
		// Converts dp to px and rounds to the nearest pixel by adding 0.5 before truncating. For
		// example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
