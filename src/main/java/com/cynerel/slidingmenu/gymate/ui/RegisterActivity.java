/*
 * Collects sign-up details, checks them locally, then posts them to the registration endpoint. The
 * button handler reports the first failing check as a toast, in this order: phone empty, phone
 * format, password empty, password format, confirmation empty, mismatch. Only when all of these
 * pass does asynchttpPost send username, password, email and mobile. A "return" of "0" passes
 * phone, password and REG_METHOD 2 to RegistersuccessfulActivity and closes this screen; "3", "4"
 * and "5" each show a toast saying which field already exists.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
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

public class RegisterActivity extends Activity{
	
	private EditText etpwd,etpwdconfirm,etemail,etphone,etusername;
	private TextView registererrorinfo_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		setContentView(R.layout.activity_register);
		
		//控件的声明
		etusername=(EditText) findViewById(R.id.etUsername);
		etpwd=(EditText) findViewById(R.id.etPwd);
		etpwdconfirm=(EditText) findViewById(R.id.etPwdconfirm);
		etemail=(EditText) findViewById(R.id.etEmail);
		etphone=(EditText) findViewById(R.id.etMobile);
		registererrorinfo_tv=(TextView) findViewById(R.id.registererrorinfo_tv);
		findViewById(R.id.registerafter_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every result is computed up front, and the else-if chain below reports only the
				// first problem; an empty phone with mismatched passwords shows just the
				// empty-phone message.
				String email=etemail.getText().toString();
				String phone=etphone.getText().toString();
				String pwd=etpwd.getText().toString();
				String pwdconfirm=etpwdconfirm.getText().toString();
				boolean isEmailLegal=validVaule(email, 1);
				boolean isPhonelLegal=validVaule(phone, 2);
				boolean isPwdlLegal=validVaule(pwd, 3);
				boolean isEqual=isequals(pwd, pwdconfirm);
				// Empty checks come before format checks so that an empty field gets its own
				// message, even though its pattern would also reject it.
				if(etphone.getText().toString().equals("")){
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.mobilecannotnull), Toast.LENGTH_LONG).show();
				}else if (!isPhonelLegal){
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.mobileincorret), Toast.LENGTH_LONG).show();
				}else if(etpwd.getText().toString().equals("")){
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.passwordcannotnull), Toast.LENGTH_LONG).show();
				}else if (!isPwdlLegal){
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.psdincrret), Toast.LENGTH_LONG).show();
				}else if(etpwdconfirm.getText().toString().equals("")){
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Spsdcannotnull), Toast.LENGTH_LONG).show();
				}else if (!isEqual){
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.psdnotequal), Toast.LENGTH_LONG).show();
				}else{
				asynchttpPost();
				}
	        }
		});
		findViewById(R.id.registerBack_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();				
			}		
		});		
	}

	//异步请求，并解析json数据
	private void asynchttpPost() {
		AsyncHttpClient asynchttp=new AsyncHttpClient();
		RequestParams rpparams=new RequestParams();
		// Fields are sent exactly as typed, without trimming.
		rpparams.put("username", etusername.getText().toString());
		rpparams.put("password", etpwd.getText().toString());
		rpparams.put("email", etemail.getText().toString());
		rpparams.put("mobile", etphone.getText().toString());
		asynchttp.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmreg.php"),rpparams, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Network failures show a generic network-error toast.
				Toast.makeText(RegisterActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_LONG).show();
			}



			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("test1", content);
				JSONObject json1;
				
				try {
					json1 = new JSONObject(content);
					String value = json1.getString("return");
					// "return" is compared as text; codes other than "0", "3", "4" and "5" produce
					// no message.
					if (value.equals("0")) {
						// 注册成功，进入注册成功页面
						Intent intent = new Intent(RegisterActivity.this,RegistersuccessfulActivity.class);
						intent.putExtra("userphone", etphone.getText().toString());
						intent.putExtra("password", etpwd.getText().toString());
						intent.putExtra("REG_METHOD", 2);
						startActivity(intent);
						RegisterActivity.this.finish();
					}else {
						// 注册没有成功，解析具体错误信息
						if (value.equals("3")) {
							// 用户名已经存在
							Toast.makeText(RegisterActivity.this, getResources().getString(R.string.usernameexisted), Toast.LENGTH_LONG).show();
						} else if(value.equals("4")){
							// 邮箱已经存在
							Toast.makeText(RegisterActivity.this, getResources().getString(R.string.email_exist), Toast.LENGTH_LONG).show();
						} else if(value.equals("5")){
							// 手机号已经存在
							Toast.makeText(RegisterActivity.this, getResources().getString(R.string.mobileexisted), Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e1) {
					// An unparsable reply logs the trace and shows a generic error toast.
					e1.printStackTrace();
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.DoException), Toast.LENGTH_LONG).show();
				}
			}	
		});
	}
	
	/**
	 * 该函数是验证邮箱、手机号或者密码
	 * 
	 * @param value
	 *            验证的内容，即邮箱、手机号或者密码。
	 * @param mode
	 *            验证模式其中1为邮箱，2为手机号,3为密码.
	 * @return 是否符合对应的格式，其他模式返回false
	 */
	public static boolean validVaule(String value, int mode) {
		String pattern = null;
		switch (mode) {
		case 1:
			// 验证email类型
			String regxEmail = "^[a-z0-9A-Z]([_`{|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			pattern = regxEmail;
			Pattern p1 = Pattern.compile(pattern);
			Matcher matcher = p1.matcher(value);
			return matcher.matches();
		// Prefix 13, 15, 17 or 18, any third digit, then eight more digits, eleven in all:
		// "17012345678" matches and a twelve-digit number fails.
		case 2:

			// 验证手机号类型
			String regxMobile = "^((13[0-9])|(17[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
			pattern = regxMobile;
			Pattern p2 = Pattern.compile(pattern);
			Matcher matcher1 = p2.matcher(value);
			return matcher1.matches();

		// Same rule as elsewhere: six or more ASCII letters or digits only.
		case 3:

			// 验证密码（只包含数字和字母）
			String regxPwd = "^[0-9A-Za-z]{6,}$";
			pattern = regxPwd;
			Pattern p3 = Pattern.compile(pattern);
			Matcher matcher2 = p3.matcher(value);
			return matcher2.matches();

		}
		return false;

	}
	/**
	 * Exact, case-sensitive comparison: "Abc123" and "abc123" count as different.
	 */
	public static boolean isequals(String value,String value1){
		if(value.equals(value1)){
			return true;
		}else{
			return false;
		}
		
		
	}
}
