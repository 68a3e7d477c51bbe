/*
 * Shows a message thread with one friend and lets the user post to it. Messages are fetched in
 * pages of PAGESIZE by offset, parsed with Gson in dealData and appended to msgs, the list shared
 * with MessageAdapter, so each change is followed by notifyDataSetChanged. pageIndex holds the
 * next page and advances only when a non-empty page arrives, so pulling to refresh after an empty
 * reply asks for the same offset again. Sending posts the text and, on success, appends it locally
 * with today's date instead of fetching again.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.MessageAdapter;
import com.cynerel.slidingmenu.gymate.bean.FriendsMsgBean;
import com.cynerel.slidingmenu.gymate.bean.FriendsMsgCell;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.PullToRefreshBase;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class GLeaveMsg extends Activity {

	private static final int PAGESIZE = 20;

	private TextView topname_tv;
	private String topname;
	private EditText input_text;
	private String fid;
	/**
	 * Backing list shared with mMessageAdapter; it is only appended to and never cleared, so
	 * repeated loads accumulate.
	 */
	private List<FriendsMsgCell> msgs=new ArrayList<FriendsMsgCell>();
	private MessageAdapter mMessageAdapter;
	private ListView msg_list_view;
	private int pageIndex=0;
	/**
	 * Pull-to-refresh wrapper; the ListView that holds the messages is taken from it with
	 * getRefreshableView.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private String photo;
	private String frienduid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gleave_msg);
		initView();
		asyHttpGetMsg(pageIndex);
		
	}

	private void initView() {
		Intent intent = getIntent();
		topname=intent.getStringExtra("gfriendsname");
		fid = intent.getStringExtra("fid");
		photo = intent.getStringExtra("photo");
		frienduid = intent.getStringExtra("frienduid");
		topname_tv = (TextView) findViewById(R.id.topname_tv);
		topname_tv.setText(topname);
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.msg_list_view);
		msg_list_view=pullToRefreshListView.getRefreshableView();
		// The adapter gets the shared list together with the friend's uid, photo and name from the
		// Intent.
		mMessageAdapter = new MessageAdapter(this, msgs, frienduid, photo, topname);
		msg_list_view.setAdapter(mMessageAdapter);
		input_text=(EditText)findViewById(R.id.input_text);
		findViewById(R.id.sendmsg_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is rejected with a toast before any request is made.
				if (input_text.getText().toString().equals("")) {
					Toast.makeText(GLeaveMsg.this, getResources().getString(R.string.messagemull), Toast.LENGTH_SHORT).show();
				}else{
					asyHttpSendMsg();
				}
				
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(boolean refreshView) {
				// Loads the page at the current offset; the refresh indicator is cleared in both
				// the success and the failure callback.
				asyHttpGetMsg(pageIndex);
			}
		});
	}
	
	private void asyHttpGetMsg(final int page) {
		RequestParams params = new RequestParams();
		params.put("fid", fid);
		// 分页偏移量
		params.put("count", pageIndex * PAGESIZE + "");
		Log.i("asyHttpGetMsg", "fid:"+fid+"count:"+pageIndex * PAGESIZE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/gmfriendmsgget.php"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Log.i("asyHttpGetMsg", s);
				dealData(s);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				pullToRefreshListView.onRefreshComplete();
			}

		});
	}

	private void dealData(String s){
		FriendsMsgBean bean;
		try {
			// A body that cannot be parsed into FriendsMsgBean is dropped without touching the
			// list or the adapter.
			bean = new Gson().fromJson(s, FriendsMsgBean.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return;
		}
		if (bean == null || bean.getMsg()==null) {
			return;
		}
		if (bean.getMsg().size()>0) {
			FriendsMsgCell cell;
			for (int i = 0; i < bean.getMsg().size(); i++) {
				// Sender ids, texts and times come back as three parallel lists and are combined
				// by index, so senderid and createtime need at least as many entries as msg.
				cell = new FriendsMsgCell(bean.getSenderid().get(i), bean.getMsg().get(i), bean.getCreatetime().get(i));
				msgs.add(cell);
			}
			// Counted only for a non-empty page, so an empty reply keeps the same offset for the
			// next pull.
			pageIndex++;
		}
		mMessageAdapter.notifyDataSetChanged();
		// Scrolls to the last entry so the most recently appended message is visible.
		msg_list_view.setSelection(msgs.size()-1);
		// Looks up the views again and attaches a click listener with the same empty-text check as
		// initView, replacing the earlier one.
		topname_tv = (TextView) findViewById(R.id.topname_tv);
		topname_tv.setText(topname);
		input_text=(EditText)findViewById(R.id.input_text);
		findViewById(R.id.sendmsg_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (input_text.getText().toString().equals("")) {
					Toast.makeText(GLeaveMsg.this, getResources().getString(R.string.messagemull), Toast.LENGTH_SHORT).show();
				}else{
					asyHttpSendMsg();
				}
				
			}
		});
	}
	
	private void asyHttpSendMsg() {
		RequestParams params = new RequestParams();
		params.put("fid", fid);
		String uid = getSharedPreferences("setting",
				Context.MODE_PRIVATE).getString("userid3", "0");
		params.put("uid", uid);
		params.put("msg", input_text.getText().toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/gmfriendmsgset.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						Log.i("asyHttpSendMsg", s);
						try {
							JSONObject obj = new JSONObject(s);
							String ret = obj.getString("return");
							// Only a "0" status adds the message to the thread and clears the
							// field; any other status leaves the input as typed.
							if (ret.equals("0")) {
								Toast.makeText(GLeaveMsg.this, getResources().getString(R.string.messagesendok), Toast.LENGTH_SHORT).show();
								Date date = new Date(System.currentTimeMillis());
								// The local copy carries only the date in yyyy-MM-dd form, not the
								// time of day.
								SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
								String format = format1.format(date);
								String sehuid = getSharedPreferences("setting",
										Context.MODE_PRIVATE).getString(
										"userid3", "0");
								// Built before the input is cleared, since the cell takes its text
								// from the field.
								FriendsMsgCell cell=new FriendsMsgCell(sehuid, input_text.getText().toString(), format);
								// Inserting at msgs.size() appends after the loaded messages,
								// matching where dealData adds them.
								msgs.add(msgs.size(),cell);
								mMessageAdapter.notifyDataSetChanged();
								input_text.setText("");
								msg_list_view.setSelection(msgs.size()-1);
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
	 * Has the public void method with a single View parameter that Android requires for a layout
	 * onClick attribute; it closes the screen.
	 */
	public void back(View view)
	{
		finish();
	}
}
