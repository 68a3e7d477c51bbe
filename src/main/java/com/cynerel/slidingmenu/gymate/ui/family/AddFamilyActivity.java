/*
 * Runs one form that adds a family member, edits an existing one, or sets up a visitor session,
 * with the mode chosen by the "addflag" intent extra. The user fills five text views through list
 * dialogs and number pickers, and every click copies them back into string fields, keeping only
 * the digits of age and height. The finish button then branches by mode: adding posts the new
 * member and may upload an avatar under the uid it gets back, while editing posts an update. Both
 * paths change the member list held by MyApplication. The avatar flows through pick or capture,
 * then crop, then save, linked by request codes 0, 1 and 2.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.FileUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.NetWorkUtil;
import com.cynerel.slidingmenu.gymate.utils.SelectPicPopupWindow;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick handles the back button, the finish
 * button, the avatar and every field view.
 */
public class AddFamilyActivity extends Activity implements OnClickListener{
	
	private LinearLayout add_family_ll;
	private Button add_family_finish_btn;
	private ImageButton add_family_back_btn;
	private TextView add_family_top_tv;
	private ImageView add_family_head_iv;
	/**
	 * Local path of the saved cropped avatar; it stays null until a crop succeeds, and
	 * AddNewFamilyMember uploads it only when it is non-empty.
	 */
	private String urlpath=null;
	/**
	 * Form values as sent to the server: gender is "0" or "1", and age and height are digit-only
	 * strings. parentuid is the target member uid; in add mode it comes from preferences and is
	 * then replaced by the server's new uid.
	 */
	private String parentuid,gender="",age="",height="",nickname,relationship="";
	/**
	 * Values in use: "0" adds a member, "5" adds a member and returns a result to the caller, "1"
	 * is visitor mode, and "2" edits a member.
	 */
	private String flag;//流程转向标志
	/**
	 * Last cropped bitmap; it is passed to MainActivity as an extra in visitor mode.
	 */
	private Bitmap photo;
	private SelectPicPopupWindow menuwindow;
	/**
	 * Camera output file name under external storage; onActivityResult rebuilds the same path from
	 * a literal, so the two must match.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	private LinearLayout add_family_nickname_ll,add_family_relation_ll;
	private String[] relations,genders;
	/**
	 * The order is fixed: indices 0 to 4 are nickname, gender, age, height and relation, and
	 * initView, onClick and the edit prefill all index textViews by these positions.
	 */
	private int names[] = new int[]{
			R.id.add_family_nickname_tv,//昵称
			R.id.add_family_gender_tv,//性别
			R.id.add_family_age_tv,//年龄
			R.id.add_family_height_tv,//身高
			R.id.add_family_relation_tv,//関係
			};
	/**
	 * Parallel to names, filled in initView.
	 */
	private TextView textViews[]=new TextView[names.length];
	private LoadingDialog loginDialog;
	/**
	 * Rebuilt on every showDialog call and dismissed from the item listener.
	 */
	Dialog dialog_addclass;//选择列表的对话框
	private ListView add_train_plan_theme_lv;
	private List<String> ageslist=new ArrayList<String>(),heightslist=new ArrayList<String>(),
			relationslist=new ArrayList<String>(),genderslist=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题栏
		setContentView(R.layout.activity_add_family);
		relations=getResources().getStringArray(R.array.relationships);
		genders=getResources().getStringArray(R.array.gender);
		loginDialog=new LoadingDialog(this);
		// The gender and relation lists keep the resource-array order and feed the list adapter in
		// showDialog.
		for(int i=0;i<genders.length;i++){
			genderslist.add(genders[i]);
		}
		for(int i=0;i<relations.length;i++){
			relationslist.add(relations[i]);
		}
		for(int i=0;i<100;i++){
			ageslist.add(i+getResources().getString(R.string.ages));
		}
		for(int i=40;i<240;i++){
			heightslist.add(i+getResources().getString(R.string.cm));
		}
		// Callers must supply this extra, because initView and onClick call methods on flag
		// without a null check.
		flag=getIntent().getStringExtra("addflag");
		initView();
	}
	private void initView(){
		add_family_ll=(LinearLayout)findViewById(R.id.add_family_ll);
		add_family_finish_btn=(Button)findViewById(R.id.add_family_finish_btn);
		add_family_finish_btn.setOnClickListener(this);
		add_family_back_btn=(ImageButton)findViewById(R.id.add_family_back_btn);
		add_family_back_btn.setOnClickListener(this);
		add_family_top_tv=(TextView)findViewById(R.id.add_family_top_tv);
		add_family_nickname_ll=(LinearLayout)findViewById(R.id.add_family_nickname_ll);
		add_family_relation_ll=(LinearLayout)findViewById(R.id.add_family_relation_ll);
		add_family_head_iv=(ImageView)findViewById(R.id.add_family_head_iv);
		add_family_head_iv.setOnClickListener(this);
		for(int j=0;j<names.length;j++){
			textViews[j]=(TextView)findViewById(names[j]);
			textViews[j].setOnClickListener(this);
		}
		// Both add modes read the stored parent uid, which defaults to "0" when it has never been
		// saved.
		if(flag.equals("0")){//新增家庭成员
			add_family_top_tv.setText(getResources().getString(R.string.newmemb));
			SharedPreferences sp=getSharedPreferences("setting", MODE_PRIVATE);
			parentuid=sp.getString("parentuid", "0");
		}else if(flag.equals("5")){
			add_family_top_tv.setText(getResources().getString(R.string.newmemb));
			SharedPreferences sp=getSharedPreferences("setting", MODE_PRIVATE);
			parentuid=sp.getString("parentuid", "0");
			// Baby mode pre-fills the relation field with a fixed label, so relation validation
			// passes without a pick; the relation list can still replace it.
			textViews[4].setText("婴儿");
		}else if(flag.equals("1")){//游客
			add_family_top_tv.setText(getResources().getString(R.string.visitormodel));
			// Visitor mode hides the nickname and relation rows; case 1 in onClick validates only
			// age, height and gender.
			add_family_nickname_ll.setVisibility(View.GONE);
			add_family_head_iv.setClickable(true);
			add_family_relation_ll.setVisibility(View.GONE);
		}else if(flag.equals("2")){//修改家庭成员信息
			// In edit mode the member's own uid is the target of both the update and the avatar
			// upload.
			parentuid=getIntent().getStringExtra("uid");
			add_family_top_tv.setText(getResources().getString(R.string.editiMem));
			ShowImage.ShowImage(add_family_head_iv, "http://203.0.113.10/mobile.app.example/public_html/app/userphoto/"+getIntent().getStringExtra("photo"));
			textViews[0].setText(getIntent().getStringExtra("nickname"));
			// The gender extra must be non-null. "0" maps to the male label and "1" to the female
			// label; any other value leaves the field blank, so gender stays "".
			if(getIntent().getStringExtra("gender").equals("0")){
				textViews[1].setText(getResources().getString(R.string.male));
			}else if(getIntent().getStringExtra("gender").equals("1")){
				textViews[1].setText(getResources().getString(R.string.female));
			}
			textViews[2].setText(getIntent().getStringExtra("age")+getResources().getString(R.string.ages));
			textViews[3].setText(getIntent().getStringExtra("height")+getResources().getString(R.string.cm));
			textViews[4].setText(getIntent().getStringExtra("relation"));
		}
	}

	@Override
	public void onClick(View v) {
		// All five fields are re-read on every click, whatever view was clicked, so the later
		// branches always see the current screen values.
		nickname=textViews[0].getText().toString();
		// Gender is matched against the localized resource and the literal English and Chinese
		// words. Unmatched text leaves the previous gender value untouched.
		if(textViews[1].getText().toString().equals(getResources().getString(R.string.male))||textViews[1].getText().toString().equals("male")||textViews[1].getText().toString().equals("男")){
			gender="0";
		}else if(textViews[1].getText().toString().equals(getResources().getString(R.string.female))||textViews[1].getText().toString().equals("female")||textViews[1].getText().toString().equals("女")){
			gender="1";
		}
		String agetext=textViews[2].getText().toString();
		Log.i("agetext",agetext);
		// Empty text keeps the earlier value. Otherwise only digits survive: a picked 25 is shown
		// as "25" plus the age suffix and becomes "25".
		if(!agetext.equals("")){
			age=getInteger(agetext);
		}
		String heighttext=textViews[3].getText().toString();
		if(!heighttext.equals("")){
			height=getInteger(heighttext);
		}
		relationship=textViews[4].getText().toString();
		switch(v.getId()){
		case R.id.add_family_back_btn:
			// Baby mode reports result code 404 so the caller can tell that nothing was added.
			if(flag.equals("5")){
				setResult(404, new Intent());
				finish();
			}else{
				finish();
			}
			break;
		case R.id.add_family_age_tv://选择年龄
			showSelectDialog(textViews[2],0);
			break;
		case R.id.add_family_height_tv://选择身高
			showSelectDialog(textViews[3],1);
			break;
		case R.id.add_family_finish_btn:
			// flag must parse as an integer; values other than 0, 1, 2 and 5 make the finish
			// button do nothing.
			switch(Integer.parseInt(flag)){
			// Cases 0 and 5 share the same checks: network first, then all five fields must be
			// non-empty before posting.
			case 0:
				if(!NetWorkUtil.getNetworkState(this)){
					NetWorkUtil.checkNetworkState(this);
				}else{
					if(NetWorkUtil.getNetworkState(this)){
						if(nickname.equals("")||age.equals("")||height.equals("")||gender.equals("")||relationship.equals("")){
							Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.half_baked), Toast.LENGTH_SHORT).show();
						}else{
							AddNewFamilyMember();
						}
					}else{
						Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.bad_network), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 5:
				if(!NetWorkUtil.getNetworkState(this)){
					NetWorkUtil.checkNetworkState(this);
				}else{
					if(NetWorkUtil.getNetworkState(this)){
						if(nickname.equals("")||age.equals("")||height.equals("")||gender.equals("")||relationship.equals("")){
							Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.half_baked), Toast.LENGTH_SHORT).show();
						}else{
							AddNewFamilyMember();
						}
					}else{
						Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.bad_network), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				// The visitor session stores weight "0", marks the application as temporary,
				// broadcasts the disconnect action and hands the profile to MainActivity with
				// action "2".
				if(age.equals("")||height.equals("")||gender.equals("")){
					Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.Pcomplete), Toast.LENGTH_SHORT).show();
				}else{
					SharedPreferences sp=getSharedPreferences("setting", MODE_PRIVATE);
					Editor edit=sp.edit();
					edit.putString("weight", "0");
					edit.commit();
					MyApplication.getinstans().setIslinshi(true);
					AddFamilyActivity.this.sendBroadcast(new Intent("qiehuan_disconnect"));
					Intent visitorintent=new Intent(AddFamilyActivity.this,MainActivity.class);
					visitorintent.putExtra("action", "2");
					visitorintent.putExtra("gender", gender);
					visitorintent.putExtra("age", age);
					visitorintent.putExtra("height", height);
					// This is null unless an avatar was cropped during this activity's life.
					visitorintent.putExtra("photo", photo);
					startActivity(visitorintent);
					finish();
					Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.visitorpk), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Edit mode posts whatever the fields hold, with no empty-field check here.
				ChangeFamilyInfo();
				break;
			}
			break;
		case R.id.add_family_gender_tv://选择性别
			showDialog(textViews[1],genderslist);
			break;
		case R.id.add_family_head_iv:
			// The popup's buttons are routed to itemsOnClick, which starts the gallery or camera
			// request.
			menuwindow = new SelectPicPopupWindow(AddFamilyActivity.this, itemsOnClick);
			menuwindow.showAtLocation(add_family_ll, Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.add_family_relation_tv://選択関係
			showDialog(textViews[4],relationslist);
			break;
		}
	}
	/**
	 * Builds a new string from the digit characters of str in order, for example "165cm" becomes
	 * "165". It returns "" when there are no digits.
	 */
	public String getInteger(String str){  
	    String resultString = "";  
	    //循环字符串中每个字符，若为数字字符则进行保留  
	    for(int i=0;i<str.length();i++){  
		    if(Character.isDigit(str.charAt(i))){  
		        Log.i("add>>mm==", ""+str.charAt(i));
		        resultString+=str.charAt(i);  
		    }  
		} 
	    return resultString;  
	} 
	/**
	 * Dismisses the popup first. Picking from the gallery uses request 0 and the camera uses
	 * request 1; both end in the crop step.
	 */
	private OnClickListener  itemsOnClick = new OnClickListener(){
		public void onClick(View v) {
			menuwindow.dismiss();
			switch (v.getId()) {
			case R.id.pickPhotoBtn:
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent1, 0);
				break;
			case R.id.takePhotoBtn:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to the external file, so the result intent
				// carries no data and request 1 is checked by resultCode instead.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));  
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests chain as 0 or 1, then crop request 2, then setPicToView. A null result from the
		// gallery or crop, or a non-OK camera result, ends the chain silently.
		switch (requestCode) {
		case 0:
			if(data != null){
				startPhotoZoom(data.getData());
			}
			break;
		case 1:
			if(resultCode == RESULT_OK){
				// Same location as IMAGE_FILE_NAME under external storage.
				startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/avatarImage.jpg")));
			}
			break;
		case 2:
			if (data != null) {
				try {
					setPicToView(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@SuppressWarnings("deprecation")
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			if(photo==null){
				return;
			}
			Drawable drawable = new BitmapDrawable(null, photo);
			urlpath=FileUtil.saveFile(AddFamilyActivity.this, "temphead.jpg", photo);
			add_family_head_iv.setImageDrawable(drawable);
			Log.i("familyimg", "urlpath=" + urlpath+"flag=="+flag);
			// Only edit mode uploads at once, because the member already has a uid. Add modes wait
			// until AddNewFamilyMember has the new uid.
			if(!parentuid.equals("")&&flag.equals("2")){
				Log.i("parentuid", parentuid+"///");
				try {
					asynchttpLoadImg(urlpath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void startPhotoZoom(Uri uri) {
		// Requests a square 300x300 crop returned inline as a bitmap, with the result coming back
		// under request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);// 裁切后返回
	}
	/**
	 * Posts the uid and the image file as multipart. On success it records the server photo name
	 * in the shared member list, displays it, and finishes the activity.
	 */
	public void asynchttpLoadImg(String filepath) throws FileNotFoundException{
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	    RequestParams params = new RequestParams();
		params.put("uid", parentuid);
		// Adding a File part throws FileNotFoundException when the path does not exist, before any
		// request is sent.
		params.put("imgfile", new File(filepath));
		Log.i("imghttp", params.toString());
		if(!NetWorkUtil.getNetworkState(this)){
			NetWorkUtil.checkNetworkState(this);
		}else{
			if(NetWorkUtil.getNetworkState(this)){
				asyncHttpClient.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmphoto.php"), params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int httpCode, String content) {
						super.onSuccess(httpCode, content);
						Log.i("flag",content);
						try {
							Log.d("asynchttpLoadImg", content);
							JSONObject json= new JSONObject(content);
							// The return code is read as an int and turned into text, so a numeric
							// 0 compares equal to "0".
							String msgflag=json.getInt("return")+"";
							if(msgflag.equals("0")){
								AddFamilyActivity.this.getSharedPreferences("setting", MODE_PRIVATE);
								String serverfile=json.getString("photo");
								// Every list entry whose uid equals parentuid gets the new server
								// photo value.
								for(int i=0;i<MyApplication.getinstans().getFamilyRootData().getMultiuserlist().size();i++){
									if(MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).getUid().equals(parentuid)){
										MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).setPhoto(serverfile);
									}
								}
								// Absolute URLs are used as given. A value containing "/" is
								// resolved against the site root, and a bare file name against the
								// user photo folder.
								if(serverfile.startsWith("http://")||serverfile.startsWith("https://")){
									showHeader(serverfile);
								}else{
									if(serverfile.contains("/")){
										showHeader(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/")+serverfile);
									}else{
										showHeader(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/userphoto/")+serverfile);
									}
								}
								// Baby mode returns code 200 with the new uid and nickname for the
								// caller.
								if(flag.equals("5")){
									Intent babyintent=new Intent();
									babyintent.putExtra("babyuid", parentuid);
									babyintent.putExtra("babynickname", nickname);
									setResult(200, babyintent);
									finish();
								}else{
									finish();
								}
							}else if(msgflag.equals("1")){
								Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.uploadphotofail), Toast.LENGTH_LONG).show();
								finish();
							}else if(msgflag.equals("2")){
								Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.infoUpdateError), Toast.LENGTH_LONG).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Log.i("imghttp", ""+arg1);
						Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_LONG).show();
					}
					
				});
			}else{
				Toast.makeText(this, getResources().getString(R.string.not_open_net), Toast.LENGTH_LONG).show();
			}
		}
	}
	public void showHeader(final String head){
		// Guards the image view before handing the URL to ShowImage.
		if(add_family_head_iv!=null){
			ShowImage.ShowImage(add_family_head_iv,head);
		}
	}
	
	/**
	 * 发送新增家庭成员的信息
	 */
	private void AddNewFamilyMember(){
		// Sends the five form fields under the parent uid, and the loading dialog is dismissed in
		// every callback path.
		loginDialog.show();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("parentuid", parentuid);
		params.put("nickname", nickname);
		params.put("age", age);
		params.put("height", height);
		params.put("gender", gender);
		params.put("relationship", relationship);
		Log.i("addfamily", params.toString());
		asyncHttpClient.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmmultiuserset.php"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if(loginDialog!=null){
					loginDialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(content);
					String code = json.getString("return");
					if(code.equals("0")){
						final String uid=json.getString("uid");
						// From here on parentuid holds the new member's uid, so the avatar upload
						// below attaches the photo to the new member rather than the parent.
						parentuid=uid;
						Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.addsuccess), Toast.LENGTH_SHORT).show();
						// The new member is appended without a photo; a following upload sets it
						// through the uid match in asynchttpLoadImg.
						FamilyRootData.Multiuserlist member=new FamilyRootData.Multiuserlist();
						member.setAge(age);
						member.setHeight(height);
						member.setGender(gender);
						member.setNickname(nickname);
						member.setRelationship(relationship);
						member.setUid(uid);
						MyApplication.getinstans().getFamilyRootData().getMultiuserlist().add(member);
						Log.i("familyimg","urlpath=="+urlpath);
						// With an avatar pending, closing and the baby-mode result are left to the
						// upload callback.
						if(!TextUtils.isEmpty(urlpath)){
							try {
								asynchttpLoadImg(urlpath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}else{
							// Only flags 0 and 5 reach here; baby mode returns code 200 with the
							// new uid and nickname.
							if(flag.equals("0")){
								finish();
							}else if(flag.equals("5")){
								Intent babyintent=new Intent();
								babyintent.putExtra("babyuid", uid);
								babyintent.putExtra("babynickname", nickname);
								setResult(200, babyintent);
								finish();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(loginDialog!=null){
						loginDialog.dismiss();
					}
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				if(loginDialog!=null){
					loginDialog.dismiss();
				}
				Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	/**
	 * 修改家庭成员信息
	 */
	private void ChangeFamilyInfo(){
		// Posts the edited fields for the member uid. On return "0" it copies them into the
		// matching entry of the shared list and closes.
		loginDialog=new LoadingDialog(this);
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("uid", parentuid);
		params.put("nickname", nickname);
		params.put("age", age);
		params.put("height", height);
		params.put("gender", gender);
		params.put("relationship", relationship);
		Log.i("changeparms", params.toString());
		if(!NetWorkUtil.getNetworkState(this)){
			NetWorkUtil.checkNetworkState(this);
		}else{
			if(NetWorkUtil.getNetworkState(this)){
				httpClient.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmmultiuserupdate.php"), params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						if(loginDialog!=null){
							loginDialog.dismiss();
						}
						try {
							JSONObject json=new JSONObject(arg1);
							if((json.getString("return")).equals("0")){
								// Every entry whose uid matches gets all five edited values,
								// keeping the in-memory list in step with the server.
								for(int i=0;i<MyApplication.getinstans().getFamilyRootData().getMultiuserlist().size();i++){
									if(MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).getUid().equals(parentuid)){
										MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).setNickname(nickname);
										MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).setAge(age);
										MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).setHeight(height);
										MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).setGender(gender);
										MyApplication.getinstans().getFamilyRootData().getMultiuserlist().get(i).setRelationship(relationship);
									}
								}
								Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.infoUpdateOk), Toast.LENGTH_SHORT).show();
								finish();
							}else if(json.getString("return").equals("2")){
								Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.infoUpdateError), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(loginDialog!=null){
								loginDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if(loginDialog!=null){
							loginDialog.dismiss();
						}
						Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_LONG).show();
					}
					
				});
			}else{
				// If the network is lost between the two checks, the form closes without sending.
				Toast.makeText(AddFamilyActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	//展示自定义对话框
	private void showDialog(final TextView textView,final List strings){
		// Builds a cancelable centered list dialog from strings. Picking an item writes it into
		// textView and closes the dialog.
		View view=View.inflate(this, R.layout.dialog_list, null);
		dialog_addclass=new AlertDialog.Builder(this).setView(view).create();
		dialog_addclass.setCancelable(true);
		dialog_addclass.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog_addclass.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialog_addclass.show();
		add_train_plan_theme_lv=(ListView)view.findViewById(R.id.add_train_plan_theme_lv);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings);
		add_train_plan_theme_lv.setAdapter(adapter);
		add_train_plan_theme_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_addclass.dismiss();
				textView.setText(""+strings.get(position));
				// Choosing the male or female label sets gender right away, although onClick
				// re-derives it from the text anyway.
				if(strings.get(position).equals(getResources().getString(R.string.male))){
					gender="0";
				}else if(strings.get(position).equals(getResources().getString(R.string.female))){
					gender="1";
				}
			}
		});
		dialog_addclass.show();
	}
	
	//显示选择年龄，身高的对话框
	private void showSelectDialog(final TextView textView,final int age_height){
		// age_height 0 edits age and 1 edits height. The picked number plus a unit suffix goes
		// into textView, and onClick later strips it back to digits.
		NumberPicker picker = new NumberPicker(this);
		picker.setOffset(2);
		if(age_height==0){//如果点击的是年龄
			// Baby mode narrows the ranges: age 0 to 10 starting at 2, and height 30 to 120
			// starting at 60. Otherwise age runs 0 to 100 starting at 18 and height 40 to 250
			// starting at 165.
			if(flag.equals("5")){
				picker.setRange(0, 10);
				picker.setSelectedItem(2);
			}else{
				picker.setRange(0, 100);
				picker.setSelectedItem(18);
			}
			picker.setLabel(getResources().getString(R.string.ages));
		}else if(age_height==1){
			if(flag.equals("5")){
				picker.setRange(30, 120);
				picker.setSelectedItem(60);
			}else{
				picker.setRange(40, 250);
				picker.setSelectedItem(165);
			}
			picker.setLabel("cm");

		}
		picker.setOnOptionPickListener(new OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option) {
				// For example, picking 165 for height shows "165" plus the cm resource, and
				// getInteger turns it back into "165".
				if(age_height==1){
					textView.setText(option+getResources().getString(R.string.cm));
				}else if(age_height==0){
					textView.setText((option+getResources().getString(R.string.ages)));
				}
			}
		});
		picker.show();
	}
}
