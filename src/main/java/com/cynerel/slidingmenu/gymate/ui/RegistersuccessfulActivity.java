/*
 * Second registration step: confirms the phone number with an SMS code, then activates the
 * account. onCreate takes phone, password and REG_METHOD from the intent, pre-filling the number
 * when the method is 2, which is also the default. Send starts a 60-second MyCount that disables
 * the button, and posts the number to the SMS endpoint, whose reply stores the expected code in
 * verify. Commit posts the activation only if the typed code equals verify; a "return" of "0"
 * forwards phone, password and method to AutoLoginActivity. onDestroy cancels any running
 * countdown.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

	public class RegistersuccessfulActivity extends Activity implements OnClickListener{
		private Button sendBtn,commitBtn;
		private ImageView rgback;
		private EditText phonenumberet,inputverity_et;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			
			setContentView(R.layout.activity_registersuccessful);
			
			// 取出注册页面传来的注册信息
			Intent intent = getIntent();  
			phone = intent.getStringExtra("userphone");
			password = intent.getStringExtra("password");
			regMethod = intent.getIntExtra("REG_METHOD", 2);
			phonenumberet=(EditText) findViewById(R.id.phonenumber_et);
			if (regMethod==2) {
				phonenumberet.setText(phone);
			}
			
			//控件的声明
			sendBtn=(Button) findViewById(R.id.sendsms_btn);
			commitBtn=(Button) findViewById(R.id.commit_btn);
			rgback=(ImageView) findViewById(R.id.rgback_iv);
			inputverity_et=(EditText) findViewById(R.id.inputverity_et);
			
			//按钮点击事件的监听
			sendBtn.setOnClickListener(this);
			commitBtn.setOnClickListener(this);
			rgback.setOnClickListener(this);
					
		}

		@Override
		protected void onDestroy() {
			// Cancelling stops further onTick calls from touching the button after the screen is
			// gone.
			if (mc != null) {
				mc.cancel();
			}
			super.onDestroy();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回按钮
			case R.id.rgback_iv:
				finish();
				break;
			case R.id.commit_btn:
				//输入验证码与发送的验证码相同时才进行下一步
				if(inputverity_et.getText().toString().equals(verify)){
					asynchttpNumberActive();
				}
				break;
			case R.id.sendsms_btn://发送验证码
				// Greys the label and disables the button; MyCount.onFinish makes it clickable
				// again when the minute runs out or the request fails.
				sendBtn.setTextColor(0xffa8a8a8);
				// 60 000 ms in total, with a tick every 1000 ms, so the label counts down from
				// about 60 seconds.
				mc=new MyCount(1000 * 60, 1000);
				mc.start();
				sendBtn.setClickable(false);
				asynchttpGetVerify();
				break;
			}		
		}

		private void asynchttpNumberActive() {
			AsyncHttpClient asynchttp=new AsyncHttpClient();
			RequestParams rpparams=new RequestParams();
			rpparams.put("active", "1");
			// Sends the number currently in the field, which the user may have edited after
			// pre-filling, while the intent's phone is what gets forwarded on success.
			rpparams.put("mobile", phonenumberet.getText().toString());
			Log.i("active", phonenumberet.getText().toString());
			asynchttp.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmactive.php"),rpparams, new AsyncHttpResponseHandler(){

				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.i("active", content);
					JSONObject json1;
					try {
						json1 = new JSONObject(content);
						String value = json1.getString("return");
						if (value.equals("0")) {
							// 激活成功，开启自动登陆
							Log.i("activite", "activite  successful");
							Intent intent = new Intent(RegistersuccessfulActivity.this,AutoLoginActivity.class);
							intent.putExtra("userphone", phone);
							intent.putExtra("password", password);
							intent.putExtra("REG_METHOD", regMethod);
							startActivity(intent);
							RegistersuccessfulActivity.this.finish();
						}	
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}	
			});
		}
		
		//异步请求，并解析json数据
		private void asynchttpGetVerify() {
			AsyncHttpClient asynchttp=new AsyncHttpClient();
			RequestParams rpparams=new RequestParams();
			rpparams.put("phoneto", phonenumberet.getText().toString());
			asynchttp.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/SendSMS.php"),rpparams, new AsyncHttpResponseHandler(){

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					// Stops the timer and calls onFinish directly so the button resets at once
					// instead of after the full minute.
					if (mc != null) {
						mc.cancel();
						mc.onFinish();
					}
					Toast.makeText(RegistersuccessfulActivity.this, getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					JSONObject json1;
					try {
						json1 = new JSONObject(content);							
						// A reply without "verify" leaves the earlier value, or null, in place;
						// the JSONException is only logged.
						verify = json1.getString("verify");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}	
			});
		}
		
		/**
		 * These fields are set in onCreate or by the handlers above and shared between them.
		 */
		private String phone;
		private String password;
		private String verify;
		private MyCount mc;
		private int regMethod;
		
		class MyCount extends CountDownTimer 
		{
			public MyCount(long millisInFuture, long countDownInterval) 
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) 
			{  
				// Integer division shows whole seconds: with 45 300 ms left the label reads
				// "(45)s" followed by the resend text.
				sendBtn.setText("(" + millisUntilFinished / 1000 + ")s"+getResources().getString(R.string.reGetAuthCode));
			}

			@Override
			public void onFinish() 
			{
				sendBtn.setText(getResources().getString(R.string.get_again));
				sendBtn.setClickable(true);	
			}
		}
	}
