/*
 * Shows one branch's class list for a weekday the user picks. Branch name, branch id and company
 * id come from the launching intent. Tapping a day in the horizontal strip posts the branch id,
 * that day's date and the stored user id. Gson parses the JSON reply into parallel lists, which
 * are zipped into classlistCells, the list the ListView adapter shares. Tapping a class opens
 * ClassInfoActivity with its details, and the class icon opens Gmyattendclass for the branch.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.GclassInfoListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.GclassInfoListBean;
import com.cynerel.slidingmenu.gymate.adapter.GclassInfoListCell;
import com.cynerel.slidingmenu.gymate.view.HorizontalListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

//健身房 的课程表

public class Gclass extends Activity implements View.OnClickListener {
	private ImageButton gmyclubBack_iv;
	private ListView gclass_iv;   //课程列表组件
	private String branchname, branchid, comid;
	private com.cynerel.slidingmenu.gymate.view.HorizontalListView gclassdate_lv;    //一周日期
	private GclassInfoListAdapter classadapter;   //课程列表适配器
	private GclassInfoListBean gclb;   //课程列表Bean
	/**
	 * Date of the latest request; a reply for any other date is dropped.
	 */
	private String requestedTime;
	private ImageView gmyclubclassiv;
	/**
	 * The adapter holds this very list, so it must be cleared and refilled in place, never
	 * replaced.
	 */
	private List<GclassInfoListCell> classlistCells = new ArrayList<GclassInfoListCell>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gclass);
		Intent gitit = getIntent();
		branchname = gitit.getStringExtra("branchname");
		branchid = gitit.getStringExtra("branchid");
		comid = gitit.getStringExtra("comid");
		// initData only wires the day strip, so no request is sent and the class list stays empty
		// until a day is tapped.
		initData();  //对按钮以及组件的初始化
		gmyclubBack_iv = (ImageButton) findViewById(R.id.gmyclubBack_iv);
		gmyclubBack_iv.setOnClickListener(this);
	    //一周课程列表
		gclass_iv = (ListView) findViewById(R.id.gclass_iv);
		classadapter = new GclassInfoListAdapter(Gclass.this, R.layout.classlist, classlistCells, branchname);
		gclass_iv.setAdapter(classadapter);
		gclass_iv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes classlistCells directly; this is valid because the adapter
				// draws from the same list.
				Intent intent = new Intent(Gclass.this, ClassInfoActivity.class);
				intent.putExtra("classname",classlistCells.get(position).getClassname());
				intent.putExtra("starttime", classlistCells.get(position).getClassstarttiem());
				intent.putExtra("endtime", classlistCells.get(position).getClassendtime());
				intent.putExtra("branchname", branchname);
				intent.putExtra("branchid", branchid);
				intent.putExtra("comid", comid);
				intent.putExtra("coachname", classlistCells.get(position).getClassteach());
				intent.putExtra("state", classlistCells.get(position).getClassstate());
				intent.putExtra("commonclasssid",classlistCells.get(position).getCommonclasssid());
				intent.putExtra("classphoto", classlistCells.get(position).getClassphoto());
				Log.i("pass", classlistCells.get(position).getCommonclasssid());
				startActivity(intent);
			}
		});

	}

	private void asyHttpGetBranchClass(final String time) {
		// Set before sending, so a reply compares its own date with the most recent tap.
		requestedTime = time;
		RequestParams rp = new RequestParams();
		rp.put("branchid", branchid);
		rp.put("appoint_date", time);
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		String uid = sp.getString("userid3", "0");
		rp.put("uid", uid);

		Log.i("uid", rp.toString());
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmcommonclassget.php"), rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("asyHttpGetBranchClass", content);
						// If Mon is tapped and then Tue, a late Mon reply sees "Mon" against "Tue"
						// and returns without touching the list.
						if (!time.equals(requestedTime)) {
							return;
						}
						dealClassData(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On failure the rows from the previous day stay on screen.
						super.onFailure(error, content);
					}

				});
	}

	private void dealClassData(String content) {
		// Cleared first, so a failed parse or an empty statue list leaves an empty list, not stale
		// rows.
		classlistCells.clear();
		//把后梆传过来的数据交由Gson处理
		try {
			// Malformed text raises JsonParseException and is treated like no data; an empty reply
			// can also give null, which the next check handles.
			gclb = new Gson().fromJson(content, GclassInfoListBean.class);
		} catch (JsonParseException e) {
			gclb = null;
		}
		// The row count comes from statue's size, and every other list is read at the same index,
		// so each must hold at least that many entries or get(i) throws.
		if (gclb != null && gclb.getStatue() != null && gclb.getStatue().size() > 0) {
			for (int i = 0; i < gclb.getStatue().size(); i++) {
				classlistCells.add(new GclassInfoListCell(gclb.getCommonclasssid()
						.get(i), gclb.getConfig_value().get(i), gclb
						.getCoachname().get(i), gclb.getClassbegin_at().get(i),
						gclb.getClassend_at().get(i), gclb.getStatue().get(i),
						gclb.getBrank().get(i),
						gclb.getRegister_count().get(i), gclb.getClass_count()
								.get(i),gclb.getClassphoto().get(i)));

			}
		}
		// Called even when no rows were added, so cleared rows disappear from the screen.
		classadapter.notifyDataSetChanged();
	}

	private void initData() {
		gmyclubclassiv = (ImageView) findViewById(R.id.gmyclubclass_iv);
		gmyclubclassiv.setOnClickListener(this);
		gclassdate_lv = (HorizontalListView) findViewById(R.id.gclassdate_lv);
		final WeekDayAdapter weekDayAdapter = new WeekDayAdapter(this);
		gclassdate_lv.setAdapter(weekDayAdapter);
		gclassdate_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int selectedWeekDay, long id) {
				// The clicked position indexes the adapter's weekDays array, and that string is
				// sent as appoint_date.
				String time = weekDayAdapter.weekDays[selectedWeekDay];
				Log.i("time", time);
				// The selection is stored before notifyDataSetChanged, so the strip redraws with
				// the new day chosen.
				weekDayAdapter.selectedWeekDay = selectedWeekDay;
				asyHttpGetBranchClass(time);
				weekDayAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gmyclubBack_iv:
			finish();
			break;
		case R.id.gmyclubclass_iv:
			Intent intent = new Intent(this, Gmyattendclass.class);
			intent.putExtra("branchid", branchid);
			intent.putExtra("branchname", branchname);
			startActivity(intent);
		}

	}

	}
