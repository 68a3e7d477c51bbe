/*
 * Shows a dialog-sized screen that lists the signed-in parent and their family members from the
 * server. From it the user can pick whom to act for, edit or delete a member, add one, or go on as
 * a visitor. onCreate sizes the window, reads the parent's nickname, uid and photo from the
 * "setting" preferences and reads the launching intent. getFamilyListData then posts the parent
 * uid and, on a return code of "0", replaces data and calls valuationView to build the header row,
 * swipe menu, click handlers and adapter. Picking a row stores its uid under "userid3". It then
 * opens the baby screen, uploads a carried-in measurement through UpLoadData when launched with
 * action "tofamily", or confirms a switch back to MainActivity. The fields familyuid, historyBean
 * and data carry state between these steps.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bean.SavedDataBean;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭成员界面
 */
public class FamilyMainDialogActivity extends Activity implements View.OnClickListener{
    /**
     * Checkbox found under cb_user in the activity layout itself. The visitor row checks it, and
     * picking any list row clears it.
     */
    private CheckBox cbUser;
    private ImageButton add_family_btn;
    private ImageButton family_back_btn;
    private RelativeLayout visitor_rl;
    private SwipeMenuListView my_lv;
    private FamilyAdapter1 adapter;
    /**
     * Family list shown by the adapter. It starts as the application-wide copy and is replaced by
     * the parsed server response in getFamilyListData.
     */
    private FamilyRootData data;
    private FamilyMemberBean memberBean;
    /**
     * The header row's own cb_user checkbox. It is assigned only in valuationView, so it stays
     * null until the family list has loaded.
     */
    private CheckBox checkBox;
    private String uid;
    /**
     * Measurement carried in by a "tofamily" launch. Otherwise it stays an empty HistoryBean, and
     * initHistory's failure path may zero it.
     */
    private HistoryBean historyBean;
    /**
     * Latest record for the selected uid, filled by initHistory on success.
     */
    private HistoryBean historyBeanrecord;
    /**
     * Non-null while the follow-up dialog in UpLoadData is being shown. Both dialog buttons set it
     * back to null so a later upload can build a new one.
     */
    private AlertDialog.Builder builder;
    /**
     * Filled from the "userid1" extra only when the activity is launched with action "tofamily".
     */
    private String parentuid = "";
    AlertDialog dialog;
    String familysnikename;
    String familymynickname;
    String familysgender;
    String familysage;
    String familysheight;
    /**
     * Uid of the person currently chosen. UpLoadData, initHistory and SaveDataInLocal all send or
     * store it, so the row click sets it before calling them.
     */
    private String familyuid = "";
    String photo = "";
    String familymyuid;
    /**
     * Positions in the saved-data list whose uid matches familyuid, rebuilt on each
     * SaveDataInLocal call.
     */
    List<Integer> indexlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_family_main1);

        Display display=this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp= this.getWindow().getAttributes();
        // Makes the window 68% of the display width: on a 1080 px display, (int)(1080 * 0.68f)
        // gives 734 px.
        lp.width= (int) (display.getWidth()*0.68f);
        // Multiplying and dividing by 16 in integer math leaves the height as it was: WRAP_CONTENT
        // (-2) gives -32 / 16 = -2.
        lp.height=lp.height*16/16;
        lp.dimAmount= (float) 0.5;//设置对话框以外地方的透明度
        Window window=this.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);//设置对话框位置
        data = new FamilyRootData();
        // The fresh object is replaced at once by the application-wide data, which may be null
        // until the server answers.
        data = MyApplication.getinstans().getFamilyRootData();

        // Each key falls back to "0" when it has never been written.
        SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        familymynickname = sharedPreferences.getString("parentnickname", "0");
        uid = sharedPreferences.getString("parentuid", "0");
        photo = sharedPreferences.getString("parentphoto", "0");
        // An empty photo name is replaced by a fixed non-empty name, so the header image URL built
        // in valuationView always ends in a file part.
        if (TextUtils.isEmpty(photo)){
            photo = "aaa";
        }
        memberBean = new FamilyMemberBean();
        memberBean = MyApplication.getinstans().getFamilyMemberBean();
        historyBean = new HistoryBean();
        historyBeanrecord  = new HistoryBean();
        Intent intent = getIntent();
        // The launching intent must carry an "action" extra; the row click handler reads it again
        // later.
        if(!intent.getStringExtra("action").equals("")){

            // Only a "tofamily" launch brings a measurement and a target user id with it.
            if(intent.getStringExtra("action").equals("tofamily")){
                historyBean=(HistoryBean)intent.getSerializableExtra("historyBean");
                parentuid=intent.getStringExtra("userid1");
            }
        }
        // initView must run first, because the list callback later uses my_lv and cbUser.
        initView();
        getFamilyListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the list UI from data. getFamilyListData calls it after a successful load. The header
     * added here takes list position 0 for the parent, so a list position n from onItemClick maps
     * to multiuserlist index n - 1.
     */
    private void valuationView(){
        if (data != null) {
            View view = View.inflate(this, R.layout.family_item1, null);
            getSharedPreferences("setting", Context.MODE_PRIVATE);
            familymyuid = MyApplication.getinstans().getParentuid();
            ImageView family_head_iv = (ImageView) view.findViewById(R.id.family_head_iv);
            // The header image is loaded from the server's user-photo folder plus the stored photo
            // file name.
            ShowImage.ShowImage(family_head_iv, "http://203.0.113.10/mobile.example/public_html/app/userphoto/" + photo);
            TextView family_role_tv = (TextView) view.findViewById(R.id.family_role_tv);
            TextView family_name_tv = (TextView) view.findViewById(R.id.family_name_tv);
            checkBox = (CheckBox) view.findViewById(R.id.cb_user);
            family_name_tv.setText(familymynickname.trim());
            family_role_tv.setText(getResources().getString(R.string.mel));
            my_lv.addHeaderView(view);
            //设置滑动类型
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "open" item

                    SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());

                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,206)));
                    // set item width
                    openItem.setWidth(300);
                    // set item title
                    openItem.setTitle(getResources().getString(R.string.edit));
                    // set item title fontsize
                    openItem.setTitleSize(18);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(200);
                    // set item title
                    deleteItem.setTitle(getResources().getString(R.string.delete));
                    // set item title fontsize
                    deleteItem.setTitleSize(18);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            my_lv.setMenuCreator(creator);

            my_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Index 0 opens AddFamilyActivity prefilled with the member at this position,
                    // with addflag "2". Index 1 deletes that member on the server.
                    switch (index) {
                        case 0://修改
                            Intent intent = new Intent(FamilyMainDialogActivity.this, AddFamilyActivity.class);
                            intent.putExtra("photo", data.getMultiuserlist().get(position).getPhoto());
                            intent.putExtra("nickname", data.getMultiuserlist().get(position).getNickname());
                            intent.putExtra("gender", data.getMultiuserlist().get(position).getGender());
                            intent.putExtra("age", data.getMultiuserlist().get(position).getAge());
                            intent.putExtra("height", data.getMultiuserlist().get(position).getHeight());
                            intent.putExtra("relation", data.getMultiuserlist().get(position).getRelationship());
                            intent.putExtra("uid", data.getMultiuserlist().get(position).getUid());
                            intent.putExtra("addflag", "2");
                            Log.i("intent",intent.toString());
                            startActivity(intent);
                            break;
                        case 1:
                            DeleteFamilyInfo(position);
                            break;
                    }
                    // Returning false lets the swipe list close the menu after the click.
                    return false;
                }
            });

            // Only a leftward swipe opens a row's menu.
            my_lv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
            my_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    // All selections are cleared first, so at most one member ends up marked.
                    for (FamilyRootData.Multiuserlist multiuserlist : data.getMultiuserlist()) {
                        multiuserlist.setSelected(false);
                    }

                    // Position 0 is the parent's header row. Any other position marks the member
                    // one index lower: tapping position 2 selects multiuserlist index 1.
                    if (position == 0) {
                        cbUser.setChecked(false);
                        checkBox.setChecked(true);
                    } else {
                        cbUser.setChecked(false);
                        checkBox.setChecked(false);
                        data.getMultiuserlist().get(position - 1).setSelected(true);
                    }
                    // Redraws the rows so the new selection shows.
                    adapter.notifyDataSetChanged();
                    SharedPreferences sp;
                    String nickname = familymynickname;
                    String familylistsid = "";
                    // For the parent, the uid comes from preferences and is saved as "userid3".
                    // The label is set to a fixed string that differs from the baby label, so the
                    // parent never takes the baby branch.
                    if(position == 0){
                        sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
                        familyuid = sp.getString("parentuid","0");
                        sp.edit().putString("userid3", familyuid).commit();
                        familylistsid = "我";
                    }else{
                            // For a member, the member uid is saved as "userid3" with a
                            // synchronous commit. initHistory then fetches that member's latest
                            // record in the background.
                            MyApplication.getinstans().setIslinshi(false);
                            familyuid = data.getMultiuserlist().get(position - 1).getUid();
                            familylistsid = data.getMultiuserlist().get(position - 1).getRelationship();
                            nickname = data.getMultiuserlist().get(position - 1).getNickname();
                            sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("userid3", familyuid);
                            editor.commit();
                            initHistory();
                    }
                    // A member whose relationship equals the fixed baby label goes to
                    // WithBabyActivity with its uid and nickname, and this screen closes.
                    if(familylistsid.equals("婴儿")) {
                        MyApplication.getinstans().setIslinshi(false);
                        startActivity(new Intent(FamilyMainDialogActivity.this, WithBabyActivity.class).setAction("action_my_baby").putExtra("babyuid",familyuid).putExtra("babynickname",nickname));
                        finish();
                    }else {
                        // A "tofamily" launch uploads the carried-in measurement under the uid
                        // just chosen instead of asking for confirmation.
                        if(getIntent().getStringExtra("action").equals("tofamily")){
                            UpLoadData(historyBean);//上传数据
                        }else{
                            MyApplication.getinstans().setIslinshi(false);
                            // Otherwise a confirmation dialog is built from dialog_gomain and
                            // centred before it is shown.
                            View dialogView = View.inflate(FamilyMainDialogActivity.this, R.layout.dialog_gomain, null);
                            dialog = new AlertDialog.Builder(FamilyMainDialogActivity.this).setView(dialogView).create();
                            Window window =dialog.getWindow();
                            WindowManager.LayoutParams layoutParams =window.getAttributes();
                            layoutParams.gravity= Gravity.CENTER;
                            window.setAttributes(layoutParams);
                            dialog.show();
                            TextView dialog_delete_train_plan_ok = (TextView) dialogView.findViewById(R.id.dialog_delete_train_plan_ok);
                            TextView dialog_delete_train_plan_back = (TextView) dialogView.findViewById(R.id.dialog_delete_train_plan_back);
                            TextView dialog_delete_train_plan_text = (TextView) dialogView.findViewById(R.id.dialog_delete_train_plan_text);
                            dialog_delete_train_plan_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On confirm, MainActivity gets action "1", the application
                                    // index is set to -1, and a "qiehuan_disconnect" broadcast
                                    // goes out before the switch.
                                    Intent intent = new Intent(FamilyMainDialogActivity.this,MainActivity.class);
                                    MyApplication.getinstans().setIndex(-1);
                                    intent.putExtra("action","1");
                                    sendBroadcast(new Intent().setAction("qiehuan_disconnect"));
                                    // For the parent, only the uid, nickname and stored photo name
                                    // are passed. A member also passes age, height, gender and
                                    // photo. initHistory runs again for the chosen uid in both
                                    // cases.
                                    if(position==0){//我
                                        familyuid = uid;
                                        familysnikename = familymynickname;
                                        initHistory();
                                        intent.putExtra("uid",familyuid);
                                        intent.putExtra("nickname",familysnikename);
                                        intent.putExtra("photoUrl",photo);
                                    }else{
                                        familyuid = data.getMultiuserlist().get(position - 1).getUid();
                                        familysnikename = data.getMultiuserlist().get(position - 1).getNickname();
                                        familysage = data.getMultiuserlist().get(position - 1).getAge();
                                        familysheight = data.getMultiuserlist().get(position - 1).getHeight();
                                        familysgender = data.getMultiuserlist().get(position - 1).getGender();
                                        initHistory();
                                        intent.putExtra("uid", familyuid);
                                        intent.putExtra("age", familysage);
                                        intent.putExtra("height", familysheight);
                                        intent.putExtra("nickname", familysnikename);
                                        intent.putExtra("gender", familysgender);
                                        intent.putExtra("photoUrl",data.getMultiuserlist().get(position - 1).getPhoto());
                                    }
                                    // Starts MainActivity, dismisses the dialog, then closes this
                                    // screen.
                                    startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog_delete_train_plan_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancelling only dismisses the dialog. The selection and the
                                    // "userid3" value already written stay in place.
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });
            // The adapter is attached last, after the header view is added. ListView on older
            // platform releases requires headers to be added before setAdapter.
            adapter = new FamilyAdapter1(this, data);
            my_lv.setAdapter(adapter);
        }
    }

    /**
     * Binds the buttons, visitor row and list. The add button, back button and visitor row are all
     * routed to this activity's onClick.
     */
    private void initView() {
        add_family_btn = (ImageButton) findViewById(R.id.add_family_btn);
        family_back_btn = (ImageButton) findViewById(R.id.family_back_btn);
        add_family_btn.setOnClickListener(this);
        family_back_btn.setOnClickListener(this);
        visitor_rl = (RelativeLayout) findViewById(R.id.visitor_rl);
        visitor_rl.setOnClickListener(this);
        my_lv = (SwipeMenuListView) findViewById(R.id.my_lv);
        // This cb_user comes from the activity layout, not the header row, even though the two
        // share the id.
        cbUser = (CheckBox) findViewById(R.id.cb_user);
    }

    /**
     * 删除数据
     */
    private void DeleteFamilyInfo(final int position) {
        // Deletes the member at position on the server. The member's uid is captured up front so
        // the callback removes the matching entry by uid.
        RequestParams params = new RequestParams();
        final String deluid = data.getMultiuserlist().get(position).getUid();
        params.put("uid", deluid);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmmultiuserdelete.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    // Only a return code of "0" changes the list. Other codes and HTTP failures
                    // show nothing, and a malformed body is only printed.
                    if (object.getString("return").equals("0")) {
                        Toast.makeText(FamilyMainDialogActivity.this, getResources().getString(R.string.deleteok), Toast.LENGTH_SHORT).show();
                        // Removes the first entry with the deleted uid. The break ends the loop
                        // right after removal, so the shifting indices are never read.
                        for (int i = 0; i < data.getMultiuserlist().size(); i++) {
                            if (deluid.equals(data.getMultiuserlist().get(i).getUid())) {
                                data.getMultiuserlist().remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * 获取家庭列表数据
     */
    private void getFamilyListData() {
        // Loads the family list for the parent uid. On return code "0", Gson parses the whole
        // response body into FamilyRootData, replacing data, and the UI is then built from it.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("parentuid", uid);
        client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmmultiuserlist.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    if (object.getString("return").equals("0")) {
                        Gson gson = new Gson();
                        data = gson.fromJson(content, FamilyRootData.class);
                        valuationView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON gets the same network-error toast as an HTTP
                    // failure.
                    Toast.makeText(FamilyMainDialogActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(FamilyMainDialogActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The AddFamilyActivity intent is built up front. The back button ignores it and only
        // closes this screen.
        Intent intent=new Intent(FamilyMainDialogActivity.this,AddFamilyActivity.class);
        switch (v.getId()) {
            case R.id.add_family_btn:
                // addflag "0" marks the add button, "1" the visitor row and "2" the edit swipe
                // item, so AddFamilyActivity can tell the three entries apart.
                intent.putExtra("parentuid",MyApplication.getinstans().getParentuid());
                intent.putExtra("addflag","0");
                startActivity(intent);
                break;

            case R.id.family_back_btn:
                finish();
                break;
            case R.id.visitor_rl:
                // The adapter is set in valuationView together with checkBox, so this check also
                // keeps checkBox from being used before the list loads.
                if (adapter != null) {
                    for (FamilyRootData.Multiuserlist multiuserlist : data.getMultiuserlist()) {
                        multiuserlist.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    checkBox.setChecked(false);
                }
                cbUser.setChecked(true);
                intent.putExtra("addflag","1");
                startActivity(intent);
                break;
        }
    }






    /**
     * Posts familyuid and eleven measurement values, each sent as a string, to the body-index
     * endpoint. On return code "0" it moves on to MeasureBody or BodyReport with the same
     * measurement and uid. A failure is only logged, and the screen stays open.
     */
    private void UpLoadData(final HistoryBean historyBean){

        RequestParams params = new RequestParams();
        params.put("uid", familyuid);
        params.put("weight",String.valueOf(historyBean.getWeight()));
        params.put("bmi",String.valueOf(historyBean.getBmi()));
        params.put("fat",String.valueOf(historyBean.getFat()));
        params.put("water",String.valueOf(historyBean.getWater()));
        params.put("bone",String.valueOf(historyBean.getBone()));
        params.put("bmr",String.valueOf(historyBean.getBmr()));
        params.put("muscle",String.valueOf(historyBean.getMuscle()));
        params.put("bodyage",String.valueOf(historyBean.getBodyage()));
        params.put("visceralfat",String.valueOf(historyBean.getVisceralfat()));
        params.put("protein",String.valueOf(historyBean.getProtein()));
        params.put("underfat",String.valueOf(historyBean.getUnderfat()));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmbodyindexinsert.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("postbodyindexdata", "success");
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    if(object.getString("return").equals("0"))
                    {
                        // When the current device name equals one specific value, the user is
                        // asked whether to go on measuring or open the report. For any other
                        // device, a toast is shown and the report opens directly.
                        if(MyApplication.Current_device_name.equals("Gymate_S"))
                        {
                            // Building the dialog only while builder is null stops a second dialog
                            // from stacking on top of an open one.
                            if(builder == null){
                                builder = new AlertDialog.Builder(FamilyMainDialogActivity.this);
                                builder.setTitle(getResources().getString(R.string.tips));
                                builder.setMessage(getResources().getString(R.string.chooseToGirth));
                                builder.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //继续测量
                                        dialog.dismiss();
                                        builder=null;

                                        Intent intent = new Intent(FamilyMainDialogActivity.this,MeasureBody.class);
                                        Bundle bundle=new Bundle();
                                        intent.putExtra("action","1");
                                        // putExtras copies the bundle's contents at the time of
                                        // the call. This first call therefore adds nothing, and
                                        // the second call, made after historyBean is put in,
                                        // carries the measurement.
                                        intent.putExtras(bundle);
                                        intent.putExtra("userid1",familyuid);
                                        bundle.putSerializable("historyBean",historyBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                builder.setNegativeButton(getResources().getString(R.string.cansle), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //去看报告
                                        dialog.dismiss();
                                        builder=null;
                                        // Opens BodyReport with the same extras the no-dialog
                                        // branch uses: the measurement, action "1" and the chosen
                                        // uid.
                                        Intent intent = new Intent(FamilyMainDialogActivity.this,BodyReport.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putSerializable("historyBean",historyBean);
                                        intent.putExtras(bundle);
                                        intent.putExtra("action","1");
                                        intent.putExtra("userid1",familyuid);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                builder.create().show();
                            }
                        }else
                            {
                            Toast.makeText(FamilyMainDialogActivity.this,"保存成功", Toast.LENGTH_SHORT).show();
                            // Both routes to BodyReport pass historyBean, action "1" and userid1
                            // set to familyuid, then close this screen.
                            Intent intent = new Intent(FamilyMainDialogActivity.this,BodyReport.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("historyBean",historyBean);
                            intent.putExtras(bundle);
                            intent.putExtra("action","1");
                            intent.putExtra("userid1",familyuid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();


                            }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {

                super.onFailure(error, content);
                Log.i("postbodyindexdata", "notsuccess");

            }
        });
    }

    private void initHistory() {
        // Fetches the latest record for familyuid. On return code "0", it keeps the parsed record
        // in historyBeanrecord and writes its weight under "weight" in the "setting" preferences.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", familyuid);//uid
        client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmbodyevaluatingid.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject object = null;
                Gson gson = new Gson();
                try {
                    object = new JSONObject(content);
                    if (object.getInt("return") == 0) {
                        historyBeanrecord = gson.fromJson(content,HistoryBean.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("historyBean",historyBeanrecord);
                        SharedPreferences pp = getSharedPreferences("setting", Context.MODE_PRIVATE);
                        String weight=historyBeanrecord.getWeight();
                        // An empty weight is stored as "0".
                        if(weight.equals("")){
                            weight="0";
                        }
                        // parseFloat checks that the weight is numeric before the write. A
                        // non-numeric value throws, and nothing is stored.
                        Float.parseFloat(weight);
                        SharedPreferences.Editor editor= pp.edit();
                        editor.putString("weight",weight);
                        editor.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(FamilyMainDialogActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
                // The constant-first equals stays null-safe when the "action" extra is missing. A
                // "tofamily" launch keeps its carried-in measurement instead of having it zeroed.
                if (!"tofamily".equals(getIntent().getStringExtra("action"))) {
                    invanithisitorybean();
                }
                // After a failed fetch, the stored weight is set to "0".
                SharedPreferences pp = getSharedPreferences("setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= pp.edit();
                editor.putString("weight","0");
                editor.commit();
            }
        });
    }

    private void SaveDataInLocal(){
        // Builds an entry holding familyuid, the current time in milliseconds as a string and the
        // current historyBean. It then walks the application-wide saved list, recording in
        // indexlist each position whose uid matches familyuid. When the list is empty, nothing is
        // added.
        SavedDataBean savedDataBean=new SavedDataBean();
        indexlist.clear();
        savedDataBean.setUid(familyuid);
        savedDataBean.setMulits(System.currentTimeMillis()+"");
        savedDataBean.setHistoryBean(historyBean);
        if(!MyApplication.getinstans().getSavedDataBeanList().isEmpty()){
            int k = 0;
            for (int i = 0; i < MyApplication.getinstans().getSavedDataBeanList().size(); i++) {
                if(MyApplication.getinstans().getSavedDataBeanList().get(i).getUid().equals(familyuid)){
                    k++;
                    indexlist.add(i);
                    // At the second matching entry, the two matches' stored time strings are
                    // parsed and compared to decide which one is removed before the new entry is
                    // appended.
                    if(k==2){
                        if(Integer.valueOf(MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(0)).getMulits())<Integer.valueOf(MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(1)).getMulits())){
                            MyApplication.getinstans().getSavedDataBeanList().remove(indexlist.get(0));
                            MyApplication.getinstans().getSavedDataBeanList().add(savedDataBean);
                        }else {
                            MyApplication.getinstans().getSavedDataBeanList().remove(indexlist.get(1));
                            MyApplication.getinstans().getSavedDataBeanList().add(savedDataBean);
                        }
                    }else {
                        MyApplication.getinstans().getSavedDataBeanList().add(savedDataBean);
                    }
                }else {
                    MyApplication.getinstans().getSavedDataBeanList().add(savedDataBean);
                }
            }
        }else {
            MyApplication.getinstans().getSavedDataBeanList();
        }
    }




    /**
     * Sets every measurement, standard and girth field of historyBean to "0". initHistory's
     * failure path calls it when the screen was not launched with "tofamily".
     */
    public void invanithisitorybean() {
        historyBean.setWeight("0");
        historyBean.setBmi("0");
        historyBean.setFat("0");
        historyBean.setMuscle("0");
        historyBean.setWater("0");
        historyBean.setBone("0");
        historyBean.setBodyage("0");
        historyBean.setBmr("0");
        historyBean.setProtein("0");
        historyBean.setVisceralfat("0");
        historyBean.setSd_fat("0");
        historyBean.setSd_weight("0");
        historyBean.setSd_BMI("0");
        historyBean.setSd_bmr("0");
        historyBean.setSd_bodyage("0");
        historyBean.setSd_bone("0");
        historyBean.setSd_muscle("0");
        historyBean.setSd_protein("0");
        historyBean.setSd_water("0");
        historyBean.setSd_visceralfat("0");
        historyBean.setShoulder("0");
        historyBean.setChest("0");
        historyBean.setWaist("0");
        historyBean.setHip("0");
        historyBean.setBicep("0");
        historyBean.setThigh("0");
        historyBean.setCalf("0");
    }
}
