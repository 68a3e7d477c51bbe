/*
 * Shows one submitted feedback item with its thread of follow-up comments, and lets the user add a
 * comment to it. The feedback id comes from the launching Intent and is sent with both requests.
 * One request loads the topic, suggestion, status and earlier comments; the other posts a new
 * comment. Both feed the single moreinfolist, which the list adapter reads directly, so each
 * change to that list is followed by notifyDataSetChanged to redraw the ListView. initView must
 * run before the load request so the views and adapter exist when its response arrives.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.MoreInfoAdapter;
import com.cynerel.slidingmenu.gymate.adapter.MoreInfoCell;
import com.cynerel.slidingmenu.gymate.adapter.MoreInfoItemAdapter;
import com.cynerel.slidingmenu.gymate.bean.MoreInfoBean;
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

public class HistoryAdviceItem extends Activity implements OnClickListener{
	private TextView feedbacktopic_tv,feedbackstate_tv,feedbacktime_tv,advicecontent_tv;
	private MoreInfoItemAdapter moreInfoItemAdapter;
	private MoreInfoAdapter moreinfoadapter;
	/**
	 * Feedback id from the "fbid" extra; null if the caller omitted it, and sent as is with both
	 * requests.
	 */
	private String fbid;
	private Button commitcoment_btn;
	private EditText comment_et;
	private ImageView historyadviceitemBack_btn;
	private TextView tv;
	private ListView advicereply_lv;
	/**
	 * Backing list shared by reference with both adapters built in initView; the code here only
	 * appends to it and never removes rows.
	 */
	private List<MoreInfoCell> moreinfolist =new ArrayList<MoreInfoCell>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_advice_item);
		Intent intent=getIntent();
		fbid=intent.getStringExtra("fbid");
        String testIntent1=intent.getStringExtra("testIntent1");
		initView();
		asyhttpGetMoreInfo();
	}
	private void initView()
	{
		historyadviceitemBack_btn=(ImageView)findViewById(R.id.historyadviceitemBack_btn);
		historyadviceitemBack_btn.setOnClickListener(this);
		feedbacktopic_tv=(TextView)findViewById(R.id.feedbacktopic_tv);
		feedbackstate_tv=(TextView)findViewById(R.id.feedbackstate_tv);
		feedbacktime_tv=(TextView)findViewById(R.id.feedbacktime_tv);
		advicecontent_tv=(TextView)findViewById(R.id.advicecontent_tv);
		advicereply_lv=(ListView)findViewById(R.id.advicereply_lv);
		// The adapter holds this same list instance, so later adds to moreinfolist appear after
		// notifyDataSetChanged without setting a new adapter.
		moreinfoadapter=new MoreInfoAdapter(this, R.layout.feedbackleft_more_info, moreinfolist);
		moreInfoItemAdapter=new MoreInfoItemAdapter(this, moreinfolist);
		advicereply_lv.setAdapter(moreinfoadapter);
		commitcoment_btn=(Button)findViewById(R.id.commitcomment_btn);
		commitcoment_btn.setOnClickListener(this);
		comment_et=(EditText)findViewById(R.id.comment_et);

	}
	private void asyhttpGetMoreInfo()
	{
		RequestParams params=new RequestParams();
		params.put("fbid", fbid);
		AsyncHttpClient client=new AsyncHttpClient();
		// The loopj handler delivers its callbacks on the thread that created it, here the UI
		// thread, which lets them update views directly.
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmfbfollowupget.php"), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("asyhttpGetMoreInfo",content);
				JSONObject json;

				// Each getString throws JSONException when its key is absent, which jumps to the
				// catch and skips every later step, including loading the comment thread.
				try {
					json = new JSONObject(content);
					String topic=json.getString("topic");
					String suggestion=json.getString("suggestion");
					String status=json.getString("status");
					// Status "0" and "1" pick the in-progress or replied label; any other value
					// leaves the label as the layout set it.
					if(status.equals("0"))
					{
						feedbackstate_tv.setText(getResources().getString(R.string.doing));
					}else if(status.equals("1"))
					{
						feedbackstate_tv.setText(getResources().getString(R.string.replied));
					}
					feedbacktopic_tv.setText(topic);
					advicecontent_tv.setText(suggestion);
					// A "return" of "0" means the response also carries the comment arrays, so the
					// same raw text is parsed a second time into a MoreInfoBean.
					if(json.getString("return").equals("0"))
					{
						dealMoreInfo(content);
					}else if(json.getString("return").equals("1"))
					{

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
	private void dealMoreInfo(String content)
	{
		// The bean holds parallel lists, one per field, and entry i of each list makes one row.
		MoreInfoBean mib=new Gson().fromJson(content, MoreInfoBean.class);
		// The loop length comes from the userid list, so every other list needs at least that many
		// entries or get(i) throws IndexOutOfBoundsException. For example, two userids with two
		// entries in every other list give two rows, appended after any rows already present.
		for(int i=0;i<mib.getUserid().size();i++)
		{
			MoreInfoCell mic=new MoreInfoCell(mib.getFuid().get(i),
					mib.getUserid().get(i),
					mib.getNickname().get(i),
					mib.getPhoto().get(i),
					mib.getComment().get(i),
					mib.getCreatetime().get(i));
			moreinfolist.add(mic);
		}
		moreinfoadapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image closes the screen.
		case R.id.historyadviceitemBack_btn:
			finish();
			break;
		case R.id.commitcomment_btn:
			// Only the exact empty string is refused; text made of spaces passes and is posted.
			if(comment_et.getText().toString().equals(""))
			{
				Toast.makeText(HistoryAdviceItem.this, getResources().getString(R.string.commentnull), Toast.LENGTH_LONG).show();
			}else{
				asyHttpCommitContent(comment_et.getText().toString());
				Log.i("comment",comment_et.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	private void asyHttpCommitContent(final String comment)
	{
		RequestParams params=new RequestParams();
		params.put("fbid", fbid);
		params.put("comment",comment);
		SharedPreferences spf=getSharedPreferences("setting", 0);
		// The poster's id is read from the "setting" preferences under "userid3", falling back to
		// "0" when it was never stored.
		final String userid=spf.getString("userid3", "0");
		params.put("userid", userid);
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmfollowupset.php"), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("asyHttpCommitContent",content);
				JSONObject json;
				try {
					json=new JSONObject(content);
					String status=json.getString("return");
					// On a "return" of "0" the new comment is shown at once by building its row
					// locally, rather than reloading the whole thread.
					if(status.equals("0"))
					{
						comment_et.setText("");
						Toast.makeText(HistoryAdviceItem.this, getResources().getString(R.string.commentaddok), Toast.LENGTH_LONG).show();
						// The row carries only today's device date, with no time of day.
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
						Date date=new Date(System.currentTimeMillis());
						String Date1=sdf.format(date);
						String photo="",nickname="";
						SharedPreferences spf=getSharedPreferences("setting", 0);
						// Photo and nickname come from the same preferences with "0" as the
						// fallback, so a user with neither stored gets "0" in both fields.
						photo=spf.getString("photo", "0");
						nickname=spf.getString("nickname", "0");
						MoreInfoCell mc=new MoreInfoCell(fbid,userid,nickname,photo,comment,Date1);
						Log.i("time",Date1+"//"+comment);
						// Adding at index size() appends the comment after all loaded ones.
						moreinfolist.add(moreinfolist.size(), mc);
						moreinfoadapter.notifyDataSetChanged();;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Toast.makeText(HistoryAdviceItem.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_LONG).show();
			}

		});
	}
}
