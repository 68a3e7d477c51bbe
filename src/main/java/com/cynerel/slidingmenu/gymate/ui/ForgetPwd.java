/*
 * Runs the first step of password recovery. The user enters a phone number, or has one prefilled,
 * requests an SMS code, and types it back to move on to SetNewPwd. Sending starts a 60-second
 * MyCount timer that disables the send button and relabels it each second, while
 * asynchttpGetVerify posts the number and stores the returned code in verify. The commit button
 * compares the typed code with verify, so it can only pass after a successful response has
 * arrived.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class ForgetPwd extends Activity implements View.OnClickListener {

	private Button sendbtn;
	private EditText phonenumber;
	private EditText verity_et;
    private ImageView ivback;
	private Button commitbtn;
	private TextView forgetpwderrorinfo_tv;
	private MyCount mc;
	/**
	 * Code returned by the server; it stays null until a response is parsed, and a typed string
	 * never equals null, so commit is refused until then.
	 */
	private String verify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		ivback=(ImageView)findViewById(R.id.forgetpwdBack_btn);
		sendbtn = (Button) findViewById(R.id.forgetpwdsendsms_btn);
		commitbtn = (Button) findViewById(R.id.forgetpwdcommit_btn);
		phonenumber=(EditText)findViewById(R.id.phonenumber_et);
		verity_et=(EditText)findViewById(R.id.verity_et);
		forgetpwderrorinfo_tv=(TextView)findViewById(R.id.forgetpwderrorinfo_tv);
		Intent itForgetPwd=getIntent();
		// Prefills the phone field from the "zhanghao" extra passed by the caller.
		String number=itForgetPwd.getStringExtra("zhanghao");
		phonenumber.setText(number);
		ivback.setOnClickListener(this);
		sendbtn.setOnClickListener(this);
		commitbtn.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks do not touch the button after the activity is gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwdBack_btn:
			this.finish();
			break;
		case R.id.forgetpwdsendsms_btn:
			// Empty input and malformed numbers get separate messages; only a number that passes
			// validVaule starts the countdown and the request.
			if(phonenumber.getText().toString().equals("")){
				Toast.makeText(ForgetPwd.this, this.getResources().getString(R.string.inputNumber), Toast.LENGTH_SHORT).show();
			}else if(!validVaule(phonenumber.getText().toString())){
				Toast.makeText(ForgetPwd.this, this.getResources().getString(R.string.mobileincorret), Toast.LENGTH_LONG).show();
	    	}else{
	    		sendbtn.setTextColor(0xffa8a8a8);
	    		// 60000 ms in total with 1000 ms ticks gives one label update per second for a
	    		// minute.
	    		mc = new MyCount(60000, 1000);
	    		mc.start();
	    		// The button is disabled so repeated taps cannot start another timer and request
	    		// while one is running; MyCount.onFinish re-enables it.
	    		sendbtn.setClickable(false);
	    		asynchttpGetVerify();
	    	}
			break;
		case R.id.forgetpwdcommit_btn:
			if(verity_et.getText().toString().equals(verify)){
				Intent intent=new Intent(ForgetPwd.this,SetNewPwd.class);
				intent.putExtra("phonenumber", phonenumber.getText().toString());
				startActivity(intent);
			}else{
				Toast.makeText(ForgetPwd.this, this.getResources().getString(R.string.authCodeCannotNull), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	private void asynchttpGetVerify() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("phoneto", phonenumber.getText().toString());
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/SendSMS.php"), params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(final String s) {
				super.onSuccess(s);
				try {
					JSONObject obj = new JSONObject(s);
					verify=obj.getString("verify");
				} catch (JSONException e) {
					e.printStackTrace();
					// Cancelling and then calling onFinish directly ends the countdown at once,
					// restoring the "get again" label and clickability so the user can retry.
					mc.cancel();
					mc.onFinish();
					Toast.makeText(ForgetPwd.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(final Throwable error) {
				super.onFailure(error);
				mc.cancel();
				mc.onFinish();
				Toast.makeText(ForgetPwd.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	// 倒计时类
    class MyCount extends CountDownTimer {
       public MyCount(long millisInFuture, long countDownInterval) {
           super(millisInFuture, countDownInterval);
       }

       @Override
       public void onFinish() {
       	sendbtn.setText(getResources().getString(R.string.get_again));
       	sendbtn.setClickable(true);
       }

       @Override
       public void onTick(long millisUntilFinished) {
           // Integer division rounds the remaining time down, e.g. 59400 ms shows as (59)s.
           sendbtn.setText("(" + millisUntilFinished / 1000 + ")s"+getResources().getString(R.string.reGetAuthCode));
       } 

    }
    
    /**
     * Accepts exactly 11 digits whose first three are 13x, 14x, 15x other than 154, 17x or 18x;
     * the character class in the 15 branch excludes 4, commas and non-digits.
     */
    public static boolean validVaule(String s) {
        Pattern p = Pattern
                .compile("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

}
