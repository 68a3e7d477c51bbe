/*
 * Serves as the settings and profile screen. Each row opens another activity, the header shows the
 * nickname and photo stored in the "setting" preferences, and a logout button clears local state.
 * On every resume the user's profile is posted for by uid. The fields of the result are kept in
 * instance fields and later passed as extras to the profile and bind screens. When the response is
 * incomplete or the request fails, those fields are refilled from the application's
 * FamilyMemberBean, or from preferences if that bean is null. A separate row initializes the
 * self-update SDK and asks it to check for a new version.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainActivity;
import com.cynerel.slidingmenu.gymate.ui.family.WithBabyActivity;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 * */
public class Gusersetting extends Fragment implements View.OnClickListener {
	private Button btnLogout;
	private RelativeLayout rlAccountSafe;
	private RelativeLayout rlBind;
	private RelativeLayout rlProfile;
	private RelativeLayout rlOurWeb;
	/**
	 * Starts as the stored "parentuid" and may be replaced by the bean's uid in getUserInfo, which
	 * changes the uid posted on the next resume.
	 */
	private String userid1;
	/**
	 * These profile fields stay null until the server response or getUserInfo fills them, so the
	 * extras built in onClick can be null before the first fetch finishes.
	 */
	private String mobile;
	private String email;
	private String nickname;
	private String gender;
	private String height;
	private String birthday;
	private String photourl;
	private String age;
	private Handler mhandler;
	private RelativeLayout collect_rl;
	private RelativeLayout bind_device,jianchagengx;
	private RelativeLayout family_rl, about_app_rl;
	AlertDialog dialog;
	private ImageView imageView;
	private TextView textView;
	private FamilyMemberBean familyMemberBean;
	private int select_unit_rule=0;
	private int select_unit_index=0;
	private RelativeLayout select_unit_rl;//选择单位界面
	private RelativeLayout feedback_rl;
	private RelativeLayout rlselectlanguige;
	private RelativeLayout with_baby_rl;//带宝宝页面 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    getActivity().getWindow().setSoftInputMode(
	    	      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		View view = inflater.inflate(R.layout.frag_gusersetting, null);
		// A missing key yields "0", which is still posted as the uid.
		userid1 = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("parentuid", "0");
		initView(view);
		familyMemberBean = new FamilyMemberBean();
		// Replaces the freshly created bean with the application's shared instance. getUserInfo
		// falls back to preferences when this is null.
		familyMemberBean = MyApplication.getinstans().getFamilyMemberBean();
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
		nickname = sp.getString("parentnickname", "0");
		// textView is assigned in initView during onCreateView, which runs before this callback.
		textView.setText(nickname);
		photourl = sp.getString("parentphoto", "0");
		// An empty photo value skips image loading. A full http or https URL is used as is, and
		// anything else is treated as a file name under the server's user photo folder.
		if (!TextUtils.isEmpty(photourl)) {
			if (photourl.startsWith("http://")
					|| photourl.startsWith("https://")) {
				ShowImage.ShowImage(imageView, photourl);
			} else {
				ShowImage.ShowImage(imageView, "http://203.0.113.10/mobile.example/public_html/app/userphoto/"+photourl);
			}	
			}
	}
	private void initView(View view) {
		imageView=(ImageView)view.findViewById(R.id.imageView);
		jianchagengx=(RelativeLayout) view.findViewById(R.id.jianchagengx);
		// This row has its own listener, so it is not handled in the shared onClick switch.
		jianchagengx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gengxin();
			}
		});
		textView=(TextView) view.findViewById(R.id.textView);
		select_unit_rl=(RelativeLayout) view.findViewById(R.id.select_unit_rl);
		feedback_rl=(RelativeLayout) view.findViewById(R.id.feedback_rl);
		rlAccountSafe = (RelativeLayout) view.findViewById(R.id.fragment_guser_setting_rl_account_safe);
		rlBind = (RelativeLayout) view.findViewById(R.id.fragment_guser_setting_rl_bind);
		rlProfile = (RelativeLayout) view.findViewById(R.id.fragment_guser_setting_rl_profile);
		rlOurWeb = (RelativeLayout) view.findViewById(R.id.fragment_guser_setting_rl_web);
		
		//我的收藏
		collect_rl = (RelativeLayout) view.findViewById(R.id.collect_rl);
		
		//绑定设备
		bind_device = (RelativeLayout) view.findViewById(R.id.bind_device);
		bind_device.setOnClickListener(this);
		
		//家庭成员
		family_rl = (RelativeLayout) view.findViewById(R.id.family_rl);
		family_rl.setOnClickListener(this);
		
		//关于：
		about_app_rl = (RelativeLayout) view.findViewById(R.id.about_app_rl);
		about_app_rl.setOnClickListener(this);
		
		//带宝宝
		with_baby_rl = (RelativeLayout) view.findViewById(R.id.with_baby_rl);
		with_baby_rl.setOnClickListener(this);
		
		feedback_rl.setOnClickListener(this);
		rlAccountSafe.setOnClickListener(this);
		rlBind.setOnClickListener(this);
		rlOurWeb.setOnClickListener(this);
		rlProfile.setOnClickListener(this);
		//收藏
		collect_rl.setOnClickListener(this);
		select_unit_rl.setOnClickListener(this);
		rlselectlanguige = (RelativeLayout) view.findViewById(R.id.select_languege);
		rlselectlanguige.setOnClickListener(this);
		btnLogout = (Button) view.findViewById(R.id.fragment_guser_setting_btn_log_out);
		btnLogout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked row's id. Every listener registered with this fragment in
		// initView has a case here.
		switch (v.getId()) {
		// 选择语言类型
		case R.id.select_languege:
			startActivity(new Intent(getActivity(),Select_LanguigeActivity.class));
			break;
		case R.id.select_unit_rl:
			startActivity(new Intent(getActivity(),SelectUnitActivity.class));
		break;
		case R.id.with_baby_rl:
			//发送解绑设备对话框广播
			Intent changebabyintent=new Intent();
			// Broadcasts through the application context before WithBabyActivity starts, with
			// fixed values for the baby uid, nickname and action.
			changebabyintent.setAction("unbind_device_dialog");
			MyApplication.getMainContext().sendBroadcast(changebabyintent);
			Intent bintent=new Intent(getActivity(), WithBabyActivity.class);
			bintent.setAction("action_no_baby_choosed");
			bintent.putExtra("babyuid", "-1");
			bintent.putExtra("babynickname", "null");
			startActivity(bintent);
			break;
		case R.id.bind_device:
			startActivity(new Intent(getActivity(), MyScaleDeviceActivity.class));
			break;
		case R.id.family_rl:
			Intent intent = new Intent(getActivity(), FamilyMainActivity.class);
			intent.putExtra("action", "action");
			startActivity(intent);
			break;
		case R.id.about_app_rl:
			startActivity(new Intent(getActivity(), AboutAppActivity.class));
			break;

		case R.id.collect_rl:
			startActivity(new Intent(getActivity(), MyCollect.class));
			break;
		case R.id.feedback_rl:
			startActivity(new Intent(getActivity(), Gfeedback.class));
			break;
		case R.id.fragment_guser_setting_rl_account_safe:
			startActivity(new Intent(getActivity(), AccountSafeActivity.class));
			break;
		case R.id.fragment_guser_setting_rl_bind:
			Intent intentb = new Intent(getActivity(), BindActivity.class);
			// Passes whatever the last fetch or fallback left in these fields.
			intentb.putExtra("email", email);
			intentb.putExtra("mobile", mobile);
			startActivity(intentb);
			break;
		case R.id.fragment_guser_setting_rl_profile:
			Intent intentp = new Intent(getActivity(), UserProfileActivity.class);
			intentp.putExtra("nickname", nickname);
			intentp.putExtra("gender", gender);
			intentp.putExtra("height", height);
			// Normalizes the birthday: null, empty and the default "0" all become "", and any
			// other value is passed unchanged.
			if (TextUtils.isEmpty(birthday)) {
				birthday = "0";
			}
			if (birthday.equals("0")) {
				birthday = "";
				intentp.putExtra("birthday", birthday);
			}else{
				intentp.putExtra("birthday", birthday);
			}
			intentp.putExtra("photourl", photourl);
			intentp.putExtra("age", age);
			startActivity(intentp);
			break;
		case R.id.fragment_guser_setting_rl_web:
			startActivity(new Intent(getActivity(), Gweb.class));
			break;
		case R.id.fragment_guser_setting_btn_log_out:
			
			// commit() writes synchronously, so the cleared login data is already on disk when
			// LoginActivity starts.
			getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().clear().commit();
			
			getActivity().getSharedPreferences("bluetoothbind", Context.MODE_PRIVATE).edit().clear().commit();
			
			//通知断开连接
			getActivity().sendBroadcast(new Intent().setAction("qiehuan_disconnect"));
					
			Intent intent1=new Intent(getActivity(),LoginActivity.class);
			intent1.putExtra("flag", "1");
			MyApplication.getinstans().setIndex(1);
			startActivity(intent1);
			// Finishing the host activity removes this screen from the back stack after logout.
			getActivity().finish();
			break;
		}
	}

	// get user information
	private void asynchttpGetUserInfo() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The uid read in onCreateView, or replaced by getUserInfo, is the only request parameter.
		params.put("uid", userid1);
		httpClient.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmprofileget.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("asynchttpGetUserInfo", content);
						try {
							// getString throws JSONException for a missing key. That is caught
							// below, leaving any fields assigned before the failing key updated
							// and the rest unchanged.
							JSONObject jb = new JSONObject(content);
							nickname = jb.getString("nickname");
							gender = jb.getString("gender");
							birthday = jb.getString("birthday");
							height = jb.getString("height");
							
							age = jb.getString("age");
							
							// If any of the four profile fields is empty, all fields are reloaded
							// from the bean or preferences, and the photo is not reloaded from the
							// response.
							if (TextUtils.isEmpty(gender)
									|| TextUtils.isEmpty(birthday)
									|| TextUtils.isEmpty(height)
									|| TextUtils.isEmpty(age)) {
								getUserInfo(familyMemberBean);
								return;
							}

							String username = jb.getString("username");
							photourl = jb.getString("photo");
							email = jb.getString("email");
							mobile = jb.getString("mobile");

							// Uses the same absolute-or-relative photo rule as onActivityCreated.
							if (photourl.startsWith("http://")
									|| photourl.startsWith("https://")) {
								ShowImage.ShowImage(imageView, photourl);
							} else {
								ShowImage.ShowImage(imageView, "http://203.0.113.10/mobile.example/public_html/app/userphoto/"+photourl);
								}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						// A failed request falls back to the locally held profile data.
						getUserInfo(familyMemberBean);
					}
				});
	}

	/**
	 * Fills every profile field from the given bean or, when it is null, from the "setting"
	 * preferences, where each missing key yields "0". Any exception is swallowed, so fields set
	 * before it keep their new values.
	 */
	private void getUserInfo(FamilyMemberBean familyMemberBean) {
		try {
			if (null != familyMemberBean) {
				// Also overwrites userid1, so the next request posts the bean's uid.
				userid1 = familyMemberBean.getUid();
				familyMemberBean.getNickname();
				nickname = familyMemberBean.getNickname();
				gender = familyMemberBean.getGender();
				birthday = familyMemberBean.getBirthday();
				height = familyMemberBean.getHeight();
				age = familyMemberBean.getAge();
				familyMemberBean.getUsername();
				photourl = familyMemberBean.getPhoto();
				email = familyMemberBean.getEmail();
				mobile = familyMemberBean.getMobile();
			} else {
				SharedPreferences sp = getActivity()
						.getSharedPreferences("setting",
								Context.MODE_PRIVATE);
				userid1 = sp.getString("parentuid", "0");
				sp.getString("parentnickname", "0");
				nickname = sp.getString("parentnickname", "0");
				gender = sp.getString("parentgender", "0");
				birthday = sp.getString("parentbirthday", "0");
				height = sp.getString("parentheight", "0");
				age = sp.getString("parentage", "0");
				sp.getString("parentusername", "0");
				photourl = sp.getString("parentphoto", "0");
				email = sp.getString("parentemail", "0");
				mobile = sp.getString("parentmobile", "0");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("guserseting", "onresume" + userid1);
		// Refetches on every resume, so changes made in the screens opened from here appear when
		// the user returns.
		asynchttpGetUserInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/***检查更新
	 */
	public void gengxin()
	{
		try {
			//获取Application实例
			Application app = getActivity().getApplication();
			ITMSelfUpdateListener selfUpdateListener = new ITMSelfUpdateListener() {

				@Override
				public void onUpdateInfoReceived(final TMSelfUpdateUpdateInfo updateInfo) {
					
					// An update counts as available only when status is 0 and the new APK size is
					// positive.
					if (updateInfo != null
							&& updateInfo.getStatus() == 0
							&& updateInfo.getNewApkSize() > 0) {
						// 有更新
						
						String version = "";
						// The version is the second "_"-separated part of the download URL and is
						// only taken when there are at least three parts, for example "a_b_c"
						// gives "b".
						String download_key = updateInfo.getUpdateDownloadUrl();
						if(download_key != null && download_key.length() > 0){
							String[] datas = download_key.split("_");
							if(datas.length > 2){
								version = datas[1];
							}
						}
						
					}
					Handler handler = new Handler();
					handler.getLooper();
					handler.post(new Runnable() {

						@Override
						public void run() {
						}
					});
				}
				
				@Override
				public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
				}

				@Override
				public void onDownloadAppStateChanged(int errorCode, int state, String apkFilePath) {
				}

			};
			YYBDownloadListener yYBDownloadListener = new YYBDownloadListener() {
				
				@Override
				public void onDownloadYYBProgressChanged(String pkgName, long receiveDataLen, long totalDataLen) {
				}
				
				@Override
				public void onDownloadYYBStateChanged(String pkgName, int errorCode, int state, String apkFilePath) {

				}
				
				@Override
				public void onCheckDownloadYYBState(String pkgName, int isDownloadYYB, long downloadedApkLen, long downloadedical) {
                        
				}
			};
			// Initialization is repeated on every tap and must precede checkSelfUpdate below.
			TMSelfUpdateManager.getInstance().init(app, "YOUR_SELF_UPDATE_APP_ID", selfUpdateListener, yYBDownloadListener, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs in its own try block, so the check is still attempted after an exception in init,
		// and any Throwable is caught.
		try {
			TMSelfUpdateManager.getInstance().checkSelfUpdate();
			System.out.println("-------------------检查是否有新版本");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
