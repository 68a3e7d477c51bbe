/*
 * Shows one group activity fetched from the server by its id, and lets the viewer join it, lets
 * the organizer cancel it, start navigation to its site, or share a link to it. onCreate reads the
 * intent extras and the stored user id, initView binds the views and click handlers, and onResume
 * posts a fetch whose reply dealActivityInfoData turns into text fields, button state and a
 * participant grid. The fields activityid and userid1 are sent by the requests, while the strings
 * filled by the fetch (latitude, longitude, site) are later read by the click handler for
 * navigation.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.JoinpersonImgAdapter;
import com.cynerel.slidingmenu.gymate.adapter.JoinpersonImgBean;
import com.cynerel.slidingmenu.gymate.adapter.JoinpersonImgCell;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * A single onClick serves the back icon, the join and cancel buttons, the site row and the share
 * icon, dispatching on the clicked view's id.
 */
public class LookActivity extends Activity implements View.OnClickListener {

	private ImageView lookactivityback_tv;
	private GridView joinperson_gv;
	/**
	 * Backing list for the grid: the organizer's cell comes first, followed by one cell per
	 * participant. The adapter is built over this same list, so adding to it and calling
	 * notifyDataSetChanged updates the grid.
	 */
	private List<JoinpersonImgCell> joinpersonImgCells = new ArrayList<JoinpersonImgCell>();
	private JoinpersonImgAdapter joinpersonImgAdapter;
	private TextView lookactivityname_tv,lookactivitytype_tv,lookactivitytime_tv,lookactivitysite_tv,lookactivityperson_tv,lookactivitycount_tv,
	                 lookactivitytotal_tv,lookactivitycontent_tv;
	private ImageView lookactivity_iv,shareactivity_iv;
	private Button applyattend_btn,cancleactivity_btn;
	/**
	 * Most of these are overwritten from the server reply on every fetch; activityid, photo,
	 * activityname and typename start out as intent extras.
	 */
	private String activityid,activityname,typename,time,site,person,content,count,total,orguserid,orgnickname,
	               photo,remark,longitude,latitude;
	private LinearLayout actsite_ll;
	private String phoneprivacy;
	/**
	 * Current user's id, sent as uid and compared with the activity's orguserid to choose between
	 * the organizer view and the participant view.
	 */
	private String userid1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_look);
		// Mode 0 is the private preferences mode; "0" is used when no id has been stored under
		// "userid3".
		userid1 = this.getSharedPreferences("setting", 0).getString("userid3", "0");

		Intent intent = getIntent();
		// The extras must be read before initView, which shows photo and typename straight away,
		// before any server reply arrives.
		activityid = intent.getStringExtra("activityid");
		photo = intent.getStringExtra("photo");
		activityname = intent.getStringExtra("activityname");
		typename = intent.getStringExtra("typename");
		
		initView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the fetch runs in onResume, it covers the first display after onCreate and
		// refreshes the count and button state each time the user returns to this screen.
		asynchttpGetActivityInfo();
	}
	
	private void initView() {
		lookactivityback_tv = (ImageView) findViewById(R.id.lookactivityback_tv);
		lookactivityback_tv.setOnClickListener(this);
		lookactivity_iv = (ImageView) findViewById(R.id.lookactivity_iv);
		// photo holds a path relative to the server base, so it is appended to the base URL.
		ShowImage.ShowImage(lookactivity_iv,"http://203.0.113.10/mobile.app.example/public_html/" + photo);
		lookactivityname_tv = (TextView) findViewById(R.id.lookactivityname_tv);
		lookactivitytype_tv = (TextView) findViewById(R.id.lookactivitytype_tv);
		lookactivitytype_tv.setText(" | " + typename);
		lookactivitytime_tv = (TextView) findViewById(R.id.lookactivitytime_tv);
		lookactivitysite_tv = (TextView) findViewById(R.id.lookactivitysite_tv);
		lookactivityperson_tv = (TextView) findViewById(R.id.lookactivityperson_tv);
		lookactivitycontent_tv = (TextView) findViewById(R.id.lookactivitycontent_tv);
		lookactivitycount_tv = (TextView) findViewById(R.id.lookactivitycount_tv);
		lookactivitytotal_tv = (TextView) findViewById(R.id.lookactivitytotal_tv);
		
		applyattend_btn = (Button) findViewById(R.id.applyattend_btn);
		applyattend_btn.setOnClickListener(this);
		cancleactivity_btn = (Button) findViewById(R.id.cancleactivity_btn);
		cancleactivity_btn.setOnClickListener(this);
		
		
		joinperson_gv = (GridView) findViewById(R.id.joinperson_gv);
		
		actsite_ll = (LinearLayout) findViewById(R.id.actsite_ll);
		actsite_ll.setOnClickListener(this);
		shareactivity_iv = (ImageView) findViewById(R.id.shareactivity_iv);
		shareactivity_iv.setOnClickListener(this);
	}
	
	/**
	 * Posts activityid and uid; a successful reply is passed whole to dealActivityInfoData, and a
	 * failure leaves the views as they were.
	 */
	private void asynchttpGetActivityInfo(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("activityid", activityid);
		params.put("uid", userid1); 
		Log.i("activityid+uid",activityid+"//"+userid1); 
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/gmactivityget.php"), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("GetActivityInfo", content);
				dealActivityInfoData(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

			}
		});
	}
	
	/**
	 * Any missing key makes getString throw JSONException, which is caught below, so the update
	 * stops at that key and views set before it keep their new values.
	 */
	private void dealActivityInfoData(String result){
		JSONObject jobject;
		try {
			jobject = new JSONObject(result);
			activityname = jobject.getString("activityname");
			time = jobject.getString("activity_time");
			site = jobject.getString("activitysite");
			person = jobject.getString("orgnickname");
			content = jobject.getString("activitycontent");
			count = jobject.getString("count");
			total = jobject.getString("total");
			orguserid = jobject.getString("orguserid");
			orgnickname = jobject.getString("orgnickname");
			photo = jobject.getString("photo");
			remark = jobject.getString("remark");
			longitude = jobject.getString("longitude");
			latitude = jobject.getString("latitude");

			// remark "1" means the user is already in: the joined label is shown and clicks are
			// disabled.
			if (remark.equals("1")) {
				applyattend_btn.setText(getResources().getString(R.string.jioned));
				applyattend_btn.setClickable(false);
			} else {
				applyattend_btn.setText(getResources().getString(R.string.applyFor));
				applyattend_btn.setClickable(true);
			}
			// This runs after the joined check, so the full label wins. For example, count "10",
			// total "10" and remark "0" first set applyFor and clickable, then full and not
			// clickable. The test compares strings, so "10" and "010" do not match.
			if (total.equals(count)) {
				applyattend_btn.setText(getResources().getString(R.string.full));	
				applyattend_btn.setClickable(false);
			}
			
			// Clearing first keeps repeated fetches from onResume from duplicating cells.
			joinpersonImgCells.clear();
			// The organizer cell is built from the top-level fields of the reply.
			JoinpersonImgCell joinpersonImgCell = new JoinpersonImgCell(jobject.getString("photo"), jobject.getString("orgnickname"), jobject.getString("orgmobile"), jobject.getString("phoneprivacy"));
			joinpersonImgCells.add(joinpersonImgCell);
			Log.i("activityinfo",photo+"  "+orgnickname);
			joinpersonImgAdapter = new JoinpersonImgAdapter(this, R.layout.joinpersonimg_itme, joinpersonImgCells);
			joinperson_gv.setAdapter(joinpersonImgAdapter);
			joinperson_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// Tapping a cell only logs that person's mobile number and nickname.
					Log.i("phonenumber",joinpersonImgCells.get(position).getPermobile()+"//"+joinpersonImgCells.get(position).getPernickname());
				}
			});
			

			// When the viewer is the organizer, the cancel button replaces the join button.
			if (orguserid.equals(userid1)) {
				cancleactivity_btn.setVisibility(View.VISIBLE);
				applyattend_btn.setVisibility(View.GONE);
			} else {
				cancleactivity_btn.setVisibility(View.GONE);
				applyattend_btn.setVisibility(View.VISIBLE);
			}
			
			lookactivityname_tv.setText(activityname);
			lookactivitytime_tv.setText(time);
			lookactivitysite_tv.setText(site);
			lookactivitycontent_tv.setText(content);
			lookactivityperson_tv.setText(person);	
			// The two views together read as "count/total)", for example "3/" and "8)".
			lookactivitycount_tv.setText(count+"/");
			lookactivitytotal_tv.setText(total+")");
			
			
			// Gson reads the same reply into parallel lists. Index i picks one participant from
			// each list. The loop runs over the size of pernickname, so the other three lists must
			// be at least that long or get(i) throws.
			JoinpersonImgBean joinpersonImgBean = new Gson().fromJson(result, JoinpersonImgBean.class);
			for (int i = 0; i < joinpersonImgBean.getPernickname().size(); i++) {
				JoinpersonImgCell joinpersonImgCell1 = new JoinpersonImgCell(
						joinpersonImgBean.getPerphoto().get(i),
						joinpersonImgBean.getPernickname().get(i),
						joinpersonImgBean.getPermobile().get(i),
						joinpersonImgBean.getPhoneprivacy().get(i));
				joinpersonImgCells.add(joinpersonImgCell1);
			}
			// Required because the adapter was attached before the participant cells were added.
			joinpersonImgAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lookactivityback_tv:
			finish();
			break;

		case R.id.applyattend_btn:
			asyhttpApplyActivity();
			break;
		case R.id.actsite_ll:
			try {			
				// Both navigation intents are built before the install check. latitude and
				// longitude come from the last fetch, and each value is URI-encoded.
				Intent intent = Intent
						.getIntent("intent://map/direction?location="+Uri.encode(latitude)+","+Uri.encode(longitude)+"&title=我的位置&destination="+Uri.encode(site)+"&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				Intent intent1 = Intent
						.getIntent("androidamap://navi?sourceApplication=gymate&lat="+Uri.encode(latitude)+"&lon="+Uri.encode(longitude)+"&dev=1&style=2");
				// The com.autonavi.minimap package is tried first and com.baidu.BaiduMap second;
				// when neither is found, a toast reports that no map app is available.
				if (isInstallByread("com.autonavi.minimap")) {
					startActivity(intent1); // 启动调用
				} else if (isInstallByread("com.baidu.BaiduMap")) {
					startActivity(intent); // 启动调用
				} else {
					Toast.makeText(this,getResources().getString(R.string.nomap) , Toast.LENGTH_SHORT).show();
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.cancleactivity_btn:
			// The cancel request is sent only from the positive button; the negative button simply
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.tips));
			builder.setMessage(getResources().getString(R.string.confirmthecancle));
			builder.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					asyhttpCancleActivity();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cansle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		
		case R.id.shareactivity_iv:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	        //设置分享列表的标题，并且每次都显示分享列表
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.shared));
	        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.I_joined)+"http://203.0.113.10/mobile.app.example/public_html/gymate/mobileweb/web/share.php?activityid="+activityid);
	        // Adds FLAG_ACTIVITY_NEW_TASK to the share intent.
	        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // A chooser wraps the intent, so the list of share targets is shown on each share.
	        startActivity(Intent.createChooser(shareIntent, "GYMATE"+getResources().getString(R.string.shared)));
			break;
		}
	}

	// 判断本机是否安装应用程序
	private boolean isInstallByread(String packageName) {
		// Treats the presence of the package's data directory as meaning the app is installed.
		return new File("/data/data/" + packageName).exists();
	}
	
	/**
	 * Joins the current user to the activity. A reply with "return" equal to "0" shows a toast,
	 * sets the joined label and closes the screen. Any other value leaves the screen as it is.
	 */
	private void asyhttpApplyActivity(){
		RequestParams params = new RequestParams();
		params.put("activityid", activityid);
		params.put("uid", userid1); 
		AsyncHttpClient client = new AsyncHttpClient();	
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/gmenrollmentset.php"), params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("applyresult", content);
				JSONObject jobject;
				try {
					jobject = new JSONObject(content);
					if (jobject.getString("return").equals("0")) {
						Toast.makeText(LookActivity.this, getResources().getString(R.string.joinedok), Toast.LENGTH_LONG).show();
						applyattend_btn.setText(getResources().getString(R.string.jioned));
						finish();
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
	/**
	 * Deletes the activity. Only activityid is sent, with no uid.
	 */
	private void asyhttpCancleActivity(){
		RequestParams params = new RequestParams();
		params.put("activityid", activityid);
		
		AsyncHttpClient client = new AsyncHttpClient();	
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/gmactivitydelete.php"), params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("cancleresult", content);
				JSONObject jobject;
				try {
					jobject = new JSONObject(content);
					// On a "0" reply the screen closes and a confirmation toast is shown.
					if (jobject.getString("return").equals("0")) {
						finish();
						Toast.makeText(LookActivity.this, getResources().getString(R.string.cancelok), Toast.LENGTH_LONG).show();
						finish();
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
}
