/*
 * Shows one health article named by the "adviceid" and "healthname" extras and lets the user
 * toggle it in their collection. onCreate reads the stored user id, shows the title at once, and
 * posts to the detail endpoint. That reply supplies the image path, body text, creation time and a
 * "collection" flag that sets the star icon and isCollect. A tap on the star calls the add or the
 * remove endpoint depending on isCollect. isCollect and the icon change only when the server's
 * "return" code confirms the result.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.utils.ShowTime;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 文章详情界面
 */
public class ArticleDetail extends Activity {


    private TextView articlecontent_tv;
    private ImageView articlecontent_iv;
    private TextView article_title;
    private TextView article_time;
    private String adviceid;
    private String healthname;
    /**
     * Relative image path from the latest detail reply, joined onto a fixed host prefix when the
     * image is loaded.
     */
    public String photo;
    private String userid;
    private ImageView collectarticle_iv;
    /**
     * Mirrors the server's collection state. It is false until the detail reply arrives, so an
     * early tap tries to add.
     */
    private boolean isCollect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_article_detail);
        // Falls back to "0" when no user id is stored; the value is sent as "uid" in all three
        // requests.
        userid = getSharedPreferences("setting", MODE_PRIVATE).getString("userid3", "0");
        collectarticle_iv = (ImageView) findViewById(R.id.collectarticle_iv);
        articlecontent_tv = (TextView) findViewById(R.id.articlecontent_tv);
        articlecontent_iv = (ImageView) findViewById(R.id.articlecontent_iv);
        article_title = (TextView) findViewById(R.id.article_title);
        article_time = (TextView) findViewById(R.id.article_time);


        Intent intent = getIntent();
        adviceid = intent.getStringExtra("adviceid");
        healthname = intent.getStringExtra("healthname");
        article_title.setText(healthname);


        // Sent after the views are bound, because the reply writes into them.
        asynchttpGetArticleContent();

        findViewById(R.id.articledetailback_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        collectarticle_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isCollect picks the request. The icon is not changed here but in the reply
                // handler, so a failed request leaves it as it was.
                if (!isCollect) {
                    CollectArticle();
                } else {
                    CancleCollectArticle();
                }

            }
        });

    }

    /**
     * 取消收藏
     */
    private void CancleCollectArticle() {
        String urlStr = MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmadvcollectdel.php");
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", userid);
        params.put("adviceid", adviceid);
        httpClient.post(urlStr, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "0" means removed and "2" shows the network-error message. Any other code
                    // changes nothing and shows nothing.
                    String returnstatus = jsonObject.getString("return");
                    if (returnstatus.equals("0")) {
                        Toast.makeText(ArticleDetail.this, getResources().getString(R.string.removeok), Toast.LENGTH_SHORT).show();
                        isCollect = false;
                        collectarticle_iv.setImageResource(R.drawable.collectlight);

                    } else {
                        if (returnstatus.equals("2")) {
                            Toast.makeText(ArticleDetail.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
                        }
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

    /**
     * 收藏文章
     */
    private void CollectArticle() {

        String urlStr = MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmhealthcollection.php");
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", userid);
        params.put("adviceid", adviceid);
        httpClient.post(urlStr, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String returnstatus = jsonObject.getString("return");
                    // Both "0" (added) and "3" (already in the collection) end with isCollect true
                    // and the filled icon, so local state follows the server either way; "2" only
                    // shows the error message.
                    if (returnstatus.equals("0")) {
                        Toast.makeText(ArticleDetail.this, getResources().getString(R.string.addAok), Toast.LENGTH_SHORT).show();
                        isCollect = true;
                        collectarticle_iv.setImageResource(R.drawable.collecthigh);

                    } else {
                        if (returnstatus.equals("2")) {
                            Toast.makeText(ArticleDetail.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnstatus.equals("3")) {
                                Toast.makeText(ArticleDetail.this, getResources().getString(R.string.haveadded), Toast.LENGTH_SHORT).show();

                                isCollect = true;
                                collectarticle_iv.setImageResource(R.drawable.collecthigh);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure of either collection request no message is shown and the state stays
                // the same.
                super.onFailure(error, content);
            }

        });


    }

    //获取文章详情
    private void asynchttpGetArticleContent() {
        String urlStr = MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmhealthadviceget.php");
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("adviceid", adviceid);
        params.put("uid", userid);
        httpClient.post(urlStr, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    photo = jsonObject.getString("photo");
                    // The image request starts before the other fields are read, so it still runs
                    // if a later field is missing.
                    ShowImage.ShowImage(articlecontent_iv, "http://203.0.113.10/mobile.example/public_html/" + photo);
                    //判断是否收藏
                    if (jsonObject.getString("collection").equals("0")) {
                        collectarticle_iv.setImageResource(R.drawable.collectlight);
                        isCollect = false;

                    } else {
                        if (jsonObject.getString("collection").equals("1")) {
                            collectarticle_iv.setImageResource(R.drawable.collecthigh);
                            isCollect = true;
                        }

                    }

                    // getString throws on a missing key, so if "collection" or "healthcontent" is
                    // absent, the body and time below are never set.
                    articlecontent_tv.setText(jsonObject.getString("healthcontent"));

                    // The raw "created_at" string goes through ShowTime.friendly_time before
                    // display.
                    article_time.setText(ShowTime.friendly_time(jsonObject.getString("created_at")));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only the detail request reports a network failure to the user.
                Toast.makeText(ArticleDetail.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
            }

        });
    }


}
