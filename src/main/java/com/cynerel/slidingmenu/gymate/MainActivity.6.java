package com.cynerel.slidingmenu.gymate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.cynerel.slidingmenu.gymate.utils.AsyncRequestUtil;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.view.AddUserBaseInfoDialog;
import com.cynerel.slidingmenu.gymate.view.AddUserBaseInfoDialog.OnDialogBtnClickListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BleProfileServiceReadyActivity implements
		View.OnClickListener, CommunityTabCallBack
{
	public static HistoryBean historyBean = new HistoryBean();
	String nickname = "";

	private String userid1;
	
	
	private UserInfos user;

	private String age;
	private String height;
	private String gender;



	String action;
	private LinearLayout ll_state_disconnected, ll_state_connected;
	public static boolean girthIsChange = false;

	private TextView mainweight_tv, mainactivitywaist_tv, mainactivitybust_tv,
			mainactivityhip_tv;

	private DecoView dynamicArcView, dynamicArcView1, dynamicArcView2;
	private ImageView ivHead;

	private TextView tvnickname;

	private ProgressDialog getfimilydataDialog;
	private FamilyMemberBean familyMemberBean;
	private FamilyRootData data;
	private String phoneprivacy;
	private String mobile;

	int i;
	TextView tv_discon;
	String visitorBmi;
	
	private BleProfileService.LocalBinder binder;
	int rule_index;

	int is_have_disconnect_broadcast = 0;

	private void ShowCircleState(float bmiPross, float fatPross, float waterPross)
	{
		SeriesItem seriesItem = new SeriesItem.Builder(getResources().getColor(R.color.themecolor))
				.setRange(0, 100, bmiPross)
				.setLineWidth(20)
				.build();

		SeriesItem seriesItem1 = new SeriesItem.Builder(getResources().getColor(R.color.themecolor))
				.setRange(0, 100, fatPross)
				.setLineWidth(20)
				.build();

		SeriesItem seriesItem2 = new SeriesItem.Builder(getResources().getColor(R.color.themecolor))
				.setRange(0, 100, waterPross)
				.setLineWidth(20)
				.build();
		dynamicArcView.addSeries(seriesItem);
		dynamicArcView1.addSeries(seriesItem1);
		dynamicArcView2.addSeries(seriesItem2);

		dynamicArcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
				.setDuration(1000)
				.build());
		dynamicArcView1.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
				.setDuration(1000)
				.build());
		dynamicArcView2.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
				.setDuration(1000)
				.build());
	}
	private void ShowStand(String wvStand, TextView textView, String type)
	{
		if (TextUtils.isEmpty(wvStand)||wvStand.equals("null")) {
			wvStand = "0";
		}
		if (type.equals("1")) {
			if (wvStand.equals("0.0")) {
				wvStand = "0";

			}
			switch (Integer.parseInt(wvStand)) {
			case 0:
				textView.setText(getResources().getString(R.string.lower));
				break;
			case 1:
				textView.setText(getResources().getString(R.string.standard));
				break;
			case 2:
				textView.setText(getResources().getString(R.string.high));
				break;
			}
		} else if (type.equals("2")) {
			if (wvStand.equals("0.0")) {
				wvStand = "0";

			}
			switch (Integer.parseInt(wvStand)) {
			case 0:
				textView.setText(getResources().getString(R.string.lower));
				break;
			case 1:
				textView.setText(getResources().getString(R.string.standard));
				break;
			case 2:
				textView.setText(getResources().getString(R.string.high));
				break;
			case 3:
				textView.setText(getResources().getString(R.string.toohigh));
				break;
			}
		}

	}

	private void asynchttpGetUserInfo()
	{
		AsyncHttpClient httpClient1 = new AsyncHttpClient();
		RequestParams params = new com.loopj.android.http.RequestParams();
		Log.i("startac", userid1 + "//indext="
				+ MyApplication.getinstans().getIndex() + "//action=" + action);
		params.put("uid", userid1);

		httpClient1.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmprofileget.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						try {
							getfimilydataDialog.dismiss();

							JSONObject jsonObject = new JSONObject(response);
							String photo = jsonObject.getString("photo");
							String nickname = jsonObject.getString("nickname");
							String username = jsonObject.getString("username");
							String birthday = jsonObject.getString("birthday");
							String email = jsonObject.getString("email");
							jsonObject.getString("mobile");
							 gender = jsonObject.getString("gender");
							 height = jsonObject.getString("height");
							 age = jsonObject.getString("age");
							 phoneprivacy = jsonObject
									.getString("phoneprivacy");
							String mobile = jsonObject.getString("mobile");

							if (!action.equals("1")) {
								tvnickname.setText(nickname);
							}

							if (MyApplication.getinstans().getIndex() == 1) {
								MyApplication.getinstans().setParentphoto(photo);
								MyApplication.getinstans().setParentnickname(
										nickname);
								MyApplication.getinstans().setParentuid(
										userid1);
								MyApplication.getinstans().setIndex(2);
								familyMemberBean.setAge(age);
								familyMemberBean.setBirthday(birthday);
								familyMemberBean.setGender(gender);
								familyMemberBean.setHeight(height);
								familyMemberBean.setNickname(nickname);
								familyMemberBean.setEmail(email);
								familyMemberBean.setMobile(mobile);
								familyMemberBean.setPhoto(photo);
								familyMemberBean.setUsername(username);
								familyMemberBean.setUid(userid1);
								getFamilyListData();
								try {

									user.setSex(Integer.parseInt(gender) + 1);
									user.setAge(Float.valueOf(age));
									user.setHeight(Float.valueOf(height));

								} catch (Exception e) {
								}
								SharedPreferences sharedPreferences = getSharedPreferences(
										"setting", MODE_PRIVATE);
								Editor edit = sharedPreferences.edit();
								if (sharedPreferences.getString("parentheight",
										"0").equals("0")
										|| !sharedPreferences.getString("parentheight",
												"0").equals("0")
										|| !sharedPreferences.getString("parentheight",
												"0").equals("0.0")) {

									if (binder == null && mService == null){
										autoConnect();
									 }
								}
								if (!action.equals("autologin")) {
									edit.putString("parentgender", gender);
									edit.putString("parentheight", height);
									edit.putString("parentage", age);
									edit.putString("parentbirthday", birthday);
								}
								edit.putString("parentnickname", nickname);
								edit.putString("parentphoto", photo);
								edit.putString("parentusername", username);
								edit.putString("parentphoneprivacy",
										phoneprivacy);
								edit.putString("parentmobile", mobile);
								edit.commit();

								MyApplication.getinstans().setFamilyMemberBean(
										familyMemberBean);
							}
							SharedPreferences sharedPreferences1 = getSharedPreferences(
									"setting", MODE_PRIVATE);

							Editor edit1 = sharedPreferences1.edit();
							edit1.putString("gender", gender);
							edit1.putString("height", height);
							edit1.putString("age", age);
							edit1.putString("nickname", nickname);
							edit1.putString("photo", photo);
							edit1.putString("username", username);
							edit1.putString("phoneprivacy", phoneprivacy);
							edit1.putString("mobile", mobile);
							edit1.commit();
							initUserViews();
							if (ll_state_connected.getVisibility()!= View.VISIBLE) {
								initHistory();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						getfimilydataDialog.dismiss();

					}
				});
	}

	private void getFamilyListData() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				MODE_PRIVATE);

		userid1 = sharedPreferences.getString("parentuid", "0");
		Log.i("parentuid>>", userid1);
		RequestParams params = new com.loopj.android.http.RequestParams();

		params.put("parentuid", userid1);

		httpClient.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmmultiuserlist.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("return").equals("0")) {
								Gson gson = new Gson();
								data = gson.fromJson(response,
										FamilyRootData.class);

								MyApplication.getinstans().setFamilyRootData(
										data);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}

				});
	}

	private boolean isshowadduser = false;

	private void initUserViews() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				MODE_PRIVATE);
		String gender = sharedPreferences.getString("gender",
				"0");
		String height = sharedPreferences.getString("height", "0");
		String age = sharedPreferences.getString("age", "0");

		try {
			user.setSex(Integer.parseInt(gender) + 1);
			user.setAge(Float.valueOf(age));
			user.setHeight(Float.valueOf(height));
		} catch (Exception e) {
			e.printStackTrace();
			if (!isshowadduser) {
				isshowadduser = true;
				AddUserBaseInfoDialog.showDialog(this, new OnDialogBtnClickListener() {

					@Override
					public void onDialogBtnClick(final String userheight, final String userage,
							final String gender,final String birthday) {

						if (!userheight.equals("") && !userage.equals("") && !gender.equals("")) {
							isshowadduser = false;
							RequestParams params = new RequestParams();

							SharedPreferences sharedPreferences = getSharedPreferences("setting",
									MODE_PRIVATE);

							String userid = sharedPreferences.getString("userid3",
									"0");

							Editor editor1 = sharedPreferences.edit();
							editor1.putString("gender", gender);
							editor1.putString("height", userheight);
							editor1.putString("age", userage);
							editor1.commit();
							params.put("uid", userid);
							params.put("gender", gender);
							params.put("height", userheight);
							params.put("age", userage);

							AsyncRequestUtil requestUtil = new AsyncRequestUtil();
							requestUtil.sendRequest(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmprofileupdate.php"),
									new AsyncHttpResponseHandler() {

										public void onSuccess(String response) {
											super.onSuccess(response);
											JSONObject jsonObject;
											try {
												jsonObject = new JSONObject(
														response);
												int result = jsonObject.getInt(
														"return");
												if (result == 0) {
													Toast.makeText(
															MainActivity.this,getResources().getString(R.string.infoUpdated),1).show();
													Log.i("infoincrrect",
															"infoincrrect1");
													SharedPreferences sharedPreferences = getSharedPreferences(
															"setting",
															MODE_PRIVATE);

													Editor edit1 = sharedPreferences
															.edit();
													edit1.putString(
															"parentgender",
															gender);
													edit1.putString("parentage",
															userage);
													edit1.putString(
															"parentheight",
															userheight);
													edit1.putString(
															"parentbirthday",
															birthday);
													Log.i("infosuccsses","gender="+gender+"userheight="+userheight+"userage="+userage);
													edit1.commit();
													user.setSex(Integer.parseInt(gender) + 1);
													user.setAge(Float.valueOf(userage));
													user.setHeight(Float.valueOf(userheight));
													onCustomResume();
												}else if(result==2){
													Toast.makeText(
															MainActivity.this,getResources().getString(R.string.infoNotUpdated),1).show();
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										};

										public void onFailure(Throwable error) {
											super.onFailure(error);

											Toast.makeText(
													MainActivity.this,getResources().getString(R.string.infoError)+"："+error.getMessage(),1).show();
											error.printStackTrace();
										};
									}, params, 1);

						}else{
							Toast.makeText(MainActivity.this,getResources().getString(R.string.infonotsaved), 1).show();
							isshowadduser=false;
						}

					}
				});
			}
		}
	}

	private void onCustomResume() {
		
		Intent intent = getIntent();
		action = intent.getStringExtra("action");

		if (girthIsChange) {
			SharedPreferences sharedPreferences = getSharedPreferences("setting", 0);
			Editor edit1 = sharedPreferences.edit();
			if (MyApplication.getinstans().getSelect_unit_rule() == 0) {
				mainactivitywaist_tv.setText(historyBean.getWaist());
				mainactivitybust_tv.setText(historyBean.getChest());
				mainactivityhip_tv.setText(historyBean.getHip());
			} else{
				mainactivitywaist_tv.setText(CommonUtils
						.handleFloat(Float.valueOf(historyBean.getWaist() ==null?"0":historyBean.getWaist()) * 0.3937f));
				mainactivitybust_tv
						.setText(CommonUtils.handleFloat(Float.valueOf(historyBean.getChest() ==null?"0":historyBean.getChest()) * 0.3937f));
				mainactivityhip_tv.setText(CommonUtils
						.handleFloat(Float.valueOf(historyBean.getHip() ==null?"0":historyBean.getHip()) * 0.3937f));
			}

			action = "start";
			girthIsChange=false;
			edit1.putString("parentsd_waist", historyBean.getSd_waist());

			edit1.putString("nonet_shoulder", historyBean.getShoulder());
			edit1.putString("nonet_hip", historyBean.getHip());
			edit1.putString("nonet_waist", historyBean.getWaist());
			edit1.putString("nonet_bicep", historyBean.getBicep());
			edit1.putString("nonet_chest", historyBean.getChest()
					);
			edit1.putString("nonet_thigh", historyBean.getThigh());
			edit1.putString("nonet_calf", historyBean.getCalf());

			edit1.putString("parentshoulder", historyBean.getShoulder());
			edit1.putString("parentchest", historyBean.getChest());
							edit1.putString("parenthip", historyBean.getHip());
			edit1.putString("parentbicep", historyBean.getBicep());
			edit1.putString("parentthigh", historyBean.getThigh());
			edit1.putString("parentcalf", historyBean.getCalf());
			edit1.putString("parentwaist", historyBean.getWaist());
			edit1.commit();
			
		
		}
		tv_discon.setText("未连接");
		sendBroadcast(new Intent("STATE_DISCONNECT"));
		SharedPreferences sharedPreferences2 = getSharedPreferences("select_rule_unit", 0);
		rule_index = sharedPreferences2.getInt("select_unit_rule", 0);
		lsConnectNetwork();
		SharedPreferences sharedPreferences = getSharedPreferences("setting", 0);
		Log.i("action==", action);
		
		if (is_have_disconnect_broadcast == 1) {
			if (mService != null) {
				mService.disconnect();
				
			}
		}
		if (!action.equals("2")) {
			if (!action.equals("1")) {
				if (!TextUtils.isEmpty(userid1)) {
					if (userid1.equals(sharedPreferences.getString("parentuid",
							"0"))) {
						age = sharedPreferences.getString("parentage", "0");
						height = sharedPreferences.getString("parentheight",
								"0");
						gender = sharedPreferences.getString("parentgender",
								"0");
						sharedPreferences.getString(
								"parentbirthday", "0");
						sharedPreferences.getString(
								"parentemail", "0");
						sharedPreferences.getString(
								"parentphoto", "0");
						sharedPreferences.getString(
								"parentusername", "0");
					if(!TextUtils.isEmpty(age)&&!TextUtils.isEmpty(height)){
							user.setSex(Integer.parseInt(gender) + 1);
							user.setAge(Float.valueOf(age));
							user.setHeight(Float.valueOf(height));

						}else {
							SetUserInfo();
						}

					}

				}
				
			}
			

		}

		if (action.equals("1")) {
			initBleConfig();
			userid1 = intent.getStringExtra("uid");
			getfimilydataDialog.show();
					asynchttpGetUserInfo();
				Log.i("resume>>", "indext"
						+ MyApplication.getinstans().getIndex() + 1);

			Log.i("resume>>", "1");
			if (intent.getStringExtra("age") != null) {
				if (intent.getStringExtra("gender") != null) {
					if (intent.getStringExtra("height") != null) {

						user.setAge(Float.valueOf(intent.getStringExtra("age")));
						user.setSex(Integer.valueOf(intent.getStringExtra("gender")) + 1);
						user.setHeight(Float.valueOf(intent.getStringExtra("height")));
					}
				}
			}

			if (ll_state_disconnected.getVisibility() == View.VISIBLE) {
				if (binder == null && mService == null) {
					autoConnect();
				}
			}
		} else if (action.equals("2")) {
			userid1 = null;
			visitorBmi="0";
			mainweight_tv.setText("0.0");
			MainActivityUtils.fangkechushihua(historyBean);
		} else if (action.equals("start")) {
			
			userid1 = sharedPreferences.getString("parentuid",
					"0");
			age = sharedPreferences.getString("parentage", "0");
			height = sharedPreferences.getString("parentheight", "0");
			gender = sharedPreferences.getString("parentgender",
					"0");
			String birthday = sharedPreferences.getString("parentbirthday",
					"0");
			String email = sharedPreferences.getString("parentemail",
					"0");
					String photo = sharedPreferences.getString("parentphoto", "0");
					String username = sharedPreferences.getString(
					"parentusername", "0");

			Editor editor1=sharedPreferences.edit();
			editor1.putString("userid3", userid1);
			editor1.commit();
			
			if(!TextUtils.isEmpty(age)&&!TextUtils.isEmpty(height)){
				user.setSex(Integer.parseInt(gender) + 1);
				user.setAge(Float.valueOf(age));
				user.setHeight(Float.valueOf(height));

			}else {

				SetUserInfo();
			}
			familyMemberBean.setAge(age);
			familyMemberBean.setBirthday(birthday);
			familyMemberBean.setGender(gender);
			familyMemberBean.setHeight(height);
			familyMemberBean.setNickname(nickname);
			familyMemberBean.setEmail(email);
			familyMemberBean.setMobile(mobile);
			familyMemberBean.setPhoto(photo);
			familyMemberBean.setUsername(username);
			familyMemberBean.setUid(userid1);
			getFamilyListData();
			// 初始化历史
			MainActivityUtils.invanithisitorybean(historyBean, this,action);

			initBleConfig();

			if (binder == null) {
				initHistory();
				try {
					ShowSharedpData();
				} catch (Exception e) {
					SetUserInfo();
				}

			}
		}

		else if (action.equals("autologin")) {
			asynchttpGetUserInfo();
			initBleConfig();

			if (binder == null) {
				initHistory();
			}
		}
       
       else if (!action.equals("1")) {
			userid1 = sharedPreferences.getString("userid3", "0");

			if (MyApplication.getinstans().getIndex() != 1) {
				Log.i("resume>>", "indext"
						+ MyApplication.getinstans().getIndex() + 2);
				SetUserInfo();
				initBleConfig();
				try {
					evaluationForUis();
				} catch (Exception e) {
					SetUserInfo();
				}
			} else {
				Log.i("resume>>", "indext"
						+ MyApplication.getinstans().getIndex() + 3);
				userid1 = sharedPreferences.getString("parentuid",
						"0");
				asynchttpGetUserInfo();
				initBleConfig();

				if (binder == null) {
					initHistory();
				}

			}

		}

	SharedPreferences share=getSharedPreferences("userinfoall", MODE_PRIVATE);
	Editor shareEditor = share.edit();
	shareEditor.putString("userage", user.getAge()+"");
	shareEditor.putString("usergender", user.getSex()+"");
	shareEditor.putString("userheight", user.getHeight()+"");
	shareEditor.commit();
	MyApplication.getinstans().setUser(user);
	
		if (MyApplication.getinstans().isHasqiehuan()) {

			MyApplication.getinstans().setHasqiehuan(false);
			autoConnect();
		}

		if (MyApplication.getinstans().isHasbabyqiehuan()) {
			if (!MyApplication.getinstans().isHasqiehuan()) {
				MyApplication.getinstans().setHasbabyqiehuan(false);
				autoConnect();
			}

		}
		if (!sharedPreferences.getString("parentheight", "0").equals("0")) {
			if (!action.equals("1")) {
				if (ll_state_disconnected.getVisibility() == View.VISIBLE) {
					if (binder == null) {
						autoConnect();
					}
				}
			}

		}

		Bitmap extra = (Bitmap) intent.getParcelableExtra("photo");
		if (extra != null) {
			ivHead.setImageBitmap(extra);
		}
		String photoUrl = intent.getStringExtra("photoUrl");
		if (!TextUtils.isEmpty(photoUrl)) {
			ShowImage.ShowImage(ivHead, "http://203.0.113.10/mobile.example/public_html/gymate/userphoto/" + photoUrl);
		}
	}
	
	}
