/*
 * Shows the bound email and mobile number passed in by the launching intent, and lets the user
 * edit either one in ChangeBasicInfo. Each tap sends a flag naming the field plus its value and
 * waits on request code 1001. onActivityResult then puts the returned "result" extra into the
 * matching text.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

public class BindActivity extends Activity implements View.OnClickListener {

	private String flag;
	private TextView activity_bind_tv_email, activity_bind_tv_mobile;
	private String mobile;
	private String email;
	private ImageButton activity_bind__iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind);
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		mobile = intent.getStringExtra("mobile");
		initView();
	}

	private void initView() {
		activity_bind__iv_back = (ImageButton) findViewById(R.id.activity_bind__iv_back);
		activity_bind__iv_back.setOnClickListener(this);
		activity_bind_tv_email = (TextView) findViewById(R.id.activity_bind_tv_email);
		activity_bind_tv_mobile = (TextView) findViewById(R.id.activity_bind_tv_mobile);
		activity_bind_tv_email.setOnClickListener(this);
		activity_bind_tv_mobile.setOnClickListener(this);
		activity_bind_tv_mobile.setText(mobile);
		activity_bind_tv_email.setText(email);

	}

	@Override
	public void onClick(View v) {
		// Built on every click, but only the two text-view cases start it.
		Intent intent=new Intent(this, ChangeBasicInfo.class);
		switch (v.getId()) {
		case R.id.activity_bind__iv_back:
			finish();
			break;
		case R.id.activity_bind_tv_email:
			// ChangeBasicInfo receives "4" for an email change and "3" for a mobile change.
			flag="4";
			intent.putExtra("flag", flag);
			intent.putExtra("email", email);
			startActivityForResult(intent,1001);
			break;
		case R.id.activity_bind_tv_mobile:
			flag="3";
			intent.putExtra("flag", flag);
			intent.putExtra("mobile", mobile);
			startActivityForResult(intent,1001);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 1004 carries a new mobile number and 1005 a new email. Any other code leaves
		// both texts unchanged. Only the TextView is updated: the mobile and email fields keep the
		// intent's values, and those are what later taps send.
		if (requestCode == 1001 && resultCode == 1004) {
			String result=data.getStringExtra("result");
			activity_bind_tv_mobile.setText(result);
		}else if (requestCode == 1001 && resultCode == 1005) {
			String result=data.getStringExtra("result");
			activity_bind_tv_email.setText(result);
		}
	}

}
