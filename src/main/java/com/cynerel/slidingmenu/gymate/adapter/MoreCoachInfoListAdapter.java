/*
 * Shows one row per MoreCoachInfoListCell, using the morecoach layout. Each row gets the coach's
 * photo, grade and name. The photo is loaded by ShowImage from a fixed server prefix joined to the
 * cell's relative picture path.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.List;

public class MoreCoachInfoListAdapter extends ArrayAdapter<MoreCoachInfoListCell>{
	private int resourceId;
	private Context context;
	public MoreCoachInfoListAdapter(Context context,int textViewResourceId,List<MoreCoachInfoListCell> objects){
		super(context, textViewResourceId, objects);
		resourceId=textViewResourceId;
		this.context=context;
	}
	/**
	 * Recycled rows are cast straight to RelativeLayout, so a convertView only ever comes back
	 * from this adapter's own morecoach inflation. Every field is set again on each call, so no
	 * value from a previous item stays on the row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreCoachInfoListCell morecoachinfoitem = getItem(position);
		RelativeLayout morecoachinfonitemll;
		if (convertView != null) {
			morecoachinfonitemll = (RelativeLayout) convertView;
		} else {
			morecoachinfonitemll = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.morecoach, null);
		}
		ImageView coachpic_iv =(ImageView)morecoachinfonitemll.findViewById(R.id.coachpic_iv);
		TextView coachgrade_tv=(TextView)morecoachinfonitemll.findViewById(R.id.coachgrade_tv);
		TextView coachname_tv=(TextView)morecoachinfonitemll.findViewById(R.id.coachname_tv);
		// The picture path from the cell is added to the end of the fixed prefix as it is. A path
		// such as "img/a.png" is fetched from the prefix followed by "img/a.png".
		ShowImage.ShowImage(coachpic_iv, "http://203.0.113.10/mobile.gymate.org/public_html/"+morecoachinfoitem.getCoachpic());
		coachgrade_tv.setText(morecoachinfoitem.getCoachgrade());
		coachname_tv.setText(morecoachinfoitem.getCoachname());
		return morecoachinfonitemll;
	}
}
