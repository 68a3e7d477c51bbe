/*
 * Shows a coach's profile screen. Level, name and avatar come straight from the launching Intent,
 * while motto, introduction and strengths are fetched from the server by the coach's buid and
 * busertype. onCreate inflates the layout, initView binds the widgets and the back button, then
 * initData reads the extras, sends the POST and wires the reservation button. The extras kept in
 * fields are reused when the reservation button opens ReservationClass, so initData must run
 * before that button can be tapped.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class CoachInfoActivity extends Activity {

    private TextView tvLevel;
    private TextView tvName;
    private TextView tvMotto;
    private TextView tvIntro;
    private TextView tvAdv;
    private ImageView ivCoachPic;
    private TextView tvReservationClass;
    private ImageView iv_coachicon;
    private ImageView ivBack;
    /**
     * Coach id from the "buid" extra; it is sent to the server and forwarded to ReservationClass
     * as "coachId".
     */
    private String buid;
    private String uid;
    private String avatarUrl;
    private String coachName;
    private String coachLevel;
    private String branchid;
    private Intent dataIntent;
    private String busertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coach_info);
        initView();
        initData();
    }

    private void initView() {
        tvLevel = (TextView) findViewById(R.id.coach_level_tv);
        tvName = (TextView) findViewById(R.id.coach_name_tv);
        tvMotto = (TextView) findViewById(R.id.coach_motto_tv);
        tvIntro = (TextView) findViewById(R.id.coach_intro_tv);
        tvAdv = (TextView) findViewById(R.id.coach_adv_tv);
        ivCoachPic = (ImageView) findViewById(R.id.coach_picture_iv);
        tvReservationClass = (TextView) findViewById(R.id.coach_reservation_class_tv);
        iv_coachicon=(ImageView)findViewById(R.id.coach_icon);
        //返回按钮
        ivBack= (ImageView) findViewById(R.id.coach_info_activity_back_iv);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        dataIntent = getIntent();
        // The "mycoach" extra decides whether the reservation entry is shown: "0" hides it
        // (INVISIBLE keeps its space in the layout), "1" shows it, and any other string leaves the
        // visibility set by the layout.
        if(dataIntent.getStringExtra("mycoach").equals("0")){
            tvReservationClass.setVisibility(View.INVISIBLE);
        }else if(dataIntent.getStringExtra("mycoach").equals("1")){
            tvReservationClass.setVisibility(View.VISIBLE);
        }

        buid=dataIntent.getStringExtra("buid");
        avatarUrl=dataIntent.getStringExtra("avatarUrl");
        coachName=dataIntent.getStringExtra("coachName");
        coachLevel=dataIntent.getStringExtra("coachLevel");
        busertype=dataIntent.getStringExtra("busertype");
        branchid=dataIntent.getStringExtra("branchid");
        //设置教练头像
        ShowImage.ShowImage(iv_coachicon,"http://203.0.113.10/mobile.app.example/public_html/"+avatarUrl);

        // Reads the logged-in user's id saved under "userid3", falling back to "0" when none is
        // stored.
        uid=getSharedPreferences("setting",Context.MODE_PRIVATE).getString("userid3","0");
        tvLevel.setText(coachLevel);
        tvName.setText(coachName);

        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("buid", buid);
        params.put("busertype",busertype);
        Log.i("params",""+params);
        // The loopj handler delivers its callbacks on the thread that created it, here the UI
        // thread, so the text views can be set directly; until the reply arrives, motto, intro and
        // strengths keep their layout values.
        client.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/gymate/gmbuserdtget.php"),params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(final String s) {
                super.onSuccess(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // "return" is a status code: 0 carries the three profile strings, 1 and 2 show
                    // error toasts, and any other value changes nothing on screen.
                    int ret = obj.getInt("return");
                    if(ret==0){
                        tvMotto.setText(obj.getString("buser_motto"));
                        tvIntro.setText(obj.getString("buser_intro"));
                        tvAdv.setText(obj.getString("buser_adv"));
                    }else if (ret==1){
                        Toast.makeText(CoachInfoActivity.this,getResources().getString(R.string.notCoach),Toast.LENGTH_LONG).show();
                    }else if (ret==2) {
                        Toast.makeText(CoachInfoActivity.this,getResources().getString(R.string.DoException),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or a missing key both raise JSONException, which is shown
                    // to the user with the parser message appended.
                    Toast.makeText(CoachInfoActivity.this,getResources().getString(R.string.DoException)+":"+e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(final Throwable error) {
                // Network failures get only the library's default handling, so the screen shows no
                // error.
                super.onFailure(error);
            }
        });

        tvReservationClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same coach data this screen received, so ReservationClass can show
                // the coach without another request.
                Intent itReservationClass=new Intent(CoachInfoActivity.this,ReservationClass.class);
                itReservationClass.putExtra("coachId",buid);
                itReservationClass.putExtra("branchid",branchid);
                itReservationClass.putExtra("coachName",coachName);
                itReservationClass.putExtra("coachAvatarUrl",avatarUrl);
                itReservationClass.putExtra("coachLevel",coachLevel);
                startActivity(itReservationClass);
            }
        });
    }
}
