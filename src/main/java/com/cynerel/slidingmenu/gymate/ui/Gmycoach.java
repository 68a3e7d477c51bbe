/*
 * Shows the member's assigned coach and a list of other coaches for one branch. initView binds the
 * views and attaches an adapter over coachlistCells. asynchttpPost then reads branchid and
 * coachingid from the intent and posts them. dealData fills the my-coach panel, hiding it when
 * coach_buid is "0", appends one list cell per coach in the reply, and notifies the adapter.
 * Tapping a list row opens CoachInfoActivity with mycoach "0", tapping the my-coach area opens it
 * with "1", and the reservation text opens ReservationClass with the assigned coach's fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.MoreCoachInfoListAdapter;
import com.cynerel.slidingmenu.gymate.adapter.MoreCoachInfoListCell;
import com.cynerel.slidingmenu.gymate.bean.MoreCoachBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class Gmycoach extends Activity implements OnClickListener {
    private ImageView mycoachBack_iv;
    private TextView mycoachreservation_iv;//预约
    /**
     * The list given to the adapter in initView. dealData appends to this same list object and
     * then notifies the adapter; it is never cleared, so each parsed reply adds its coaches after
     * the ones already there.
     */
    private List<MoreCoachInfoListCell> coachlistCells=new ArrayList<MoreCoachInfoListCell>();
    private MoreCoachInfoListAdapter coachAdapter;
    private RelativeLayout rlMyCoach;
    private LinearLayout mycoach_ll;
    private ListView morecoachlv;

    /**
     * Filled only by dealData; a click handled before the reply arrives sends null for each of
     * these.
     */
    String coach_buid,coach_name,coach_photo,b_coach_level;
    private TextView gmycoachname_tv;//教练的名字
    private TextView gmycoachlevel_tv;//教练的等级
    private ImageView gmycoachpicl_iv;//教练的头像
    /**
     * Set in asynchttpPost, which runs after initView, but the click listeners read it only when
     * clicked, so they see the intent's value.
     */
    String branchid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_gmycoach);
        Log.d("Gmycoach", "START");
        initView();
        // initView must come first so the adapter and views exist before the async reply reaches
        // dealData.
        asynchttpPost();//请求数据
    }

    private void initView() {
        rlMyCoach = (RelativeLayout) findViewById(R.id.activity_my_coach_rl);
        mycoachBack_iv = (ImageView) findViewById(R.id.mycoachBack_iv);
        mycoachBack_iv.setOnClickListener(this);
        mycoach_ll = (LinearLayout) findViewById(R.id.mycoach_ll);
        gmycoachname_tv = (TextView) findViewById(R.id.gmycoachname_tv);//替换名字
        gmycoachlevel_tv = (TextView) findViewById(R.id.gmycoachlevel_tv);//教练的等级
        gmycoachpicl_iv = (ImageView) findViewById(R.id.gmycoachpicl_iv);//教练的头像
        mycoachreservation_iv = (TextView) findViewById(R.id.mycoachreservation_iv);
        mycoachreservation_iv.setOnClickListener(this);


        morecoachlv = (ListView) findViewById(R.id.morecoach_lv);
        // The adapter renders rows with the morecoach layout from the cells in coachlistCells.
        coachAdapter = new MoreCoachInfoListAdapter(this, R.layout.morecoach, coachlistCells);//创建适配器
        morecoachlv.setAdapter(coachAdapter);
        morecoachlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into coachlistCells, the same list the
                // adapter was built from.
                MoreCoachInfoListCell listCellof = coachlistCells.get(position);
                Intent intent = new Intent(Gmycoach.this, CoachInfoActivity.class);
                intent.putExtra("buid", listCellof.getCoachId());
                intent.putExtra("avatarUrl", listCellof.getCoachpic());
                intent.putExtra("coachName", listCellof.getCoachname());
                intent.putExtra("coachLevel", listCellof.getCoachgrade());
                intent.putExtra("branchid", branchid);
                intent.putExtra("mycoach","0");//不是我的教练
                intent.putExtra("busertype","");
                startActivity(intent);
            }
        });
        // The whole coach area is clickable and always opens the assigned coach's fields, even
        // when the panel inside it is hidden.
        rlMyCoach.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Gmycoach.this, CoachInfoActivity.class);
                intent.putExtra("mycoach","1");//我的教练
                intent.putExtra("buid", coach_buid);
                intent.putExtra("avatarUrl", coach_photo);
                intent.putExtra("coachName", coach_name);
                intent.putExtra("coachLevel", b_coach_level);
                intent.putExtra("branchid", branchid);
                intent.putExtra("busertype", "");
                startActivity(intent);

            }
        });
    }
    //请求数据
    private void asynchttpPost() {
        Intent intent=getIntent();
        // Stored in the field because the click handlers send branchid on to the next screens.
        branchid=intent.getStringExtra("branchid");

        //会籍课程id
        String coachingid=intent.getStringExtra("coachingid");
        coachingid=intent.getStringExtra("coachingid");

        AsyncHttpClient async=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("branchid",branchid);//传递俱乐部id
        // Only branchid and coachingid are sent; unlike the other screens, no user id is read from
        // preferences here.
        params.put("coachingid",coachingid);//传递课程id
        Log.d("asynchttpPost", branchid + "   " + coachingid);
        async.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmcoachingtableget.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d("Gmycoach", content);
                // dealData runs from the response callback, after initView has already set up the
                // adapter.
                dealData(content);//处理数据
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
            
            
        });
    }
    //处理返回的数据
    private void dealData(String content) {
    	Log.e("返回数据",content);
    	try {
			// Parse errors and missing keys throw before any view changes, so on failure only the
			// toast appears.
			JSONObject jsonObject=new JSONObject(content);
			//教练id
			coach_buid=jsonObject.getString("coach_buid");
			//教练的名字
			coach_name=jsonObject.getString("coach_name");
			//教练的头像
			coach_photo=jsonObject.getString("coach_photo");
			//教练的等级
			b_coach_level=jsonObject.getString("b_coach_level");
			// A coach id of "0" means no assigned coach and hides the panel. Any other id, e.g.
			// "12", shows it with that coach's name, level and photo.
			if(!coach_buid.equals("0")){
				mycoach_ll.setVisibility(View.VISIBLE);
				gmycoachname_tv.setText(coach_name);//设置教练的名字
				gmycoachlevel_tv.setText(b_coach_level);//设置教练等级
				ShowImage.ShowImage(gmycoachpicl_iv, "http://203.0.113.10/mobile.gymate.example/public_html/" + coach_photo);//设置教练的头像
			}else if(coach_buid.equals("0")){
				mycoach_ll.setVisibility(View.GONE);
			}

			// The reply holds parallel lists: entry i of the name, level id, photo and id lists
			// describes the same coach. The loop is bounded by the name list, so each other list
			// needs at least that many entries.
			MoreCoachBean moreCoachBean=new Gson().fromJson(content, MoreCoachBean.class);
			for (int i = 0; i < moreCoachBean.getBusername().size(); i++) {
				// Constructor order is name, level id, photo, id; the click handler reads them
				// back through the cell's getters.
				coachlistCells.add(new MoreCoachInfoListCell(moreCoachBean.getBusername().get(i), moreCoachBean.getB_coach_level_id().get(i), moreCoachBean.getBuser_photo().get(i),moreCoachBean.getBuid().get(i)));
			}
			// Required after the appends above; otherwise the list view does not show the new
			// rows.
			coachAdapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			e.printStackTrace();
			// The toast text is the shared load-failure string resource.
			Toast.makeText(Gmycoach.this, getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();//提示加载失败
		}


    }
    @Override
    public void onClick(View v) {
        // Handles the back button and the reservation text, the two views registered with this
        // activity as listener.
        switch (v.getId()) {
            case R.id.mycoachBack_iv://返回点击
                finish();
                break;
            case R.id.mycoachreservation_iv://点击预约，直接跳转的教练预约界面
                Intent intent = new Intent(this, ReservationClass.class);
                // The assigned coach's fields are forwarded, so the value is "0" when the reply
                // reported no coach, or null before any reply.
                intent.putExtra("coachId", coach_buid);
                intent.putExtra("branchid", branchid);
                intent.putExtra("coachName", coach_name);
                intent.putExtra("coachAvatarUrl", coach_photo);
                intent.putExtra("coachLevel", b_coach_level);
                startActivity(intent);
                break;
            default:
                break;

        }

    }
	
}
