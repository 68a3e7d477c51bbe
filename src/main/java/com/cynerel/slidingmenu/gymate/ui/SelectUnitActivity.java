/*
 * Lets the user pick a weight unit from four choices and a length unit from two, marking each
 * current choice with a visible check image. On start it reads the saved indexes from the
 * "select_weight_unit" and "select_rule_unit" preferences and shows the matching marks; unknown
 * values fall back to the first option. Each tap rewrites that preference file, updates a shared
 * in-memory copy (MainActivity.select_unit_index or MyApplication's rule setter) and broadcasts an
 * intent so other screens can react. Weight indexes 0–3 map to kg, lb, st and jin; length indexes
 * 0–1 map to cm and inch.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 选择单位
 */
public class SelectUnitActivity extends Activity implements View.OnClickListener {
	/**
	 * Clickable rows; tapping one selects the unit whose check image sits inside it.
	 */
	private RelativeLayout selectkg;
	private RelativeLayout selectlb;
	private RelativeLayout selectst;
	private RelativeLayout selectjin;
	private RelativeLayout selectcm;
	private RelativeLayout selectinch;
	/**
	 * Check images: in each group exactly one is visible after onCreate or any unit tap.
	 */
	private ImageView ivkg;
	private ImageView ivlb;
	private ImageView ivst;
	private ImageView ivcm;
	private ImageView ivinch;
	private ImageView ivjin;
	private ImageButton unititback_btn;
	/** 重量单位 **/
	private int select_unit_index = 0;

