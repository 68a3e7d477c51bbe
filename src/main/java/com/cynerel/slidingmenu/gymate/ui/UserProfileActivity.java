/*
 * Shows and edits the user's profile (nickname, gender, height, birthday, age and avatar), backed
 * by the "setting" SharedPreferences file. onCreate reads the user id once, and onResume reloads
 * every other field from preferences so that values saved elsewhere appear on return. Nickname,
 * gender and height edits open ChangeBasicInfo with request code 1000 and come back with result
 * codes 1001 to 1003. The avatar goes through a camera or gallery pick, then a crop, then a
 * multipart upload. The birthday goes through a date picker, a local age calculation and a profile
 * POST, and gender, height, photo and birthday results are written back under the keys onResume
 * reads.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.FileUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.SelectPicPopupWindow;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料界面
 */
public class UserProfileActivity extends Activity implements OnClickListener {

	private ImageView ivBack;
	private TextView tvBack;
	private ImageView ivHeader;
	private TextView etNickName;
	private TextView etGender;
	private TextView etHeight;
	private TextView etBirthday;
	private TextView age_tv;
	/**
	 * Handles only the two back controls; the header image and the text fields use the activity's
	 * own onClick.
	 */
	private OnViewClickListener clickListener;

	/**
	 * Read once in onCreate and sent as "uid" with both the avatar upload and the birthday update.
	 */
	private String userid1;
	/**
	 * pickDate splits this on "-" as year, month and day, and onDateSet replaces it with the newly
	 * picked date.
	 */
	private String birthday;
	private String gender;
	private String height;
	private String photourl;
	private String userage;
	private String nickname;
	/**
	 * Set in onDateSet and used both for the age label and for the POST and preference values.
	 */
	private int age;// 年龄
	/**
	 * After pickDate runs, monthInt is zero-based because DatePickerDialog expects months from 0
	 * to 11.
	 */
	private int yearInt;// 生日
	private int monthInt;
	private int dayInt;

	/* 请求识别码 */
	private static final int REQUESTCODE_PICK = 0;// 相册图片
	private static final int REQUESTCODE_TAKE = 1;// 相机拍照
	/**
	 * These three codes sit beside the code 1000 used for ChangeBasicInfo, so the switch and the
	 * later if-chain in onActivityResult do not overlap.
	 */
	private static final int REQUESTCODE_CUTTING = 2;// 图片裁切

	private SelectPicPopupWindow menuwindow;
	/**
	 * Holds the path FileUtil.saveFile returns for the cropped avatar, which is then uploaded from
	 * that file.
	 */
	private String urlpath;// 图片本地路径
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";

