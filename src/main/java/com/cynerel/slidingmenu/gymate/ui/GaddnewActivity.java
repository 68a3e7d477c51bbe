/*
 * Runs the form for organising a new activity: the user picks a category, a place and a time slot
 * on three child screens started for a result, then types a name, hint text and a member count.
 * onActivityResult stores what each child returns (type id, photo path, address and coordinates,
 * day and start/end times) in fields and shows it in the matching text view. On submit, the checks
 * run in a fixed order, then every field is posted with the stored user id, and a "0" return code
 * closes the screen.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class GaddnewActivity extends Activity implements View.OnClickListener {
	private ImageView ivback, activityphoto_iv;
	private Button commitbtn;
	private View addactivity, addtime;
	private LinearLayout addjoinsite;
	private EditText activitynameset_et, activitycontentset_et,
			joinpersonnumber_et;
	private NumberPicker pickjoinperson_np;
	/**
	 * Written only by the number picker's listener; the count that is checked and sent is read
	 * from joinpersonnumber_et instead.
	 */
	private int joinperson;
    private TextView jointime_tv;
    private TextView addactivityaddress_tv;
    private TextView activitynameset_tv;
    /**
     * Filled only by a MapActivity result and null until then, so they are sent as null if no
     * place was picked.
     */
    private String latitudes,longitudes,address;
	private String typename, typeid, photo;
	/**
	 * Filled only by a Gjointime result; timeday and endTime are joined later to build the
	 * activity_endtime value.
	 */
	private String timeday, startTime,endTime;
	private String cities;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gaddnew);
		InitView();
	}

	private void InitView() {
		activityphoto_iv = (ImageView) findViewById(R.id.activityphoto_iv);
		ivback = (ImageView) findViewById(R.id.ivback);
		ivback.setOnClickListener(this);
		commitbtn = (Button) findViewById(R.id.addnewCommit_btn);
		commitbtn.setOnClickListener(this);
		addactivity = findViewById(R.id.addjoinactivity);
		addtime = findViewById(R.id.addjointime);
		addjoinsite = (LinearLayout) findViewById(R.id.addjoinsite);
		addactivity.setOnClickListener(this);
		addtime.setOnClickListener(this);
		addjoinsite.setOnClickListener(this);
		activitynameset_et = (EditText) findViewById(R.id.activitynameset_et);//活动名
		activitycontentset_et = (EditText) findViewById(R.id.activitycontentset_et);//活动提示信息
		pickjoinperson_np = (NumberPicker) findViewById(R.id.pickjoinperson_np);//参加人数
		activitynameset_tv=(TextView) findViewById(R.id.activitynameset_tv);//活动类别
		// The picker offers 0 to 20 inclusive.
		pickjoinperson_np.setMinValue(0);
		pickjoinperson_np.setMaxValue(20);
		pickjoinperson_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				joinperson = newVal;
			}
		});
		// Runs during setup, before any value change, so it logs the field's default 0.
		Log.i("joinperson", String.valueOf(joinperson));
		addactivityaddress_tv=(TextView)findViewById(R.id.addactivityaddress_tv);//参加地点
		joinpersonnumber_et = (EditText) findViewById(R.id.joinpersonnumber_et);
		jointime_tv=(TextView)findViewById(R.id.jointime_tv);//活动时间
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivback:
			finish();
			break;
		case R.id.addnewCommit_btn:// 提交
			// The first failing check shows its toast and stops; the request is sent only when
			// every check passes.
			if(activitynameset_tv.getText().toString().trim().equals("")){
				Toast.makeText(this, getResources().getString(R.string.activity_category_notnull), Toast.LENGTH_SHORT).show();
			}
			else if(addactivityaddress_tv.getText().equals("")){
				Toast.makeText(this, getResources().getString(R.string.locale_notnull), Toast.LENGTH_SHORT).show();
			}
			else if(joinpersonnumber_et.getText().toString().trim().equals("")){
				Toast.makeText(this, getResources().getString(R.string.member_notnull), Toast.LENGTH_SHORT).show();
			}else if(jointime_tv.getText().equals("")){
				Toast.makeText(this, getResources().getString(R.string.time_notnull), Toast.LENGTH_SHORT).show();
			}else if(parseJoinCount(joinpersonnumber_et.getText().toString().trim())<1){
				Toast.makeText(this, getResources().getString(R.string.member_not_zero), Toast.LENGTH_SHORT).show();
			}else{
			asynchttpActivityset();
			}
			break;
		case R.id.addjoinactivity:// 选择活动
			// 跳转OhterActivities,请求码等于1000，回传码为1001
			Intent typenameintent = new Intent(this, OhterActivities.class);
			typenameintent.putExtra("source", 1);
			startActivityForResult(typenameintent, 1000);
			break;
		case R.id.addjointime:
			// 跳转Gjointime,请求码等于1110，回传码为1111
			startActivityForResult(new Intent(this, Gjointime.class), 1110);
			break;
		case R.id.addjoinsite:
			// 跳转MapActivity,请求码等于1100，回传码为1101
			Log.i("click", "fffffuck");
			startActivityForResult(new Intent(this, MapActivity.class), 1100);
			break;
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs both the request code and the child's own result code, so a cancelled
		// child (result code 0) changes nothing and earlier picks stay.
		if (requestCode == 1000 && resultCode == 1001) {
			typename = data.getStringExtra("typename");
			typeid = data.getStringExtra("typeid");
			photo = data.getStringExtra("actphoto");
			Log.i("typename", typename + "  " + typeid+"   "+photo);
			activitynameset_tv.setText(typename);
			//通过网络显示图片--根据网络
			ShowImage.ShowImage(activityphoto_iv, "http://203.0.113.10/mobile.gymate.example/public_html/"+photo);
		} else if (requestCode == 1100 && resultCode == 1101) {
			address = data.getStringExtra("address");
			latitudes = data.getStringExtra("latitudes");
			longitudes=data.getStringExtra("longitudes");
			addactivityaddress_tv.setText(address);
			Log.i("returnaddd", address+"/"+latitudes);
		} else if (requestCode == 1110 && resultCode == 1111) {
			timeday = data.getStringExtra("timeday");
			startTime = data.getStringExtra("startTime");
			 endTime = data.getStringExtra("endTime");
			 // For example, a start of "09:00" and an end of "10:00" show "09:00-10:00".
			 String timestartend=startTime+"-"+endTime;
			 Log.i("timestartend", startTime+"//"+endTime+"//"+timeday);
			jointime_tv.setText(timestartend);
		}
	}
	/**
	 * Returns 0 for empty, non-numeric or out-of-int-range text such as "99999999999", so the
	 * caller treats all of these as an invalid count.
	 */
	private int parseJoinCount(String text){
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
    /**
     * 异步的发送新活动信息到服务器
     */
	private void asynchttpActivityset(){
		// The user id comes from the "setting" preferences under "userid3" and is "0" if none was
		// saved.
		SharedPreferences sp=getSharedPreferences("setting", MODE_PRIVATE);
		String myuid=sp.getString("userid3", "0");
		RequestParams rp=new RequestParams();
		rp.put("activityname", activitynameset_et.getText().toString());//活动名称
		rp.put("uid",myuid);
		rp.put("activitytypeid",typeid);//活动类别
		rp.put("actphoto",photo);//活动图片
		rp.put("activitycontent",activitycontentset_et.getText().toString());//活动内容
        rp.put("activitysite",address);//活动地点
        rp.put("longitude",longitudes);//经度
        rp.put("latitude",latitudes);//纬度
		// activity_time sends the shown "start-end" text, while activity_endtime joins the day and
		// end time with a space, so day D and end 10:00 give "D 10:00".
		rp.put("activity_time",jointime_tv.getText().toString());//活动时间段
		rp.put("activity_endtime",timeday+" "+endTime);//活动结束时间
		rp.put("total", joinpersonnumber_et.getText().toString());//活动参加人数
		AsyncHttpClient ahc=new AsyncHttpClient();
		// The post runs in the background and the handler below runs once the reply arrives, so
		// onClick returns at once.
		ahc.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmactivityset.php"), rp, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("asynchttpActivityset",content);
				JSONObject json;
				try {
					json=new JSONObject(content);
					// A reply without a "return" key throws JSONException and ends in the catch's
					// error toast.
					String returncode=json.getString("return");
                    if(returncode.equals("0")){
                    	Toast.makeText(GaddnewActivity.this, getResources().getString(R.string.orignaze_ok), Toast.LENGTH_SHORT).show();
                    	finish();
                    }else{
                    	Toast.makeText(GaddnewActivity.this, getResources().getString(R.string.orignaze_error), Toast.LENGTH_SHORT).show();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(GaddnewActivity.this, getResources().getString(R.string.orignaze_error), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable error,	String content) {
				super.onFailure(error, content);
			}
		});
	}
}
