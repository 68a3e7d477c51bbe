/*
 * Lets the user pick a day and a start and an end time, and returns them as strings with result
 * code 1111; the back button finishes without setting a result.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.cynerel.slidingmenu.gymate.R;

import java.util.Locale;

/**
 * 选择活动时间：日期、开始时间和结束时间，回传码1111
 */
public class Gjointime extends Activity implements View.OnClickListener {
	private DatePicker jointime_dp;
	private TimePicker starttime_tp, endtime_tp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gjointime);
		jointime_dp = (DatePicker) findViewById(R.id.jointime_dp);
		starttime_tp = (TimePicker) findViewById(R.id.starttime_tp);
		endtime_tp = (TimePicker) findViewById(R.id.endtime_tp);
		starttime_tp.setIs24HourView(true);
		endtime_tp.setIs24HourView(true);
		findViewById(R.id.gjointimeBack_iv).setOnClickListener(this);
		findViewById(R.id.jointimeok_btn).setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gjointimeBack_iv:
			finish();
			break;
		case R.id.jointimeok_btn:
			Intent data = new Intent();
			// DatePicker months are zero-based, hence the +1, and Locale.US keeps the digits
			// ASCII, so month index 0 becomes "01".
			data.putExtra("timeday", String.format(Locale.US, "%04d-%02d-%02d", jointime_dp.getYear(),
					jointime_dp.getMonth() + 1, jointime_dp.getDayOfMonth()));
			// The pickers are in 24-hour view and the values are zero-padded, e.g. hour 9 and
			// minute 5 give "09:05"; start and end are sent as independent values.
			data.putExtra("startTime", String.format(Locale.US, "%02d:%02d", starttime_tp.getCurrentHour(),
					starttime_tp.getCurrentMinute()));
			data.putExtra("endTime", String.format(Locale.US, "%02d:%02d", endtime_tp.getCurrentHour(),
					endtime_tp.getCurrentMinute()));
			// Callers have to check for 1111, not RESULT_OK.
			setResult(1111, data);
			finish();
			break;
		}
	}
}
