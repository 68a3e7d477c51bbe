/*
 * Shows a five-second countdown and then presses the login button itself, unless the user presses
 * it first. The button handler branches on the REG_METHOD extra. Third-party entries go straight
 * to MainActivity. Plain registrations post the phone number and password from the launching
 * intent to a login endpoint. The timer thread and the UI thread share timeCount, and each view
 * change goes through runOnUiThread. A successful login stores ids in the "setting" preferences,
 * where BodyIndex later reads userid3.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class AutoLoginActivity extends Activity {

	/**
	 * Intent extra key read in initDataAndView; THIRDPARTREG and ORIGNREG are the two values the
	 * click handler acts on.
	 */
	public static final String FLAGKEY = "REG_METHOD";
	public static final int ORIGNREG = 2;
	public static final int THIRDPARTREG = 1;
	private int regMethod;
	private Button loginBtn;
	private TextView timeDispalyTv;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left; each tick decrements it before showing it, so the first tick shows 4, not 5.
	 */
	private int timeCount = 5;
	private Intent dataIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_auto_login);
		initDataAndView();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no pending tick can click the button after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	private void initDataAndView() {
		timeDispalyTv = (TextView) findViewById(R.id.time_dispaly_tv);
		loginBtn = (Button) findViewById(R.id.autologin_btn);
		dataIntent = getIntent();
		// A missing extra is treated as an ordinary registration.
		regMethod = dataIntent.getIntExtra(FLAGKEY, ORIGNREG);
		timer = new Timer(false);
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// Trace: ticks at 0, 1, 2, 3 and 4 seconds show 4, 3, 2, 1 and 0. The tick at 5
				// seconds takes the count to -1 and takes the else branch, which fires the
				// automatic click.
				timeCount--;
				if (timeCount >= 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							timeDispalyTv.setText("（" + timeCount
									+ getResources().getString(R.string.autoLogin) + "）");
						}
					});
				} else {
					// Cancelled before the click so no further tick runs; the click handler
					// cancels again, which Timer ignores.
					timer.cancel();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loginBtn.performClick();
						}
					});

				}
			}
		};
		// No initial delay and one tick every 1000 ms, so the first label appears at once.
		timer.schedule(timerTask, 0, 1000);
		this.loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Manual and automatic clicks both land here, so cancelling the task and the timer
				// ends the countdown either way. A regMethod other than 1 or 2 only stops the
				// countdown.
				timerTask.cancel();
				timer.cancel();
				if (regMethod == AutoLoginActivity.THIRDPARTREG) {// 如果是第三方登录进来的，那么就直接进入到Main活动中去
					Intent intentToMainActivity = new Intent(
							AutoLoginActivity.this, MainActivity.class);
					intentToMainActivity.putExtra("action", "autologin");
					startActivity(intentToMainActivity);
					AutoLoginActivity.this.finish();
				} else if (regMethod == AutoLoginActivity.ORIGNREG) {// 如果是原始注册的，那么就请求登录
					// Stays disabled until onSuccess or onFailure turns it back on, so taps cannot
					// send a second request while one is pending.
					loginBtn.setEnabled(false);
					loginBtn.setText(getResources().getString(
							R.string.logging));
					// Credentials come only from the launching intent's "userphone" and "password"
					// extras.
					asynchttpLogin(
							dataIntent.getStringExtra("userphone"),
							dataIntent.getStringExtra("password"));
				}
			}
		});
	}

	/**
	 * 利用异步http来登录
	 */
	private void asynchttpLogin(String name, String pwd) {
		AsyncHttpClient loginClient = new AsyncHttpClient();
		RequestParams loginParams = new RequestParams();
		loginParams.put("mobile", name);// 其实就是用户名(电话号码)
		loginParams.put("password", pwd);
		// The device model and OS release are sent along with the credentials.
		String phone_v = Build.MODEL;// 手机的型号
		String sys_vs = Build.VERSION.RELEASE; // 系统版本
		loginParams.put("os", "Android");// 操作系统
		loginParams.put("phone_v", phone_v);
		loginParams.put("sys_vs", sys_vs);
		loginClient.post(
				MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmlogin1.php"),
				loginParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {// onSuccess传过来的值其实就是json的格式，不一定是成功的消息
						super.onSuccess(content);
						// Restored for any reply, because the body is parsed only after this and
						// may still report a failure.
						loginBtn.setEnabled(true);
						loginBtn.setText(getResources().getString(
								R.string.login));
						Log.i("loginactivity", content);
						try {
							JSONObject jsonReturnObj = new JSONObject(content);
							String returnResult = jsonReturnObj
									.getString("return");
							// This branch has no return, so after finish() control continues to
							// the uid/accessid block below the chain.
							if (returnResult.equals("0")) {// 登陆成功
								String uid = jsonReturnObj.getString("uid");
								Intent intent = new Intent(
										AutoLoginActivity.this,
										MainActivity.class);
								SharedPreferences loginsp = getSharedPreferences(
										"setting", MODE_PRIVATE);
								SharedPreferences.Editor loginspeditor = loginsp.edit();
								loginspeditor.putString("parentuid", uid);
								loginspeditor.commit();
								intent.putExtra("action", "autologin");
								startActivity(intent);
								AutoLoginActivity.this.finish();

							} else if (returnResult.equals("1")) {// 用户名(手机号)不存在
								Toast.makeText(
										AutoLoginActivity.this,
										getResources().getString(
												R.string.nouser),
										Toast.LENGTH_LONG).show();
								return;
							} else if (returnResult.equals("3")) {// 用户密码错误
								Toast.makeText(
										AutoLoginActivity.this,
										getResources().getString(
												R.string.wrongpsd),
										Toast.LENGTH_LONG).show();
								return;
							} else if (returnResult.equals("4")) {// 该用户未激活
								Toast.makeText(
										AutoLoginActivity.this,
										getResources().getString(
												R.string.notactivate),
										Toast.LENGTH_LONG).show();
								return;
							}
							// Reached for "0" and for any code other than 1, 3 and 4. A reply
							// without uid or accessid throws JSONException, which is only logged,
							// so nothing is written here.
							String uid = jsonReturnObj.getString("uid");
							String accessid = jsonReturnObj
									.getString("accessid");
							SharedPreferences loginsp1 = getSharedPreferences(
									"setting", MODE_PRIVATE);
							SharedPreferences.Editor loginsp1editor = loginsp1.edit();
							loginsp1editor.putString("userid3", uid);
							loginsp1editor.putString("accessid", accessid);
							loginsp1editor.commit();
							Log.i("uid", uid);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						loginBtn.setEnabled(true);
						loginBtn.setText(getResources().getString(
								R.string.login));
						// The toast appends the throwable's message to the generic access-error
						// text.
						Toast.makeText(
								AutoLoginActivity.this,
								getResources().getString(R.string.accesswrong)
										+ "：" + error.getMessage(),
								Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				});

	}

}
