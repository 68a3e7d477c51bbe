/*
 * Shows one club's profile. The name and logo come from the launching intent. The introduction
 * text, service list and coach list come from a single POST in getData, which dealData parses.
 * initView must run before getData, because getData writes into the views and dealData appends to
 * lists the adapters already hold before calling notifyDataSetChanged. memberflag from the intent
 * sets both the bottom button's label and what a click on it does: members open TabclubActivity,
 * and non-members send a membership application. Tapping a service or coach row starts a detail
 * activity, passing that row's data and the club ids as extras.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ClubIntroduceCoachAdapter;
import com.cynerel.slidingmenu.gymate.adapter.ClubIntroduceCoachCell;
import com.cynerel.slidingmenu.gymate.adapter.ClubIntroduceServerAdapter;
import com.cynerel.slidingmenu.gymate.adapter.ClubIntroduceServerCell;
import com.cynerel.slidingmenu.gymate.bean.ClubIntroduceServerBean;
import com.cynerel.slidingmenu.gymate.ui.myclub.TabclubActivity;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class ClubIntroduce extends Activity implements OnClickListener {
	private TextView clubintroducename_tv;
	private ImageView clubintroduceback_iv;
	private ImageView clubintroducelogo_iv;
	private TextView clubintroduceinfotv;
	private TextView clubintroduceinfotv1;
	private ListView clubintroduceserver_lv;
	private ListView clubintroducecoach_lv;
	private Button login_or_apply_iv;
	private String comid;
	private String branchid;
	/**
	 * Backing list for the service adapter. The adapter is built over this same instance, so
	 * dealData appends to it in place instead of replacing it.
	 */
	private List<ClubIntroduceServerCell> listservers = new ArrayList<ClubIntroduceServerCell>();
	/**
	 * Backs the coach adapter with surname, first name, photo and level.
	 */
	private List<ClubIntroduceCoachCell> listcoachs = new ArrayList<ClubIntroduceCoachCell>();
	/**
	 * Holds the ids, user type and photo for the same coaches as listcoachs. Both lists are
	 * appended in one loop, so index i refers to the same coach in each, and the coach click
	 * handler relies on that.
	 */
	private List<ClubIntroduceCoachCell> listcoachs1 = new ArrayList<ClubIntroduceCoachCell>();
	private ClubIntroduceServerAdapter mClClubIntroduceServerAdapter;
	private ClubIntroduceCoachAdapter mClubIntroduceCoachAdapter;
	/**
	 * 1 for member and 0 for non-member. When the intent carries no value it is -1, so the button
	 * keeps its layout text and clicking it does nothing.
	 */
	private int memberflag;

	/**
	 * 介绍的状态初始为1，收缩状态
	 */
	private int mState = 1;

	/**
	 * 收缩状态
	 */
	private final static int SHRINK_UP_STATE = 1;

	/**
	 * 扩大状态
	 */
	private final static int SPREAD_STATE = 2;

	/** 视频描述最大行 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_club_introduce);
		// initView runs first because getData sets text and images on the views that initView
		// looks up.
		initView();
		getData();
	}

	private void initView() {
		login_or_apply_iv = (Button) findViewById(R.id.login_or_apply_iv);
		login_or_apply_iv.setOnClickListener(this);
		// 返回
		clubintroduceback_iv = (ImageView) findViewById(R.id.clubintroduceback_iv);
		clubintroduceback_iv.setOnClickListener(this);
		// 名称
		clubintroducename_tv = (TextView) findViewById(R.id.clubintroducename_tv);
		// logo
		clubintroducelogo_iv = (ImageView) findViewById(R.id.clubintroducelogo_iv);
		// 简介
		clubintroduceinfotv = (TextView) findViewById(R.id.clubintroduceinfo_tv);
		// 展开
		clubintroduceinfotv1 = (TextView) findViewById(R.id.clubintroduceinfo_tv1);
		clubintroduceinfotv1.setOnClickListener(this);
		// 服务
		clubintroduceserver_lv = (ListView) findViewById(R.id.clubintroduceserver_lv);
		// 教练
		clubintroducecoach_lv = (ListView) findViewById(R.id.clubintroducecoach_lv);

		// Both lists use the clubintroduceserver row layout, each through its own adapter.
		mClClubIntroduceServerAdapter = new ClubIntroduceServerAdapter(
				ClubIntroduce.this, R.layout.clubintroduceserver, listservers);
		clubintroduceserver_lv.setAdapter(mClClubIntroduceServerAdapter);

		mClubIntroduceCoachAdapter = new ClubIntroduceCoachAdapter(
				ClubIntroduce.this, R.layout.clubintroduceserver, listcoachs);
		clubintroducecoach_lv.setAdapter(mClubIntroduceCoachAdapter);

		clubintroduceserver_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each extra is read from the same listservers row. This lets the service screen
				// show the photo and intro at once while it fetches the detail rows.
				Intent intent = new Intent(ClubIntroduce.this,
						ClubIntroduceServerItem.class);
				intent.putExtra("b_serviceid", listservers.get(position)
						.getB_serviceid());
				intent.putExtra("b_servicename", listservers.get(position)
						.getB_servicename());
				intent.putExtra("servicephoto", listservers.get(position)
						.getB_servicephoto());
				intent.putExtra("serviceintro", listservers.get(position)
						.getB_serviceintro());
				startActivity(intent);
			}
		});
		
		clubintroducecoach_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ClubIntroduce.this,CoachDetailInfo.class);
				intent.putExtra("busertype", listcoachs1.get(position).getBuid());
				intent.putExtra("buid", listcoachs1.get(position).getBusertype());
				// Club ids and memberflag go along so the coach screen can offer the same login or
				// apply action as this screen.
				intent.putExtra("branchid",branchid);
				intent.putExtra("comid", comid);
				intent.putExtra("coachphoto", listcoachs1.get(position).getBuser_photo());
				intent.putExtra("coachname", listcoachs.get(position).getBfirstname()+listcoachs.get(position).getBsurname());
				intent.putExtra("coachlevel", listcoachs.get(position).getB_coach_level());
				intent.putExtra("memberflag", memberflag);
				startActivity(intent);
			}
		});
	}

	private void getData() {
		Intent intent = getIntent();
		comid = intent.getStringExtra("comid");
		branchid = intent.getStringExtra("branchid");
		String clubname = intent.getStringExtra("clubname");
		String clublogo = intent.getStringExtra("clublogo");
		// comid, branchid and clublogo may be null when the launching intent omits them; the log
		// writes them as "null".
		Log.i("receive", comid + "//" + branchid + "//" + clublogo);
		//1为会员，0为非会员
		memberflag = intent.getIntExtra("memberflag", -1);
		if(memberflag==1){
			login_or_apply_iv.setText("会员登录");
		}else if(memberflag==0){
			login_or_apply_iv.setText("申请入会");
		}
		
		Log.i("memberflag", memberflag+"");
		clubintroducename_tv.setText(clubname);
		// The logo path from the intent is appended to the server base to form the full image
		// address.
		String url = MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/") + clublogo;
		ShowImage.ShowImage(clubintroducelogo_iv, url);
		// 网络请求
		String url2 = MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/app/gmserviceget.php");
		RequestParams params = new RequestParams();
		params.put("comid", comid);
		params.put("branchid", branchid);
		AsyncHttpClient ahc = new AsyncHttpClient();
		// The response arrives asynchronously. On success the whole body goes to dealData; on
		// failure only the body is logged, and the lists stay empty.
		ahc.post(url2, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("ClubIntroduce", content);
				dealData(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i("ClubIntroduce", String.valueOf(content));
			}
		});
	}

	/**
	 * Reads the same body twice: org.json for com_introduction and Gson for the parallel arrays.
	 * If com_introduction is missing, JSONException is thrown before any list is filled, so only
	 * the name and logo appear.
	 */
	private void dealData(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String com_introduction = jsonObject
					.getString("com_introduction");
			clubintroduceinfotv.setText(com_introduction);
			Gson gson = new Gson();
			ClubIntroduceServerBean bean = gson.fromJson(content,
					ClubIntroduceServerBean.class);
			// The service arrays are walked in step, with b_servicename's size as the bound. For
			// example, three names need at least three ids, photos and intros, or get(i) throws
			// IndexOutOfBoundsException, which this catch does not handle.
			for (int i = 0; i < bean.getB_servicename().size(); i++) {
				listservers.add(new ClubIntroduceServerCell(bean
						.getB_serviceid().get(i), bean.getB_servicename().get(
						i), bean.getB_servicephoto().get(i), bean
						.getB_serviceintro().get(i)));
			}
			// The coach arrays are bounded by buser_photo's size, so every other coach array read
			// here must be at least that long.
			for (int i = 0; i < bean.getBuser_photo().size(); i++) {
				listcoachs.add(new ClubIntroduceCoachCell(bean.getBsurname()
						.get(i), bean.getBfirstname().get(i), bean
						.getBuser_photo().get(i), bean.getB_coach_level()
						.get(i)));
				listcoachs1.add(new ClubIntroduceCoachCell(bean.getBuid()
						.get(i), bean.getBusertype().get(i), bean
						.getBuser_photo().get(i)));
			}
			// The adapters only redraw once told that their backing lists changed.
			mClClubIntroduceServerAdapter.notifyDataSetChanged();
			mClubIntroduceCoachAdapter.notifyDataSetChanged();
			Log.i("ClubIntroduce", bean.getB_servicename().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clubintroduceback_iv:
			finish();
			break;
		// Toggles the introduction between 2 lines with the "more" label and unlimited lines
		// (Integer.MAX_VALUE) with the "retract" label, then flips mState.
		case R.id.clubintroduceinfo_tv1:
			/**
			 * 简介描述的展开与收缩状态判断
			 */
			if (mState == SPREAD_STATE) {
				// 设置最大行数为收缩状态
				clubintroduceinfotv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				clubintroduceinfotv.requestLayout();// 重绘
				clubintroduceinfotv1.setText(getResources().getString(
						R.string.more));
				mState = SHRINK_UP_STATE;

			} else if (mState == SHRINK_UP_STATE) {
				// 设置最大行数为扩大状态
				clubintroduceinfotv.setMaxLines(Integer.MAX_VALUE);
				clubintroduceinfotv.requestLayout();// 重绘
				clubintroduceinfotv1.setText(getResources().getString(
						R.string.retract));
				mState = SPREAD_STATE;
			}
			break;
		case R.id.login_or_apply_iv:
			// Members go straight to the club tab screen with the same club and branch ids.
			if(memberflag==1){
				Intent intent = new Intent(ClubIntroduce.this,TabclubActivity.class);
				intent.putExtra("comid", comid);
				intent.putExtra("branchid", branchid);
				startActivity(intent);
			}
			else if(memberflag==0){
				// Non-members post the branch id, club id and user id. The user id comes from the
				// "setting" preferences key userid3 and falls back to "0" when it was never
				// stored.
				RequestParams params = new RequestParams();
				params.put("branchid",branchid);
				params.put("comid",comid);
				SharedPreferences preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
				params.put("uid", preferences.getString("userid3", "0"));
				AsyncHttpClient ahc = new AsyncHttpClient();
				ahc.post(MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/app/gmmemberset.php"), params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("applyBeMember", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// A return of "0" means the application was recorded, so the label
							// switches to the applied text. A return of "3" only shows the applied
							// toast. Any other code changes nothing, and a missing return key
							// throws JSONException, which is printed.
							if(jsonObject.getString("return").equals("0")){
								login_or_apply_iv.setText(getResources().getString(R.string.applayed));
								Toast.makeText(ClubIntroduce.this,getResources().getString(R.string.applaysuccess), Toast.LENGTH_SHORT).show();
							}else if(jsonObject.getString("return").equals("3")){
								Toast.makeText(ClubIntroduce.this, getResources().getString(R.string.applayed), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i("applyBeMember", String.valueOf(content));
						Toast.makeText(ClubIntroduce.this, getResources().getString(R.string.applayerror), Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		default:
			break;
		}
	}

}
