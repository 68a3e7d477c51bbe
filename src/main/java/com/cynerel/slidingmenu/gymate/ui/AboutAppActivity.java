/*
 * Shows a title-less about screen with a back arrow that closes it and the app version text.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

public class AboutAppActivity extends Activity {
	private TextView tv5;
	private TextView versionname_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_app);
		findViewById(R.id.about_app_iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		versionname_tv = (TextView) findViewById(R.id.versionname_tv);
		// Version comes from a string resource, not package info.
		versionname_tv.setText("版本号:"+getResources().getString(R.string.versionname));
		
	}

	

}
