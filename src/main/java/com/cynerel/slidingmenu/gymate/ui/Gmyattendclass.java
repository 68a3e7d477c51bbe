/*
 * Shows the classes the signed-in user has joined at one branch. onCreate first sets up the back
 * button and the list view, then initData reads the branch from the launching intent and posts it
 * together with the stored user id. The async success callback hands the reply to dealDatas.
 * dealDatas binds a MyAttendClassListAdapter only when the reply's "return" field is 0. A network
 * failure or any other return value leaves the list without an adapter.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.MyAttendClassListAdapter;
import com.cynerel.slidingmenu.gymate.bean.MyAttendClass;
import com.cynerel.slidingmenu.gymate.utils.DenstyUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

//我参加的课程
public class Gmyattendclass extends Activity {

	/**
	 * Bound in initView, which onCreate runs before initData, so the view exists by the time
	 * dealDatas sets its adapter.
	 */
	private ListView myattendclass_lv;
	private MyAttendClassListAdapter attendClassListAdapter;
	private MyAttendClass attendClass;
	private String branchid, branchname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gmyattendclass);
		initView();
		initData();


	}

	/**
	 * Reads the branch extras before sending the request, because asyHttpGetMyclass puts branchid
	 * into the request parameters.
	 */
	private void initData() {

		Intent intent = getIntent();
		branchid=intent.getStringExtra("branchid");
		// branchname is not sent to the server; it is only handed to the list adapter once data
		// arrives.
		branchname=intent.getStringExtra("branchname");
		asyHttpGetMyclass();
	}

	private void initView() {
		//退出当前最活动
		findViewById(R.id.gmyattendclassBack_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		myattendclass_lv = (ListView) findViewById(R.id.myattendclass_lv);

		Drawable divider = new ColorDrawable(getResources().getColor(
				R.color.list_view_divider));
		myattendclass_lv.setDivider(divider);
		// The gap between rows is the value DenstyUtil.dip2px returns for 10, drawn in the divider
		// colour.
		myattendclass_lv.setDividerHeight(DenstyUtil.dip2px(this, 10));


	}
	//通过网络去请求课程信息
	private void asyHttpGetMyclass() {
		RequestParams params = new RequestParams();
		// Falls back to "0" when no "userid3" entry is saved under "setting", so the request is
		// still sent, with uid "0".
		String userid = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userid3", "0");
		params.put("uid", userid);
		params.put("branchid",branchid );
		Log.i("param",params.toString());
		AsyncHttpClient async = new AsyncHttpClient();
		// The post returns at once; the reply comes back through the handler below, which calls
		// dealDatas to touch the list.
		async.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmregisterclassget.php"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("asyHttpGetMyclass",content);
				dealDatas(content);
			}
			@Override
			public void onFailure(Throwable error) {
				// A failure only reaches the superclass, so nothing is shown to the user.
				super.onFailure(error);

			}

		});

	}
	//处理请求到的数据
	private void dealDatas(String content) {

		// getInt throws JSONException when "return" is missing or not a number; the catch below
		// only prints it.
		try {
			JSONObject jsonObject = new JSONObject(content);

			int res = jsonObject.getInt("return");
			if(res == 0){
				// The same reply text is parsed twice, once as JSONObject for the status and again
				// by Gson into the full bean.
				attendClass = new Gson().fromJson(content, MyAttendClass.class);
				attendClassListAdapter = new MyAttendClassListAdapter(this,attendClass,branchname);
				myattendclass_lv.setAdapter(attendClassListAdapter);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
