/*
 * Lists pending friend requests and lets the user accept one by tapping its row. Each onResume
 * posts the stored user id to the list endpoint. A "return" of "0" is parsed with Gson into
 * MyFriendsBean, whose parallel photo, nickname and fid lists refill listCells, which the adapter
 * shares. Tapping a row swaps its icon for the text label at once and posts that row's fid. A
 * reply that is not "0", an unparsable reply or a network failure calls resetApplyRow to restore
 * the row if it is still on screen.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.AddNewFriendsListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.AddNewFriendsListCell;
import com.cynerel.slidingmenu.gymate.bean.MyFriendsBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 添加新朋友 界面
 */
public class AddNewFriends extends Activity {
    private ListView addnewfriendslv;
    private AddNewFriendsListAdapter addNewFriendsListAdapter;
    /**
     * Shared with the adapter by reference, so dealData must change this list in place and notify,
     * not replace it.
     */
    private List<AddNewFriendsListCell> listCells = new ArrayList<AddNewFriendsListCell>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_new_friends);

        //返回
        findViewById(R.id.addnewfriendsBack_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addnewfriendslv = (ListView) findViewById(R.id.addnewfriends_lv);
        addNewFriendsListAdapter = new AddNewFriendsListAdapter(AddNewFriends.this, R.layout.addnewfriendscell, listCells);
        addnewfriendslv.setAdapter(addNewFriendsListAdapter);

        addnewfriendslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listCells directly, since the list has no header rows.
                String fid = listCells.get(position).getFid();
                asyhttpAgreefrsApply(fid);
                // The row is marked as accepted before the server answers; resetApplyRow undoes
                // this on failure.
                view.findViewById(R.id.addnewfriendscellok_iv).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.addnewfriendscellok_tv).setVisibility(View.VISIBLE);
                view.setClickable(false);

            }
        });
    }

    /**
     * 处理好友申请
     *
     * @param fid
     */
    private void asyhttpAgreefrsApply(final String fid) {
        String urlStr = MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmfriendapplyset.php");
        RequestParams params = new RequestParams();
        params.put("fid", fid);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(urlStr, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("asyhttpAgreefrsApply", result);
                try {
                    // Only "0" counts as success; any other value, or JSON without "return",
                    // restores the row.
                    if (!new JSONObject(result).getString("return").equals("0")) {
                        resetApplyRow(fid);
                    }
                } catch (JSONException e) {
                    resetApplyRow(fid);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                resetApplyRow(fid);
            }
        });
    }

    /**
     * Only rows currently on screen can be restored. Child i maps to adapter position firstVisible
     * + i, so with position 5 at the top, child 2 is position 7. Rows scrolled off are left as
     * they are.
     */
    private void resetApplyRow(String fid) {
        for (int i = 0; i < addnewfriendslv.getChildCount(); i++) {
            int pos = addnewfriendslv.getFirstVisiblePosition() + i;
            // The size check keeps a stale position from overrunning listCells after a reload has
            // shortened it.
            if (pos < listCells.size() && fid.equals(listCells.get(pos).getFid())) {
                View row = addnewfriendslv.getChildAt(i);
                row.findViewById(R.id.addnewfriendscellok_iv).setVisibility(View.VISIBLE);
                row.findViewById(R.id.addnewfriendscellok_tv).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // The request list is reloaded every time the screen returns to the foreground, not only
        // on first creation.
        asynchttpGetNewFriends();
        super.onResume();
    }

    /**
     * 获取最新的好友申请列表
     */
    private void asynchttpGetNewFriends() {
        String urlStr = MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmfriendapplylistget.php");
        RequestParams params = new RequestParams();

        // Falls back to "0" when no user id has been stored.
        String userid3 = getSharedPreferences("setting", MODE_PRIVATE).getString("userid3", "0");
        Log.i("asynchttpGetNewFriends", userid3);
        params.put("uid", userid3);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(urlStr, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("asynchttpGetNewFriends", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "0" loads data; "1" or any other value leaves the current list
                    // unchanged.
                    if (!jsonObject.getString("return").toString().equals("1")) {
                        if (jsonObject.getString("return").toString().equals("0")) {
                            dealData(result);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the list keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    private void dealData(String r) {
        Gson gson = new Gson();
        MyFriendsBean mb = gson.fromJson(r, MyFriendsBean.class);
        // 每次重新加载时替换旧的列表
        listCells.clear();
        // The row count follows the nickname list, so the photo and fid lists must be at least as
        // long, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < mb.getNickname().size(); i++) {
            listCells.add(new AddNewFriendsListCell(mb.getPhoto().get(i), mb.getNickname().get(i), mb.getFid().get(i)));
        }


        Log.i("kkkkk", mb.getNickname().toString());
        addNewFriendsListAdapter.notifyDataSetChanged();
    }
}
