/*
 * Shows a splash screen that fades from half to full opacity over two seconds, then picks the next
 * screen from the saved "setting" preferences. A non-empty parentuid other than "0" opens
 * MainActivity with action "start"; anything else goes through redirectTo to LoginActivity with
 * flag "1". Before the fade it also resets userid3 to "0".
 */
package com.cynerel.slidingmenu.gymate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.cynerel.slidingmenu.gymate.ui.LoginActivity;

public class StartActivity extends Activity {
	private String userid1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.activity_start, null);
		setContentView(view);
		SharedPreferences sharedPrefs = getSharedPreferences("setting", 0);
		// When no parentuid is stored this yields "0", so a first launch is sent to the login
		// screen.
		userid1 = sharedPrefs.getString("parentuid", "0");
		SharedPreferences s = getSharedPreferences("setting", 0);
		Editor editor = s.edit();
		editor.putString("userid3", "0");
		// commit writes synchronously, so userid3 is already "0" before either target activity
		// starts.
		editor.commit();
		Log.i("startacuid>>", userid1);
		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (userid1.length() == 0 || userid1.equals("0")) {
					redirectTo();
				} else {
					Intent intent = new Intent(StartActivity.this,
							MainActivity.class);
					intent.putExtra("action", "start");
					startActivity(intent);
					// Finishing here drops the splash from the back stack, so Back from
					// MainActivity does not return to it.
					finish();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
	}

	private void redirectTo() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("flag", "1");
		startActivity(intent);
		finish();
	}

}
