/*
 * Shows one membership card's details. onCreate reads "cardid" and "cardtype" from the launching
 * intent, binds seven labels, then posts both values to the server with AsyncHttpClient. When the
 * JSON reply's "return" is "0", each label gets one field; any other reply leaves the labels as
 * laid out.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class MyVipInformationClass extends Activity {

	
	/**
	 * Order matters: onSuccess writes index 0 from "cardsn" through index 6 from "balance", so
	 * reordering ids moves fields between labels.
	 */
	int[] names = {R.id.cardnumber_tv,R.id.cardtype_tv,R.id.cardstartdate_tv,R.id.cardenddate_tv,R.id.cardsalemanname_tv,
			R.id.cardcount_tv,R.id.cardleftmoney_tv};
	/**
	 * Sized from names so both arrays stay at seven entries.
	 */
	TextView[] textViews = new TextView[names.length];
	public String cardid;
	public String cardType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_vip_information);
		Intent intent = getIntent();
		cardid = intent.getStringExtra("cardid");
		cardType = intent.getStringExtra("cardtype");
		// The views are looked up before the request starts, so the response callback finds the
		// labels already filled in.
		initView();
		getCardDetailInfo();
		
	}

	private void getCardDetailInfo() {
		RequestParams params = new RequestParams();
		params.put("cardid", cardid);
		params.put("cardtype", cardType);
		AsyncHttpClient instance = new AsyncHttpClient();
		instance.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmmembercardget.php"), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject =new JSONObject(content);
					// getString throws JSONException on a missing key, which stops filling. If
					// "expired_at" is absent, labels 0 to 2 are set and 3 to 6 keep their text.
					if(jsonObject.getString("return").equals("0")){
						textViews[0].setText(jsonObject.getString("cardsn"));
						textViews[1].setText(jsonObject.getString("cardtypename"));
						textViews[2].setText(jsonObject.getString("created_at"));
						textViews[3].setText(jsonObject.getString("expired_at"));
						// The two parts are joined with no separator, so "A" plus "B" shows as
						// "AB".
						textViews[4].setText(jsonObject.getString("surname")+jsonObject.getString("firstname"));
						textViews[5].setText(jsonObject.getString("attendcount"));
						textViews[6].setText(jsonObject.getString("balance"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Failure only calls the base handler, leaving every label unchanged.
				super.onFailure(error, content);
			}
			
		});
	}

	private void initView() {
		for (int i = 0; i < names.length; i++) {
			textViews[i]=(TextView) findViewById(names[i]);
		}
		// The back image simply finishes the activity.
		findViewById(R.id.card_detail_info_Back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyVipInformationClass.this.finish();
			}
		});
	}
	
}
