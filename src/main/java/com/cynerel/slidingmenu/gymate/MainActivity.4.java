/*
 * Runs the main body-measurement screen on top of a BLE profile service activity. initView binds
 * the widgets, the five-tab bar, the three arc charts and two progress dialogs, and wires taps
 * that reconnect, open the family picker or open BodyReport. SetUserInfo looks up gender, height
 * and age for userid1, either in the family member bean or in the multi-user list held by
 * MyApplication, and copies them into the UserInfos object. When those values do not parse, it
 * prompts for them once, saves them to the "setting" preferences and posts them to the server. The
 * community callbacks choose a sub-page in isInCommunity and replay a tap on tab 1. Timer helpers
 * animate the arc progress bar through the shared counter i, and initBodyHistory fetches girth
 * history for userid1.
 */
package com.cynerel.slidingmenu.gymate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyMainDialogActivity;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.cynerel.slidingmenu.gymate.utils.AsyncRequestUtil;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.view.AddUserBaseInfoDialog;
import com.cynerel.slidingmenu.gymate.view.pulltorefreshview.ColorArcProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BleProfileServiceReadyActivity implements View.OnClickListener, CommunityTabCallBack {
    /**
     * Static, so it is shared by every instance of this activity; each arc chart tap serializes it
     * into historyBundle for BodyReport. It starts non-null because it is created at declaration.
     */
    public static HistoryBean historyBean = new HistoryBean();
    private FrameLayout flContentView;
    private ColorArcProgressBar progressbar;
    private RelativeLayout rlActionBar;
    private LinearLayout llContentView;
    private ImageView bodyhistory_iv;
    private ImageView toplog_iv;
    private ImageView ivbodyindex;
    private LinearLayout Gymatebodymeasure_iv;
    private LinearLayout Gymatestartmeasure_iv;
    private LinearLayout goto_body_ll;
    private TextView mainwater_tv;
    private TextView mainmuscle_tv;
    private TextView mainbodyage_tv;
    private TextView muscle_sd_tv;
    private TextView tv_water_state;
    private TextView mainfat_state_tv;
    private TextView mainactivitybust_tv;
    private TextView mainactivitywaist_tv;
    private TextView mainactivityhip_tv;
    private TextView select_unit_look_tv;
    private LinearLayout ll_state_connected;
    private LinearLayout ll_state_connectiong;
    private LinearLayout ll_state_disconnected;
    private TextView conect_agin;
    private TextView tvnickname;
    private TextView main_wendu;
    TextView tv_discon;
    private ImageView ivHead;
    private LinearLayout llUserSwitch;
    private TextView mainbmi_tv;
    private TextView mainweight_tv;
    private TextView mainweightdot_tv;
    private TextView mainfat_tv;
    private View myfragment;
    private UserInfos user;
    private DecoView dynamicArcView;
    private DecoView dynamicArcView1;
    private DecoView dynamicArcView2;
    private ProgressDialog loginDialog;
    private ProgressDialog getfimilydataDialog;
    private String height;
    private String age;
    private String userid1;
    private String gender;
    private LinearLayout mainlv;
    private TextView topTextView;
    private TextView weiStateTv;
    // 进度条动画的计数
    int i;
    String nickname = "";
    String visitorBmi;
    Bundle historyBundle = new Bundle();
    /**
     * Parallel arrays indexed by tab position 0 to 4; index 1 is the community tab that the
     * CommunityTabCallBack methods click.
     */
    int[] tvnames = new int[]{R.id.tab_menu_body_measure_tv, R.id.tab_menu_community_tv, R.id.tab_menu_yueme_tv, R.id.tab_menu_friends_tv, R.id.tab_menu_self_tv};
    int[] ivnames = new int[]{R.id.tab_menu_body_measure_iv, R.id.tab_menu_community_iv, R.id.tab_menu_yueme_iv, R.id.tab_menu_friends_iv, R.id.tab_menu_self_iv};
    /**
     * ivs holds the normal tab icons and ivs2 the highlighted ones; setBackground picks from one
     * or the other by the same index.
     */
    int[] ivs = new int[]{R.drawable.measure, R.drawable.gcommunity, R.drawable.yue, R.drawable.gfriends, R.drawable.me};
    int[] ivs2 = new int[]{R.drawable.measure2, R.drawable.gcommunity2, R.drawable.yue2, R.drawable.gfriends2, R.drawable.me2};
    int[] tabllnames = new int[]{R.id.tab_menu_body_measure_tab_ll, R.id.tab_menu_community_tab_ll, R.id.tab_menu_yueme_tab_ll, R.id.tab_menu_friends_tab_ll, R.id.tab_menu_self_tab_ll};
    //定义数组来存放各个tab按钮
    private LinearLayout[] lls = new LinearLayout[tabllnames.length];
    private TextView[] textViews = new TextView[tvnames.length];
    private ImageView[] imageViews = new ImageView[ivnames.length];
    /**
     * Set to true when the add-info dialog is shown and cleared when its button is pressed, so
     * repeated SetUserInfo calls do not open a second dialog.
     */
    private boolean isshowadduser = false;
    /**
     * Depends on initView having assigned user and tvnickname. Any exception in the outer try,
     * such as a null bean or list, ends the method silently and leaves height, age and gender as
     * they were.
     */
    private void SetUserInfo(){
        try {
            // The family member bean is used when its uid equals userid1. If getUid() returns
            // null, the equals call throws and the outer catch ends the method.
            if (MyApplication.getinstans().getFamilyMemberBean().getUid()
                    .equals(userid1)) {
                // This is reached only when userid1 equals the bean uid, so an empty uid here
                // means both are empty; the fields are blanked and user is left untouched.
                if (TextUtils.isEmpty(MyApplication.getinstans().getFamilyMemberBean().getUid())) {
                    age = "";
                    height = "";
                    gender = "";
                }
                else {
                    String photo = MyApplication.getinstans().getFamilyMemberBean().getPhoto();
                    // This local shadows the nickname field, so only the label changes and the
                    // field keeps its old value. This branch never copies values into user.
                    String nickname = MyApplication.getinstans().getFamilyMemberBean().getNickname();
                    String username = MyApplication.getinstans().getFamilyMemberBean().getUsername();
                    gender = MyApplication.getinstans().getFamilyMemberBean().getGender();
                    height = MyApplication.getinstans().getFamilyMemberBean().getHeight();
                    age = MyApplication.getinstans().getFamilyMemberBean()
                            .getAge();
                    tvnickname.setText(nickname);
                }

            } else {
                // Linear scan of the multi-user list. Every entry whose uid matches overwrites the
                // fields, so with duplicate uids the last one wins, and with no match the previous
                // values stay.
                for (int i = 0; i < MyApplication.getinstans().getFamilyRootData().getMultiuserlist().size(); i++) {
                    if (((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                            .getMultiuserlist().get(i)).getUid().equals(userid1)) {
                        String photo = ((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i)).getPhoto();
                        ((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i)).getNickname();
                        String username = ((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i)).getUsername();
                        gender = ((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i)).getGender();
                        height = ((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i)).getHeight();
                        age = ((FamilyRootData.Multiuserlist) MyApplication.getinstans().getFamilyRootData()
                                .getMultiuserlist().get(i)).getAge();
                    }
                }
                // Gender is stored zero-based and shifted by one for UserInfos, so "0" becomes 1
                // and "1" becomes 2. An empty or null age or height makes Float.valueOf throw,
                // which sends control to the dialog path.
                try {
                    user.setSex(Integer.parseInt(gender) + 1);
                    user.setAge(Float.valueOf(age));
                    user.setHeight(Float.valueOf(height));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A dialog is already open, so this call simply returns and waits for it.
                    if(isshowadduser){
                        return;
                    }
                    else{
                        isshowadduser = true;
                        AddUserBaseInfoDialog.showDialog(MainActivity.this, new AddUserBaseInfoDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onDialogBtnClick(final String userHeight, final String userAge, final String gender,final String birthday) {
                                // Only height, age and gender must be non-empty; birthday is not
                                // checked here.
                                if ((!userHeight.equals("")) && (!userAge.equals("")) && (!gender.equals(""))) {
                                    isshowadduser=false;
                                    RequestParams params = new RequestParams();
                                    SharedPreferences sharedPreferences = getSharedPreferences("setting",
                                            Context.MODE_PRIVATE);
                                    // The uid sent to the server comes from the "userid3"
                                    // preference, defaulting to "0", not from userid1.
                                    String uid = sharedPreferences.getString("userid3", "0");
                                    // The values are written locally and applied to user before
                                    // the request, so they take effect even if the network call
                                    // fails.
                                    SharedPreferences.Editor familyInfo = sharedPreferences.edit();
                                    familyInfo.putString("gender", gender);
                                    familyInfo.putString("height", userHeight);
                                    familyInfo.putString("age", userAge);
                                    familyInfo.commit();
                                    height = userHeight;
                                    age = userAge;
                                    // Uses the same +1 shift for gender as the block above.
                                    user.setSex(Integer.parseInt(gender) + 1);
                                    user.setAge(Float.valueOf(userAge));
                                    user.setHeight(Float.valueOf(userHeight));
                                    params.put("uid", uid);
                                    params.put("gender", gender);
                                    params.put("height", userHeight);
                                    params.put("age", userAge);
                                    // Posts uid, gender, height and age. The reply's integer field
                                    // "return" selects the outcome below.
                                    new AsyncRequestUtil().sendRequest(MyApplication.url("http://203.0.113.10/api.example/public_html/app/")
                                                    + "gmprofileupdate.php",
                                            new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(
                                                        String content) {
                                                    super.onSuccess(content);
                                                    try {
                                                        int result = new JSONObject(
                                                                content)
                                                                .getInt("return");
                                                        // A return value of 0 means saved, 2 means not
                                                        // saved, and any other value is ignored without
                                                        // feedback.
                                                        switch (result) {
                                                            case 0:
                                                                Toast.makeText(
                                                                        MainActivity.this,
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.infoUpdated),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                                // Only a confirmed save writes the parent* keys,
                                                                // including birthday, which the earlier local save
                                                                // did not store.
                                                                SharedPreferences.Editor familyinfodata = getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                                                                familyinfodata.putString("parentgender", gender);
                                                                familyinfodata.putString("parentage", userAge);
                                                                familyinfodata.putString("parentheight", userHeight);
                                                                familyinfodata.putString("parentbirthday", birthday);
                                                                Log.i("infosuccsses", "gender=" + gender + "userheight=" + userHeight + "userage=" + userAge);
                                                                familyinfodata.commit();
                                                                user.setSex(Integer.parseInt(gender) + 1);
                                                                user.setAge(Float.valueOf(userAge));
                                                                user.setHeight(Float.valueOf(userHeight));
                                                                // With user now filled in, onCustomResume is called
                                                                // again so the screen is rebuilt from the new
                                                                // profile.
                                                                onCustomResume();
                                                                break;
                                                            case 2:
                                                                Toast.makeText(
                                                                        MainActivity.this,
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.infoNotUpdated),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(
                                                        Throwable error) {
                                                    super.onFailure(error);
                                                    // Shows the library error message after the
                                                    // localized prefix.
                                                    Toast.makeText(
                                                            MainActivity.this,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.infoError)
                                                                    + "："
                                                                    + error.getMessage(),
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    error.printStackTrace();
                                                }

                                            }, params, 1);
                                } else {
                                    // Clearing the flag lets the next SetUserInfo call show the
                                    // dialog again after an incomplete entry.
                                    isshowadduser=false;
                                    Toast.makeText(MainActivity.this,
                                            getResources().getString(
                                                    R.string.infonotsaved),
                                            Toast.LENGTH_LONG).show();
                                    Log.i("infoincrrect", "infoincrrect2");
                                }
                            }
                        });
                    }
                }

            }
        }
        catch (Exception e){

        }
    }

    /**
     * Must run before SetUserInfo, because user is only created here; until then SetUserInfo's
     * writes to user throw and are swallowed.
     */
    private void initView() {
        conect_agin = (TextView) findViewById(R.id.conect_agin);
        conect_agin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only tries autoConnect when there is no service reference, so a tap while a
                // service is held does nothing.
                if (mService == null) {
                    autoConnect();
                }
            }
        });
        select_unit_look_tv = (TextView) findViewById(R.id.select_unit_look_tv);
        ll_state_connected = (LinearLayout) findViewById(R.id.ll_state_connected);
        // The field name is spelled connectiong, but it is bound to ll_state_connecting.
        ll_state_connectiong = (LinearLayout) findViewById(R.id.ll_state_connecting);
        ll_state_disconnected = (LinearLayout) findViewById(R.id.ll_state_disconnect);
        tvnickname = (TextView) findViewById(R.id.nickname);
        main_wendu = (TextView) findViewById(R.id.main_wendu);
        toplog_iv = (ImageView) findViewById(R.id.toplog_iv);
        progressbar = (ColorArcProgressBar) findViewById(R.id.bar1);
        goto_body_ll = (LinearLayout) findViewById(R.id.goto_body_ll);
        // Both views route taps to this activity's own onClick, as do bodyhistory_iv, ivbodyindex
        // and Gymatebodymeasure_iv below.
        progressbar.setOnClickListener(this);
        goto_body_ll.setOnClickListener(this);
        rlActionBar = (RelativeLayout) findViewById(R.id.activity_main_actionbar_rl);
        // The same view is bound again to mainlv further down, so llContentView and mainlv refer
        // to one layout.
        llContentView = (LinearLayout) findViewById(R.id.mainlv);
        flContentView = (FrameLayout) findViewById(R.id.activity_main_content_fl);
        tv_discon = (TextView) findViewById(R.id.tv_discon);
        bodyhistory_iv = (ImageView) findViewById(R.id.bodyhistory_iv);
        bodyhistory_iv.setOnClickListener(this);
        mainactivitybust_tv = (TextView) findViewById(R.id.mainactivitybust_tv);
        mainactivitywaist_tv = (TextView) findViewById(R.id.mainactivitywaist_tv);
        mainactivityhip_tv = (TextView) findViewById(R.id.mainactivityhip_tv);
        myfragment = (View) findViewById(R.id.content_frame);
        topTextView = (TextView) findViewById(R.id.topTv);
        weiStateTv = (TextView) findViewById(R.id.tv_weight_state);
        mainlv = (LinearLayout) findViewById(R.id.mainlv);
        ivbodyindex = (ImageView) findViewById(R.id.bodyindex_iv);
        ivbodyindex.setOnClickListener(this);
        Gymatebodymeasure_iv = (LinearLayout) findViewById(R.id.Gymatebodymeasure_iv);
        Gymatebodymeasure_iv.setOnClickListener(this);
        Gymatestartmeasure_iv = (LinearLayout) findViewById(R.id.Gymatestartmeasure_iv);

        // Each dialog's title and message are set once here by joining two string resources.
        loginDialog = new ProgressDialog(this);
        loginDialog.setTitle(getResources().getString(R.string.tips));
        loginDialog.setMessage(getResources().getString(
                R.string.connectingservers)
                + getResources().getString(R.string.loading));

        getfimilydataDialog = new ProgressDialog(this);
        getfimilydataDialog.setTitle(getResources().getString(R.string.tips));
        getfimilydataDialog.setMessage(getResources().getString(
                R.string.connectingserverss)
                + getResources().getString(R.string.loading));

        user = new UserInfos();
        mainbmi_tv = (TextView) findViewById(R.id.mainbmi_tv);
        mainweight_tv = (TextView) findViewById(R.id.mainweight_tv);
        mainweightdot_tv = (TextView) findViewById(R.id.mainweightdot_tv);
        mainfat_tv = (TextView) findViewById(R.id.mainfat_tv);
        mainwater_tv = (TextView) findViewById(R.id.mainwater_tv);
        mainmuscle_tv = (TextView) findViewById(R.id.mainmuscle_tv);
        mainbodyage_tv = (TextView) findViewById(R.id.mainbodyage_tv);
        muscle_sd_tv = (TextView) findViewById(R.id.muscle_sd_tv);
        tv_water_state = (TextView) findViewById(R.id.tv_water_state);
        mainfat_state_tv = (TextView) findViewById(R.id.mainfat_state_tv);
        dynamicArcView = (DecoView) findViewById(R.id.dynamicArcView);
        dynamicArcView1 = (DecoView) findViewById(R.id.dynamicArcView1);
        dynamicArcView2 = (DecoView) findViewById(R.id.dynamicArcView2);
        llUserSwitch = (LinearLayout) findViewById(R.id.ll_user_switch);
        ivHead = (ImageView) findViewById(R.id.iv_user_head);
        SharedPreferences userShareInfo = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // A missing key yields "0" and an empty value is replaced with "aaa", so the avatar URL
        // always ends with a file name segment.
        String photo = userShareInfo.getString("parentphoto", "0");
        if(TextUtils.isEmpty(photo)){
            photo="aaa";
        }
        // Loads the avatar from the server's userphoto path into ivHead.
        ShowImage.ShowImage(ivHead, "http://203.0.113.10/api.example/public_html/app/"
                + "userphoto/" + photo);

        llUserSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUserListDialog();
            }

        });
        // 点击观察评估历史
        dynamicArcView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果uid和历史数据都没有，那么就返回
                if (userid1 == null && historyBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            BodyReport.class);
                    // 现在跳转的现在新的bodyreport
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1", userid1);
                    // historyBundle is a reused field, so every tap overwrites the same
                    // "historyBean" key before the bundle is copied into the intent.
                    historyBundle.putSerializable("historyBean", historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent);
                }

            }
        });
        // Same behaviour as the first arc chart: opens BodyReport with action "1", userid1, the
        // history bundle and visitorBmi.
        dynamicArcView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userid1 == null && historyBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            BodyReport.class);
                    // 现在跳转的现在新的bodyreport
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1", userid1);
                    historyBundle.putSerializable("historyBean", historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent);
                }

            }
        });
        // Third arc chart, with the same BodyReport launch as the two above.
        dynamicArcView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userid1 == null && historyBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            BodyReport.class);
                    // 现在跳转的现在新的bodyreport
                    intent.putExtra("action", "1");
                    intent.putExtra("userid1", userid1);
                    historyBundle.putSerializable("historyBean", historyBean);
                    intent.putExtras(historyBundle);
                    intent.putExtra("visitorBmi", visitorBmi);
                    startActivity(intent);
                }

            }
        });

        // Each ring gets one series with range 0 to 100 and a starting value of 100, hidden at
        // first, so later code only needs to move and reveal it.
        dynamicArcView.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.foottext))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(3f)
                .build());
        dynamicArcView1.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.foottext))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(3f)
                .build());
        dynamicArcView2.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.foottext))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(3f)
                .build());
        ShowCircleState(0, 0, 0);

        // The views are filled in the same order as the id arrays, so index i in textViews,
        // imageViews and lls always refers to the same tab.
        for (int i = 0; i < tvnames.length; i++) {
            textViews[i] = (TextView) findViewById(tvnames[i]);

        }
        for (int i = 0; i < ivnames.length; i++) {
            imageViews[i] = (ImageView) findViewById(ivnames[i]);

        }
        //给各个tab按钮加上监听器，这是数组，对于其他同样按钮的设置很方便
        TabMenuClickListener listener = new TabMenuClickListener();
        // One shared TabMenuClickListener serves all five tabs and tells them apart by the clicked
        // view.
        for (int i = 0; i < tabllnames.length; i++) {
            lls[i] = (LinearLayout) findViewById(tabllnames[i]);
            lls[i].setOnClickListener(listener);
        }
    }

    /**
     * Ticks every 80 ms starting at once on the Timer thread and posts each UI update through
     * progressbar.post. The posted runnable reads i when it runs, not when it was posted. From i =
     * 0, the bar shows 0.1 and then 0.2, and the timer is cancelled on the second tick.
     */
    private void initWeight() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                i++;
                // Cancelling inside run still lets the current tick post its value, so the final
                // value 0.2 is drawn.
                if (i == 2) {
                    timer.cancel();
                }
                progressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setCurrentValues((float) (i * 0.1));
                    }
                });
            }
        }, 0, 80);
    }

    /**
     * Same scheme with step i * 2. From i = 0, the values go 2, 4, up to 100 over 50 ticks, which
     * takes about 4 s at 80 ms each.
     */
    private void initWeightConnectState() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                i++;
                // The stop test is an exact match on 50, so the run ends at 100 only when i is
                // below 50 when it starts.
                if (i == 50) {
                    timer.cancel();
                }
                progressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setCurrentValues((float) (i*2));
                    }
                });
            }
        }, 0, 80);
    }

    /**
     * 设置tab的文字颜色和图标
     *
     * @param v 被点击的tab
     */
    private void setBackground(View v) {
        //被点击的tab高亮，其余tab置灰
        for (int i = 0; i < lls.length; i++) {
            // Compares the clicked view with each tab container. The match gets themecolor and its
            // ivs2 icon, and every other tab is reset to textcolor and its ivs icon.
            if (lls[i].equals(v)) {
                textViews[i].setTextColor(getResources().getColor(R.color.themecolor));
                imageViews[i].setImageResource(ivs2[i]);

            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.textcolor));
                imageViews[i].setImageResource(ivs[i]);

            }
        }

    }


    @Override
    public void onClickBack() {
        // The field write and performClick run together on the UI thread, with isInCommunity set
        // first so the tab 1 click sees it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Value 0 is used by onClickBack, 1 by onClickYue and 2 by onClickHaoyou; all
                // three then click tab 1.
                isInCommunity = 0;
                lls[1].performClick();
            }
        });
    }

    @Override
    public void onClickYue() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInCommunity = 1;
                lls[1].performClick();
            }
        });

    }

    @Override
    public void onClickHaoyou() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInCommunity = 2;
                lls[1].performClick();
            }
        });
    }

    /**
     * Holds the community sub-page chosen by the callbacks above. Java allows the field to be
     * declared after the methods that use it.
     */
    private int isInCommunity = 0;

    private void showUserListDialog() {
        Intent intent = new Intent(MainActivity.this, FamilyMainDialogActivity.class);
        // FamilyMainDialogActivity receives the extra "action" with the value "action".
        intent.putExtra("action", "action");
        startActivity(intent);
    }

    /**
     * 获取身体围度历史数据
     */
    private void initBodyHistory() {
        // A new client is created for each call. The uid parameter is whatever userid1 holds at
        // call time.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", userid1);
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/")
                + "gmbodylengthhistory.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The raw response string is passed unchanged to dealBodyroundData1.
                dealBodyroundData1(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure only the base handler runs; nothing is shown and the screen keeps its
                // old data.
                super.onFailure(error, content);
            }
        });
    }

}
