/*
 * Lists city names for a selection dialog. The flag field picks how the selected row is marked.
 * With 0, the selected row gets a white background and the others get dialog_background. With 1,
 * every row is white and the selected row's text is black. selectedPosition and flag are public
 * and read on every getView, so new values take effect on the next redraw.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {
	Context context;
	List<String> cityList;
	/**
	 * Starts at 0, so the first city is marked until a caller changes it.
	 */
	public int selectedPosition = 0;
	public int flag;
	LayoutInflater inflater;
	public SelectCityAdapter(Context context, List<String> cityList, int flag) {
		this.context = context;
		this.cityList = cityList;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
		// Logs every city once when the adapter is created.
		for(int i=0;i<cityList.size();i++){
			Log.d("city",cityList.get(i));
		}
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no recycled row can carry a previous row's
		// colors.
		convertView = inflater
				.inflate(R.layout.item_dialog_city_and_area, null);
		TextView tv = (TextView) convertView
				.findViewById(R.id.item_dialog_city_name_tv);
		tv.setText(cityList.get(position));
		if (flag == 0) {
			if (position == selectedPosition) {
				convertView.setBackground(new ColorDrawable(context
						.getResources().getColor(R.color.white)));
			} else {
				convertView.setBackground(new ColorDrawable(context
						.getResources().getColor(R.color.dialog_background)));
			}
		}
		if (flag == 1) {
			convertView.setBackground(new ColorDrawable(context.getResources()
					.getColor(R.color.white)));
			if (position == selectedPosition) {
				tv.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				tv.setTextColor(context.getResources()
						.getColor(R.color.graytext));
			}
		}
		// This runs after the flag checks and overrides them for every row except index 0 and the
		// selected row. For example, with flag 1 and selectedPosition 2, row 2 stays black.
		if (position != 0 && position != selectedPosition) {
			tv.setTextColor(context.getResources().getColor(R.color.graytext));
		}

		return convertView;
	}
}
