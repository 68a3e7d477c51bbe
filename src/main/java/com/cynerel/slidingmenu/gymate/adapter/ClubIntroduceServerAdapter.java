/*
 * Shows each service entry of a club in a list row with its photo, name and intro text. The layout
 * id passed to the constructor is kept and inflated for every row that the list does not supply as
 * a recycled view; each call then looks up the three child views again and fills them from the
 * item at that position.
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

public class ClubIntroduceServerAdapter extends ArrayAdapter<ClubIntroduceServerCell>{
	
	/**
	 * Layout resource inflated for new rows, taken from the constructor's resource argument.
	 */
	private int resouceId;

	public ClubIntroduceServerAdapter(Context context, int resource,
			List<ClubIntroduceServerCell> objects) {
		super(context, resource, objects);
		resouceId = resource;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		ClubIntroduceServerCell clubintroduceservercell = getItem(position);
		RelativeLayout view;
		// Both a recycled row and a newly inflated one are cast to RelativeLayout, so the row
		// layout's root must be a RelativeLayout or the cast throws.
		if(convertView != null){
			view = (RelativeLayout) convertView;
		}else{
			view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resouceId, null);
		}
		ImageView clubintroduceserver_iv = (ImageView) view.findViewById(R.id.clubintroduceserveritem_pic);
		TextView clubintroduceserveritem_tv = (TextView) view.findViewById(R.id.clubintroduceserveritem_tv);
		TextView club_intro_detail_tv = (TextView) view.findViewById(R.id.club_intro_detail_tv);
		
		// The item stores only a relative photo path, so it is joined to a fixed server base
		// before the image is loaded into the row.
		ShowImage.ShowImage(clubintroduceserver_iv, "http://203.0.113.10/mobile.app.example/public_html/"+clubintroduceservercell.getB_servicephoto());		
		clubintroduceserveritem_tv.setText(clubintroduceservercell.getB_servicename());
	    club_intro_detail_tv.setText(clubintroduceservercell.getB_serviceintro());
		return view;
	}
}
