/*
 * Serves two screens chosen by the "flag" extra: "private_setting" shows the phone-visibility
 * choice and "change_pwd" shows the password-change form. initView loads the user id and stored
 * phone privacy from the "setting" preferences and marks the current choice. Taps on the two rows
 * switch phonePrivacy between 1 (partially visible) and 0 (all invisible). Save builds request
 * parameters for the current mode, with password input first passing isDataLegal, and saveChange
 * posts them. On a return code of 0 the new value is written to local preferences and the screen
 * closes. The caller must supply the flag extra, since it is dereferenced directly on every path.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.view.DialogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

	public class PrivateSettingActivity extends Activity implements OnClickListener{
		
		private TextView tvBack,tvSave;
		private ImageView ivBack;
		private LinearLayout llPrivateSetting,llChangePwd;
		private RelativeLayout rlPartiallyVisable,rlAllInVisable;
		private TextView tvPartiallyVisableMark,tvAllInVisiableMark;
		private EditText etOriginalPwd,etNewPwd,etEtNewPwdRepeat;
		/**
		 * phoneprivacy is the stored string; the int phonePrivacy below is the value the user
		 * edits and sends.
		 */
		private String phoneprivacy,uid,flag;
		/**
		 * Defaults to 0, so any stored value other than "1" is sent as 0 unless the user picks the
		 * partially visible row.
		 */
		private int phonePrivacy;
		private RequestParams params;
		private String originalPwd,newPwd,newPwdRepeat;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 去除标题，此语句一定要写在setContentView()前面
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_private_setting);
			initView();
		}
		
		private void initView() {
			
			SharedPreferences sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
			// MODE_PRIVATE是仅允许本应用访问该文件
			uid=sp.getString("userid3", "0");
			phoneprivacy=sp.getString("phoneprivacy", "0");
			
			flag=getIntent().getStringExtra("flag");
			llPrivateSetting=(LinearLayout) findViewById(R.id.activity_private_setting_private_ll);
			llChangePwd=(LinearLayout) findViewById(R.id.activity_private_setting_change_pwd_ll);
			
		
			
			
			// For any other flag value neither section's visibility is changed, so both keep the
			// layout defaults.
			if(flag.equals("private_setting")){
				llPrivateSetting.setVisibility(View.VISIBLE);
				llChangePwd.setVisibility(View.GONE);
			}else if(flag.equals("change_pwd")){
				llPrivateSetting.setVisibility(View.GONE);
				llChangePwd.setVisibility(View.VISIBLE);
			}
			etOriginalPwd=(EditText) findViewById(R.id.activity_private_setting_original_pwd_et);
			etNewPwd=(EditText) findViewById(R.id.activity_private_setting_new_pwd_et);
			etEtNewPwdRepeat=(EditText) findViewById(R.id.activity_private_setting_new_pwd_repeat_et);
			
			
			ivBack=(ImageView) findViewById(R.id.activity_private_setting_iv_back);
			tvBack=(TextView) findViewById(R.id.activity_private_setting_tv_back);
			tvSave=(TextView) findViewById(R.id.activity_private_setting_save_tv);
			
			rlPartiallyVisable=(RelativeLayout) findViewById(R.id.activity_private_setting_partially_visible_rl);
			rlAllInVisable=(RelativeLayout) findViewById(R.id.activity_private_setting_all_invisible_rl);
			
			tvPartiallyVisableMark=(TextView) findViewById(R.id.activity_private_setting_partially_visible_mark_tv);
			tvAllInVisiableMark=(TextView) findViewById(R.id.activity_private_setting_all_invisible_mark_tv);
			
			// Only the mark for the stored choice is made visible here; a value other than "0" or
			// "1" leaves both marks as the layout set them, while phonePrivacy stays 0.
			if(phoneprivacy.equals("0")){
				tvAllInVisiableMark.setVisibility(View.VISIBLE);
			
			}else if(phoneprivacy.equals("1")){
				tvPartiallyVisableMark.setVisibility(View.VISIBLE);
				phonePrivacy=1;
			}
			
			rlPartiallyVisable.setOnClickListener(this);
			rlAllInVisable.setOnClickListener(this);
			tvSave.setOnClickListener(this);
			ivBack.setOnClickListener(this);
			tvBack.setOnClickListener(this);
			
			
		}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.activity_private_setting_iv_back:
				finish();
				break;
			case R.id.activity_private_setting_tv_back:
					finish();
				break;
			// The two rows act like radio buttons: showing one mark hides the other, and
			// phonePrivacy always matches the visible mark.
			case R.id.activity_private_setting_partially_visible_rl:
				tvPartiallyVisableMark.setVisibility(View.VISIBLE);
				tvAllInVisiableMark.setVisibility(View.INVISIBLE);
				phonePrivacy=1;
				break;
			case R.id.activity_private_setting_all_invisible_rl:
				tvPartiallyVisableMark.setVisibility(View.INVISIBLE);
				tvAllInVisiableMark.setVisibility(View.VISIBLE);
				phonePrivacy=0;
				break;
			case R.id.activity_private_setting_save_tv:
				if(flag.equals("private_setting")){
					params=new RequestParams();
					params.put("uid", uid);
					// The int is sent as text, so 1 becomes "1"; the same text is saved locally on
					// success.
					params.put("phoneprivacy",phonePrivacy+"");
				
					saveChange(params);
					
				}else if(flag.equals("change_pwd")){
					// Trimmed, so surrounding spaces are neither checked nor sent.
					originalPwd=etOriginalPwd.getText().toString().trim();
					newPwd=etNewPwd.getText().toString().trim();
					newPwdRepeat=etEtNewPwdRepeat.getText().toString().trim();
					
					
					String dataLegal=isDataLegal(originalPwd,newPwd,newPwdRepeat);
					// An empty string from isDataLegal means every check passed; any other value
					// is the message shown in the dialog.
					if(dataLegal.equals("")){
						params=new RequestParams();
						params.put("uid", uid);
						params.put("password", newPwd);
						saveChange(params);
					}else{
						DialogUtil.showSingleButtonDialog(PrivateSettingActivity.this, getResources().getString(R.string.tips),dataLegal, getResources().getString(R.string.ok));
					}
				}
			
				break;

			default:
				break;
			}

		}

		/**
		 * Returns "" when the input is acceptable, otherwise the first failing check's message.
		 * The checks run in this order: the original must equal the password saved under
		 * "password" in the "config" preferences (empty if none is saved), none of the three may
		 * be empty, the two new entries must match, and the new one must pass validVaule mode 3.
		 * Example: with "abc123" saved, inputs "abc123", "pass12", "pass12" pass every check,
		 * while "pass1" for both new fields fails only the last.
		 */
		private String isDataLegal(String originalPwd2, String newPwd2,
				String newPwdRepeat2) {
			String msg="";
			SharedPreferences pref = getSharedPreferences("config",Context.MODE_PRIVATE);
			String password = pref.getString("password", "");
			if(!password.equals(originalPwd2)){
		         // This message is a fixed string, unlike the others, which come from string
		         // resources.
		         return "您的原始密码不正确";
		      }
			if(originalPwd2.equals("")||newPwd2.equals("")||newPwdRepeat2.equals("")){
				msg=getResources().getString(R.string.wrongpsd);
				return msg;
			}else if(!newPwd2.equals(newPwdRepeat2)){
				msg=getResources().getString(R.string.psdnotequal);
				return msg;
			}else if(!(validVaule(newPwd2, 3))){
				msg=getResources().getString(R.string.psdincrret);
				return msg;
			}else{
				return msg;
			}
			
		}

		/**
		 * Posts the parameters to the profile-update endpoint; flag, not the parameters, decides
		 * which local preference is updated on success. The "return" field drives the result: 0
		 * saves locally, shows a toast and closes; 2 shows an error toast and stays; any other
		 * code, a network failure or unparsable JSON gives no visible feedback.
		 */
		private void saveChange(RequestParams params) {
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmprofileupdate.php"),
					params,	new AsyncHttpResponseHandler() {
				
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
						}
							@Override	public void onSuccess(String response) {
								super.onSuccess(response);
								JSONObject json1;
								try {
									json1 = new JSONObject(response);
	
									int resultCode = json1.getInt("return");
									if (resultCode == 0) { 
										if(flag.equals("private_setting")){
											SharedPreferences sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
											// MODE_PRIVATE是仅允许本应用访问该文件
											Editor editor = sp.edit();
											editor.putString("phoneprivacy", phonePrivacy+"");
											editor.commit();
											Toast.makeText(PrivateSettingActivity.this, getResources().getString(R.string.privacyok), Toast.LENGTH_LONG).show();
											finish();
										}else if(flag.equals("change_pwd")){
											// Keeps the locally saved password matching the
											// server, so the next isDataLegal call compares
											// against the new one.
											getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("password", newPwd).commit();
											Toast.makeText(PrivateSettingActivity.this, getResources().getString(R.string.Changpsdok), Toast.LENGTH_LONG).show();
											finish();
										}
									} else if (resultCode == 2) { 
										if(flag.equals("private_setting")){
											Toast.makeText(PrivateSettingActivity.this, getResources().getString(R.string.privacyerror), Toast.LENGTH_LONG).show(); 
										}else if(flag.equals("change_pwd")){
											Toast.makeText(PrivateSettingActivity.this, getResources().getString(R.string.Changpsderror), Toast.LENGTH_LONG).show(); 
										}
										
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								}
				
						});
				}

			/**
			 * Checks value against one of three patterns chosen by mode: 1 is email, 2 is mobile
			 * number, 3 is password; any other mode returns false. A fresh Pattern is compiled on
			 * each call.
			 */
			public static boolean validVaule(String value, int mode) {
				String pattern = null;
				switch (mode) {
				case 1:
					// 验证email类型
					String regxEmail = "^([a-z0-9A-Z]+[_-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
					pattern = regxEmail;
					Pattern p1 = Pattern.compile(pattern);
					Matcher matcher = p1.matcher(value);
					return matcher.matches();
				case 2:
	
					// 验证手机号类型
					String regxMobile = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
					pattern = regxMobile;
					Pattern p2 = Pattern.compile(pattern);
					Matcher matcher1 = p2.matcher(value);
					return matcher1.matches();
	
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
}
