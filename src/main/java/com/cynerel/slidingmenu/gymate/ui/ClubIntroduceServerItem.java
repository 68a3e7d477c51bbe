/*
 * Shows one club service. Its photo and introduction come from the intent extras set by the club
 * screen, and a POST keyed by service id and name fetches detail rows that fill the list. initview
 * must run before asynchttpPost, because asynchttpPost writes the service name into a view that
 * initview looks up. dealData appends to the list the adapter already holds and then notifies it.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ClubIntroduceServerItemAdapter;
import com.cynerel.slidingmenu.gymate.adapter.ClubIntroduceServerItemCell;
import com.cynerel.slidingmenu.gymate.bean.ClubIntroduceServerItemBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class ClubIntroduceServerItem extends Activity {
	private ListView clubintroduceserveritem_lv;
	private TextView clubintroduceserveritem_tv;
	/**
	 * Backing list shared with the adapter. Rows are added in place after the response arrives.
	 */
	private List<ClubIntroduceServerItemCell> listserveritem = new ArrayList<ClubIntroduceServerItemCell>();
	private ClubIntroduceServerItemAdapter clubIntroduceServerItemAdapter;
	private ImageView club_intro_server_item_iv ;
	private TextView club_intro_server_info_item_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_club_introduce_server_item);
		initview();
		asynchttpPost();
		
	}

	private void initview() {
		club_intro_server_item_iv = (ImageView) findViewById(R.id.club_intro_server_item_iv);
		club_intro_server_info_item_tv = (TextView)findViewById(R.id.club_intro_server_info_item_tv);
		
		// The photo path from the intent is appended to the server base to form the full image
		// address.
		String url = MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/") +getIntent().getStringExtra("servicephoto");
		ShowImage.ShowImage(club_intro_server_item_iv, url);
		club_intro_server_info_item_tv.setText(getIntent().getStringExtra("serviceintro"));
		
		clubintroduceserveritem_tv = (TextView) findViewById(R.id.clubintroduceserveritem_tv);
		findViewById(R.id.clubintroduceserveritemback_iv).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
		clubintroduceserveritem_lv = (ListView) findViewById(R.id.clubintroduceserveritem_lv);
		clubIntroduceServerItemAdapter = new ClubIntroduceServerItemAdapter(
				ClubIntroduceServerItem.this, R.layout.clubintroduceserveritem,
				listserveritem);
		clubintroduceserveritem_lv.setAdapter(clubIntroduceServerItemAdapter);
	}

	/**
	 * Depends on initview having run, because clubintroduceserveritem_tv is set here before the
	 * request goes out.
	 */
	private void asynchttpPost() {
		String url = MyApplication.url("http://203.0.113.10/mobile.club.example/public_html/app/gmservicedtget.php");
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		String bserviceid = intent.getStringExtra("b_serviceid");
		String bservicename = intent.getStringExtra("b_servicename");
		clubintroduceserveritem_tv.setText(bservicename);
		params.put("b_serviceid", bserviceid);
		params.put("b_servicename", bservicename);
		AsyncHttpClient ahc = new AsyncHttpClient();
		// On success the raw body is logged and parsed. A failure shows and logs nothing, so the
		// list stays empty.
		ahc.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("ClubIntroduceServerItem", content);
				dealData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * Parses with Gson and returns early when b_sdetail_intro is absent, leaving the list empty.
	 * b_sdetail_intro's size bounds the loop, so b_sdetail_name and b_sdetail_photo must be at
	 * least as long. With 2 intros but 1 photo, get(1) throws IndexOutOfBoundsException.
	 */
	private void dealData(String content) {
		Gson gson = new Gson();
		ClubIntroduceServerItemBean bean;
		try {
			bean = gson.fromJson(content,
					ClubIntroduceServerItemBean.class);
		} catch (JsonParseException e) {
			return;
		}
		if(bean == null || bean.getB_sdetail_intro() == null){
			return;
		}
		for (int i = 0; i < bean.getB_sdetail_intro().size(); i++) {
			listserveritem
					.add(new ClubIntroduceServerItemCell(bean
							.getB_sdetail_name().get(i), bean
							.getB_sdetail_intro().get(i), bean
							.getB_sdetail_photo().get(i)));
		}
		// Without this call the ListView keeps showing the empty list.
		clubIntroduceServerItemAdapter.notifyDataSetChanged();
	}

	
}
