/*
 * Fills a list with one row per MoreClubInfoListCell from the list given to the constructor. Each
 * row comes from the clubinfo layout and shows the cell's company name and branch address.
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

import java.util.List;

public class MoreClubInfoListAdapter extends ArrayAdapter<MoreClubInfoListCell>{
	private int resourceId;
	private Context context;
	public MoreClubInfoListAdapter(Context context,int textViewResourceId,List<MoreClubInfoListCell> objects){
		super(context, textViewResourceId, objects);
		resourceId=textViewResourceId;
		this.context=context;
	}
	/**
	 * Reuses the recycled row when the list supplies one, and otherwise inflates
	 * R.layout.clubinfo. Both paths cast the row to RelativeLayout, so that layout's root must be
	 * a RelativeLayout or a ClassCastException is thrown.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreClubInfoListCell moreclubinfoitem =getItem(position);
		RelativeLayout moreclubinfonitemll;
		if (convertView != null) {
			moreclubinfonitemll = (RelativeLayout) convertView;
		} else {
			moreclubinfonitemll = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.clubinfo, null);
		}
		ImageView clubpic_iv=(ImageView)moreclubinfonitemll.findViewById(R.id.clubpic_iv);
		TextView clubname1_tv=(TextView)moreclubinfonitemll.findViewById(R.id.clubname1_tv);
		TextView clubname2_tv=(TextView)moreclubinfonitemll.findViewById(R.id.clubname2_tv);
		// The first text view gets getCom_name and the second gets getBranch_address, so their
		// order here decides which line shows which value.
		clubname1_tv.setText(moreclubinfoitem.getCom_name());
		clubname2_tv.setText(moreclubinfoitem.getBranch_address());
		return moreclubinfonitemll;
	}
	/**
	 * Keeps the row position passed at construction, so a listener built for row 3 always refers
	 * to index 3.
	 */
	class OnPictureClickListener implements View.OnClickListener {

		int position;
		public OnPictureClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}

	}
}
