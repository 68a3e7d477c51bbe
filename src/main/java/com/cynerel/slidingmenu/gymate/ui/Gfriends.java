/*
 * Lists the user's friends, lets a long press delete one after confirmation, and opens a message
 * screen when a row is tapped. The friend list is fetched when the view is created and again on
 * each onResume. A successful reply replaces cellDatas, which is shared with the adapter. A delete
 * request removes the matching row locally only after the server replies "0". The back button
 * calls the host activity through CommunityTabCallBack, so this fragment must be hosted by an
 * activity that implements it.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.GfriendsListItemAdapter;
import com.cynerel.slidingmenu.gymate.adapter.MyFriendsCell;
import com.cynerel.slidingmenu.gymate.bean.MyFriendsBean;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class Gfriends extends Fragment implements View.OnClickListener {

	private ImageView ivserachfrs, iv_back;// back
	private GfriendsListItemAdapter gfadapter;
	private ListView listView;
	/**
	 * Shared with the adapter, and the click handlers index into it by row position, so every
	 * change is followed by notifyDataSetChanged.
	 */
	private List<MyFriendsCell> cellDatas = new ArrayList<MyFriendsCell>();
	private TextView newfriendsreqtv;

	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			TextView tv = (TextView) view;
			// The tapped TextView's tag must hold an Integer row position; the handler only prints
			// that position and its cell.
			int position2 = (Integer) tv.getTag();
			System.out.println(" position2 :" + position2);
			System.out.println(" data2 :" + cellDatas.get(position2).toString());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.frag_gfriends, null);
		iv_back = (ImageView) fragmentView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		ivserachfrs = (ImageView) fragmentView.findViewById(R.id.ivSearchfrs);
		ivserachfrs.setOnClickListener(this);
		listView = (ListView) fragmentView.findViewById(R.id.gfriendslist);

		gfadapter = new GfriendsListItemAdapter(getActivity(),
				R.layout.gfriendslistitem, cellDatas, onClickListener);
		listView.setAdapter(gfadapter);

		// setListener later replaces this empty listener, because a ListView keeps only one
		// item-click listener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The confirm button deletes the friend whose row was long-pressed, and the cancel
				// button only closes the dialog.
				new AlertDialog.Builder(getActivity())
						.setTitle(
								getResources().getString(R.string.tips))
						.setMessage(
								getResources().getString(
										R.string.delete_friend))
						.setPositiveButton(
								getResources().getString(R.string.comfirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The fid is read at the moment of confirmation, using the
										// position captured when the long press happened.
										String fid = cellDatas.get(position)
												.getFid();
										asyhttpDeleteFrs(fid);
									}
								}).setNegativeButton(getResources().getString(R.string.cansle), null)
						.show();
				// Returning true consumes the long press, so the row's normal click does not also
				// open the message screen.
				return true;
			}
		});
		newfriendsreqtv = (TextView) fragmentView
				.findViewById(R.id.newfriendsreq_tv);
		newfriendsreqtv.setOnClickListener(this);
		// Fills the list as soon as the view exists; onResume sends the same request again
		// whenever the fragment comes back into view.
		asynchttpGetFriendsList();
		setListener();
		return fragmentView;
	}

	private void asyhttpDeleteFrs(final String fid) {
		// Sends the friend's fid to the server; the local list changes only when the reply says
		// the delete succeeded.
		RequestParams params = new RequestParams();
		params.put("fid", fid);
		AsyncHttpClient asyhttpclient = new AsyncHttpClient();
		asyhttpclient.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmfriendelete.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(
									content);
							String msg = jsonObject.getString("return");
							if (msg.equals("0")) {
								// Only the first cell whose fid matches is removed; if no cell
								// matches, the list is left as it is.
								for (int i = 0; i < cellDatas.size(); i++) {
									if (fid.equals(cellDatas.get(i).getFid())) {
										cellDatas.remove(i);
										break;
									}
								}
								gfadapter.notifyDataSetChanged();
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

	private void asynchttpGetFriendsList() {
		SharedPreferences pref = getActivity().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// The user id falls back to "0" when none has been saved under "userid3".
		String uid = pref.getString("userid3", "0");

		RequestParams params = new RequestParams();
		params.put("uid", uid);
		AsyncHttpClient asyhttpclient = new AsyncHttpClient();
		asyhttpclient.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmfriendlistget.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("Gfriends", content);
						dealData(content);

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
	}

	private void dealData(String content) {
		Gson gson = new Gson();
		MyFriendsBean myFriendsBean;
		// If parsing fails or Gson returns null, the method returns early and the previous list
		// stays on screen.
		try {
			myFriendsBean = gson.fromJson(content,
					MyFriendsBean.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return;
		}
		if (myFriendsBean == null) {
			return;
		}
		cellDatas.clear();
		// Row i takes element i of each of the six parallel lists, and the loop runs to the size
		// of nickname. The earlier clear means a successful reply replaces the list rather than
		// adding to it.
		for (int i = 0; i < myFriendsBean.getNickname().size(); i++) {
			cellDatas
					.add(new MyFriendsCell(myFriendsBean.getFid().get(i),
							myFriendsBean.getFrienduid().get(i), myFriendsBean
									.getNickname().get(i), myFriendsBean
									.getUsername().get(i), myFriendsBean
									.getPhoto().get(i), myFriendsBean
									.getGender().get(i)));
		}

		Log.i("Gfriends", myFriendsBean.getFrienduid().toString());
		gfadapter.notifyDataSetChanged();

	}

	private void setListener() {
		// Passes the tapped friend's nickname, fid, photo and uid, all taken from cellDatas at
		// that position, to the message screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), GLeaveMsg.class);
				intent.putExtra("gfriendsname", cellDatas.get(position)
						.getNickname());
				intent.putExtra("fid", cellDatas.get(position).getFid());
				intent.putExtra("photo", cellDatas.get(position).getPhoto());
				intent.putExtra("frienduid", cellDatas.get(position).getFrienduid());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs every time the fragment returns to the foreground, so friends added or removed in
		// other screens show up here.
		asynchttpGetFriendsList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// back
			((CommunityTabCallBack) getActivity()).onClickBack();
			break;
		case R.id.newfriendsreq_tv:
			Intent intentAddNF = new Intent(getActivity(), AddNewFriends.class);
			startActivity(intentAddNF);
			break;
		case R.id.ivSearchfrs:
			Intent intentSerachfrs = new Intent(getActivity(),
					SearchFriends.class);
			startActivity(intentSerachfrs);
			break;
		}
	}
}
