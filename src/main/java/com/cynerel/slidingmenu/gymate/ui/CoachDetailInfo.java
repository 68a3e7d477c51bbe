/*
 * Shows a coach's profile. The level, photo and name come from the intent sent by the club screen;
 * the motto, introduction and strengths come from a POST keyed by the coach's user type and id.
 * onCreate reads branchid, comid and memberflag before initView, because initView picks the button
 * label from memberflag. The same flag decides the button's action: 0 sends a membership
 * application, 1 opens TabclubActivity for the club, and any other value leaves the button without
 * an action.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.ui.myclub.TabclubActivity;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class CoachDetailInfo extends Activity implements OnClickListener {

	private TextView coach_level_tv;
	private ImageView coach_head_iv;
	private TextView coachdetailname_tv;
	private TextView coachdetailmotto_tv;
	private TextView coachdetailintro_tv;
	private TextView coachdetailadv_tv;
	private Button orderclass_or_applybemember_btn;
	/**
	 * Defaults to -1 when the intent omits it. Neither label nor action is then applied.
	 */
	private int memberflag;
	private String branchid;
	private String comid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_coach_detail_info);
		Intent intent = getIntent();
		// Extras are read before initView because both initView and onClick use them.
		branchid = intent.getStringExtra("branchid");
		comid = intent.getStringExtra("comid");
		memberflag = intent.getIntExtra("memberflag", -1);
		initView();
		// asynchttpPost sets coachdetailname_tv, so it must come after initView has looked that
		// view up.
		asynchttpPost();
	}

	private void initView() {
		findViewById(R.id.coach_detail_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		orderclass_or_applybemember_btn = (Button) findViewById(R.id.orderclass_or_applybemember_btn);
		// Non-members see the apply label, and members see the member-login label.
		if (memberflag == 0) {
			orderclass_or_applybemember_btn.setText(this.getResources()
					.getString(R.string.memberapply));
		} else if (memberflag == 1) {
			orderclass_or_applybemember_btn.setText(this.getResources()
					.getString(R.string.viplogin));
		}
		orderclass_or_applybemember_btn.setOnClickListener(this);
		coach_level_tv = (TextView) findViewById(R.id.coach_level_tv);
		// The level from the intent is followed by the "coach" string, so both share one line.
		coach_level_tv.setText(getIntent().getStringExtra("coachlevel")
				+ this.getResources().getString(R.string.coach));
		coach_head_iv = (ImageView) findViewById(R.id.coach_head_iv);
		String url = MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/")
				+ getIntent().getStringExtra("coachphoto");
		ShowImage.ShowImage(coach_head_iv, url);
		coachdetailname_tv = (TextView) findViewById(R.id.coachdetailname_tv);
		coachdetailmotto_tv = (TextView) findViewById(R.id.coachdetailmotto_tv);
		coachdetailintro_tv = (TextView) findViewById(R.id.coachdetailintro_tv);
		coachdetailadv_tv = (TextView) findViewById(R.id.coachdetailadv_tv);
	}

	/**
	 * Sends the same request as the club screen's apply button: branchid, comid, and a uid from
	 * the "setting" preferences (userid3, default "0"). Here a result only produces a toast; the
	 * button label stays unchanged.
	 */
	private void applyBeMember() {
		RequestParams params = new RequestParams();
		params.put("branchid", branchid);
		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		params.put("uid", preferences.getString("userid3", "0"));
		params.put("comid", comid);
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.post(MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/app/gmmemberset.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("applyBeMember", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// "0" means the application succeeded and "3" means the user already
							// applied. Other codes produce no feedback.
							if (jsonObject.getString("return").equals("0")) {
								Toast.makeText(
										CoachDetailInfo.this,
										getResources().getString(
												R.string.applaysuccess),
										Toast.LENGTH_SHORT).show();
							} else if (jsonObject.getString("return")
									.equals("3")) {
								Toast.makeText(
										CoachDetailInfo.this,
										getResources().getString(
												R.string.applayed),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(CoachDetailInfo.this,
								getResources().getString(R.string.applayerror),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Posts busertype and buid exactly as received in the intent. The coach name is shown at once,
	 * without waiting for the response.
	 */
	private void asynchttpPost() {
		Intent intent = getIntent();
		String busertype = intent.getStringExtra("busertype");
		String buid = intent.getStringExtra("buid");
		String coachname = intent.getStringExtra("coachname");
		coachdetailname_tv.setText(coachname);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/app/gmbuserdtget.php");
		RequestParams params = new RequestParams();
		params.put("busertype", busertype);
		params.put("buid", buid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("CoachDetailInfo", content);
				dealData(content);
			}

			// A failure shows and logs nothing, so the motto, introduction and strengths keep
			// their layout text.
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * All three keys are read before any view is set. If one is missing, JSONException skips every
	 * setText. For example, a body with buser_intro and buser_adv but no buser_motto fills none of
	 * the three fields.
	 */
	private void dealData(String content) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			String buser_intro = jsonObject.getString("buser_intro");
			String buser_adv = jsonObject.getString("buser_adv");
			String buser_motto = jsonObject.getString("buser_motto");
			coachdetailmotto_tv.setText(buser_motto);
			coachdetailintro_tv.setText(buser_intro);
			coachdetailadv_tv.setText(buser_adv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderclass_or_applybemember_btn:
			// memberflag chooses the action. 0 applies for membership here without leaving the
			// screen; 1 opens the club tabs with the same branch and club ids.
			if (memberflag == 0) {
				applyBeMember();
			} else if (memberflag == 1) {
				Intent intent = new Intent(CoachDetailInfo.this,
						TabclubActivity.class);
				intent.putExtra("branchid", branchid);
				intent.putExtra("comid", comid);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
