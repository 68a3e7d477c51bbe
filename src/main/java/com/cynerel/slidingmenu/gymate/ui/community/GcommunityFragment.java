/*
 * Shows a health-advice screen: one featured article with an image and title above a list of
 * article cells, both loaded by HTTP POST. The two tab buttons switch between the request type
 * pairs "2"/"0" and "3"/"1", replace datalist and its adapter, and fetch again. The list response
 * is parsed with Gson into parallel lists, which become ArticleListCell rows in datalist; the
 * adapter shows that list and onItemClick reads it by position. Clicks on the featured image or a
 * row open ArticleDetail with that article's fields. Back, date and friend clicks go to the host
 * activity through CommunityTabCallBack.
 */
package com.cynerel.slidingmenu.gymate.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.ArticleListCell;
import com.cynerel.slidingmenu.gymate.bean.ArticleListBean;
import com.cynerel.slidingmenu.gymate.ui.ArticleDetail;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class GcommunityFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    /**
     * Host activity, stored in onAttach. It is the Context for adapters and intents, and it is
     * cast to CommunityTabCallBack for navigation, so the host must implement that interface or
     * the cast throws ClassCastException.
     */
    private Activity mContext;
    private View rootView;
    private ImageView healthadviceBack;
    private Button advicesport_btn, adviceeat_btn;
    private ImageView advicesport_iv, adviceeat_iv;
    private ListView articlelv, articlefood_lv;

    private ArticleListAdapter articleListAdapter;
    /**
     * Backing list of the current adapter. A tab switch replaces it rather than clearing it, so
     * late responses for the previous tab can be recognized and dropped.
     */
    private List<ArticleListCell> datalist = new ArrayList<>();

    private ImageView articlepic_iv;
    //顶部文章的名字，id，时间，图片
    private String healthname,adviceidtop,create_at,photo;
    //健身文章最上面动态图下面的名字
    private TextView articlename_tv;
    //约会，好友
    private ImageView iv_yue, iv_haoyou;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreateView, which runs after attach, builds the adapter with it.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gcommunity, container, false);
        initView();
        // The first view opens on the sport tab: top type "2" and list type "0", the same pair the
        // advicesport_btn branch uses.
        asynchttpGetadviceTop("2");
        asynchttpGetadviceList("0");
        return rootView;
    }

    private void initView() {
        articlepic_iv = rootView.findViewById(R.id.articlepic_iv);
        articlepic_iv.setOnClickListener(this);
        articlename_tv = rootView.findViewById(R.id.articlename_tv);
        healthadviceBack = rootView.findViewById(R.id.healthadviceBack_iv);
        healthadviceBack.setOnClickListener(this);
        advicesport_btn = rootView.findViewById(R.id.advicesport_btn);
        advicesport_btn.setOnClickListener(this);
        adviceeat_btn = rootView.findViewById(R.id.adviceeat_btn);
        adviceeat_btn.setOnClickListener(this);
        advicesport_iv = rootView.findViewById(R.id.advicesport_iv);
        adviceeat_iv = rootView.findViewById(R.id.adviceeat_iv);
        articlelv = rootView.findViewById(R.id.article_lv);
        articlefood_lv = rootView.findViewById(R.id.articlefood_lv);
        // The adapter holds a reference to datalist, so rows that dealAdviceListData adds later
        // appear after notifyDataSetChanged.
        articleListAdapter = new ArticleListAdapter(mContext,R.layout.article,datalist);
        articlelv.setAdapter(articleListAdapter);
        articlelv.setOnItemClickListener(this);

//        约会，好友
        iv_yue = rootView.findViewById(R.id.iv_yue);
        iv_haoyou = rootView.findViewById(R.id.iv_haoyou);
        iv_yue.setOnClickListener(this);
        iv_haoyou.setOnClickListener(this);
    }

    /**
     * 得到顶部文章
     */
    private void asynchttpGetadviceTop(final String healthType) {
        AsyncHttpClient asc = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("healthtype", healthType);
        // Fills the featured-article fields, which the articlepic_iv click puts into the
        // ArticleDetail intent. On a JSONException for a missing key, the exception is only
        // printed: fields assigned before that key keep their new values and the rest keep their
        // previous ones.
        asc.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmhealthtopget.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i("asynchttpGetadviceTop", content);
                try {
                    JSONObject obj = new JSONObject(content);
                    healthname = obj.getString("healthname");
                    photo = obj.getString("photo");
                    // The photo value is a path relative to the server base and is joined to it
                    // here.
                    ShowImage.ShowImage(articlepic_iv, "http://203.0.113.10/mobile.gymate.example/public_html/" + photo);
                    adviceidtop = obj.getString("adviceid");
                    create_at = obj.getString("created_at");
                    articlename_tv.setText(healthname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure only calls through to the default handler, so the image and title keep
                // whatever they showed before.
                super.onFailure(error, content);
            }
        });
    }


    /**
     * 获取list文章
     */
    private void asynchttpGetadviceList(String healthType){
        AsyncHttpClient asc = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("healthtype",healthType);
        // Captures the list that was current when the request started. If a tab switch replaced
        // datalist before the response arrives, the two references differ and the response is
        // ignored, so it is never mixed into the other tab's list.
        final List<ArticleListCell> requestList = datalist;
        asc.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmadvicelistget.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i("asynchttpGetadviceList", content);
                if (requestList != datalist) {
                    return;
                }
                dealAdviceListData(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the list for this tab stays empty, and nothing is retried.
                super.onFailure(error, content);
            }
        });
    }

    private void dealAdviceListData(String content) {
        // The bean holds parallel lists where index i of each list describes the same article. The
        // size of healthname sets the count, so every other list needs at least that many entries
        // or get(i) throws IndexOutOfBoundsException. For example, three names yield three cells,
        // appended to whatever datalist already holds.
        ArticleListBean articleListBean = new Gson().fromJson(content, ArticleListBean.class);
        for (int i = 0; i < articleListBean.getHealthname().size(); i++) {
            datalist.add(new ArticleListCell(
                    articleListBean.getAdviceid().get(i),
                    articleListBean.getHealthname().get(i),
                    articleListBean.getPhoto().get(i),
                    articleListBean.getCreated_at().get(i),
                    articleListBean.getHealthcontent().get(i)
            ));
        }
        // Rows were added to the adapter's list directly, so the adapter has to be told to redraw.
        articleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.healthadviceBack_iv:
                ((CommunityTabCallBack)mContext).onClickBack();
                break;
            case R.id.adviceeat_btn:
                advicesport_btn.setTextColor(getResources().getColor(R.color.textcolor));
                adviceeat_btn.setTextColor(getResources().getColor(R.color.themecolor));
                advicesport_iv.setVisibility(View.GONE);
                adviceeat_iv.setVisibility(View.VISIBLE);
                // datalist must be replaced before asynchttpGetadviceList runs, because that call
                // captures the current list. Assigning it afterwards would make the captured list
                // differ from datalist, and the response would be discarded.
                datalist = new ArrayList<>();
                asynchttpGetadviceTop("3");
                asynchttpGetadviceList("1");
                // A new adapter over the new list replaces the old one, so the ListView,
                // dealAdviceListData and onItemClick all use the same list.
                articleListAdapter = new ArticleListAdapter(mContext,R.layout.article,datalist);
                articlelv.setAdapter(articleListAdapter);
                break;
            case R.id.advicesport_btn:
                advicesport_btn.setTextColor(getResources().getColor(R.color.themecolor));
                adviceeat_btn.setTextColor(getResources().getColor(R.color.textcolor));
                advicesport_iv.setVisibility(View.VISIBLE);
                adviceeat_iv.setVisibility(View.GONE);
                articlelv.setVisibility(View.VISIBLE);
                // Same reset as the eat branch, with the sport type pair "2"/"0".
                datalist = new ArrayList<>();
                asynchttpGetadviceTop("2");
                asynchttpGetadviceList("0");
                articleListAdapter = new ArticleListAdapter(mContext,R.layout.article,datalist);
                articlelv.setAdapter(articleListAdapter);
                break;
            case R.id.articlepic_iv:
                // Sends the featured article's fields saved by asynchttpGetadviceTop; a click
                // before that response arrives sends null extras.
                Intent intent = new Intent(mContext, ArticleDetail.class);
                intent.putExtra("adviceid",adviceidtop);
                intent.putExtra("photo",photo);
                intent.putExtra("create_at",create_at);
                intent.putExtra("healthname",healthname);
                startActivity(intent);
                break;
//                点击约会跳转约会界面,好友跳转好友界面
            case R.id.iv_yue:
                ((CommunityTabCallBack)mContext).onClickYue();
                break;
            case R.id.iv_haoyou:
                ((CommunityTabCallBack)mContext).onClickHaoyou();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, ArticleDetail.class);
            // position indexes datalist, which is the list behind the current adapter because both
            // are replaced together on a tab switch.
            intent.putExtra("adviceid",datalist.get(position).getAdviceid());
            intent.putExtra("photo",datalist.get(position).getPhoto());
            intent.putExtra("create_at",datalist.get(position).getCreated_at());
            intent.putExtra("healthname",datalist.get(position).getHealthname());
            startActivity(intent);
    }
}
