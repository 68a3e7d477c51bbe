/*
 * Shows the web page behind MyApplication.url in a full-screen WebView, with JavaScript and
 * built-in zoom controls enabled.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 公司网站
 * */

public class Gweb extends Activity {
	private WebView gymate_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_gweb);
		gymate_web = (WebView) findViewById(R.id.gymate_web);
		gymate_web.getSettings().setJavaScriptEnabled(true);
		gymate_web.getSettings().setBuiltInZoomControls(true);
		// The page address is passed through MyApplication.url before loading.
		gymate_web.loadUrl(MyApplication.url("http://203.0.113.10/www.example/"));
		
		//点击返回按钮
		findViewById(R.id.webBack_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