	private LinearLayout userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_profile);
		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// A missing id falls back to "0", which is still sent as the uid.
		userid1 = preferences.getString("parentuid", "0");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// Reading here instead of in onCreate lets edits stored by other screens show after
		// returning; a missing gender defaults to "0", shown as male.
		gender = preferences.getString("parentgender", "0");
		height = preferences.getString("parentheight", "0");
		birthday = preferences.getString("parentbirthday", "0");
		photourl = preferences.getString("parentphoto", "0");
		userage = preferences.getString("parentage", "0");
		nickname = preferences.getString("parentnickname", "0");

		etNickName.setText(nickname);
		etBirthday.setText(birthday);
		etHeight.setText(height + "cm");
		age_tv.setText(userage + getResources().getString(R.string.ages));
		// Gender values other than "0" or "1" leave the gender label as it was.
		if (gender.equals("0")) {
			etGender.setText(getResources().getString(R.string.male));
		} else if (gender.equals("1")) {
			etGender.setText(getResources().getString(R.string.female));
		}
		// Full URLs are loaded as they are; anything else is treated as a file name under the
		// userphoto folder.
		if (photourl.startsWith("http://") || photourl.startsWith("https://")) {
			ShowImage.ShowImage(ivHeader, photourl);
		} else {
			ShowImage.ShowImage(ivHeader,
					MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/userphoto/") + photourl);
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		// Used only as the anchor view for the photo popup.
		userinfo = (LinearLayout) findViewById(R.id.baseinfo_ll);

		ivHeader = (ImageView) findViewById(R.id.activity_profile_iv_header);
		ivHeader.setOnClickListener(this);
		etNickName = (TextView) findViewById(R.id.activity_profile_et_nick_name);
		etGender = (TextView) findViewById(R.id.activity_profile_et_gender);
		etBirthday = (TextView) findViewById(R.id.activity_profile_et_birthday);
		etHeight = (TextView) findViewById(R.id.activity_profile_et_height);
		age_tv = (TextView) findViewById(R.id.age_tv);

		ivBack = (ImageView) findViewById(R.id.activity_user_profile_iv_back);
		tvBack = (TextView) findViewById(R.id.activity_user_profile_tv_back);
		clickListener = new OnViewClickListener();
		ivBack.setOnClickListener(clickListener);
		tvBack.setOnClickListener(clickListener);

		etNickName.setOnClickListener(this);
		etGender.setOnClickListener(this);
		etHeight.setOnClickListener(this);
		// Focus and click both open the date picker, so the field works with or without focus.
		etBirthday.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					pickDate();
				}
			}
		});

		etBirthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate();
			}
		});
	}

	/**
	 * Tells ChangeBasicInfo which field to edit: "0" nickname, "1" gender, "2" height.
	 */
	private String flag;
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup closes before either action, and any other id only closes it.
			menuwindow.dismiss();
			switch (v.getId()) {
			// 拍照 从相册中选择
			case R.id.takePhotoBtn:

				// The camera writes the full image to a fixed external-storage file; the
				// REQUESTCODE_TAKE branch rebuilds the same path, so both must use
				// IMAGE_FILE_NAME.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME)));
				startActivityForResult(intent, REQUESTCODE_TAKE);

				break;
			case R.id.pickPhotoBtn:
				// The chosen image comes back as data.getData() under REQUESTCODE_PICK.
				Intent intent2 = new Intent(Intent.ACTION_PICK, null);
				intent2.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent2, REQUESTCODE_PICK);

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 四个界面点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Built up front but started only by the nickname, gender and height cases.
		Intent intent = new Intent(UserProfileActivity.this,
				ChangeBasicInfo.class);
		switch (v.getId()) {
		// 头像
		case R.id.activity_profile_iv_header:
			// 实例化SelectPicPopupWindow
			menuwindow = new SelectPicPopupWindow(UserProfileActivity.this,
					itemsOnClick);
			// 显示窗口
			menuwindow.showAtLocation(userinfo, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

			break;
		// flag=0,昵称
		case R.id.activity_profile_et_nick_name:
			flag = "0";
			intent.putExtra("flag", flag);
			intent.putExtra("nickname", nickname);
			startActivityForResult(intent, 1000);
			break;
		// 性别
		case R.id.activity_profile_et_gender:
			flag = "1";
			if (gender.equals("0")) {
				intent.putExtra("gender",
						getResources().getString(R.string.male));
			} else if (gender.equals("1")) {
				intent.putExtra("gender",
						getResources().getString(R.string.female));
			}
			// The "sex" extra follows the label now shown, which onActivityResult may have
			// changed, while "gender" follows the field loaded in onResume.
			if (this.etGender.getText().toString().equals(getResources().getString(R.string.male))) {
				intent.putExtra("sex", "男");
			} else if (this.etGender.getText().toString().equals(getResources().getString(R.string.female))) {
				intent.putExtra("sex", "女");
			}
			intent.putExtra("flag", flag);
			startActivityForResult(intent, 1000);
			break;
		// 身高
		case R.id.activity_profile_et_height:// 身高
			flag = "2";
			intent.putExtra("flag", flag);
			intent.putExtra("height", height);
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照与相册选择后反馈 激活裁图功能
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Photo flow: pick or take leads to startPhotoZoom, whose REQUESTCODE_CUTTING result
		// reaches setPicToView.
		switch (requestCode) {
		// Only the presence of data is checked here, not the result code.
		case REQUESTCODE_PICK:// 直接从相册获取
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// With EXTRA_OUTPUT set the camera may return no data, so the result code is checked
			// and the image is read from the known path instead.
			if (resultCode != RESULT_OK) {
				break;
			}
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			if (data != null) {
				try {
					setPicToView(data);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		// Code 1000 results fall through to default in the switch above, so they are handled only
		// here; 1001 updates the label alone, while 1002 and 1003 also save to preferences.
		if (requestCode == 1000 && resultCode == 1001) {
			etNickName.setText(data.getStringExtra("result"));
		} else if (requestCode == 1000 && resultCode == 1002) {// 修改性别
			// "0" shows male and "1" shows female; the raw value is stored in "parentgender" so
			// the next onResume shows the same label.
			if (data.getStringExtra("result").equals("0")) {
				etGender.setText(getResources().getString(R.string.male));
				SharedPreferences sp = getSharedPreferences("setting",
						Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("parentgender",
						data.getStringExtra("result"));
				editor.commit();
			} else if (data.getStringExtra("result").equals("1")) {
				etGender.setText(getResources().getString(R.string.female));
				SharedPreferences sp = getSharedPreferences("setting",
						Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("parentgender",
						data.getStringExtra("result"));
				editor.commit();
			}
		} else if (requestCode == 1000 && resultCode == 1003) {// 修改身高
			etHeight.setText(data.getStringExtra("result") + "cm");
			SharedPreferences sp = getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("parentheight", data.getStringExtra("result"));
			editor.commit();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 将图片在头像处显示。
	@SuppressWarnings("deprecation")
	private void setPicToView(Intent picdata) {
		// startPhotoZoom asks for return-data, so the cropped 300x300 bitmap arrives inline under
		// the "data" extra.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null) {
				return;
			}
			Drawable drawable = new BitmapDrawable(null, photo);
			// The bitmap is written to temphead.jpg so it can be sent as a file, and the header
			// shows it right away, before the upload finishes.
			urlpath = FileUtil.saveFile(this, "temphead.jpg", photo);
			ivHeader.setImageDrawable(drawable);
			Log.i("img", urlpath);
			try {
				asynchttpLoadImg(urlpath); // 通过路径将图片放入http请求中发往服务器
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the uid and the image file as a multipart request; new File(url) is attached at once,
	 * so a missing file throws FileNotFoundException to the caller.
	 */
	public void asynchttpLoadImg(String url) throws FileNotFoundException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", userid1);
		params.put("imgfile", new File(url));
		Log.i("imghttp", userid1 + url);
		String url1 = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmphoto.php");
		client.post(url1, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj;
				// Only return codes 0, 1 and 2 lead to any action; other values, and JSON that
				// fails to parse, only reach the log.
				int res = 3;
				Log.i("flag", content);
				try {
					Log.d("asynchttpLoadImg", content);
					obj = new JSONObject(content);
					res = obj.getInt("return");
					// On success the new photo path is stored in "parentphoto" and, when present,
					// on the shared family member bean.
					if (res == 0) {
						String info = obj.getString("photo");

						SharedPreferences sp = getSharedPreferences("setting",
								Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("parentphoto", info);
						editor.commit();
						if (MyApplication.getinstans().getFamilyMemberBean() != null) {
							MyApplication.getinstans().getFamilyMemberBean()
									.setPhoto(info);
						}
						// A full URL is used as it is, a path containing "/" is resolved against
						// public_html, and a bare name goes under app/userphoto/, matching
						// onResume; for example "a.jpg" becomes that folder plus "a.jpg".
						if (info.startsWith("http://")
								|| info.startsWith("https://")) {
							showHeader(info);
						} else {
							if (info.contains("/")) {
								showHeader(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/") + info);
							}else{
								showHeader(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/userphoto/") + info);
							}
						}
					} else if (res == 1) {
						Toast.makeText(
								UserProfileActivity.this,
								getResources().getString(
										R.string.uploadphotofail),
								Toast.LENGTH_LONG).show();
					} else if (res == 2) {
						Toast.makeText(UserProfileActivity.this,
								getResources().getString(R.string.DoException),
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i("imghttp", String.valueOf(content));
			}
		});
	}

	/**
	 * 显示头像
	 * 
	 */
	public void showHeader(String url) {
		// Skips loading when the header view has not been set up.
		if (ivHeader != null) {
			ShowImage.ShowImage(ivHeader, url);
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 300x300 with the bitmap returned in the result extras,
		// which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 选择日期
	 */
	private void pickDate() {
		// 当前值
		Log.i("birthday", this.birthday + "//////////");
		// An empty value, or the preference default "0", has no "-" and gives the start date
		// 1992-10-18; otherwise "1990-5-3" parses to 1990, 5 and 3, and a value with fewer than
		// three parts or non-numeric parts throws.
		if (this.birthday.equals("") || !this.birthday.contains("-")) {
			this.yearInt = 1992;
			this.monthInt = 10;
			this.dayInt = 18;
		} else {
			String yearStr = this.birthday.split("-")[0];
			String monthStr = this.birthday.split("-")[1];
			String dayStr = this.birthday.split("-")[2];

			this.yearInt = Integer.parseInt(yearStr);// 获得数字格式的年份
			this.monthInt = Integer.parseInt(monthStr);// 获得数字格式的月份
			this.dayInt = Integer.parseInt(dayStr);
		}

		// Converts to the zero-based month the dialog needs, so month 5 becomes 4.
		if (this.monthInt > 0) {
			this.monthInt = this.monthInt - 1;
		}
		/***
		 * 日期选择器四个参数的意思： 第一个：上下文对象 一般都是：上下文对象.this 第二个：匿名内部类，内部回调函数.
		 * 第三个、四个、五个：需要传递进 月份，这个月份是从0开始的，就是说这里如果是11月， 那么我这里需要传递的int值是10而不是11
		 */
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, so 1 is added; parts are not zero-padded, giving text
				// such as "2000-3-7".
				etBirthday.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

				// 计算年龄
				Calendar cal = Calendar.getInstance();// 使用日历类
				int yearNow = cal.get(Calendar.YEAR);// 得到年
				int monthNow = cal.get(Calendar.MONTH);// 得到月，从0开始
				int dayNow = cal.get(Calendar.DAY_OF_MONTH);// 得到天

				Log.i("birthday", year + "//" + yearNow + "//" + monthOfYear
						+ "//" + monthNow);

				// Counts full years and subtracts one when this year's birthday has not come yet;
				// a birth year equal to the current year always gives 0. Example: same month with
				// birth day 20 and today 10 gives yearNow - year - 1.
				if (yearNow == year) {
					age = 0;// 同年 则为0岁
				} else {
					if (monthNow > monthOfYear) {
						age = yearNow - year;
					} else {
						if (monthNow == monthOfYear) {
							if (dayNow >= dayOfMonth) {
								age = yearNow - year;
							} else {
								age = yearNow - year - 1;
							}
						} else {
							age = yearNow - year - 1;
						}
					}
				}
				age_tv.setText(age
						+ UserProfileActivity.this.getResources().getString(
								R.string.ages));

				// The label and birthday field are already updated here, but preferences change
				// only on success; after a failure the next onResume shows the stored values
				// again.
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("uid", userid1);
				params.put("birthday", year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				params.put("age", age + "");
				String url = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmprofileupdate.php");
				client.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.i("postinfo", content);
						SharedPreferences sp = getSharedPreferences("setting",
								Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						// Saves age and birthday under the keys onResume reads, then broadcasts
						// "qiehuan_disconnect".
						editor.putString("parentage", age + "");
						editor.putString("parentbirthday", etBirthday
								.getText().toString());
						editor.commit();
						Intent intent = new Intent();
						intent.setAction("qiehuan_disconnect");
						sendBroadcast(intent);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(
								UserProfileActivity.this,
								UserProfileActivity.this.getResources()
										.getString(R.string.netwrokException),
								0).show();
						error.printStackTrace();
					}
				});
			}
			// 修改日历控件的年，月，日
			// 这里的年月日就会自动填充上你在上面所修改的值
		}, this.yearInt, this.monthInt, this.dayInt).show();
	}

	/**
	 * 界面左右两端返回事件
	 * 
	 */
	class OnViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back icon broadcasts "CHANGE_USERINFO" before finishing, while the back text
			// only finishes.
			case R.id.activity_user_profile_iv_back:
				Intent intent = new Intent();
				intent.setAction("CHANGE_USERINFO");
				sendBroadcast(intent);
				finish();
				break;
			case R.id.activity_user_profile_tv_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

}
