/*
 * Shows the list of club branches: posts the user id to the club list service, turns the JSON
 * reply into MoreClubInfoListCell rows in listCells, and opens ClubIntroduce for a tapped row.
 * listCells is shared by the adapter and the click handler, so a list position indexes it
 * directly, and only a successful reply refills it.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.MoreClubInfoListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.MoreClubInfoListCell;
import com.cynerel.slidingmenu.gymate.bean.ClubListBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 俱乐部列表：所有俱乐部的会所，点击进入俱乐部介绍（会员登录或申请入会）
 */
public class GclubActivity extends Activity {
	private ListView clublist_lv;
	private List<MoreClubInfoListCell> listCells = new ArrayList<MoreClubInfoListCell>();
	private MoreClubInfoListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gclub);
		findViewById(R.id.gclubBack_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clublist_lv = (ListView) findViewById(R.id.clublist_lv);
		adapter = new MoreClubInfoListAdapter(this, R.layout.clubinfo, listCells);
		clublist_lv.setAdapter(adapter);
		clublist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes listCells directly, which holds because the adapter is
				// built on the same list.
				MoreClubInfoListCell cell = listCells.get(position);
				Intent intent = new Intent(GclubActivity.this, ClubIntroduce.class);
				intent.putExtra("comid", cell.getComid());
				intent.putExtra("branchid", cell.getBranchid());
				intent.putExtra("clubname", cell.getCom_name());
				intent.putExtra("clublogo", cell.getCom_logo());
				// brank为1表示用户已是该会所会员
				intent.putExtra("memberflag", "1".equals(cell.getBrank()) ? 1 : 0);
				startActivity(intent);
			}
		});
		asynchttpGetClubList();
	}

	/**
	 * 获取俱乐部会所列表
	 */
	private void asynchttpGetClubList() {
		RequestParams params = new RequestParams();
		// Without a stored userid3 the request is sent with uid "0".
		params.put("uid", getSharedPreferences("setting", MODE_PRIVATE).getString("userid3", "0"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/app/gmclublistget.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("GclubActivity", content);
						dealData(content);
					}

					// A failed request leaves the list as it was.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	private void dealData(String content) {
		ClubListBean bean;
		try {
			bean = new Gson().fromJson(content, ClubListBean.class);
		} catch (JsonParseException e) {
			return;
		}
		// Only returnCode "0" counts as success; any other code, or a null bean from an empty
		// body, keeps the old rows.
		if (bean == null || !"0".equals(bean.getReturnCode())) {
			return;
		}
		listCells.clear();
		// The reply holds parallel lists read at the same index, with comid giving the row count,
		// so every other list must be at least as long, e.g. three comids need three entries in
		// each list.
		for (int i = 0; i < bean.getComid().size(); i++) {
			listCells.add(new MoreClubInfoListCell(bean.getComid().get(i), bean.getBranchid().get(i),
					bean.getBrank().get(i), bean.getCom_name().get(i), bean.getBranch_name().get(i),
					bean.getCom_logo().get(i), bean.getBranch_address().get(i)));
		}
		// The adapter holds listCells itself, so a notify is enough after refilling it in place.
		adapter.notifyDataSetChanged();
	}
}
