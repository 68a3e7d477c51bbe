/*
 * Adapter for a strip of seven days starting at the moment it is built. Each cell shows a day
 * label and its weekday name, and the cell at selectedWeekDay is drawn highlighted.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.TimeMillisToDayUtil;

import java.util.Calendar;
import java.util.Date;

public class WeekDayAdapter extends BaseAdapter {

	/**
	 * Filled in the constructor with labels for currentMillis plus i days, so getCount always
	 * returns 7.
	 */
	public String[] weekDays = new String[7];
	/**
	 * Position drawn highlighted; callers change it and refresh the list.
	 */
	public int selectedWeekDay = 0;
	public long currentMillis = System.currentTimeMillis();
	LayoutInflater inflater;
	String[] WEEK;

	public WeekDayAdapter(Context context) {
		// Indexed with DAY_OF_WEEK - 1, so entry 0 stands for Calendar.SUNDAY.
		WEEK = context.getResources().getStringArray(R.array.weeks);
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < 7; i++) {
			weekDays[i] = TimeMillisToDayUtil.millisToDay(currentMillis + 24
					* 3600 * 1000L * i);
		}
	}

	@Override
	public int getCount() {
		return weekDays.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated for every call, and convertView is never reused.
		convertView = inflater.inflate(R.layout.item_week_days, null);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(currentMillis + 24 * 3600 * 1000L * position));
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		TextView dayTextView = (TextView) convertView.findViewById(R.id.item_tv_day);
		TextView weekTextView = (TextView) convertView
				.findViewById(R.id.item_tv_week_day);
		View bottomLine = convertView.findViewById(R.id.bottomline);
		Log.d("week_day", (weekDays[position] + "   " + (WEEK[weekDay - 1])));
		dayTextView.setText(weekDays[position].substring(5));
		weekTextView.setText(WEEK[weekDay - 1]);
		Log.d("selectedWeekDay", selectedWeekDay + "##########");
		// The selected cell gets green text and a visible bottom line; the others get the normal
		// background.
		if (position == selectedWeekDay) {
			dayTextView.setTextColor(Color.parseColor("#A9C325"));
			weekTextView.setTextColor(Color.parseColor("#A9C325"));
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundResource(R.drawable.time_item_back_normal);
		}

		return convertView;
	}

}
