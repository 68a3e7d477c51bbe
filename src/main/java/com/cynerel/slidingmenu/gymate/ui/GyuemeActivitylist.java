/*
 * Displays a list of activities from one of three endpoints, chosen by the flag extra. Flag 10
 * loads by type id, while 11 and 12 load the user's created and joined activities, sending the
 * user id saved in the "setting" preferences. onCreate reads preferences and extras, starts the
 * request in initData, then binds the adapter in initView. Each reply is parsed with Gson and
 * appended to listCellList, the list the adapter shows. Tapping a row opens LookActivity with that
 * row's data and closes this screen.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.YuemeActivityListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.YuemeActivityListBean;
import com.cynerel.slidingmenu.gymate.adapter.YuemeActivityListCell;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class GyuemeActivitylist extends Activity implements AdapterView.OnItemClickListener{
    private String typeid;
    private String typename;
    private ListView yuemeactivitylist_lv;
    private List<YuemeActivityListCell> listCellList = new ArrayList<>();
    private YuemeActivityListAdapter activityListAdapter;

    private String flag;

    private String userid1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gyueme_activitylist);
        // Falls back to "0" when no user id has been stored.
        userid1 = this.getSharedPreferences("setting", MODE_PRIVATE)
                .getString("userid3", "0");

        //首页列表进来的，要从intent取typename
        typename = getIntent().getStringExtra("typename");
        // For flags 11 and 12 Gyueme sends no typename, so this is null and logs as "null//".
        Log.i("typename", typename+"//");

        // The request starts before initView creates activityListAdapter; the reply callback runs
        // later on the main thread, after onCreate has returned, so the adapter exists by then.
        initData();
        findViewById(R.id.activitylistBack_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    //按flag加载对应的活动列表
    private void initData(){
        final Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // Every launch must carry a numeric flag string, or parseInt throws; a number other than
        // 10, 11 or 12 matches no case and nothing is loaded.
        switch (Integer.parseInt(flag)){
            case 10:
                typeid = intent.getStringExtra("typeid");
                typename = intent.getStringExtra("typename");
                //接口 /gmactivitylistget
                asynchttpGetActivityList();
                break;
            case 11:
                //我创建的点击进来
                asynchttpGetMycreateActivityList();
                break;
            case 12:
                //我参加的点击进来
                asynchttpGetMyjoinActivityList();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 我参加的活动列表
     */
    private void asynchttpGetMyjoinActivityList(){
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmactivityjoinget.php"), params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                // Joined and created lists share one parser, which takes each row's type name from
                // the JSON.
                dealMycreateActivityListData1(res);
                Log.i("ijoin", res);
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
            }
        });
    }

    /**
     * 我创建的活动列表
     */
    private void asynchttpGetMycreateActivityList(){
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmactivitypersget.php"), params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                dealMycreateActivityListData1(res);
                Log.i("icreate", res);
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
            }
        });
    }

    /**
     * Rows are appended without clearing listCellList, and the bean's parallel lists are read by
     * index up to the length of activityid. The eighth argument carries the type name that
     * onItemClick falls back on.
     */
    private void dealMycreateActivityListData1(String res){
        YuemeActivityListBean activityListBean = new Gson().fromJson(res, YuemeActivityListBean.class);
        for (int i = 0; i < activityListBean.getActivityid().size(); i++) {
            listCellList.add(new YuemeActivityListCell(
                    activityListBean.getActivityid().get(i),
                    activityListBean.getPhoto().get(i),
                    activityListBean.getActivitysite().get(i),
                    activityListBean.getActivityname().get(i),
                    activityListBean.getActivity_time().get(i),
                    activityListBean.getCount().get(i),
                    activityListBean.getTotal().get(i),
                    activityListBean.getTypename().get(i)));
        }
        activityListAdapter.notifyDataSetChanged();

    }
    private void initView(){
        yuemeactivitylist_lv = (ListView) findViewById(R.id.yuemeactivitylist_lv);
        // The adapter receives typename as it is at this moment, which is null for flags 11 and
        // 12.
        activityListAdapter = new YuemeActivityListAdapter(this, R.layout.activitylistadapter_item, listCellList, typename);
        yuemeactivitylist_lv.setAdapter(activityListAdapter);
        yuemeactivitylist_lv.setOnItemClickListener(this);
    }

    /**
     * 活动类别接口
     */
    private void asynchttpGetActivityList(){
        RequestParams params = new RequestParams();
        // typeid is the grid cell's id that Gyueme passed with flag 10.
        params.put("activitytypeid", typeid);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmactivitylistget.php"), params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                Log.i("GetActivityList", res);
                dealActivityListData(res);
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
            }
        });
    }

    private void dealActivityListData(String res){
        YuemeActivityListBean activityListBean = new Gson().fromJson(res, YuemeActivityListBean.class);
        for (int i = 0; i < activityListBean.getActivityid().size(); i++) {
            // Cells built here get no type name, because the category already comes from the
            // intent's typename.
            listCellList.add(new YuemeActivityListCell(
                    activityListBean.getActivityid().get(i),
                    activityListBean.getPhoto().get(i),
                    activityListBean.getActivitysite().get(i),
                    activityListBean.getActivityname().get(i),
                    activityListBean.getActivity_time().get(i),
                    activityListBean.getCount().get(i),
                    activityListBean.getTotal().get(i)));
        }
        activityListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, LookActivity.class);
        intent.putExtra("activityid", listCellList.get(i).getActivityid());
        intent.putExtra("photo", listCellList.get(i).getPhoto());
        intent.putExtra("activityname", listCellList.get(i).getActivityname());
        // For example, a list opened from a grid cell named by the server passes that name on for
        // every row, while a created or joined list, where typename is null, passes each row's own
        // JSON type name.
        if (typename != null) {
            //首页列表进来typename会从上上个界面传来
            intent.putExtra("typename", typename);
        } else {
            //自己的列表，类别名称是json自带的
            intent.putExtra("typename", listCellList.get(i).getTypename());
        }
        startActivity(intent);
        // Closing here means leaving LookActivity returns to the screen that opened this list, not
        // to the list itself.
        finish();
    }
}
