/*
 * Shows health-advice articles under two tabs, fitness guidance and diet advice, each with one
 * featured top article and a list below. Each tab click fires two independent POSTs, one for the
 * top article and one for the list, with healthtype "2" and "0" for fitness and "3" and "1" for
 * diet. Each request method bumps its own sequence counter and captures the value, so a reply that
 * arrives after a newer request of the same kind is dropped. Tapping the top image or a list row
 * opens ArticleDetail with that article's id, photo, date and title.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListCell;
import com.cynerel.slidingmenu.gymate.bean.ArticleListBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class HealthAdvice extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ImageView healthadviceBack;//健康建议返回按钮
	private Button advicesport_btn;//健身指导选择按钮
	private Button adviceeat_btn;//饮食建议选择按钮
	private ImageView advicesport_iv;//健身指导对号标识图标
	private ImageView adviceeat_iv;//饮食建议对号标识图标
	private ListView articlelv;//文章列表
	private ListView articlefood_lv;
	private ImageView articlepic_iv;//文章图标
	private TextView articlename_tv;//文章题目
	private String adviceidtop;
	private String create_at;
	private String healthname;
	private String photo;
	private ArticleListAdapter articleListAdapter;
	/**
	 * Backing list for the article adapter; a tab switch replaces it together with the adapter,
	 * and list replies append to whichever list the field holds when they arrive.
	 */
	private List<ArticleListCell> datalist= new ArrayList<ArticleListCell>();
	/**
	 * Incremented by each list or top request respectively; a reply whose captured number no
	 * longer matches is ignored. For example, tapping fitness and then diet quickly makes list
	 * requests 2 and 3, and the late reply to request 2 is discarded.
	 */
	private int listRequestSeq;
	private int topRequestSeq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_health_advice);
		initView();
		// Opening the screen loads the fitness tab with the same codes its button uses.
		asynchttpGetadviceTop("2");//网络请求健身指导建议顶部文章内容	
	    asynchttpGetadviceList("0");//网络请求健身指导建议文章列表内容
	}

	/**
	 * 控件注册
	 */
	private void initView(){
		articlepic_iv=(ImageView)findViewById(R.id.articlepic_iv);
		articlepic_iv.setOnClickListener(this);
		articlename_tv=(TextView)findViewById(R.id.articlename_tv);
		healthadviceBack=(ImageView)findViewById(R.id.healthadviceBack_iv);
		healthadviceBack.setOnClickListener(this);
		advicesport_btn=(Button)findViewById(R.id.advicesport_btn);
		advicesport_btn.setOnClickListener(this);
		adviceeat_btn=(Button)findViewById(R.id.adviceeat_btn);
		adviceeat_btn.setOnClickListener(this);
		advicesport_iv=(ImageView)findViewById(R.id.advicesport_iv);
		adviceeat_iv=(ImageView)findViewById(R.id.adviceeat_iv);
		articlelv=(ListView)findViewById(R.id.article_lv);
		articlefood_lv=(ListView)findViewById(R.id.articlefood_lv);
		articleListAdapter=new ArticleListAdapter(HealthAdvice.this, R.layout.article, datalist);
		articlelv.setAdapter(articleListAdapter);
		articlelv.setOnItemClickListener(this);	
	}
    
	/**
	 * 网络请求健身指导建议顶部文章内容
	 */
	private void asynchttpGetadviceTop(String healthType){
		final int seq = ++topRequestSeq;
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("healthtype", healthType);
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmhealthtopget.php"),params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
                Log.i("asynchttpGetadviceTop",content);
				// Late replies are dropped before parsing so an older tab's top article cannot
				// overwrite the current one.
				if (seq != topRequestSeq) {
					return;
				}
                JSONObject object;
				try {
					object = new JSONObject(content);
				    // If any key is missing, the catch below clears all four fields, the title and
				    // the image.
				    healthname = object.getString("healthname");
					photo =object.getString("photo");
					// The returned photo value is a path appended to the server's base address.
					ShowImage.ShowImage(articlepic_iv, "http://203.0.113.10/mobile.example/public_html/"+photo);
					adviceidtop= object.getString("adviceid");
					create_at = object.getString("created_at");
					articlename_tv.setText(healthname);
				} catch (JSONException e) {
					e.printStackTrace();
					// A null adviceidtop makes the top image click do nothing until a later reply
					// parses.
					adviceidtop = null;
					healthname = null;
					photo = null;
					create_at = null;
					articlename_tv.setText("");
					articlepic_iv.setImageDrawable(null);
				}     				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
		});
}
	
	/**
	 * 网络请求健身指导建议文章列表内容
	 */
	private void asynchttpGetadviceList(String healthType){
		final int seq = ++listRequestSeq;
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("healthtype", healthType);
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmadvicelistget.php"),params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
                Log.i("asynchttpGetadviceList",content);
				// Same stale check as the top request, applied before anything is appended to the
				// list.
				if (seq != listRequestSeq) {
					return;
				}
				dealAdviceListData(content);   				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
		});
}
      /**处理健身指导建议文章列表的信息*/	
	  private void dealAdviceListData(String json){
		  // Gson maps the reply into parallel lists; a parse error, a null bean or a missing
		  // healthname list leaves the current rows untouched.
		  Gson gson=new Gson();
		  ArticleListBean articlelistBean;
		  try {
			  articlelistBean=gson.fromJson(json, ArticleListBean.class);
		  } catch (JsonParseException e) {
			  e.printStackTrace();
			  return;
		  }
		  if (articlelistBean == null || articlelistBean.getHealthname() == null) {
			  return;
		  }
			// The row count is the length of healthname and each other list is read at the same
			// index, so every other list must be at least that long.
			for (int i = 0; i <articlelistBean.getHealthname().size(); i++) {
				datalist.add(new ArticleListCell(articlelistBean.getAdviceid().get(i),
					articlelistBean.getHealthname().get(i), 
					articlelistBean.getPhoto().get(i),
					articlelistBean.getCreated_at().get(i),
					articlelistBean.getHealthcontent().get(i)));
			}
			// Redraws the adapter bound to datalist with the appended rows.
			articleListAdapter.notifyDataSetChanged();
	  }
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		
		case R.id.healthadviceBack_iv:
			   finish();
			break;
		case R.id.advicesport_btn:
			advicesport_btn.setTextColor(getResources().getColor(R.color.themecolor));
			adviceeat_btn.setTextColor(getResources().getColor(R.color.textcolor));
			advicesport_iv.setVisibility(View.VISIBLE);
			adviceeat_iv.setVisibility(View.GONE);
			articlelv.setVisibility(View.VISIBLE);
			// The new list is assigned before the requests are sent, so their replies append into
			// it rather than into the previous tab's rows.
			datalist=new ArrayList<ArticleListCell>();
			asynchttpGetadviceTop("2");//网络请求健身指导建议顶部文章内容				
			asynchttpGetadviceList("0");//网络请求健身指导建议文章列表内容
			articleListAdapter=new ArticleListAdapter(HealthAdvice.this, R.layout.article, datalist);//重新实例化列表adapter，否则没用清除之前添加的列表数据，导致显示错误
			articlelv.setAdapter(articleListAdapter);
			break;
		case R.id.adviceeat_btn:
			advicesport_btn.setTextColor(getResources().getColor(R.color.textcolor));
			adviceeat_btn.setTextColor(getResources().getColor(R.color.themecolor));
			advicesport_iv.setVisibility(View.GONE);
			adviceeat_iv.setVisibility(View.VISIBLE);
			datalist=new ArrayList<ArticleListCell>();
			asynchttpGetadviceTop("3");//网络请求饮食建议顶部文章内容		
			asynchttpGetadviceList("1");//网络请求饮食建议文章列表内容
			articleListAdapter=new ArticleListAdapter(HealthAdvice.this, R.layout.article, datalist);//重新实例化列表adapter，否则没用清除之前添加的列表数据，导致显示错误
			articlelv.setAdapter(articleListAdapter);
			break;
		case R.id.articlepic_iv:
			// Null when no top article has loaded or its reply failed to parse; the click is then
			// ignored.
			if (adviceidtop == null) {
				break;
			}
			Intent intent=new Intent(HealthAdvice.this,ArticleDetail.class);
			intent.putExtra("adviceid", adviceidtop);
			intent.putExtra("photo", photo);
			intent.putExtra("create_at", create_at);
			intent.putExtra("healthname", healthname);
			startActivity(intent);
			break;		
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes datalist, the list the adapter shows, and the four extras match those
		// sent for the top article.
		Intent intent=new Intent(HealthAdvice.this,ArticleDetail.class);
		intent.putExtra("adviceid", datalist.get(position).getAdviceid());
		intent.putExtra("photo", datalist.get(position).getPhoto());
		intent.putExtra("create_at", datalist.get(position).getCreated_at());
		intent.putExtra("healthname", datalist.get(position).getHealthname());
		startActivity(intent);
	}
}
