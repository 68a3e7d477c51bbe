/*
 * Shows a fragment with a grid of activity types and a list of popular activities, both filled
 * from server JSON. initView binds the views and adapters once the host activity exists, and
 * onResume then sends two POST requests. Their callbacks parse the reply with Gson into the shared
 * lists list and hotActivityListCells and notify the adapters bound to them. Taps on grid cells,
 * list rows and header views open other screens, passing ids and a flag string that
 * GyuemeActivitylist uses to pick which list to load.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.HotActivityListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.HotActivityListBean;
import com.cynerel.slidingmenu.gymate.adapter.HotActivityListCell;
import com.cynerel.slidingmenu.gymate.bean.GridViewAdapter;
import com.cynerel.slidingmenu.gymate.bean.GridViewBean;
import com.cynerel.slidingmenu.gymate.bean.GridviewCell;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class Gyueme extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private GridView gridView;
    private GridViewAdapter adapter;
    private ImageView iv_back;
    /**
     * The same instance is handed to GridViewAdapter, so dealGridViewData must change it in place
     * and then notify; assigning a new list would leave the grid showing the old one.
     */
    private List<GridviewCell> list = new ArrayList<>();
    /**
     * Shared with HotActivityListAdapter in the same way as list is shared with the grid adapter.
     */
    private List<HotActivityListCell> hotActivityListCells = new ArrayList<>();
    private HotActivityListAdapter hotActivityListAdapter;
    //新增
    private ImageView newadd;
    //奖章
    private ImageView medal_iv;

    /**
     * Kept so that initView, which runs later from onActivityCreated, can look up the inflated
     * views.
     */
    private View rootView;         //缓存Fragment view

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_gyueme, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because the adapters need getActivity() and the
        // views need rootView to be set.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests are sent on every resume, so returning from a child screen reloads the
        // grid and the hot list.
        getHotActivity();

        // onActivityCreated runs before onResume, so on first display the grid request goes out
        // twice; each reply clears list before refilling it, so the grid ends with one copy.
        httpgrid();
    }

    private ListView hotactivity_lv;
    private void initView(){

        httpgrid();
        adapter = new GridViewAdapter(getActivity(), R.layout.gridview_item, list);
        gridView = (GridView) rootView.findViewById(R.id.gv1);
        gridView.setAdapter(adapter);

        //新增
        newadd = (ImageView) rootView.findViewById(R.id.newadd_btn);
        newadd.setOnClickListener(this);

        medal_iv = (ImageView) rootView.findViewById(R.id.medal_iv);
        medal_iv.setOnClickListener(this);

        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 5 (the sixth cell) opens OhterActivities with source 0 instead of a
                // per-type list; every other position reads its cell from list at the same index.
                if (i == 5){
                    Intent intent = new Intent(getActivity(), OhterActivities.class);
                    intent.putExtra("source", 0);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), GyuemeActivitylist.class);
                    intent.putExtra("typeid", list.get(i).getTypeid());
                    intent.putExtra("typename", list.get(i).getName());
                    // Flag "10" makes GyuemeActivitylist load activities by the type id passed
                    // here.
                    intent.putExtra("flag", "10");
                    startActivity(intent);
                }
            }
        });

        hotactivity_lv = (ListView) rootView.findViewById(R.id.hotactivity_lv);
        hotActivityListAdapter = new HotActivityListAdapter(getActivity(), R.layout.hotactivity_item, hotActivityListCells);
        hotactivity_lv.setAdapter(hotActivityListAdapter);
        hotactivity_lv.setOnItemClickListener(this);

        icreateact_rl = (LinearLayout) rootView.findViewById(R.id.icreateact_rl);
        icreateact_rl.setOnClickListener(this);

        icjoinact_rl = (LinearLayout) rootView.findViewById(R.id.icjoinact_rl);
        icjoinact_rl.setOnClickListener(this);
    }

    private void getHotActivity(){
        RequestParams params = new RequestParams();
        params.put("count", "5");
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmactivitypopget.php"), params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                Log.i("hotactivity", res);
                // The reply is parsed only on success; onFailure calls only super, so whatever the
                // list showed before stays on screen.
                dealHotActivityList(res);
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
            }
        });
    }

    private void dealHotActivityList(String res){
        // The bean holds parallel lists, and the loop length comes from activityname, so each
        // other list needs at least that many entries: with 3 names, i runs 0 to 2 and reads index
        // 0 to 2 of all eleven lists.
        HotActivityListBean listBean = new Gson().fromJson(res, HotActivityListBean.class);
        // Cleared first so that the reload on each onResume replaces rows instead of adding to
        // them.
        hotActivityListCells.clear();
        for (int i = 0; i < listBean.getActivityname().size(); i++){
            hotActivityListCells.add(new HotActivityListCell(listBean.getTypename().get(i), listBean.getActivityid().get(i), listBean.getOrgnickname().get(i),
                    listBean.getOrgphoto().get(i), listBean.getActivityname().get(i), listBean.getPhoto().get(i),
                    listBean.getActivitysite().get(i), listBean.getActivity_time().get(i), listBean.getTotal().get(i), listBean.getCount().get(i), listBean.getUserphoto().get(i)));
        }

        hotActivityListAdapter.notifyDataSetChanged();
    }

    private void httpgrid(){
        AsyncHttpClient ahc = new AsyncHttpClient();
        // Unlike the hot-list request, this one carries no parameters.
        ahc.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmacttypeget.php"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                Log.i("grid", res);
                dealGridViewData(res);
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
            }
        });
    }

    private void dealGridViewData(String res){
        Gson gson = new Gson();
        GridViewBean gsonBean = gson.fromJson(res, GridViewBean.class);
        list.clear();
        // Four parallel lists are read by index, with photo setting the count; typename becomes
        // the cell's name that is later sent to the activity list as typename.
        for (int i = 0; i < gsonBean.getPhoto().size(); i++){
            list.add(new GridviewCell(gsonBean.getPhoto().get(i), gsonBean.getTypename().get(i),gsonBean.getTypeid().get(i),gsonBean.getTypecount().get(i)));
        }
        adapter.notifyDataSetChanged();
    }

    private LinearLayout icreateact_rl, icjoinact_rl;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                ((CommunityTabCallBack)getActivity()).onClickBack();
                break;
            case R.id.newadd_btn:
                Intent intent = new Intent(getActivity(), GaddnewActivity.class);
                startActivity(intent);
                break;
            case R.id.medal_iv:
                startActivity(new Intent(getActivity(), MyMedalActivity.class));
                break;

            // Flag "11" shows the activities this user created, and flag "12" below shows the ones
            // they joined; neither passes a typename.
            case R.id.icreateact_rl:
                Intent intent1 = new Intent(getActivity(), GyuemeActivitylist.class);
                intent1.putExtra("flag", "11");
                startActivity(intent1);
                break;
            case R.id.icjoinact_rl:
                Intent intent2 = new Intent(getActivity(), GyuemeActivitylist.class);
                intent2.putExtra("flag", "12");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes hotActivityListCells directly, since that is the list the adapter
        // displays.
        Intent intent = new Intent(getActivity(), LookActivity.class);
        intent.putExtra("activityid", hotActivityListCells.get(i).getActivityid());
        intent.putExtra("typename", hotActivityListCells.get(i).getTypename());
        intent.putExtra("photo", hotActivityListCells.get(i).getPhoto());
        startActivity(intent);
    }
}
