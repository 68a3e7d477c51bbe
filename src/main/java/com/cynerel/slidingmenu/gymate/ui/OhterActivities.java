/*
 * Shows a list of activity types fetched from the server and lets the user pick one. onCreate
 * reads the "source" extra into fromWhere and builds the list view around the shared list field.
 * It then posts a request whose JSON reply dealGridViewData turns into cells, appending them to
 * that same list before telling the adapter to refresh. Tapping a row packs that row's fields into
 * an intent. With source 0, which is also the default when the extra is absent, it opens
 * GyuemeActivitylist; otherwise it hands the intent back to the caller with result code 1001 and
 * closes.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.OtherActivityItemAdapter;
import com.cynerel.slidingmenu.gymate.adapter.OtherActivityItemCell;
import com.cynerel.slidingmenu.gymate.bean.GridViewBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

	public class OhterActivities extends Activity implements OnClickListener{
		/**
		 * The adapter is built on this same list object, so rows appear only after items are added
		 * here and notifyDataSetChanged is called.
		 */
		private List<OtherActivityItemCell> list=new ArrayList<OtherActivityItemCell>();
		private OtherActivityItemAdapter otherActivityItemadapter;
		private ListView otheractivity_lv;
		private ImageView back;
		/**
		 * 0 when the "source" extra is missing or zero, meaning open the next screen; any other
		 * value means return the choice as a result.
		 */
		private int fromWhere;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			
			setContentView(R.layout.activity_ohter_activities);
			
			// 取出启动本页面的intent
			Intent intent = getIntent(); 
		
			fromWhere=intent.getIntExtra("source", 0);
			initView();

			// Must run after initView, because the reply handler calls notifyDataSetChanged on the
			// adapter created there.
			asynchttpGetActivityType();
		}
		
		
		private void asynchttpGetActivityType() {
			AsyncHttpClient asynchttp=new AsyncHttpClient();
			asynchttp.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmacttypeget.php"), new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.i("tttttt", content);
					dealGridViewData(content);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				
			});
		}


		private void dealGridViewData(String response) {
			Gson gson=new Gson();
			GridViewBean mygridviewInfo=gson.fromJson(response, GridViewBean.class);
			// The loop count comes from the photo list alone, so typename, typeid and actphoto
			// need at least as many entries, matched by index; three photos yield three cells,
			// with row i using element i of each list.
			for(int i=0;i<mygridviewInfo.getPhoto().size();i++){
				
				
				list.add(new OtherActivityItemCell(mygridviewInfo.getTypename().get(i),mygridviewInfo.getTypeid().get(i),mygridviewInfo.getPhoto().get(i),mygridviewInfo.getActphoto().get(i)));
			}
			otherActivityItemadapter.notifyDataSetChanged();
		}


		private void initView() {
			back=(ImageView) findViewById(R.id.otheractivityback_iv);
			back.setOnClickListener(this);
			otheractivity_lv=(ListView) findViewById(R.id.activityitem_lv);
			otherActivityItemadapter=new OtherActivityItemAdapter(this, R.layout.otheractivityitemadapter_item, list);
			otheractivity_lv.setAdapter(otherActivityItemadapter);
			otheractivity_lv.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					Intent intent=new Intent(OhterActivities.this,GyuemeActivitylist.class);
					intent.putExtra("typeid", list.get(position).getTypeid());
					intent.putExtra("typename", list.get(position).getTypename());
					intent.putExtra("photo", list.get(position).getPhoto());
					intent.putExtra("flag","10" );
					intent.putExtra("actphoto", list.get(position).getActphoto());
					if (fromWhere==0) {
						startActivity(intent);
					} else {
						setResult(1001, intent);
						OhterActivities.this.finish();
					}
			
				}
			});
		}

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.otheractivityback_iv){
				finish();
			}
			
		}
	}
