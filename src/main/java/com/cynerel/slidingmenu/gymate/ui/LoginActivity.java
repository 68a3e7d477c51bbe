/*
 * Runs the login screen, which has two paths to a session. Either the typed account and password
 * are posted to the server by asynchttpLogin, or a third-party platform is chosen through ShareSDK
 * and platformActionListener posts the fetched profile to a second endpoint. Both paths show
 * loginDialog before the request, dismiss it in the response handler and branch on the "return"
 * field of the JSON reply. On success they store the server's uid under "userid3" and "parentuid"
 * in the "setting" preferences and move on to another activity. A connectivity receiver and
 * onResume keep errorinfo_tv showing a network warning, and touching outside the focused EditText
 * hides the soft keyboard.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.AsyncRequestUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.NetWorkUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Read by asynchttpLogin for the request and by saveLoginInfo for the stored credentials, so
	 * both must be bound by initView before either runs.
	 */
	private EditText username, userpwd;
	private Button loginbtn;
	private TextView registertv;
	/**
	 * Holds the server's "return" string from the last password login; it stays null until a reply
	 * is parsed.
	 */
	private String loginflag = null;
	/**
	 * The "flag" intent extra. "1" prefills from the "zhanghao"/"mima" extras, "2" prefills from
	 * "etusername"/"password", and any other value leaves the fields empty.
	 */
	private String flag;
	private ImageView ivBtnLoginWeiXin;
	private ImageView ivBtnLoginQQ;
	private ImageView ivBtnLoginSinaWeibo;
	private TextView forgetPwd;
	private TextView errorinfo_tv;
	private ProgressDialog loginDialog;
	/**
	 * Static, so other classes can read it as LoginActivity.userid. It is set only after a
	 * password login returns "0"; the third-party path writes the uid only to preferences.
	 */
	public static String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// The activity is also removed from this list in onDestroy and again just before it
		// finishes after a successful login.
		MyApplication.activityList.add(this);
		IntentFilter i = new IntentFilter();
		i.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered for connectivity changes for the activity's whole life; the matching
		// unregisterReceiver is in onDestroy.
		this.registerReceiver(connectnetReceiver, i);
		// Must run before the prefill below, because username and userpwd are null until initView
		// binds them.
		initView();
		getSharedPreferences("config", MODE_PRIVATE);
		Intent getflag = getIntent();
		flag = getflag.getStringExtra("flag");
		if (flag.equals("1")) {
			username.setText(getIntent().getStringExtra("zhanghao"));
			userpwd.setText(getIntent().getStringExtra("mima"));
		} else if (flag.equals("2")) {

			username.setText(getflag.getStringExtra("etusername"));
			userpwd.setText(getflag.getStringExtra("password"));
		}
	}

	/**
	 * Writes the typed account and password to the "config" preferences, using commit, which
	 * writes synchronously. It is called only from the "0" branch of the password login reply, so
	 * failed attempts are not stored.
	 */
	private void saveLoginInfo() {
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("username", username.getText().toString());
		edit.putString("password", userpwd.getText().toString());
		edit.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
		if (connectnetReceiver != null) {
			this.unregisterReceiver(connectnetReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks connectivity each time the screen returns to the foreground, in addition to the
		// broadcast updates.
		lsConnectNetwork();
	}

	BroadcastReceiver connectnetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			lsConnectNetwork();
		}
	};

	/**
	 * A null active network or one that reports unavailable shows the netwrokException text;
	 * otherwise the warning is cleared. It assumes errorinfo_tv has already been bound by
	 * initView.
	 */
	private void lsConnectNetwork() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			errorinfo_tv.setText(getResources().getString(R.string.netwrokException));
		} else {
			errorinfo_tv.setText("");
		}
	}

	// 初始化控件
	private void initView() {
		loginbtn = (Button) findViewById(R.id.login_btn);
		registertv = (TextView) findViewById(R.id.register_tv);
		forgetPwd = (TextView) findViewById(R.id.forgetpwd_tv);
		username = (EditText) findViewById(R.id.username_edit);
		userpwd = (EditText) findViewById(R.id.userpwd_edit);
		userpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Go key on the password field repeats the login button's empty-account check
				// and request, but it skips the NetWorkUtil check. Returning false in both cases
				// leaves the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_GO) { // 按下前往键后关闭软键盘并登录
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if (username.getText().toString().equals("")) {
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.accountisnull),
								Toast.LENGTH_SHORT).show();

					} else {
						// The dialog is shown before the request and dismissed in both onSuccess
						// and onFailure of asynchttpLogin.
						loginDialog.show();
						asynchttpLogin();// 登陆
					}
					return false;
				}
				return false;
			}
		});
		errorinfo_tv = (TextView) findViewById(R.id.errorinfo_tv);
		loginbtn.setOnClickListener(this);
		registertv.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);

		ivBtnLoginWeiXin = (ImageView) findViewById(R.id.login_third_part_weixin);
		ivBtnLoginQQ = (ImageView) findViewById(R.id.login_third_part_qq);
		ivBtnLoginSinaWeibo = (ImageView) findViewById(R.id.login_third_part_sina_weibo);

		ivBtnLoginWeiXin.setOnClickListener(this);
		ivBtnLoginQQ.setOnClickListener(this);
		ivBtnLoginSinaWeibo.setOnClickListener(this);
		// Created once here and reused by both the password path and the third-party path.
		loginDialog = new ProgressDialog(LoginActivity.this);
		loginDialog.setTitle(getResources().getString(R.string.tips));
		loginDialog.setMessage(
				getResources().getString(R.string.connectingserver) + getResources().getString(R.string.loading));

	}

	/**
	 * Clears any still-valid authorization so that showUser prompts the user again, then requests
	 * the user info. The QQ and Sina Weibo click branches repeat the same steps inline.
	 */
	private void authorize(Platform plat) {
		// 判断指定平台是否已经完成授权
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.showUser(null);
	}

	/**
	 * A single listener is shared by all three platforms. Its UI work is wrapped in runOnUiThread
	 * before it touches views or dialogs.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Log.d("Error", arg0.getName() + "   error_code:" + arg1 + "  error_msg:" + arg2.getMessage());
			arg2.printStackTrace();
			LoginActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(LoginActivity.this,
							LoginActivity.this.getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onComplete(final Platform platform, int code, HashMap<String, Object> userInfo) {
			// The dialog is shown on every completion, including the intermediate
			// ACTION_AUTHORIZING one.
			LoginActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loginDialog.show();
				}
			});

			// WeChat is started with authorize(), so its first callback has this code; calling
			// showUser here causes a second callback with ACTION_USER_INFOR, which submits the
			// login.
			if (code == Platform.ACTION_AUTHORIZING) {
				if (platform.getName().equals(Wechat.NAME)) {
					platform.showUser(null);
				} else if (platform.getName().equals(QQ.NAME)) {
					platform.showUser(null);
				} else if (platform.getName().equals(SinaWeibo.NAME)) {
					platform.showUser(null);
				}
			}
			if (code == Platform.ACTION_USER_INFOR) {// 获取到用户信息后提交第三方登录
				// Each platform stores id, nickname and photo under its own keys, and QQ takes the
				// id from platform.getDb() instead of userInfo. If the platform name matches none
				// of the three, all three values stay null when they are put into params.
				String login3rdid = null, nickname = null, photo = null;
				RequestParams params = new RequestParams();
				params.put("usertype", "0");
				if (platform.getName().equals(Wechat.NAME)) {
					params.put("logintype", "22");
					login3rdid = userInfo.get("openid").toString();
					nickname = userInfo.get("nickname").toString();
					photo = userInfo.get("headimgurl").toString();
				} else if (platform.getName().equals(QQ.NAME)) {
					params.put("logintype", "1");
					login3rdid = platform.getDb().getUserId();
					nickname = userInfo.get("nickname").toString();
					photo = userInfo.get("figureurl_qq_2").toString();
				} else if (platform.getName().equals(SinaWeibo.NAME)) {
					params.put("logintype", "3");
					login3rdid = userInfo.get("id").toString();
					nickname = userInfo.get("name").toString();
					photo = userInfo.get("profile_image_url").toString();
				}
				params.put("login3rdid", login3rdid);
				params.put("nickname", nickname);
				params.put("photo", photo);
				String phone_version_model = android.os.Build.MODEL; // 型号，版本
				String sys_version_serial = android.os.Build.VERSION.RELEASE;
				params.put("os", "Android");
				params.put("phone_v", phone_version_model);
				params.put("sys_vs", sys_version_serial);
				params.put("usertype", "0");
				new AsyncRequestUtil().sendRequest(
						MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmlogin3rd1.php"),
						new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						loginDialog.dismiss();
						try {
							JSONObject obj = new JSONObject(content);
							// Read as an int here. Code 0 saves the ids and opens
							// RegistersuccessfulActivity with REG_METHOD 1, leaving this screen in
							// place; 2 shows an error toast; 3 saves the ids, opens MainActivity
							// and finishes. Other codes only reach the log line.
							int flag = obj.getInt("return");
							// optString returns an empty string when "uid" is missing, so this log
							// call does not throw. The getString calls in the branches throw
							// JSONException instead, which lands in the catch toast.
							String uid = obj.optString("uid");
							Log.i("startacuid>>login", uid);
							if (flag == 0) {
								SharedPreferences share = getSharedPreferences("setting", Activity.MODE_PRIVATE);
								SharedPreferences.Editor ed = share.edit();
								ed.putString("userid3", obj.getString("uid"));
								// 个人用户的父用户id就是自己的id
								ed.putString("parentuid", obj.getString("uid"));
								ed.commit();
								Intent intent = new Intent(LoginActivity.this, RegistersuccessfulActivity.class);
								intent.putExtra("REG_METHOD", 1);
								startActivity(intent);
							} else if (flag == 2) {
								Toast.makeText(LoginActivity.this,
										LoginActivity.this.getResources().getString(R.string.DoException), Toast.LENGTH_LONG).show();
							} else if (flag == 3) {
								SharedPreferences share = getSharedPreferences("setting", Activity.MODE_PRIVATE);
								SharedPreferences.Editor ed = share.edit();
								ed.putString("userid3", obj.getString("uid"));
								// 个人用户的父用户id就是自己的id
								ed.putString("parentuid", obj.getString("uid"));
								ed.commit();
								Log.i("startacuid>>login", uid);
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								intent.putExtra("action", "login");
								startActivity(intent);
								LoginActivity.this.finish();
								MyApplication.activityList.remove(LoginActivity.this);
							}
							Log.d("login_third_part", content);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(LoginActivity.this,
									LoginActivity.this.getResources().getString(R.string.DoException), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						loginDialog.dismiss();
						// The literal duration 1 is the value of Toast.LENGTH_LONG.
						Toast.makeText(LoginActivity.this,
								LoginActivity.this.getResources().getString(R.string.DoException) + "："
										+ error.getMessage(),
								1).show();
						error.printStackTrace();
					}
				}, params, 1);
			}
			Log.d("Complete", platform.getName() + "   code:" + code);

		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.d("Cancle", arg0.getName() + "   code:" + arg1);
		}
	};

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 忘记密码
		case R.id.forgetpwd_tv:
			// checkNetworkState sets the static NetWorkUtil.netstate, which is read on the next
			// line. Every branch does this first, so nothing is started while the check fails.
			NetWorkUtil.checkNetworkState(LoginActivity.this);
			if (NetWorkUtil.netstate) {
				String names = username.getText().toString();
				Intent intent = new Intent(this, ForgetPwd.class);
				// The current account text is handed to ForgetPwd as "zhanghao", which may be
				// empty.
				intent.putExtra("zhanghao", names);
				startActivity(intent);
			}
			break;
		// 登录
		case R.id.login_btn:
			NetWorkUtil.checkNetworkState(LoginActivity.this);
			if (NetWorkUtil.netstate) {
				if (username.getText().toString().equals("")) {
					Toast.makeText(this, getResources().getString(R.string.accountisnull), Toast.LENGTH_SHORT).show();
				} else {
					loginDialog.show();
					asynchttpLogin();
				}
			}
			break;
		case R.id.login_third_part_qq: // qq拉手
			NetWorkUtil.checkNetworkState(LoginActivity.this);
			if (NetWorkUtil.netstate) {
				// Any valid authorization is dropped so the user authorizes again; showUser then
				// delivers ACTION_USER_INFOR to the shared listener.
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(platformActionListener);
				// 判断指定平台是否已经完成授权
				if (qq.isAuthValid()) {
					qq.removeAccount(true);
				}
				qq.showUser(null);
			}
			break;
		case R.id.login_third_part_sina_weibo: // sina weibo拉手
			// Any exception thrown while getting or starting Sina Weibo is caught and turned into
			// a toast asking to install the app, and the method returns.
			try {
				NetWorkUtil.checkNetworkState(LoginActivity.this);
				if (NetWorkUtil.netstate) {
					Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
					sina.setPlatformActionListener(platformActionListener);
					// 判断指定平台是否已经完成授权
					if (sina.isAuthValid()) {
						sina.removeAccount(true);
					}
					sina.showUser(null);
				}
			} catch (Exception e) {
				Toast.makeText(LoginActivity.this, "请确认安装了新浪微博", Toast.LENGTH_SHORT).show();
				return;
			}

			break;
		case R.id.login_third_part_weixin: // weixin拉手
			NetWorkUtil.checkNetworkState(LoginActivity.this);
			if (NetWorkUtil.netstate) {
				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				weixin.setPlatformActionListener(platformActionListener);
				// WeChat uses authorize() rather than showUser, so the listener first receives
				// ACTION_AUTHORIZING and requests the user info itself.
				weixin.authorize();
			}
			break;
		case R.id.register_tv:
			NetWorkUtil.checkNetworkState(LoginActivity.this);
			if (NetWorkUtil.netstate) {
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	// 登录接口请求
	private void asynchttpLogin() {
		// A new client is created on each call, and its response callbacks touch views directly.
		// The request carries the account as "mobile", the password, and the device model and OS
		// release.
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", username.getText().toString());
		params.put("password", userpwd.getText().toString());
		String phone_version_model = android.os.Build.MODEL; // 型号，版本
		String sys_version_serial = android.os.Build.VERSION.RELEASE;
		params.put("os", "Android");
		params.put("phone_v", phone_version_model);
		params.put("sys_vs", sys_version_serial);
		httpclient.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmlogin1.php"), params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("loginactivity", content);
				loginDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(content);
					loginflag = obj.getString("return");
					// Only "0" counts as success. "1", "3" and "4" map to the nouser, wrongpsd and
					// notactivate toasts, and any other value falls through with no message.
					if (loginflag.equals("0")) {
						saveLoginInfo();
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						intent.putExtra("action", "login");
						startActivity(intent);

						LoginActivity.this.finish();
						MyApplication.activityList.remove(LoginActivity.this);
					} else if (loginflag.equals("1")) {
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.nouser),
								Toast.LENGTH_SHORT).show();
					} else if (loginflag.equals("3")) {
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.wrongpsd),
								Toast.LENGTH_SHORT).show();
					} else if (loginflag.equals("4")) { // 用户未激活
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.notactivate),
								Toast.LENGTH_SHORT).show();
					}
					// Every non-zero code stops here, so the uid and accessid are read only after
					// a successful login. They are saved within this same callback, after
					// startActivity and finish have been called.
					if (!loginflag.equals("0")) {
						return;
					}
					userid = obj.getString("uid");
					// The uid is also handed to MyApplication as the parent uid, matching the
					// "parentuid" preference, since a personal user is its own parent.
					MyApplication.getinstans().setParentuid(userid);
					SharedPreferences share = getSharedPreferences("setting", Activity.MODE_PRIVATE);
					SharedPreferences.Editor ed = share.edit();
					ed.putString("userid3", userid);
					// 个人用户的父用户id就是自己的id
					ed.putString("parentuid", userid);
					// getString throws if "accessid" is missing, which sends control to the catch
					// toast after the preferences editor was opened but before commit.
					String accessid = obj.getString("accessid");
					ed.putString("accessid", accessid);
					ed.commit();
					Log.i("uid", userid);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.DoException),
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				loginDialog.dismiss();
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.netwrokException),
						Toast.LENGTH_LONG).show();
				error.printStackTrace();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, the keyboard is hidden when the touch lands outside the focused
		// EditText, and the event then follows normal dispatch. Other actions go to the window
		// first and fall back to onTouchEvent when no view consumes them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 这里假如所有组件都不是EdiText，确保DOWN事件总有人处理,避免因为前面的控件获取到DOWN，就不去重新调用onTouchEvent
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the event coordinates with the view's bounds in the window. For example, an
	 * EditText at (40,200) that is 600 wide and 120 high spans x 40–640 and y 200–320: a touch at
	 * (100,250) returns false and keeps the keyboard, while a touch at (100,400) returns true. The
	 * strict comparisons make a touch exactly on an edge count as outside, and a null or
	 * non-EditText focus returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
