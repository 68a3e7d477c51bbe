/*
 * Builds the rows of a list of activities: photo, name and type, time, site, organizer nickname
 * and a status area that says whether places remain. Rows are inflated from the constructor's
 * layout id only when the list offers no recycled view, and their child views are cached in a
 * holder stored as the tag. The open or full status is worked out on every call by comparing the
 * joined count with the total, so the status and its background always follow the current item.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.ArrayList;
import java.util.List;

public class HotActivityListAdapter extends ArrayAdapter<HotActivityListCell>{
	private int resourceID;
	private JoinpersonImgAdapter joinpersonadapter;
	
	private List<JoinpersonImgCell> listimg = new ArrayList<JoinpersonImgCell>();
	public HotActivityListAdapter(Context context, int resource,
			List<HotActivityListCell> objects) {
		super(context, resource, objects);
		resourceID = resource;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotActivityListCell activitylist = getItem(position);
		ViewHolder viewholder;
		View view;
		if(convertView == null){
			view = LayoutInflater.from(getContext()).inflate(resourceID, null);
			viewholder = new ViewHolder();
			viewholder.statebg_ll = (LinearLayout) view.findViewById(R.id.statebg_ll);
			viewholder.hotactivitypic_iv = (ImageView) view.findViewById(R.id.hotactivitypic_iv);
			viewholder.hotactivitysite_tv = (TextView) view.findViewById(R.id.hotactivitysite_tv);
			viewholder.hotactivitystartperson_tv = (TextView) view.findViewById(R.id.hotactivitystartperson_tv);
			viewholder.hotactivityname_tv = (TextView) view.findViewById(R.id.hotactivityname_tv);
			viewholder.hotactivitytype_tv = (TextView) view.findViewById(R.id.hotactivitytype_tv);
			viewholder.hotactivitytime_tv = (TextView) view.findViewById(R.id.hotactivitytime_tv);
			viewholder.hotactivitystate_tv = (TextView) view.findViewById(R.id.hotactivitystate_tv);
			viewholder.hotactivitycount_tv = (TextView) view.findViewById(R.id.hotactivitycount_tv);
			viewholder.hotactivitytotal_tv = (TextView) view.findViewById(R.id.hotactivitytotal_tv);
			viewholder.statecolors = viewholder.hotactivitystate_tv.getTextColors();
			viewholder.countcolors = viewholder.hotactivitycount_tv.getTextColors();
			viewholder.totalcolors = viewholder.hotactivitytotal_tv.getTextColors();
			view.setTag(viewholder);
		}else{
			view = convertView;
			viewholder = (ViewHolder)view.getTag();
		}
		// The name is followed by a separator so that it reads as "name | type" next to the type
		// view.
		viewholder.hotactivityname_tv.setText(activitylist.getActivityname()+" | ");
		viewholder.hotactivitytype_tv.setText(activitylist.getTypename());
		viewholder.hotactivitytime_tv.setText(activitylist.getActivity_time());
		ShowImage.ShowImage(viewholder.hotactivitypic_iv,"http://203.0.113.10/mobile.app.example/public_html/"+activitylist.getPhoto());
		// Count and total sit in two views that read as "count / total", for example "3 / 10".
		viewholder.hotactivitycount_tv.setText(activitylist.getCount()+" / ");
		viewholder.hotactivitytotal_tv.setText(activitylist.getTotal());
		// Both values are strings that must parse as integers, or parseInt throws
		// NumberFormatException. With a count of "3" and a total of "10", 3 < 10 so the activity
		// shows as open; with "10" and "10" it shows as full.
		if(Integer.parseInt(activitylist.getCount()) < Integer.parseInt(activitylist.getTotal())){
			viewholder.hotactivitystate_tv.setText(getContext().getString(R.string.open));
			viewholder.statebg_ll.setBackgroundResource(R.drawable.openbg);
			viewholder.hotactivitystate_tv.setTextColor(viewholder.statecolors);
			viewholder.hotactivitycount_tv.setTextColor(viewholder.countcolors);
			viewholder.hotactivitytotal_tv.setTextColor(viewholder.totalcolors);
		}else{
			// In the full case the state, count and total texts are drawn in gray on the closed
			// background.
			viewholder.hotactivitystate_tv.setText(getContext().getString(R.string.full));
			viewholder.statebg_ll.setBackgroundResource(R.drawable.closebg);
			viewholder.hotactivitystate_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
			viewholder.hotactivitycount_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
			viewholder.hotactivitytotal_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
		}
		// The organizer nickname and the site are set last and do not depend on the status.
		viewholder.hotactivitystartperson_tv.setText(activitylist.getOrgnickname());
		viewholder.hotactivitysite_tv.setText(activitylist.getActivitysite());
		return view;
	}
	
    /**
     * Child views of one activity row, looked up once when the row is inflated and then reused
     * through the row's tag.
     */
    static class ViewHolder{
    	TextView hotactivityname_tv;
    	TextView hotactivitytype_tv;
    	TextView hotactivitytime_tv;
    	ImageView hotactivitypic_iv;
    	TextView hotactivitycount_tv;
    	TextView hotactivitytotal_tv;
    	TextView hotactivitystate_tv;
    	TextView hotactivitysite_tv;
    	TextView hotactivitystartperson_tv;
    	LinearLayout statebg_ll;
    	ColorStateList statecolors;
    	ColorStateList countcolors;
    	ColorStateList totalcolors;
    }
}
