/*
 * Shows a member's club page. initView reads branchid, comid, imgurl and comname from the intent,
 * binds every view and shows the club image and name. initData then posts the user id, branchid
 * and comid, and dealData fills the member card, class counts, last and next class, and a recent
 * class record list from the reply. onClick forwards values captured from that reply (coachingid,
 * branch_name, cardid, cardtype) to the coach, card-info and timetable screens. Until the reply
 * has been parsed these fields are null, or hold whatever an earlier instance stored for the
 * static ones.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.ClassStateRecordAdapter;
import com.cynerel.slidingmenu.gymate.bean.GmyclubInfoBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class Gmyclub extends Activity implements OnClickListener {

    private Button reservebtn; //预约按钮
    private ImageView backiv; //返回上一层按钮
    private ImageView gmyclassiv;// 课程表

    private ImageView memberclubimg_iv; //会员俱乐部的图标


    private LinearLayout ll_myvipimfornation;//我的会员卡信息

    private ImageView photourl_iv;//头像
    private TextView membername_tv;//名字
    private TextView gmyclubnumber_tv;//编号
    private TextView cardtypename_tv;//会籍卡种
    private TextView name2,name1;//名字
    private TextView branchname_tv;//会所名
    private TextView expired_at_tv;//到期时间
    private TextView cardid_tv;//会员卡号
    private TextView classcount_tv;//总课时
    private TextView classbalance_tv;//剩余课时
    private TextView created_at_tv;//健身次数
    private TextView classname_tv;//上节课程的课程体肤
    private TextView classnametiem_tv;//上节课程的上课时间
    private TextView nextclassname_tv;//下节课的课程

    private ListView class_record_state_lv;//课程记录


    private String imgurl;//会员卡的图片
    /**
     * branchid, comid and comname come from the launching intent; branch_name and coachingid are
     * only set once dealData parses the server reply.
     */
    private String branchid,comid,comname,branch_name,coachingid;//会所id,俱乐部id，俱乐部名字，会所名，会籍课程id
	/**
	 * Static, so they are shared by every instance of this screen, and each parsed reply
	 * overwrites them.
	 */
	public static String cardtype,cardid;
    /**
     * Kept as a field after being built from the reply and given to the class record adapter.
     */
    private GmyclubInfoBean gib;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_gmyclub);
        initView();
        // initView must run first: it reads branchid and comid from the intent, which initData
        // sends, and it binds the views that dealData writes into.
        initData();

    }
    private void initData() {
		// 发送请求，显示数据
		AsyncHttpClient async = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		// Uses the same "setting"/"userid3" preference as the other screens, with "0" when none is
		// saved.
		String   userid = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userid3", "0");
		params.put("uid", userid);
		params.put("branchid", branchid);
		params.put("comid", comid);
        // imgurl and comname are only logged here; they are not part of the request.
        Log.i("parms", userid+"//"+branchid+"//"+comid+"//"+imgurl+"//"+comname);
		async.post(MyApplication.url("http://203.0.113.10/mobile.gymate.example/public_html/gymate/gmmemberdtget.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
		                super.onSuccess(content);
						Log.i("Gmyclub", content);
		                // The reply is parsed in the callback, so the views keep their layout
		                // defaults until the response arrives.
		                dealData(content);//处理数据
		            }
					
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

				});
    	
	}
	//我的会员信息,健身俱乐部
	private void dealData(String content) {
		// Every getString below throws JSONException if its key is absent. All reads come before
		// the first setText, so one missing field leaves every view unchanged and shows the toast
		// instead.
		try {
			JSONObject jsonObject = new JSONObject(content);
			//姓名
			String surname = jsonObject.getString("surname");
			String firstname = jsonObject.getString("firstname");
			//会员俱乐部名(branch_name)
			branch_name =  jsonObject.getString("branch_name");
			//会员卡号
			cardid = jsonObject.getString("cardid");
			String cardsn = jsonObject.getString("cardsn");
			String expiredAt = jsonObject.getString("expired_at");

			String photoUrl=jsonObject.getString("photourl");
			//会籍卡种
			cardtype = jsonObject.getString("cardtype");
			String cardtypename = jsonObject.getString("cardtypename");
			// Not displayed; kept so the reserve button can pass it to Gmycoach.
			coachingid = jsonObject.getString("coachingid");

			//总课时
			String classcount=jsonObject.getString("class_count");
			//剩余课时
			String classbalance=jsonObject.getString("class_balance");
			//至今健身次数
			String created_at=jsonObject.getString("created_at");
			//上节课程的上课时间
			String deleted_at=jsonObject.getString("deleted_at");
			//上节课程
			String classname=jsonObject.getString("classname");
			//下节课程
			String nextclassname=jsonObject.getString("nextclassname");

			
			// Surname and first name are joined with no separator, e.g. "Li" and "Ming" give
			// "LiMing".
			membername_tv.setText(surname+firstname);//名字
			gmyclubnumber_tv.setText(cardsn);//俱乐部发卡编号
			cardtypename_tv.setText(cardtypename);//会籍卡种
			branchname_tv.setText(branch_name);//会所名
			// The reply holds a relative photo path, which is appended to the server's public base
			// path to form the image address.
			ShowImage.ShowImage(photourl_iv, "http://203.0.113.10/mobile.gymate.example/public_html/" + photoUrl);//头像
			// The label comes from the string resource, followed by a full-width colon and the
			// expiry value.
			expired_at_tv.setText(getResources().getString(R.string.duetime)+"："+expiredAt);//到期时间
			cardid_tv.setText(cardid);//会员卡号
			classcount_tv.setText(classcount);//总课时
			classbalance_tv.setText(classbalance);//剩余课时
			created_at_tv.setText(created_at);//至今健身次数
			classname_tv.setText(classname);//上节课程体肤
			classnametiem_tv.setText(deleted_at);//上节课程的上课时间
			nextclassname_tv.setText(nextclassname);//下节课程
			// name2 shows the branch name from the reply, while name1 was set in initView from the
			// intent's club name.
			name2.setText(branch_name);//会所名

			//解析课程记录数据
			gib = new Gson().fromJson(content, GmyclubInfoBean.class);
			//最近课程记录适配器
			ClassStateRecordAdapter classstaterecordAdapter=new ClassStateRecordAdapter(this,gib);
			//设置适配器
			class_record_state_lv.setAdapter(classstaterecordAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
			// Shown only for the JSONException path above.
			Toast.makeText(this, getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
		}
		
	}
	private void initView() {
        Intent intent=getIntent();
        intent.getStringExtra("username");
       // These intent values must be read before initData runs, since it sends branchid and comid.
       branchid= intent.getStringExtra("branchid");
       comid=intent.getStringExtra("comid");
       imgurl=intent.getStringExtra("imgurl");
       comname=intent.getStringExtra("comname");
        //预约
        reservebtn=(Button)findViewById(R.id.reserve_btn);
        reservebtn.setOnClickListener(this);

        //返回上一层按钮
        backiv=(ImageView)findViewById(R.id.gmyclubBack_iv);
        backiv.setOnClickListener(this);
        //会员俱乐部图片
        memberclubimg_iv=(ImageView)findViewById(R.id.memberclubimg_iv);
        // imgurl is a relative path from the intent, prefixed with the same server base path as
        // the member photo.
        ShowImage.ShowImage(memberclubimg_iv, "http://203.0.113.10/mobile.gymate.example/public_html/" + imgurl);

        //我的会员卡信息
        ll_myvipimfornation=(LinearLayout)findViewById(R.id.my_vip_information);
        ll_myvipimfornation.setOnClickListener(this);

        //课程表
        gmyclassiv=(ImageView)findViewById(R.id.gmyclubclass_iv);
        gmyclassiv.setOnClickListener(this);

        //健身俱乐部名字
        name1=(TextView)findViewById(R.id.gmyclubname1_tv);
        // name1 is filled right away from the intent; name2 waits for the reply.
        name1.setText(comname);
        //健身俱乐部名字
        name2=(TextView)findViewById(R.id.gmyclubname2_tv);
        //名字
        membername_tv=(TextView)findViewById(R.id.membername_tv);
        gmyclubnumber_tv=(TextView)findViewById(R.id.gmyclubnumber_tv);
        //会籍卡种
        cardtypename_tv=(TextView)findViewById(R.id.cardtypename_tv);
        //会所名
        branchname_tv=(TextView)findViewById(R.id.branchname_tv);
        photourl_iv=(ImageView)findViewById(R.id.photourl_iv);
        //到期时间
        expired_at_tv=(TextView)findViewById(R.id.expired_at_tv);
        //会员卡号
        cardid_tv=(TextView)findViewById(R.id.cardid_tv);
        //总课时
        classcount_tv=(TextView)findViewById(R.id.classcount_tv);
        //剩余课时
        classbalance_tv=(TextView)findViewById(R.id.classbalance_tv);
        //至今健身次数
        created_at_tv=(TextView)findViewById(R.id.created_at_tv);
        //上节课程体肤
        classname_tv=(TextView)findViewById(R.id.classname_tv);
        //上节课程的上课时间
        classnametiem_tv=(TextView)findViewById(R.id.classnametiem_tv);
        //下节课程
        nextclassname_tv=(TextView)findViewById(R.id.nextclassname_tv);
        //课程记录
        class_record_state_lv=(ListView)findViewById(R.id.class_record_state_lv);
	}
	@Override
	public void onClick(View v) {
		   // Branches on the clicked view's id. Each navigation case starts the next screen with
		   // extras taken from the fields at click time.
		   switch(v.getId()){
           case R.id.reserve_btn://预约按钮
               Intent intent=new Intent(Gmyclub.this,Gmycoach.class);

               intent.putExtra("branchid", branchid);
               // coachingid is null if the reply has not arrived yet; Gmycoach sends it as its
               // course parameter.
               intent.putExtra("coachingid",coachingid);

               startActivity(intent);
               break;
           case R.id.gmyclubBack_iv://返回按钮
               finish();//结束这个
               break;
           case R.id.my_vip_information://我的会员信息
               Intent intent2=new Intent(Gmyclub.this,MyVipInformationClass.class);
               // Passes the static cardid and cardtype, which hold the last values parsed by any
               // instance.
               intent2.putExtra("cardid", cardid);
			   intent2.putExtra("cardtype",cardtype);
			   startActivity(intent2);
			   break;
           case R.id.gmyclubclass_iv:// 课程表
               Intent i = new Intent(Gmyclub.this, Gclass.class);
			   // The timetable gets the branch name from the reply but branchid and comid from
			   // this screen's intent.
			   i.putExtra("branchname", branch_name);
			   i.putExtra("branchid",branchid);
			   i.putExtra("comid",comid);
			   startActivity(i);
               break;
           default:
           break;
   }
	}

}
