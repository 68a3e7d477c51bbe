/*
 * Collects seven body-girth measurements through one shared text field and posts them to the
 * server. Tapping one of the seven part labels sets flag to that part's number (1 to 7), swaps the
 * figure image for the user's gender, highlights the label and loads that part's stored value into
 * the field. A text watcher writes every edit back into map under the current flag, and setMark
 * shows a tick for each non-empty part. The finish button posts all values, sending blanks as "0",
 * and on a "0" return code copies them into MainActivity's shared history bean and opens the
 * report screen.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class HandInput extends Activity implements View.OnClickListener{
	private Button handinputfinish_btn;
	private ImageView handinputBack_iv;//点击返回上界面图标
    private ImageView man_iv;//点击标志背景图
    private EditText measurebodyresult_et;
    private ProgressDialog loginDialog;
    /**
     * Number of the part being edited, 1 to 7; the text watcher uses it as the map key, so it must
     * be set before the field's text is replaced.
     */
    private int flag;
    /**当前访问者UserId*/
	private String userid1;
	/**
	 * "0" selects the male figure images and "1" the female ones; any other value leaves the
	 * current image unchanged.
	 */
	private String gender;
	private HistoryBean historyBean;
	//需要打对勾的tv
    int[] textoks = new int[] { R.id.shoulderok_tv, R.id.armok_tv,
    		R.id.chestok_tv, R.id.waistok_tv, R.id.hipok_tv, R.id.lapok_tv,
    		R.id.calfok_tv };

    //需要点击的textview
    int[] textparts = new int[] { R.id.man1_tv, R.id.man2_tv,
    		R.id.man3_tv, R.id.man4_tv, R.id.man5_tv, R.id.man6_tv,
    		R.id.man7_tv };
    /**
     * Filled in initView in the same order as the id arrays, so index i of textViewoks is the tick
     * for map key i+1.
     */
    TextView[] textViewoks = new TextView[textoks.length];
    TextView[] textViewparts = new TextView[textparts.length];
	Map<String, String> map =  new HashMap<String, String>();//存放各部位测量值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hand_input);
        Intent intent=getIntent();
        historyBean = new HistoryBean();
        userid1 =intent.getStringExtra("userid1");
        historyBean =(HistoryBean)intent.getSerializableExtra("historyBean");
		SharedPreferences sharedPrefs = getSharedPreferences("setting",Activity.MODE_PRIVATE);
        // The intent must carry userid1, since equals is called on it; when it matches the stored
        // parent uid the parent's gender is used, otherwise the account's own gender.
        if(userid1.equals(sharedPrefs.getString("parentuid", "0"))){
		  gender=(sharedPrefs.getString("parentgender", "0"));	
		}else{
		  gender=(sharedPrefs.getString("gender", "0"));
		}	
		// Every key starts as an empty string so the equals checks in onClick and setMark never
		// meet a missing key.
		map.put("1", "");
		map.put("2", "");
		map.put("3", "");
		map.put("4", "");
		map.put("5", "");
		map.put("6", "");
		map.put("7", "");
        initView();
        // Shown only when the finish button starts a post; both response callbacks dismiss it.
        loginDialog = new ProgressDialog(HandInput.this);
		loginDialog.setTitle(getResources().getString(R.string.tips));
	    loginDialog.setMessage(getResources().getString(
				R.string.connectingservers)+ getResources().getString(R.string.loading));
	}
	
	private void initView(){
        man_iv =(ImageView)findViewById(R.id.man_iv);
		handinputBack_iv =(ImageView)findViewById(R.id.handinputBack_iv);
		handinputBack_iv.setOnClickListener(this);
		measurebodyresult_et =(EditText)findViewById(R.id.measurebodyresult_et);
		measurebodyresult_et.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
		}			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			
		}			
			@Override
			public void afterTextChanged(Editable editable) {
		   Log.i("fffuck",editable.toString()+">>"+ map.get("one")+">>>"+flag);
		   // The key is the flag value, so typing while part 3 is selected stores the text under
		   // "3"; a flag outside 1 to 7 stores nothing.
		   if(flag==1)
			   map.put("1",editable.toString());
		   else if(flag==2)
			   map.put("2",editable.toString());
		   else if(flag==3)
			   map.put("3",editable.toString());
		   else if(flag==4)
			   map.put("4",editable.toString());
		   else if(flag==5)
			   map.put("5",editable.toString());
		   else if(flag==6)
			   map.put("6",editable.toString());
		   else if(flag==7)
			   map.put("7",editable.toString());
		   
		}
	});

    // Both loops cover seven ids; the tick views are only looked up, while the part labels also
    // get this activity as their click listener.
    for (int i = 0; i < textoks.length; i++) {
           textViewoks[i] = (TextView) findViewById(textoks[i]);
  }
          for (int i = 0; i < textoks.length; i++) {
              textViewparts[i] = (TextView) findViewById(textparts[i]);
                 textViewparts[i].setOnClickListener(this);
   }
            
	       // Runs onClick for the first part at start-up, which sets flag to 1, highlights that
	       // label, clears the field and hides every tick, so the screen opens with a part already
	       // selected.
	       textViewparts[0].performClick();
	        SetBgImg();
	    
	    handinputfinish_btn =(Button)findViewById(R.id.handinputfinish_btn);
		handinputfinish_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The post starts if at least one part has text; only when all seven are empty
				// does the user get the empty-data toast.
				boolean isNull =true;
				for(String key: map.keySet()){
					if(!TextUtils.isEmpty(map.get(key)) ){
						isNull =false;
						break;
					}		 
				}
				if(isNull ==false){
					loginDialog.show();
					asyPostBodyRound();//提交身围数据
				}else{
				  Toast.makeText(HandInput.this, getResources().getString(R.string.bodyindexnull),Toast.LENGTH_LONG).show();		
				}
			}
		});
	
	}

	
	/**
	 * 提交身围数据
	 */
	private void asyPostBodyRound(){
		// Blank parts are replaced with "0" in the map itself, so those zeros remain in the map
		// whatever the request's outcome.
		for(String key:map.keySet()){
			if(TextUtils.isEmpty(map.get(key))){
				map.put(key, "0");
			}
		}		
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// Key to field mapping: 1 shoulder, 2 hip, 3 chest, 4 waist, 5 bicep, 6 thigh, 7 calf; the
		// same mapping fills historyBean below.
		params.put("uid", userid1);
		params.put("shoulder", map.get("1"));
		params.put("chest", map.get("3"));
		params.put("waist", map.get("4"));
		params.put("hip", map.get("2"));
		params.put("bicep", map.get("5"));
		params.put("thigh", map.get("6"));
		params.put("calf", map.get("7"));
		historyBean.setShoulder(map.get("1"));
		historyBean.setHip(map.get("2"));
		historyBean.setChest(map.get("3"));
		historyBean.setWaist(map.get("4"));
		historyBean.setBicep(map.get("5"));
		historyBean.setThigh(map.get("6"));
		historyBean.setCalf(map.get("7"));
 	    client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmbodylengthinsert1.php"),params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				loginDialog.dismiss();
				Log.i("PostBoayRound",content);
				JSONObject object;
				try {
					object = new JSONObject(content);
					// A "return" value of "0" means saved; any other value, or a body that is not
					// JSON with that key, shows the save-error toast and keeps the user on this
					// screen.
					if(object.getString("return").equals("0") ){		
					  Toast.makeText(HandInput.this, getResources().getString(R.string.savedataok),Toast.LENGTH_LONG).show();
					  // Writes the posted values into the bean held statically by MainActivity and
					  // sets girthIsChange, so other screens can tell that new girth data is
					  // present.
					  MainActivity.historyBean.setBicep(""+map.get("5"));
					  MainActivity.historyBean.setHip(""+map.get("2"));
					  MainActivity.historyBean.setShoulder(""+map.get("1"));
					  MainActivity.historyBean.setChest(""+map.get("3"));
					  MainActivity.historyBean.setWaist(""+map.get("4"));
					  MainActivity.historyBean.setThigh(""+map.get("6"));
					  MainActivity.historyBean.setCalf(""+map.get("7"));
					  MainActivity.girthIsChange = true;
					  
					  // The report screen receives the same user id and the local historyBean with
					  // the seven values set above, and this activity finishes so back does not
					  // return to the input form.
					  Intent intent=new Intent(HandInput.this,InputMeasureReport.class);
						intent.putExtra("userid1", userid1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("historyBean", historyBean);
						intent.putExtras(bundle);
						startActivity(intent);	
					 	finish();			  
					}else{
					  Toast.makeText(HandInput.this, getResources().getString(R.string.savedataerror),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(HandInput.this, getResources().getString(R.string.savedataerror),Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On a network failure the dialog closes with no message and the map keeps its
				// values for another try.
				loginDialog.dismiss();
			}
			
		});
}	

	@Override
	public void onClick(View v) {
		// Runs for every click before the switch, including the back icon; a view that is not a
		// part label leaves all labels shown unselected.
		setBackground(v);// 使点击后的立为被选状态
		switch (v.getId()) {
		case R.id.handinputBack_iv:
			finish();		
			break;					
		case R.id.man1_tv:
			SetBgImg();			Log.i("parts","shoulderok_tv");
			 // flag is assigned before setText because setText fires the watcher, which then
			 // writes the restored value back under the new part rather than into the previous
			 // one.
			 flag=1;	
			if(map.get("1").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("1"));
			}
			break;
		case R.id.man2_tv:
			flag=2;	Log.i("parts","armok_tv");
			if(gender.equals("0")){
			man_iv.setBackgroundResource(R.drawable.man2);
			}else if(gender.equals("1")){
			man_iv.setBackgroundResource(R.drawable.woman2);	
			}
			if(map.get("2").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("2"));
			}
			break;
		case R.id.man3_tv:
			 flag=3;
			 Log.i("parts","calfok_tv");
			 if(gender.equals("0")){
			man_iv.setBackgroundResource(R.drawable.man3);
			 }else if(gender.equals("1")){
			man_iv.setBackgroundResource(R.drawable.woman3);	 
			 }
			if(map.get("3").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("3"));
			}
			break;
		case R.id.man4_tv:
			flag=4;
			Log.i("parts","4kkk");
			if(gender.equals("0")){
			man_iv.setBackgroundResource(R.drawable.man4);
			}else if(gender.equals("1")){
			man_iv.setBackgroundResource(R.drawable.woman4);	
			}
			if(map.get("4").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("4"));
			}	
			break;
		case R.id.man5_tv:
			flag=5;  Log.i("parts","5kkkk");
			if(gender.equals("0")){
			man_iv.setBackgroundResource(R.drawable.man5);
			}else if(gender.equals("1")){
			man_iv.setBackgroundResource(R.drawable.woman5);	
			}		
			if(map.get("5").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("5"));
			}	
			break;
		case R.id.man6_tv:
			flag=6;  Log.i("parts","6kkkk");
			if(gender.equals("0")){
			man_iv.setBackgroundResource(R.drawable.man6);
			}else if(gender.equals("1")){
			man_iv.setBackgroundResource(R.drawable.woman6);	
			}		
			if(map.get("6").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("6"));
			}	
			break;
		case R.id.man7_tv:
			flag=7; Log.i("parts","7kkkk");
			if(gender.equals("0")){
			man_iv.setBackgroundResource(R.drawable.man7);
			}else if(gender.equals("1")){
			man_iv.setBackgroundResource(R.drawable.woman7);	
			}	
			if(map.get("7").equals("")){
				measurebodyresult_et.setText("");
			}else{
		     measurebodyresult_et.setText(map.get("7"));
			}	
			break;
		}
		// Ticks are refreshed only here, so a part filled by typing gets its tick once another
		// label is tapped.
		setMark();
	}
	
	   /**
     * Mark是否填写
     */
    public void setMark()
    {
       for (String s : map.keySet()) 
        {
            Log.i(s,map.get(s) + "*****");
            try
             {
                 // Keys "1" to "7" become indices 0 to 6 of textViewoks; a non-numeric key would
                 // throw and be caught below, skipping that entry.
                 int index = Integer.parseInt(s) - 1;
                 if (map.get(s).equals(""))
                 {
                    textViewoks[index].setVisibility(View.GONE);
                 }
                   else
                   {
                    textViewoks[index].setVisibility(View.VISIBLE);

                    }
               }
               catch (Exception e)
               {
                   e.printStackTrace();
               }

            }
}	
	private void SetBgImg(){
	    // Shows the first part's figure; called from onCreate and from the first-part branch of
	    // onClick.
	    if(gender.equals("0")){
	      man_iv.setBackgroundResource(R.drawable.man1);
		}else if(gender.equals("1")){
		  man_iv.setBackgroundResource(R.drawable.woman1);	
		}	
	}	
	//选中的id切换到背景蓝色
	private void setBackground(View v) {
		for (int i = 0; i < textViewparts.length; i++) {
			// Only the clicked label gets black text on the blue background; every other label is
			// reset to theme-colored text on the default background.
			if (textViewparts[i].equals(v)) {
				textViewparts[i].setTextColor(getResources().getColor(
						R.color.black));
				textViewparts[i]
						.setBackgroundResource(R.drawable.bgblue);
			} else {
				textViewparts[i].setTextColor(getResources().getColor(
						R.color.themecolor));
				textViewparts[i]
						.setBackgroundResource(R.drawable.reservebg);
			}
		}
	}
	/* 隐藏软键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a touch-down can hide the keyboard; the event is still dispatched normally
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other events go to the window first and fall back to this activity's onTouchEvent when
		// no view consumed them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle; a null or non-EditText focus returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// A field at left 100, top 200, 300 wide and 50 high spans x 100 to 400 and y 200 to
			// 250, so a touch at (150, 220) keeps the keyboard and one at (150, 300) hides it; the
			// comparisons are strict, so a touch exactly on an edge counts as outside.
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// 点击输入框内部时保留键盘，点击外部时隐藏
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	

}
