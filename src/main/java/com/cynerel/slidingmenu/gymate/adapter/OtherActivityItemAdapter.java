/*
 * Shows one text row per OtherActivityItemCell, displaying its type name, with the views cached in
 * a ViewHolder.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

import java.util.List;

public class OtherActivityItemAdapter extends ArrayAdapter<OtherActivityItemCell> {
	private int resourceID;
	public OtherActivityItemAdapter(Context context, int textViewResourceId, List<OtherActivityItemCell> objects){
		super(context, textViewResourceId, objects);
		resourceID=textViewResourceId;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherActivityItemCell activityitem = getItem(position);
		ViewHolder holder;

		// New rows are inflated from the resource id given to the constructor, and their single
		// TextView is cached in the tag. Recycled rows reuse that TextView and only get new text.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resourceID, null);
			holder.typeNameTv = (TextView) convertView.findViewById(R.id.otheractivityitme_tv);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		holder.typeNameTv.setText(activityitem.getTypename());
		
		return convertView;

	}
		/**
		 * Holds the one TextView so recycled rows skip findViewById.
		 */
		static class ViewHolder {
		TextView typeNameTv ;
		
	}
}
