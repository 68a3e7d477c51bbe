/*
 * Shows the collected articles and videos in two lists, with two buttons switching between them.
 * Each time the screen resumes, the article list is emptied and refilled. The refill posts the
 * user id stored in preferences to a server endpoint, parses the JSON reply with Gson into
 * parallel lists and turns those into cells. Both adapters are built on the cell lists themselves,
 * so the view refreshes by changing a list and then calling notifyDataSetChanged. Tapping an
 * article opens its detail screen, and the back image closes the activity.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListCell;
import com.cynerel.slidingmenu.gymate.adapter.VideoListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.VideoListCell;
import com.cynerel.slidingmenu.gymate.bean.ArticleListBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 *展示我收藏的视频和文章
 */
public class MyCollect extends Activity implements View.OnClickListener{
    private ImageView mycollectvedioiv,mycollectarticleiv,mycollectback;
    private Button mycollectarticlebtn,mycollectvediobtn;
    private ListView mycollectarticle_lv,mycollectvedio_lv;
    private VideoListAdapter videoListAdapter;
    private ArticleListAdapter articleListAdapter;
    /**
     * These lists are handed to the adapters in initView and are only ever cleared or appended to,
     * never replaced, so each adapter keeps seeing the current contents.
     */
    private List<VideoListCell>               mycollectvideolistCells = new ArrayList<VideoListCell>();
    private List<ArticleListCell>			   mycollectarticlelistCells = new ArrayList<ArticleListCell>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_collect);
        initView();
    }

    private void initView() {
        // The field named for video gets the article indicator view and the next field gets the
        // video one, so onClick's article branch makes the article indicator visible.
        mycollectvedioiv = (ImageView) findViewById(R.id.mycollectarticle_iv);
        mycollectarticleiv = (ImageView) findViewById(R.id.mycollectvedio_iv);
        mycollectback = (ImageView) findViewById(R.id.mycolletBack_iv);
        mycollectback.setOnClickListener(this);
        mycollectarticlebtn = (Button) findViewById(R.id.mycollectarticle_btn);
        mycollectarticlebtn.setOnClickListener(this);
        mycollectvediobtn = (Button) findViewById(R.id.mycollectvedio_btn);
        mycollectvediobtn.setOnClickListener(this);

        mycollectarticle_lv		  	= (ListView) findViewById(R.id.mycollectarticle_lv);
        // The adapter holds this same list, so a row's position in the ListView is also its index
        // in mycollectarticlelistCells.
        articleListAdapter    	  	= new ArticleListAdapter(MyCollect.this,R.layout.article,mycollectarticlelistCells);
        mycollectarticle_lv.setAdapter(articleListAdapter);
        mycollectarticle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollect.this, ArticleDetail.class);
                // The detail screen receives the photo, adviceid and healthname of the tapped
                // cell, taken by position from the backing list.
                intent.putExtra("photo",mycollectarticlelistCells.get(position).getPhoto());
                intent.putExtra("adviceid",mycollectarticlelistCells.get(position).getAdviceid());
                intent.putExtra("healthname",mycollectarticlelistCells.get(position).getHealthname());
                startActivity(intent);
            }
        });

        mycollectvedio_lv = (ListView) findViewById(R.id.mycollectvedio_lv);
        videoListAdapter = new VideoListAdapter(MyCollect.this,R.layout.video,mycollectvideolistCells);
        mycollectvedio_lv.setAdapter(videoListAdapter);
        // The video list starts hidden and the article list shows by default, which matches the
        // article-button branch of onClick.
        mycollectvedio_lv.setVisibility(View.GONE);
    }

    /**
     * 获取收藏文章的信息
     */
    private void initdata(){
        asynchttpGetMycollectArticle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying here means no old rows stay on screen while the new request is in
        // flight. The list is filled again only when a reply arrives.
        mycollectarticlelistCells.clear();
        articleListAdapter.notifyDataSetChanged();
        initdata();
    }

    /**
     * 异步请求我收藏的文章列表
     */
    private void asynchttpGetMycollectArticle(){
        String url = MyApplication.url("http://mobile.fitapp.example/app/gmadvcollectlist.php");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // If no id has been stored under userid3, the string "0" is sent as uid.
        String userid1 = sharedPreferences.getString("userid3","0");
        params.put("uid",userid1);
        client.post(url,params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                dealArticleData(s);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On failure the list stays empty, because onResume already cleared it, and a
                // network-error toast is shown.
                Toast.makeText(MyCollect.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取到文章列表 之后进行的操作
     */
    private void dealArticleData(String s) {
        Gson gson = new Gson();
        ArticleListBean alb = gson.fromJson(s,ArticleListBean.class);
        // The list is cleared again so each reply replaces the contents instead of adding to them,
        // even if two replies arrive.
        mycollectarticlelistCells.clear();
        // The count comes from the adviceid list, and the other three lists are read at the same
        // index. For example, three ids build three cells from entries 0 to 2 of each list, so
        // those lists must be at least as long.
        for (int i= 0;i<alb.getAdviceid().size();i++){
            mycollectarticlelistCells.add(new ArticleListCell(alb.getAdviceid().get(i),alb.getHealthname().get(i),alb.getPhoto().get(i),alb.getCreated_at().get(i)));
        }
        articleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the back image and the two buttons register this activity as their click listener.
        // Each button shows its own list and hides the other one.
        switch (view.getId()){
            case R.id.mycolletBack_iv:
                finish();
                break;
            case R.id.mycollectarticle_btn:  //点击我收藏的文章
                mycollectvedioiv.setVisibility(View.VISIBLE);
                mycollectarticleiv.setVisibility(View.GONE);
                mycollectarticle_lv.setVisibility(View.VISIBLE);
                mycollectvedio_lv.setVisibility(View.GONE);
                break;
            case R.id.mycollectvedio_btn:  //点击我收藏的视频
                mycollectvedioiv.setVisibility(View.GONE);
                mycollectarticleiv.setVisibility(View.VISIBLE);
                mycollectarticle_lv.setVisibility(View.GONE);
                mycollectvedio_lv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
