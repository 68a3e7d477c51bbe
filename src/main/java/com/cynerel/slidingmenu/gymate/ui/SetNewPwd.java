/*
 * Collects a new password twice and submits it with the phone number passed in the "phonenumber"
 * intent extra. It submits only when the first field is non-empty, passes validVaule and equals
 * the second field. When the reply's "return" is "0" it opens LoginActivity with flag "1" and the
 * number and password as extras. Other codes, unparseable JSON and network failures all show the
 * same error toast.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class SetNewPwd extends Activity implements View.OnClickListener {
	private ImageView setnewpwdBack_iv;
	private EditText inputnewpwd_et;
	private EditText inputnewpwdagain_et;
	private Button commitnewpwd_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_new_pwd);
		initView();
	}

	private void initView() {
		setnewpwdBack_iv = (ImageView) findViewById(R.id.setnewpwdBack_iv);
		setnewpwdBack_iv.setOnClickListener(this);
		inputnewpwd_et = (EditText) findViewById(R.id.inputnewpwd_et);
		inputnewpwdagain_et = (EditText) findViewById(R.id.inputnewpwdagain_et);
		commitnewpwd_btn = (Button) findViewById(R.id.commitnewpwd_btn);
		commitnewpwd_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setnewpwdBack_iv:
			finish();
			break;
		case R.id.commitnewpwd_btn:
			// The empty check comes first so an empty field gets its own message rather than the
			// format one.
			if (inputnewpwd_et.getText().toString().equals("")) {
				Toast.makeText(
						this,
						getResources().getString(R.string.passwordcannotnull),
						Toast.LENGTH_SHORT).show();
			} else if (!validVaule(inputnewpwd_et.getText().toString())) {
				Toast.makeText(
						this,
						getResources().getString(R.string.psdincrret),
						Toast.LENGTH_SHORT).show();
			} else if (!(inputnewpwd_et.getText().toString()
					.equals(inputnewpwdagain_et.getText().toString()))) {
				Toast.makeText(this,
						getResources().getString(R.string.psdnotequal),
						Toast.LENGTH_SHORT).show();
			} else {
				asyhttpChangePwd();
			}
			break;
		}
	}

	private void asyhttpChangePwd() {
		// Declared final so the response callback can pass it on to the login screen.
		final String phonenumber = getIntent().getStringExtra("phonenumber");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", phonenumber);
		params.put("password", inputnewpwd_et.getText().toString());

		client.post(MyApplication.url("http://203.0.113.10/api/gmresetpassword.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.i("asyhttpChangePwd", arg0);
						try {
							JSONObject json = new JSONObject(arg0);
							if (json.getString("return").equals("0")) {
								Toast.makeText(
										SetNewPwd.this,
										getResources().getString(
												R.string.psdchangeok),
										Toast.LENGTH_SHORT).show();
								Intent loginintent = new Intent(
										SetNewPwd.this, LoginActivity.class);
								// Extras let LoginActivity receive the number and new password
								// under "zhanghao" and "mima".
								loginintent.putExtra("flag", "1");
								loginintent.putExtra("zhanghao", phonenumber);
								loginintent.putExtra("mima", inputnewpwd_et
										.getText().toString());
								startActivity(loginintent);
							} else {
								showChangePwdFailed();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showChangePwdFailed();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						showChangePwdFailed();
					}

				});

	}

	/**
	 * Shared by the non-zero reply, JSON error and network failure paths.
	 */
	private void showChangePwdFailed() {
		Toast.makeText(SetNewPwd.this, getResources().getString(R.string.Changpsderror),
				Toast.LENGTH_SHORT).show();
	}

	/*
	 * 密码只能是数字或者大小写字母的组合 不能包含其他字符
	 */
	public static boolean validVaule(String vaild) {
		// At least six ASCII letters or digits with no upper limit: "abc123" passes, while "abc12"
		// (five characters) and "abc_123" fail.
		String regex = "^[0-9A-Za-z]{6,}$";
		return Pattern.compile(regex).matcher(vaild).matches();
	}
}
