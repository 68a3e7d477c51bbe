/*
 * Title-less screen whose one button opens MainActivity with the extra "action" set to "autologin"
 * and then closes itself.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;

public class AutoLogin extends Activity  {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_auto_login);
		findViewById(R.id.autologin_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(AutoLogin.this,MainActivity.class);
				intent1.putExtra("action","autologin");
				startActivity(intent1);
				// Finishing after the launch removes this screen from the back stack, so Back from
				// MainActivity does not return here.
				finish();
			}
		});

	}
	
	
}
