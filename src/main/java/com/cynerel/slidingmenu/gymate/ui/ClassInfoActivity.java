/*
 * Shows one class's details passed in the launching intent, loads its participant list and cover
 * image from the server, and lets the user apply to join. onCreate runs initView, initData and
 * initJoinerGrid in that order. The views must be bound before initData writes into them, and
 * initData must fill commonclasssid before initJoinerGrid posts it. The apply button calls
 * applyJoinClass with the branch, user and class ids that initData keeps in fields. Both requests
 * get back JSON whose integer "return" code selects the toast shown.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ClassInfoJoinerAdapter;
import com.cynerel.slidingmenu.gymate.bean.ClassInfoJoinerBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class ClassInfoActivity extends Activity {

	private ImageView ivBack, ivClassCover;
	private TextView tvClassTime, tvClassName, tvClassLocation, tvJoinerSum, tvCoachName, tvState;
	private GridView gvJoiner;
	private Button btnApplyJoin;
	private ClassInfoJoinerAdapter joinerAdapter;
	private ClassInfoJoinerBean classInfoJoinerBean;
	/**
	 * Copied from the intent extras and preferences by initData, and read later by the two POST
	 * requests.
	 */
	private String state, uid, branchid, comid, classname, starttime, endtime, branchname, coachname, commonclasssid;
	Resources res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_class_info);
		res =getResources();
		initView();
		initData();
		initJoinerGrid();
	}
	
	/**  
     * 读取传入的课程信息并显示
     */  
	private void initData() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Same "userid3" key the profile screen reads; defaults to "0" when unset.
		uid = sharedPreferences.getString("userid3", "0");
		Intent intent = getIntent();
		branchid = intent.getStringExtra("branchid");
		comid = intent.getStringExtra("comid");
		classname = intent.getStringExtra("classname");
		starttime = intent.getStringExtra("starttime");
		endtime = intent.getStringExtra("endtime");
		branchname = intent.getStringExtra("branchname");
		coachname = intent.getStringExtra("coachname");
		state = intent.getStringExtra("state");
		commonclasssid = intent.getStringExtra("commonclasssid");
		Log.d("commonclasssid", commonclasssid);
		 tvClassName.setText(classname);
		 tvClassLocation.setText(branchname);
		 tvCoachName.setText(coachname);
		 // The time label shows the endtime extra.
		 tvClassTime.setText(endtime);
		 // "0" shows open and "1" shows full; any other value leaves the label as inflated. A
		 // missing state extra makes this call throw NullPointerException.
		 if (state.equals("0")) {
			tvState.setText(res.getString(R.string.state)+res.getString(R.string.open));
		}else if (state.equals("1")) {
			tvState.setText(res.getString(R.string.state)+res.getString(R.string.full));
		}
		
	}

	private void initView() {
		// One listener instance serves both the back image and the apply button, dispatching by
		// view id.
		ViewClickListener viewClickListener = new ViewClickListener();
		ivBack = (ImageView)findViewById(R.id.activity_class_info_iv_back);
		ivClassCover = (ImageView)findViewById(R.id.activity_class_info_iv_class_cover);
		tvClassTime = (TextView)findViewById(R.id.activity_class_info_tv_class_time);
		tvClassName = (TextView)findViewById(R.id.activity_class_info_tv_class_name);
		tvClassLocation = (TextView)findViewById(R.id.activity_class_info_tv_class_location);
		tvCoachName = (TextView)findViewById(R.id.activity_class_info_tv_coach_name);
		tvJoinerSum = (TextView)findViewById(R.id.activity_class_info_tv_joiner_sum);
		gvJoiner = (GridView)findViewById(R.id.activity_class_info_gv_joiner);
		tvState = (TextView)findViewById(R.id.activity_class_info_tv_state);
		btnApplyJoin = 	(Button)findViewById(R.id.activity_class_info_btn_apply_join);
		ivBack.setOnClickListener(viewClickListener);
		btnApplyJoin.setOnClickListener(viewClickListener);
		
	}
	/**  
     * 加载参与用户gridview
     */  
	private void initJoinerGrid() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Only the class id is sent; the reply carries the participant data.
		params.put("commonclasssid", commonclasssid);
		asyncHttpClient.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmclassdtget.php"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.d("initJoinerGrid",content);
				try {
					JSONObject jObject = new JSONObject(content);
					int returnCode = jObject.getInt("return");
					// Code 2 shows the server-error toast, code 0 fills the grid, and any other
					// code changes nothing.
					if (returnCode == 2) {
						Toast.makeText(ClassInfoActivity.this, res.getString(R.string.DoException), Toast.LENGTH_LONG).show();
					}else if (returnCode == 0) {
						Gson gson = new Gson();
						// Gson maps the whole response onto the bean, so the bean's fields must
						// match the JSON keys.
						classInfoJoinerBean = gson.fromJson(content, ClassInfoJoinerBean.class);
						joinerAdapter = new ClassInfoJoinerAdapter(ClassInfoActivity.this, classInfoJoinerBean);
						gvJoiner.setAdapter(joinerAdapter);
						// The count is the size of the nickname list; with three participants the
						// label reads the participants text followed by (3).
						tvJoinerSum.setText(res.getString(R.string.participants)+"(" + classInfoJoinerBean.getNickname().size() + ")");
						// The cover path from the classphoto extra is appended to the server's
						// base address to form the image address.
						ShowImage.ShowImage(ivClassCover, "http://203.0.113.10/api.example/public_html/"+getIntent().getStringExtra("classphoto"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A reply that is not JSON, or has no integer "return", lands here and shows
					// the parse error message.
					Toast.makeText(ClassInfoActivity.this, res.getString(R.string.accesswrong)+"：" +e1.getMessage() , Toast.LENGTH_LONG).show();
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(ClassInfoActivity.this, res.getString(R.string.accesswrong)+"：" +error.getMessage() , Toast.LENGTH_LONG).show();
			}
		});
	}

	
	/**  
     * 提交申请
     */  
	private void applyJoinClass(){
		// Each tap sends a new request; the server reports an earlier application by the same user
		// as code 3.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("branchid", branchid);
		params.put("uid", uid);
		params.put("commonclasssid",commonclasssid );
		Log.d("applyJoinClass", params.toString());
		asyncHttpClient.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmregisterclassset.php"), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jObject = new JSONObject(content);
					int returnCode = jObject.getInt("return");
					// 0 means applied, 2 means failed, 3 means already applied; any other code
					// shows nothing.
					if (returnCode==0) {
						Toast.makeText(ClassInfoActivity.this, res.getString(R.string.applaysuccess), Toast.LENGTH_LONG).show();
					}else if (returnCode==2) {
						Toast.makeText(ClassInfoActivity.this, res.getString(R.string.applayerror), Toast.LENGTH_LONG).show();
					}else if (returnCode==3) {
						Toast.makeText(ClassInfoActivity.this, res.getString(R.string.applayed), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(ClassInfoActivity.this, res.getString(R.string.applayerror)+e1.getMessage(), Toast.LENGTH_LONG).show();;
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				error.printStackTrace();
				Toast.makeText(ClassInfoActivity.this, res.getString(R.string.applayerror)+error.getMessage(), Toast.LENGTH_LONG).show();;
			}
			
		});
	}
	
	/**
	 * The back image closes the screen; the apply button starts applyJoinClass.
	 */
	class ViewClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_class_info_iv_back:
				finish();
				break;
			case R.id.activity_class_info_btn_apply_join:
				applyJoinClass();
				break;
			default:
				break;
			}
		}
		
	}
	
}
