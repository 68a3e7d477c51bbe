/*
 * Lets the user edit one profile field, chosen by the numeric "flag" extra (0 nickname, 1 gender,
 * 2 height, 3 mobile, 4 email), and posts it to the server. onCreate reads the user id from the
 * "setting" preferences. initView then shows either the text box or the gender picker for that
 * flag and picks the result code. onClick reads the current input on every click; Save checks
 * mobile or email with validVaule, shows the progress dialog and calls saveAndPostInfo, which sets
 * the activity result and sends the POST. The flag, content and resultcode fields are shared by
 * these methods, and the response handler switches on flag again to choose its messages and
 * whether to finish.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBasicInfo extends Activity implements OnClickListener{

	private EditText changbasicinfo_et;
	private ImageButton chang_basicinfo_cancle_tv,deletecontent_ib;
	private TextView changbasicinfo_save_tv;
	
	private TextView topTv;
	/**
	 * content holds the edit-text value and is rewritten at the start of every click. flag is the
	 * raw "flag" extra and must parse as an integer wherever it is switched on. genderStr holds
	 * the last gender label picked and is compared against the male and female string resources on
	 * save.
	 */
	private String content,flag,userid,result,genderStr = "";
	/**
	 * Result code handed back to the caller, 1001 to 1005 for flags 0 to 4; for example flag 2
	 * (height) gives 1003.
	 */
	private int resultcode;
	
	private RelativeLayout rlGenderMale; 
	private RelativeLayout rlGenderFemale; 
	private TextView tvGenderMaleMark;
	private TextView tvGenderFemaleMark;
	
	private LinearLayout llChangeUserGender;
	
	/**
	 * Shown before each save request and dismissed by either response callback, or by the
	 * empty-content branch of saveAndPostInfo.
	 */
	private ProgressDialog loginDialog;
	Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chang_basic_info);
		resources = this.getResources();
		SharedPreferences sp = getSharedPreferences("setting",  Context.MODE_PRIVATE);
		// User id sent as "uid" with every update; "0" when no id has been stored.
		userid = sp.getString("userid3", "0");
		initView();
	}

	private void initView() {
		chang_basicinfo_cancle_tv = (ImageButton)findViewById(R.id.chang_basicinfo_cancle_tv);
		chang_basicinfo_cancle_tv.setOnClickListener(this);
		
		
		rlGenderMale = (RelativeLayout)findViewById(R.id.activity_change_basic_user_info_gender_male_rl);
		rlGenderFemale = (RelativeLayout)findViewById(R.id.activity_change_basic_user_info_gender_female_rl);
		tvGenderMaleMark = (TextView)findViewById(R.id.activity_change_basic_user_info_gender_male_mark_tv);
		tvGenderFemaleMark = (TextView)findViewById(R.id.activity_change_basic_user_info_gender_female_mark_tv);
		rlGenderMale.setOnClickListener(this);
		rlGenderFemale.setOnClickListener(this);
		
		loginDialog = new ProgressDialog(this);
		loginDialog.setTitle(getResources()
				.getString(R.string.tips));
		loginDialog.setMessage(getResources().getString(
				R.string.connectingserver)
				+ getResources().getString(R.string.loading));
		
		llChangeUserGender = (LinearLayout)findViewById(R.id.activity_change_user_gender_ll);
		
		
		topTv = (TextView)findViewById(R.id.topTv);
		changbasicinfo_et = (EditText)findViewById(R.id.changbasicinfo_et);
		deletecontent_ib = (ImageButton)findViewById(R.id.deletecontent_ib);
		deletecontent_ib.setOnClickListener(this);
		changbasicinfo_save_tv = (TextView)findViewById(R.id.changbasicinfo_save_tv);
		changbasicinfo_save_tv.setOnClickListener(this);
		
		
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		
		// The gender checkmarks below are set from the separate "sex" extra, so genderStr keeps
		// this value until the user taps one of the two gender rows.
		genderStr = intent.getStringExtra("gender");
		
		// Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
		// callers must pass a numeric flag. Values outside 0 to 4 leave the layout as inflated and
		// resultcode at 0.
		switch (Integer.parseInt(flag)) {
		case 0:
			changbasicinfo_et.setVisibility(View.VISIBLE);
			deletecontent_ib.setVisibility(View.VISIBLE);
			llChangeUserGender.setVisibility(View.GONE);
			
			topTv.setText(resources.getString(R.string.nickname));
			changbasicinfo_et.setText(intent.getStringExtra("nickname"));
			resultcode = 1001;
			break;
			
		case 1:
			changbasicinfo_et.setVisibility(View.GONE);
			deletecontent_ib.setVisibility(View.GONE);
			llChangeUserGender.setVisibility(View.VISIBLE);
			topTv.setText(resources.getString(R.string.gender));
			resultcode = 1002;
			// Only the two exact literals select a checkmark; any other value leaves both marks as
			// the layout defines them.
			if (intent.getStringExtra("sex").equals("男")) {
				tvGenderMaleMark.setVisibility(View.VISIBLE);
				tvGenderFemaleMark.setVisibility(View.INVISIBLE);
				
			}else if(intent.getStringExtra("sex").equals("女")) {
				tvGenderMaleMark.setVisibility(View.INVISIBLE);
				tvGenderFemaleMark.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			changbasicinfo_et.setVisibility(View.VISIBLE);
			deletecontent_ib.setVisibility(View.VISIBLE);
			llChangeUserGender.setVisibility(View.GONE);
			
			topTv.setText(resources.getString(R.string.height));
			// Digits only, no sign, decimal point allowed, so a height like 175.5 can be typed.
			changbasicinfo_et.setKeyListener(new DigitsKeyListener(false,true));
			changbasicinfo_et.setText(intent.getStringExtra("height"));
			resultcode = 1003;
			break;
			
		case 3:
			changbasicinfo_et.setVisibility(View.VISIBLE);
			deletecontent_ib.setVisibility(View.VISIBLE);
			// INVISIBLE here, unlike the GONE used for nickname and height, so the hidden gender
			// block still takes up layout space.
			llChangeUserGender.setVisibility(View.INVISIBLE);
			// Same digits listener as height, so a decimal point can be typed; the mobile pattern
			// checked on save does not accept it.
			changbasicinfo_et.setKeyListener(new DigitsKeyListener(false,true));
			topTv.setText(resources.getString(R.string.mobile));
			changbasicinfo_et.setText(intent.getStringExtra("mobile"));
			resultcode = 1004;
			break;
			
		case 4:
			changbasicinfo_et.setVisibility(View.VISIBLE);
			deletecontent_ib.setVisibility(View.VISIBLE);
			llChangeUserGender.setVisibility(View.INVISIBLE);
			topTv.setText(resources.getString(R.string.Email));
			changbasicinfo_et.setText(intent.getStringExtra("email"));
			resultcode = 1005;
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Read before the switch on every click, so saveAndPostInfo always posts what is in the
		// box at the moment Save is tapped.
		content = changbasicinfo_et.getText().toString();
		switch (v.getId()) {
		case R.id.deletecontent_ib:
			changbasicinfo_et.setText("");
			break;
		case R.id.activity_change_basic_user_info_gender_female_rl:
			tvGenderMaleMark.setVisibility(View.INVISIBLE);
			tvGenderFemaleMark.setVisibility(View.VISIBLE);
			// Stores the resource label rather than a code; the save branch maps it to "0" or "1".
			genderStr = resources.getString(R.string.female);
			break;
			
		case R.id.activity_change_basic_user_info_gender_male_rl:
			tvGenderMaleMark.setVisibility(View.VISIBLE);
			tvGenderFemaleMark.setVisibility(View.INVISIBLE);
			genderStr = resources.getString(R.string.male);
			break;
		case R.id.chang_basicinfo_cancle_tv:
			finish();
			break;
		
		case R.id.changbasicinfo_save_tv:
			
			SharedPreferences usersp = getSharedPreferences("setting", Context.MODE_PRIVATE);
			Editor usereditor = usersp.edit();
			
			// For flags 0 to 2 the preferences are written as soon as the request is started,
			// without waiting for the server's reply; mobile and email are not written to
			// preferences here.
			switch (Integer.parseInt(flag)) {
			case 0:
				loginDialog.show();
				saveAndPostInfo("nickname");
				if (!content.equals("")) {
					usereditor.putString("parentnickname", content);
				}
				usereditor.commit();
				break;
			case 1:
				
				// Maps the picked label to the value sent and stored: male gives "0", female gives
				// "1".
				if (genderStr.equals(resources.getString(R.string.male))) {
					content = "0";
				}else if(genderStr.equals(resources.getString(R.string.female))){
					content = "1";
				}
				
				loginDialog.show();
				saveAndPostInfo("gender");
				if (!content.equals("")) {
					usereditor.putString("parentgender", content);
				}
				usereditor.commit();
				
				break;
			case 2:
				loginDialog.show();
				saveAndPostInfo("height");
				if (!content.equals("")) {
					usereditor.putString("parentheight", content);
				}
				usereditor.commit();

				break;
			case 3:

				// Type 2 selects the mobile pattern. A failed check only shows a toast and sends
				// nothing, so the dialog is never shown.
				if (!validVaule(content, 2)) {
					Toast.makeText(this, resources.getString(R.string.mobileincorret), Toast.LENGTH_SHORT).show();
				}else {
					loginDialog.show();
					saveAndPostInfo("mobile");
				}
				break;
			case 4:
				if (!validVaule(content, 1)) {
					Toast.makeText(this, resources.getString(R.string.emailincorret), Toast.LENGTH_SHORT).show();
				}else {
					loginDialog.show();
					saveAndPostInfo("email");
				}
				break;

			default:
				break;
			}
			break;
			

		default:
			break;
		}
		
	}

	/**
	 * Sends one field, named by info, together with uid. The activity result is set before the
	 * request, so the caller receives the new value once finish runs from the success callback.
	 */
	private void saveAndPostInfo(final String info) {
		// On empty input nothing is sent and no result is set; the dialog that onClick already
		// showed is dismissed here.
		if (!content.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("result", content);
			ChangeBasicInfo.this.setResult(resultcode, intent);
			
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("uid",userid);
			params.put(info,content);
			client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmprofileupdate.php"), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					loginDialog.dismiss();
					Log.i("postinfo", content+info);
					// Reset first, so a body without a parseable "return" key leaves an empty
					// string, which the flag 3 and 4 checks below treat as success.
					result = "";
					try {
						JSONObject jObject = new JSONObject(content);
						result = jObject.getString("return");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					switch (Integer.parseInt(flag)) {
					case 0:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_nickname_ok), Toast.LENGTH_LONG).show();
						finish();
						break;
					case 1:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_gender_ok), Toast.LENGTH_LONG).show();
						finish();
						// After finishing, the "qiehuan_disconnect" action is broadcast through
						// MyApplication's main context; only gender and height changes send it.
						Intent intent = new Intent();
						intent.setAction("qiehuan_disconnect");
						MyApplication.getMainContext().sendBroadcast(intent);
						break;
					case 2:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_height_ok), Toast.LENGTH_LONG).show();
						finish();
						Intent intent1 = new Intent();
						intent1.setAction("qiehuan_disconnect");
						MyApplication.getMainContext().sendBroadcast(intent1);
						break;
					case 3:
						// A "return" of "5" means the number is already in use; the screen stays
						// open so the user can edit it.
						if (result.equals("5")) {
							Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.mobileexisted), Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_mobile_ok), Toast.LENGTH_LONG).show();
							finish();
						}
						break;
					case 4:
						// A "return" of "4" means the address is already in use; the screen stays
						// open for another try.
						if (result.equals("4")) {
							Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.email_exist), Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_email_ok), Toast.LENGTH_LONG).show();
							finish();
						}
						break;

					default:
						break;
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					loginDialog.dismiss();
					error.printStackTrace();
					
					switch (Integer.parseInt(flag)) {
					case 0:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_nickname_error), Toast.LENGTH_LONG).show();
						break;
					case 1:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_gender_error), Toast.LENGTH_LONG).show();
						break;
					case 2:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_height_error), Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_mobile_error), Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.change_email_error), Toast.LENGTH_LONG).show();
						break;

					default:
						break;
					}
				}
			});
		}else {
			loginDialog.dismiss();
			Toast.makeText(ChangeBasicInfo.this, resources.getString(R.string.contentnull), Toast.LENGTH_SHORT).show();
		}
		
			
	}
	
	/**
	 * @param value
	 * @param type
	 *            等于1表示是邮箱，等于2表示是手机号
	 */
	public static boolean validVaule(String value, int type) {
		// Returns true only when the whole value matches the pattern for the type; any type other
		// than 1 or 2 returns false without matching.
		boolean result = false;
		Pattern pattern = null;
		Matcher matcher = null;
		switch (type) {
		case 1:// 邮箱
			pattern = Pattern
					.compile("^[a-z0-9A-Z]([_`{|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			break;
		case 2:// 手机号
			// Eleven digits in all: a three-digit prefix 13x, 14x, 17x, 18x or 15x other than 154,
			// then eight more digits. For example 13812345678 matches and 15412345678 does not.
			pattern = Pattern.compile("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
			break;
		default:
			return false;
		}
		// matches() tests the whole string, so leading or trailing spaces make the check fail.
		matcher = pattern.matcher(value);
		if (matcher.matches()) {
			result = true;
		}
		return result;
	}
	
}
