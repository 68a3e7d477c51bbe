/*
 * Lists the user's class records for a branch and lets the user sign in to one. onCreateView reads
 * the branch id and company name from the activity intent and the stored user id, then initData
 * posts uid and branchid. dealData checks the reply's "return" field and, only when it is "0",
 * maps the whole body into dataRoot with Gson and installs a new TrainSignAdapter. A confirm tap
 * reaches changeSignState through the shared listener, which posts that record's id with status
 * "1".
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class TrainSignFragment extends Fragment
{

	private ListView trainsign_lv;
	private String branchid;
	private String userid;
	private TrainSignDataRoot dataRoot;
	private TrainSignAdapter adapter;
	private String name;

	/**
	 * Created with the fragment and handed to each adapter, so every row's button routes to
	 * changeSignState.
	 */
	private TrainSignAdapter.MyTrainSignListener myTrainSignListener = new TrainSignAdapter.MyTrainSignListener() {

		@Override
		public void myOnclick(int position, View view)
		{
			changeSignState(position, view);
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.trainsignfragment, null);
		trainsign_lv = (ListView) view.findViewById(R.id.trainsign_lv);

		Intent intent = getActivity().getIntent();
		branchid = intent.getStringExtra("branchid");
		name = intent.getStringExtra("comname");
		SharedPreferences sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// "0" is used as the user id when none has been stored.
		userid = sp.getString("userid3", "0");

		initData();
		return view;
	}

	private void initData()
	{
		RequestParams rp = new RequestParams();
		rp.put("uid", userid);
		rp.put("branchid", branchid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmclassrecord.php"), rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);
				dealData(content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void dealData(String content)
	{
		// getActivity is null once the fragment has been detached; the reply is then ignored
		// instead of building an adapter without a context.
		if (getActivity() == null)
		{
			return;
		}
		JSONObject result;
		try
		{

			result = new JSONObject(content);
			// A missing "return" key throws JSONException, which is only printed; any value other
			// than "0" leaves the list without an adapter and shows no message.
			if (result.getString("return").equals("0"))
			{
				Gson gson = new Gson();
				dataRoot = gson.fromJson(content, TrainSignDataRoot.class);
				adapter = new TrainSignAdapter(getActivity(), dataRoot, myTrainSignListener, name);
				trainsign_lv.setAdapter(adapter);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * 点击事件，改变签到状态
	 */
	private void changeSignState(final int position,final View view)
	{
		RequestParams rp = new RequestParams();
		// dataRoot is set here, since buttons exist only after dealData has installed the adapter.
		rp.put("classrecordid", dataRoot.getClass_records().get(position).getClassrecordid());
		rp.put("status", "1");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmclassrecordupdate.php"),rp,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);
				if (getActivity() == null)
				{
					return;
				}
				try
				{
					JSONObject result = new JSONObject(content);
					if(result.getString("return").equals("0"))
					{
						Log.i("changeresult", "success");
						// Hidden at once for immediate feedback.
						view.setVisibility(View.GONE);
						// The model must change too, because notifyDataSetChanged rebinds the row
						// and getView sets visibility from the status.
						dataRoot.getClass_records().get(position).setStatus("1");
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e)
				{
					// Only a parse failure shows the failure toast; a well-formed reply whose
					// return is not "0" shows nothing.
					e.printStackTrace();
					Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
