/*
 * Lists the current user's feedback topics, each with a status line. The constructor at once
 * starts an asynchronous POST that sends the stored user id. The JSON reply fills three lists that
 * share one index: test1 holds topics, test2 holds status labels and fbid holds ids.
 * notifyDataSetChanged then draws the new rows. Until the reply arrives, getCount is 0, and
 * getFbid lets callers find an entry's id by its list position.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 小建议适配器
 */
public class AdivceItem extends BaseAdapter{
	
	/**
	 * Index i in test1, test2 and fbid describes the same feedback entry; only test1's size sets
	 * the row count.
	 */
	public ArrayList<String> test1 = new ArrayList<String>();
	private ArrayList<String> test2 = new ArrayList<String>();
	private ArrayList<String> fbid = new ArrayList<String>();
	
	private Context context;

	public AdivceItem(Context context){
		this.context = context;
		// The request starts as soon as the adapter exists, so the context must already be able to
		// read shared preferences.
		asynchttpPost();
	}


	public Context getContext() {
		return context;
	}


	@Override
	public int getCount() {
		// Stays 0 until the server reply has been parsed, so the list starts out empty.
		return test1.size();
	}

	@Override
	public Object getItem(int position) {
		return test1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout adviceItem = null;
        
		// A recycled row is reused as is; otherwise a new adviceitem layout is inflated, whose
		// root must be a RelativeLayout.
		if(convertView != null){
			adviceItem = (RelativeLayout)convertView;
		}else
			adviceItem =(RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.adviceitem, null);
		
		TextView adviceitem_tv = (TextView) adviceItem.findViewById(R.id.advice_tv);
		TextView advicestate_tv = (TextView) adviceItem.findViewById(R.id.advicestate);
		adviceitem_tv.setText(test1.get(position));
		// The status label is read at the same position as the topic.
		advicestate_tv.setText(test2.get(position));
		Log.d("ConvertView_Text", test1.get(position));
		return adviceItem;
	}

	public void asynchttpPost(){
		final AsyncHttpClient client = new AsyncHttpClient();
		String url = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmfeedbackget.php");
		
		SharedPreferences sharedPreferences1 = this.getContext().getSharedPreferences("setting", 
	      		 Context.MODE_PRIVATE);
	      		//使用getString方法获得userid，第2个参数为 如果没有key所存储的值，则用该默认值
	      		String userid = sharedPreferences1.getString("userid3", "0");
		
		RequestParams params = new RequestParams();
		params.put("uid", userid);
	
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
			
				Log.i("Adviceitme", content);
			
				JSONObject jobj = null;
				try
				{
					jobj = new JSONObject(content);
					// The reply must be an object holding "topic", "status" and "fbid" arrays. If
					// any is missing, a JSONException is thrown before anything is added.
					JSONArray jarray1 = jobj.getJSONArray("topic");
					JSONArray jarray2 = jobj.getJSONArray("status");
					JSONArray jarray3 = jobj.getJSONArray("fbid");
					
					// Results are appended, never cleared, so each call to asynchttpPost adds its
					// entries on top of the earlier ones.
					for(int i = 0; i< jarray1.length(); i++){
						Log.d("jarray1.getString(i)", jarray1.getString(i));
						test1.add(jarray1.getString(i));
						// fbid is read at every topic index, so the "fbid" array must be at least
						// as long as "topic".
						fbid.add(jarray3.getString(i));
					}
					for(int i = 0; i<jarray2.length(); i++){
						// Status "0" becomes 进行中 (in progress); any other value becomes 已回复
						// (replied).
						if(jarray2.getString(i).equals("0")){
							test2.add("进行中");
						}else
							test2.add("已回复");
					}
					// Called after both loops so the list redraws with every new row.
					notifyDataSetChanged();
				}catch(JSONException e)
				{
					e.printStackTrace();
					Log.d("ERROR1", e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
		});
		 
	}
	public ArrayList<String> getFbid(){
		return this.fbid;
	}
}