	/** 长度单位 **/
	private int select_unit_rule = 0;
	/**
	 * Read once in onCreate and only logged here.
	 */
	boolean connected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_unit);

		connected = MyApplication.getinstans().isconnet();
		Log.i("isconnect", connected + "");

		// Must run before the switches below, which use the image views it looks up.
		initViews();
		SharedPreferences s_unit = getSharedPreferences("select_weight_unit",
				MODE_PRIVATE);
		int unit_index = s_unit.getInt("select_unit_index", 0);
		SharedPreferences s_rule = getSharedPreferences("select_rule_unit",
				MODE_PRIVATE);
		int unit_rule = s_rule.getInt("select_unit_rule", 0);

		// Saved value 2, for example, shows only ivst; any value outside 0–3 is shown as kg.
		switch (unit_index) {
		case 0:
			ivkg.setVisibility(View.VISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.INVISIBLE);
			break;
		case 1:
			ivkg.setVisibility(View.INVISIBLE);
			ivlb.setVisibility(View.VISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ivkg.setVisibility(View.INVISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.VISIBLE);
			ivjin.setVisibility(View.INVISIBLE);
			break;
		case 3:
			ivkg.setVisibility(View.INVISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.VISIBLE);
			break;
		default:
			ivkg.setVisibility(View.VISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.INVISIBLE);
			break;
		}

		// Any value other than 0 or 1 is shown as cm.
		switch (unit_rule) {
		case 0:
			ivcm.setVisibility(View.VISIBLE);
			ivinch.setVisibility(View.INVISIBLE);
			break;
		case 1:
			ivcm.setVisibility(View.INVISIBLE);
			ivinch.setVisibility(View.VISIBLE);
			break;
		default:
			ivcm.setVisibility(View.VISIBLE);
			ivinch.setVisibility(View.INVISIBLE);
			break;
		}

	}

	private void initViews() {
		selectkg = (RelativeLayout) findViewById(R.id.select_kg);
		selectkg.setOnClickListener(this);
		selectlb = (RelativeLayout) findViewById(R.id.select_lb);
		selectlb.setOnClickListener(this);
		selectst = (RelativeLayout) findViewById(R.id.select_st);
		selectst.setOnClickListener(this);
		selectjin = (RelativeLayout) findViewById(R.id.select_jin);
		selectjin.setOnClickListener(this);
		selectcm = (RelativeLayout) findViewById(R.id.select_cm);
		selectcm.setOnClickListener(this);
		selectinch = (RelativeLayout) findViewById(R.id.select_inch);
		selectinch.setOnClickListener(this);

		unititback_btn = (ImageButton) findViewById(R.id.uintBack_btn);
		unititback_btn.setOnClickListener(this);
		ivkg = (ImageView) findViewById(R.id.ivkg);
		ivlb = (ImageView) findViewById(R.id.ivlb);
		ivst = (ImageView) findViewById(R.id.ivst);
		ivjin = (ImageView) findViewById(R.id.ivjin);
		ivcm = (ImageView) findViewById(R.id.ivcm);
		ivinch = (ImageView) findViewById(R.id.ivinch);
	}

	@Override
	public void onClick(View v) {
		// Both editors are created on every click, though each case commits at most one of them.
		SharedPreferences s_unit = getSharedPreferences("select_weight_unit",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = s_unit.edit();
		Intent intent = null;
		SharedPreferences s_rule = getSharedPreferences("select_rule_unit",
				MODE_PRIVATE);
		SharedPreferences.Editor edit_rule = s_rule.edit();
		switch (v.getId()) {
		case R.id.select_kg:

			ivkg.setVisibility(View.VISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.INVISIBLE);

			select_unit_index = 0;
			// clear() empties the whole file on commit, so it only ever holds this one key.
			edit.clear();
			edit.putInt("select_unit_index", select_unit_index);

			intent = new Intent();
			intent.setAction("select_unit");
			intent.putExtra("select_unit_index", select_unit_index);
			// commit() writes synchronously, so the preference is saved before the broadcast goes
			// out.
			edit.commit();
			// Static field updated so MainActivity sees the choice without re-reading preferences.
			MainActivity.select_unit_index = select_unit_index;
			// Broadcast action "select_unit" carries the new index as the "select_unit_index"
			// extra.
			sendBroadcast(intent);

			break;

		case R.id.select_lb:
			select_unit_index = 1;
			ivkg.setVisibility(View.INVISIBLE);
			ivlb.setVisibility(View.VISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.INVISIBLE);

			edit.clear();
			edit.putInt("select_unit_index", select_unit_index);

			intent = new Intent();
			intent.setAction("select_unit");
			intent.putExtra("select_unit_index", select_unit_index);
			edit.commit();
			MainActivity.select_unit_index = select_unit_index;
			sendBroadcast(intent);
			break;
		case R.id.select_st:
			select_unit_index = 0;
			ivkg.setVisibility(View.INVISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.VISIBLE);
			ivjin.setVisibility(View.INVISIBLE);

			intent = new Intent();
			intent.setAction("select_unit");
			intent.putExtra("select_unit_index", select_unit_index);
			// 选择st
			select_unit_index = 2;
			edit.clear();
			edit.putInt("select_unit_index", select_unit_index);

			// The intent sent is the one built after select_unit_index became 2, so receivers and
			// the saved preference both get 2.
			intent = new Intent();
			intent.setAction("select_unit");
			intent.putExtra("select_unit_index", select_unit_index);
			edit.commit();
			MainActivity.select_unit_index = select_unit_index;
			sendBroadcast(intent);
			break;
		case R.id.select_jin:
			select_unit_index = 0;

			ivkg.setVisibility(View.INVISIBLE);
			ivlb.setVisibility(View.INVISIBLE);
			ivst.setVisibility(View.INVISIBLE);
			ivjin.setVisibility(View.VISIBLE);
			intent = new Intent();
			intent.setAction("select_unit");
			intent.putExtra("select_unit_index", select_unit_index);
			// 选择jin
			select_unit_index = 3;
			edit.clear();
			edit.putInt("select_unit_index", select_unit_index);

			// As for st, the sent intent is built after the index became 3, so receivers get 3.
			intent = new Intent();
			intent.setAction("select_unit");
			intent.putExtra("select_unit_index", select_unit_index);
			edit.commit();
			MainActivity.select_unit_index = select_unit_index;
			sendBroadcast(intent);
			break;
		// The "select_unit_rule" broadcast carries no extra; receivers must read the new value
		// from MyApplication or the preference.
		case R.id.select_cm:
			select_unit_rule = 0;
			ivcm.setVisibility(View.VISIBLE);
			ivinch.setVisibility(View.INVISIBLE);
			edit_rule.clear();
			edit_rule.putInt("select_unit_rule", select_unit_rule);
			edit_rule.commit();
			// The shared value is set before the broadcast so receivers reading it see the new
			// choice.
			MyApplication.getinstans().setSelect_unit_rule(select_unit_rule);
			intent = new Intent();
			intent.setAction("select_unit_rule");
			sendBroadcast(intent);
			break;
		case R.id.select_inch:
			select_unit_rule = 1;
			ivcm.setVisibility(View.INVISIBLE);
			ivinch.setVisibility(View.VISIBLE);
			edit_rule.clear();
			edit_rule.putInt("select_unit_rule", select_unit_rule);
			edit_rule.commit();
			MyApplication.getinstans().setSelect_unit_rule(select_unit_rule);
			intent = new Intent();
			intent.setAction("select_unit_rule");
			sendBroadcast(intent);
			break;
		// Leaves without further saving; every choice was already committed when it was tapped.
		case R.id.uintBack_btn:
			finish();
			break;
		default:
			break;

		}

	}

}
