/*
 * Loads the current user's medal counts from a server and shows them. onCreate reads the user id
 * from the "setting" preferences and posts it. The response handler parses a level and gold,
 * silver and bronze counts, adds one medal image per medal to the container, and writes the level
 * into medal_tv. The back image closes the screen. The share image sends a plain-text message that
 * includes level, so sharing before a response has been parsed sends 0.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class MyMedalActivity extends Activity implements View.OnClickListener{


	private ImageView mymedalBack_iv;
	private ImageView mymedalshare_iv;
	private LinearLayout mymedal_ll;
	private TextView medal_tv;
	/**
	 * Filled from the response's "level" field and read by both the medal text and the share
	 * message; it stays 0 until a response is parsed.
	 */
	private int level;
	/**
	 * The three counts are clamped to zero or more, and each one sizes its image array and loop.
	 */
	private int gold;
	private int silver;
	private int bronze;
	private String userid;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_medal);
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// Falls back to "0" when no user id has been stored, so a request is still sent.
		userid = sharedPreferences.getString("userid3", "0");

		// This call only starts the asynchronous request, so initView runs before the response is
		// handled.
		GetMyMedal();
		initView();
	}
	private void GetMyMedal() {
		 AsyncHttpClient client = new AsyncHttpClient();
		  RequestParams params = new RequestParams();
		  
		  String url = MyApplication.url("http://203.0.113.10/api/gmmedal.php");
		 
		  params.put("uid", userid);

		  // Uses the String-based onSuccess and onFailure callbacks of AsyncHttpResponseHandler.
		  client.post(url, params, new AsyncHttpResponseHandler(){
		   @Override
		   public void onSuccess(String content) {
			   
		    super.onSuccess(content);
		    
		    try {
		     
				// getInt throws JSONException if a key is missing or not numeric. The catch then
				// skips all view building, although fields parsed before the failure keep their
				// new values.
				JSONObject jsonObject = new JSONObject(content);
				level = jsonObject.getInt("level");
				// The clamp keeps a negative count from throwing NegativeArraySizeException; for
				// example, a gold value of -2 gives a zero-length array and no gold images.
				gold = Math.max(0, jsonObject.getInt("gold"));
				silver = Math.max(0, jsonObject.getInt("silver"));
				bronze = Math.max(0, jsonObject.getInt("bronze"));
				Log.i("result", level+"//"+gold+"//"+silver+"//"+bronze);
				
		        // Images are appended in the order gold, silver, bronze. For example, gold 2,
		        // silver 1 and bronze 0 add two gold images followed by one silver image.
		        ViewGroup container = (ViewGroup) findViewById(R.id.mymedal_ll);
		        ImageView mimageView[] = new ImageView[gold];
		        for (int i = 0; i < mimageView.length; i++) {//金牌
		        	
		            ImageView imageView = new ImageView(MyMedalActivity.this);
		           
		            LayoutParams layoutParams = new LayoutParams(
		                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            imageView.setLayoutParams(layoutParams);
		            mimageView[i] = imageView;
		            imageView.setImageResource(R.drawable.goldmedal);
		            container.addView(imageView);
		        }
		        ImageView nimageView[] = new ImageView[silver];
		        for (int i = 0; i < nimageView.length; i++) {//银牌
		        	
		            ImageView imageView = new ImageView(MyMedalActivity.this);
		           
		            LayoutParams layoutParams = new LayoutParams(
		                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            imageView.setLayoutParams(layoutParams);
		            nimageView[i] = imageView;
		            imageView.setImageResource(R.drawable.silvermedal);
		            container.addView(imageView);
		        }
		        ImageView oimageView[] = new ImageView[bronze];
		        for (int i = 0; i < oimageView.length; i++) {//铜牌
		        	
		            ImageView imageView = new ImageView(MyMedalActivity.this);
		           
		            LayoutParams layoutParams = new LayoutParams(
		                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            imageView.setLayoutParams(layoutParams);
		            oimageView[i] = imageView;
		            imageView.setImageResource(R.drawable.bronzemedal);
		            container.addView(imageView);
		        }
		        medal_tv.setText(getResources().getString(R.string.Iparticipated)+level+ getResources().getString(R.string.Iparticipatedfoot));
		        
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
	 * Both header images route taps to this activity's onClick.
	 */
	private void initView() {
		mymedalBack_iv = (ImageView) findViewById(R.id.mymedalBack_iv);
		mymedalBack_iv.setOnClickListener(this);
		mymedalshare_iv = (ImageView) findViewById(R.id.mymedalshare_iv);
		mymedalshare_iv.setOnClickListener(this);
		medal_tv = (TextView) findViewById(R.id.medal_tv);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymedalBack_iv:
			finish();
			break;
		case R.id.mymedalshare_iv:
			
		      // The text is the participated prefix, then level, then the activitytimes string,
		      // then a fixed link. The chooser title prefixes "GYMATE" to the shared string.
		      Intent intent=new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.shared));
		        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.Iparticipated)+level+getResources().getString(R.string.activitytimes)+"http://share.example:81/app/");
		        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK) ;
		        startActivity(Intent.createChooser(intent, "GYMATE"+getResources().getString(R.string.shared)));
			
			break;
		}
		
	}



	

}
