/*
 * Shows one branch's classes for a chosen day, with a horizontal strip of week days to switch
 * days. onCreateView reads the branch name, branch id and company id from the host activity's
 * intent, wires the views in initData, then requests today's classes. Each request posts the
 * branch id, the date and the stored user id, and dealClassData turns the Gson-parsed parallel
 * lists into cells in the one list the adapter already holds. requestedTime remembers the latest
 * date asked for, so a late reply for an earlier pick is dropped. Tapping a class opens
 * ClassInfoActivity with that row's details.
 */
package com.cynerel.slidingmenu.gymate.ui.myclub;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.GclassInfoListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.GclassInfoListBean;
import com.cynerel.slidingmenu.gymate.adapter.GclassInfoListCell;
import com.cynerel.slidingmenu.gymate.ui.ClassInfoActivity;
import com.cynerel.slidingmenu.gymate.ui.Gmyattendclass;
import com.cynerel.slidingmenu.gymate.ui.WeekDayAdapter;
import com.cynerel.slidingmenu.gymate.view.HorizontalListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class TeamClassFragment extends Fragment implements View.OnClickListener
{
	private ListView gclass_iv;
	private HorizontalListView gclassdate_lv;
	private ImageButton gmyclubBack_iv;
	private ImageView gmyclubclassiv;
	private GclassInfoListAdapter classadapter;
	/**
	 * The adapter is built on this exact list instance, so dealClassData clears and refills it in
	 * place; assigning a new list would leave the adapter showing the old rows.
	 */
	private List<GclassInfoListCell> classlistCells = new ArrayList<GclassInfoListCell>();
	private GclassInfoListBean gclb;
	private String currentday;
	private static Bundle bundle;
	private String branchname;
	private String branchid;
	private String comid;
	/**
	 * Date of the most recent request; onSuccess compares its own date with this and ignores
	 * replies for any other date.
	 */
	private String requestedTime;

	// fragment初始化方法
	static TeamClassFragment newInstance(Bundle b)
	{
		TeamClassFragment tcf = new TeamClassFragment();
		// The bundle goes into a static field shared by every instance rather than into the
		// fragment's arguments, so each call overwrites it for all instances.
		bundle = b;
		return tcf;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.activity_gclass, null);
		// getStringExtra yields null for an absent extra, so these fields can be null and are then
		// sent and logged as such.
		Intent intent = getActivity().getIntent();
		// 获取入口班级id
		branchname = intent.getStringExtra("branchname");
		branchid = intent.getStringExtra("branchid");
		comid = intent.getStringExtra("comid");
		Log.i("branchid", branchid + "//" + branchname);
		// Must run before the first request, because dealClassData calls notifyDataSetChanged on
		// the adapter that initData creates.
		initData(v);
		// 获取系统日期
		Date d = new Date(System.currentTimeMillis());
		// Formats with the device's default time zone as a four-digit year, month and day joined
		// by hyphens, the form sent as appoint_date.
		currentday = new SimpleDateFormat("yyyy-MM-dd").format(d);
		Log.i("curren", currentday);
		asyHttpGetBranchClass(currentday);

		return v;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks from any other view id fall through and do nothing.
		if (v.getId() == R.id.gmyclubclass_iv)
		{
			Intent clanIntent = new Intent(getActivity(), Gmyattendclass.class);

			clanIntent.putExtra("branchid", branchid);
			clanIntent.putExtra("branchname", branchname);
			startActivity(clanIntent);
		}
		else if (v.getId() == R.id.gmyclubBack_iv)
		{
			getActivity().finish();
		}

	}

	private void asyHttpGetBranchClass(final String time)
	{
		// Set before posting, so that if day A is tapped and then day B, A's late reply sees
		// requestedTime equal to B and is discarded.
		requestedTime = time;
		RequestParams rp = new RequestParams();
		rp.put("branchid", branchid);
		rp.put("appoint_date", time);
		SharedPreferences sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// When no user id has been stored, "0" is sent as uid.
		rp.put("uid", sp.getString("userid3", "0"));
		Log.i("uid", rp.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmcommonclassget.php"), rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				if (!time.equals(requestedTime))
				{
					return;
				}
				dealClassData(content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				// On failure the list keeps whatever rows it showed before.
				super.onFailure(error, content);
			}
		});

	}

	private void dealClassData(String content)
	{
		// Cleared first so that a parse failure or an empty status list leaves an empty list
		// rather than the previous day's classes.
		classlistCells.clear();
		Gson gs = new Gson();
		try
		{
			gclb = gs.fromJson(content, GclassInfoListBean.class);
		}
		catch (JsonSyntaxException e)
		{
			// Malformed JSON is treated like an empty result.
			gclb = null;
		}
		// The size of the status list sets the row count, and every other list is read with the
		// same index, so each must be at least as long as the status list.
		if (gclb != null && gclb.getStatue().size() > 0)
		{
			for (int i = 0; i < gclb.getStatue().size(); i++)
			{
				classlistCells.add(new GclassInfoListCell(gclb.getCommonclasssid().get(i), gclb.getConfig_value().get(i), gclb.getCoachname().get(i), gclb.getClassbegin_at().get(i),
						gclb.getClassend_at().get(i), gclb.getStatue().get(i), gclb.getBrank().get(i), gclb.getRegister_count().get(i), gclb.getClass_count().get(i),
						gclb.getClassphoto().get(i)));
			}
		}

		// Notified even when nothing was added, so the cleared rows disappear from the screen.
		classadapter.notifyDataSetChanged();
	}

	private void initData(View v)
	{
		gmyclubBack_iv = (ImageButton) v.findViewById(R.id.gmyclubBack_iv);
		gmyclubBack_iv.setOnClickListener(this);
		// 班级展示列表
		gclass_iv = (ListView) v.findViewById(R.id.gclass_iv);
		classadapter = new GclassInfoListAdapter(getActivity(), R.layout.classlist, classlistCells, branchname);
		gclass_iv.setAdapter(classadapter);
		gclass_iv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
				// The position indexes classlistCells directly, since the list view holds no
				// header rows.
				intent.putExtra("classname", classlistCells.get(position).getClassname());
				intent.putExtra("starttime", classlistCells.get(position).getClassstarttiem());
				intent.putExtra("endtime", classlistCells.get(position).getClassendtime());
				intent.putExtra("branchname", branchname);
				intent.putExtra("branchid", branchid);
				intent.putExtra("comid", comid);
				intent.putExtra("coachname", classlistCells.get(position).getClassteach());
				intent.putExtra("state", classlistCells.get(position).getClassstate());
				intent.putExtra("commonclasssid", classlistCells.get(position).getCommonclasssid());
				intent.putExtra("classphoto", classlistCells.get(position).getClassphoto());
				Log.i("pass", classlistCells.get(position).getCommonclasssid());
				startActivity(intent);
			}
		});
		gmyclubclassiv = (ImageView) v.findViewById(R.id.gmyclubclass_iv);
		gmyclubclassiv.setOnClickListener(this);
		gclassdate_lv = (HorizontalListView) v.findViewById(R.id.gclassdate_lv);
		final WeekDayAdapter sda = new WeekDayAdapter(getActivity());
		gclassdate_lv.setAdapter(sda);
		gclassdate_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The selected day's entry from the adapter's weekDays array is sent unchanged as
				// the request date.
				String time = sda.weekDays[position];
				Log.i("time", time);
				// Storing the position and then notifying makes the strip rebind its items with
				// the new selection.
				sda.selectedWeekDay = position;
				asyHttpGetBranchClass(time);
				sda.notifyDataSetChanged();
			}

		});
	}
}
