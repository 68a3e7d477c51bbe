/*
 * Lists entries from the AdivceItem adapter, which is built with this activity as its only
 * argument. Tapping a row opens HistoryAdviceItem with the fbid the adapter holds at that
 * position, and the back icon or hardware back key closes the screen.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.AdivceItem;

public class HistoryAdvice extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener
{
    private ListView listadvice;
    private AdivceItem adapter;
    private ImageView ivback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_history_advice);
		listadvice=(ListView)findViewById(R.id.advicelist);
		
		adapter=new AdivceItem(HistoryAdvice.this);
		listadvice.setAdapter(adapter);
	    listadvice.setOnItemClickListener(this);
	    ivback=(ImageView)findViewById(R.id.ivBack);
	    ivback.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called for the back key and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent1=new Intent(HistoryAdvice.this,HistoryAdviceItem.class);
		// The row position indexes the adapter's fbid list, so that list must line up with the
		// rows shown.
		intent1.putExtra("fbid", adapter.getFbid().get(position));
		startActivity(intent1);
		
	}

}
