/*
 * Shows the member's club card: name, member number with its QR code, branch, expiry, class counts
 * and a class-state list, plus buttons that open related screens. onCreateView takes branchid,
 * comid, imgurl and comname from the host activity's intent and binds the views, then posts a
 * request. dealData parses the response twice: field by field with org.json for the text views,
 * and with Gson into GmyclubInfoBean for ClassStateRecordAdapter. coachingid and branch_name stay
 * null until this instance parses a response. cardid and cardtype are static, so they keep the
 * last value parsed by any instance.
 */
package com.cynerel.slidingmenu.gymate.ui.myclub;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ClassStateRecordAdapter;
import com.cynerel.slidingmenu.gymate.bean.GmyclubInfoBean;
import com.cynerel.slidingmenu.gymate.ui.Gclass;
import com.cynerel.slidingmenu.gymate.ui.Gmycoach;
import com.cynerel.slidingmenu.gymate.ui.MyVipInformationClass;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class PrivateTrainFragment extends Fragment implements View.OnClickListener {
    private TextView nextclassname_tv;
    private ListView class_record_state_lv;
    private ImageView photourl_iv, qrcode_iv;
    /**
     * branchid, comid, imgurl and comname are filled in initView from the host intent; coachingid
     * is filled only from the response.
     */
    private String comid, imgurl, comname, branchid, coachingid;
    private String branch_name;
    private TextView membername_tv;   // 用户名
    private TextView gmyclubnumber_tv;
    private TextView cardtypename_tv;
    private TextView branchname_tv;
    private TextView expired_at_tv;
    private ImageView memberclubimg_iv;
    private ImageView gmyclassiv;   // 团体课
    private Button reservebtn; // 预约
    private ImageView backiv; // 返回
    private TextView cardid_tv;
    private TextView classcount_tv;
    private TextView classbalance_tv;
    private TextView created_at_tv;
    private TextView classname_tv;
    private TextView classnametiem_tv;
    private TextView name2, name1;
    private LinearLayout ll_myvipimfornation;
    private GmyclubInfoBean clubInfo;
    Bitmap bitmap;
    /**
     * These are static, so they outlive the fragment and are overwritten by every parse. The
     * member-information button reads them.
     */
    public static String cardtype, cardid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myview = inflater.inflate(R.layout.activity_gmyclub, null);
        // initView must run before initData, because it sets branchid and comid, which the request
        // sends.
        initView(myview);
        initData();
        return myview;
    }

    // 加载数据
    private void initData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user id comes from the setting preferences under key userid3; when that key is
        // absent, the literal "0" is sent as uid.
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("setting",
                Activity.MODE_PRIVATE);
        String userid = mySharedPreferences.getString("userid3", "0");
        params.put("uid", userid);
        params.put("branchid", branchid);
        params.put("comid", comid);
        Log.i("parms", userid + "//" + branchid + "//" + comid + "//" + imgurl + "//" + comname);
        client.post(MyApplication.url("http://203.0.113.10/mobile.fitness.example/public_html/fitness/gmmemberdtget.php"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Failure only calls super, so the views keep their layout defaults.
                dealData(content);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    private void dealData(String content) {
        // The callback can arrive after the fragment is detached. getActivity() is then null and
        // the later getResources() and adapter calls need an activity, so the response is dropped.
        if (getActivity() == null) {
            return;
        }
        try {
            // Every key is read with getString before any view is touched. A missing key throws,
            // which leaves every view unchanged, while branch_name, cardid, cardtype and
            // coachingid keep whatever was assigned before the throw.
            JSONObject object = new JSONObject(content);
            String surname = object.getString("surname");
            String firstname = object.getString("firstname");
            branch_name = object.getString("branch_name");
            cardid = object.getString("cardid");
            String cardsn = object.getString("cardsn");
            String expiredAt = object.getString("expired_at");
            String photourl = object.getString("photourl");
            cardtype = object.getString("cardtype");
            String cardtypename = object.getString("cardtypename");
            coachingid = object.getString("coachingid");
            String classcount = object.getString("class_count");
            String classbalance = object.getString("class_balance");
            String created_at = object.getString("created_at");
            String deleted_at = object.getString("deleted_at");
            String classname = object.getString("classname");
            String nextclassname = object.getString("nextclassname");

            // 设置控件显示数据
            membername_tv.setText(surname + firstname);
            gmyclubnumber_tv.setText(cardsn);  // 会员号
            cardtypename_tv.setText(cardtypename);
            //生成二维码
            bitmap = EncodingUtils.createQRCode(cardsn, 500, 500, null);
            // The QR bitmap encodes cardsn, the same member number shown above, at 500 by 500
            // pixels, and is kept in the bitmap field.
            qrcode_iv.setImageBitmap(bitmap);
            branchname_tv.setText(branch_name);
            ShowImage.ShowImage(photourl_iv, "http://203.0.113.10/mobile.fitness.example/public_html/" + photourl);
            // The expiry line is the localized duetime label, a full-width colon, then the raw
            // expired_at string.
            expired_at_tv.setText(getResources().getString(R.string.duetime) + "：" + expiredAt);
            cardid_tv.setText(cardid);
            Log.i("------------------", "ssssss" + classcount);
            classcount_tv.setText(classcount);
            classbalance_tv.setText(classbalance); // 剩余次数
            created_at_tv.setText(created_at);
            classname_tv.setText(classname);
            // This view is filled from deleted_at, not from a class-time key.
            classnametiem_tv.setText(deleted_at);
            nextclassname_tv.setText(nextclassname);
            // name2 repeats the branch name from the response, while name1 shows comname from the
            // intent.
            name2.setText(branch_name);
            Gson gson = new Gson();
            // 解析授课状态Json
            String json = content;
            // Gson parses the same response text a second time. This runs only if every org.json
            // read above succeeded.
            clubInfo = gson.fromJson(json, GmyclubInfoBean.class);
            ClassStateRecordAdapter classStateRecordAdapter = new ClassStateRecordAdapter(getActivity(), clubInfo);
            class_record_state_lv.setAdapter(classStateRecordAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(View myview) {
        // The extras come from the host activity's intent, so this fragment shows whatever branch
        // and club TabclubActivity was started with.
        Intent intent = getActivity().getIntent();
        intent.getStringExtra("username");
        branchid = intent.getStringExtra("branchid");
        comid = intent.getStringExtra("comid");
        imgurl = intent.getStringExtra("imgurl");
        comname = intent.getStringExtra("comname");
        reservebtn = (Button) myview.findViewById(R.id.reserve_btn);
        reservebtn.setOnClickListener(this);
        backiv = (ImageView) myview.findViewById(R.id.gmyclubBack_iv);
        backiv.setOnClickListener(this);
        memberclubimg_iv = (ImageView) myview.findViewById(R.id.memberclubimg_iv);
        ShowImage.ShowImage(memberclubimg_iv, "http://203.0.113.10/mobile.fitness.example/public_html/" + imgurl);
        ll_myvipimfornation = (LinearLayout) myview.findViewById(R.id.my_vip_information);
        ll_myvipimfornation.setOnClickListener(this);
        gmyclassiv = (ImageView) myview.findViewById(R.id.gmyclubclass_iv);
        gmyclassiv.setOnClickListener(this);
        name1 = (TextView) myview.findViewById(R.id.gmyclubname1_tv);
        name1.setText(comname);
        name2 = (TextView) myview.findViewById(R.id.gmyclubname2_tv);
        membername_tv = (TextView) myview.findViewById(R.id.membername_tv);
        gmyclubnumber_tv = (TextView) myview.findViewById(R.id.gmyclubnumber_tv);
        cardtypename_tv = (TextView) myview.findViewById(R.id.cardtypename_tv);
        branchname_tv = (TextView) myview.findViewById(R.id.branchname_tv);
        photourl_iv = (ImageView) myview.findViewById(R.id.photourl_iv);
        qrcode_iv = (ImageView) myview.findViewById(R.id.qrcode_iv);
        expired_at_tv = (TextView) myview.findViewById(R.id.expired_at_tv);
        cardid_tv = (TextView) myview.findViewById(R.id.cardid_tv);
        classcount_tv = (TextView) myview.findViewById(R.id.classcount_tv);
        classbalance_tv = (TextView) myview.findViewById(R.id.classbalance_tv);
        created_at_tv = (TextView) myview.findViewById(R.id.created_at_tv);
        classname_tv = (TextView) myview.findViewById(R.id.classname_tv);
        classnametiem_tv = (TextView) myview.findViewById(R.id.classnametiem_tv);
        nextclassname_tv = (TextView) myview.findViewById(R.id.nextclassname_tv);
        class_record_state_lv = (ListView) myview.findViewById(R.id.class_record_state_lv);

    }

    /**
     * Each case builds a new intent; clicks on any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Starts a new TabclubActivity rather than finishing this one. It passes branchname,
            // branchid and comid but not imgurl or comname, so the fragment in the new activity
            // reads those two as null.
            case R.id.gmyclubBack_iv: // 返回俱乐部
                intent = new Intent(getActivity(), TabclubActivity.class);
                intent.putExtra("branchname", branch_name);  // 支行名
                intent.putExtra("branchid", branchid); // 支行id
                intent.putExtra("comid", comid);
                startActivity(intent);
                break;
            case R.id.gmyclubclass_iv: // 团体课
                intent = new Intent(getActivity(), Gclass.class);
                intent.putExtra("branchname", branch_name);  // 支行名
                intent.putExtra("branchid", branchid); // 支行id
                intent.putExtra("comid", comid);
                startActivity(intent);
                break;
            case R.id.my_vip_information:  //会员资料
                // cardid and cardtype are taken from the static fields and are null if no response
                // has been parsed yet.
                intent = new Intent(getActivity(), MyVipInformationClass.class);
                intent.putExtra("cardid", cardid);
                intent.putExtra("cardtype", cardtype);
                startActivity(intent);
                break;
            case R.id.reserve_btn:  // 预约--跳转到接收一个参数选中的那个教练
                // coachingid comes from the response; before a response arrives, this extra is
                // null.
                intent = new Intent(getActivity(), Gmycoach.class);
                intent.putExtra("branchid", branchid); // 支行id
                intent.putExtra("coachingid", coachingid);  // 教练id
                startActivity(intent);
                break;
        }
    }
}
