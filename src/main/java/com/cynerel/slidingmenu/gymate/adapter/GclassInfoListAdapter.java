/*
 * Shows one row per class in a timetable: a joined marker, class name, teacher, a start–end time
 * and a status badge with the enrolled count over capacity. The branch name comes from the
 * constructor and is shown as the address of every row. Rows are recycled through a holder kept in
 * the view's tag, and each call sets every field again from the item at that position.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

import java.util.List;

/*
 * 每节课程表的适配器
 */
public class GclassInfoListAdapter extends ArrayAdapter<GclassInfoListCell>{

	private int resourceId;
	/**
	 * Branch name shared by all rows; it does not come from the items.
	 */
	private String branchame;
	public GclassInfoListAdapter(Context context, int resource,
			List<GclassInfoListCell> objects,String branchamefather) {
		super(context, resource, objects);
		resourceId = resource;
		branchame = branchamefather;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GclassInfoListCell gclassinfolist = getItem(position);
		View view;
		ViewHolder viewholder ;
		if(convertView == null){
			viewholder = new ViewHolder();
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewholder.classmystate_tv = (ImageView) view.findViewById(R.id.classmystate_tv);
			viewholder.classname_tv = (TextView) view.findViewById(R.id.classname_tv);
			viewholder.classteacher_tv = (TextView) view.findViewById(R.id.classteacher_tv);
			viewholder.classaddress_tv = (TextView) view.findViewById(R.id.classaddress_tv);
			viewholder.class_time_tv = (TextView) view.findViewById(R.id.class_time_tv);
			viewholder.class_state_number_tv = (TextView) view.findViewById(R.id.class_state_number_tv);
			view.setTag(viewholder);
		}else{
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		// The joined state must be non-null, since equals is called on it; a value other than "0"
		// or "1" leaves the marker's visibility untouched.
		if(gclassinfolist.getClassmystate().equals("0")){
			//state == 0 则不显示我加入的标志
			viewholder.classmystate_tv.setVisibility(View.GONE);
		}else if(gclassinfolist.getClassmystate().equals("1")){
			//显示我加入的标志
			viewholder.classmystate_tv.setVisibility(View.VISIBLE);
		}
		
		String startTime = gclassinfolist.getClassstarttiem();
		String endTime = gclassinfolist.getClassendtime();
		//修改时间的格式
		String startTimeString = startTime.substring(startTime.length()-8,startTime.length()-3);
		String endTimeString = endTime.substring(endTime.length()-8, endTime.length()-3);
		viewholder.class_time_tv.setText(startTimeString+"-"+endTimeString);
		// State "0" shows the open label with a count such as "12/20" on the open background,
		// state "1" shows the full label on the gray background; other states change neither text
		// nor background.
		if(gclassinfolist.getClassstate().equals("0")){
			viewholder.class_state_number_tv.setText(getContext().getString(R.string.classState)+gclassinfolist.getClasscount()+"/"+gclassinfolist.getClasstotal());
			viewholder.class_state_number_tv.setBackgroundResource(R.drawable.openbg);
		}else if(gclassinfolist.getClassstate().equals("1")){
			viewholder.class_state_number_tv.setText(getContext().getString(R.string.classfull)+gclassinfolist.getClasscount()+"/"+gclassinfolist.getClasstotal());
			viewholder.class_state_number_tv.setBackgroundResource(R.drawable.graybg);
		}
		viewholder.classname_tv.setText(gclassinfolist.getClassname());
		// The teacher's name follows a localized label and a colon.
		viewholder.classteacher_tv.setText(getContext().getString(R.string.T)+":"+gclassinfolist.getClassteach());
		viewholder.classaddress_tv.setText(branchame);
		return view;
	}
	
	/**
	 * Cached child views of one timetable row, set as the row's tag when it is first inflated.
	 */
	class ViewHolder{
		ImageView classmystate_tv;
		TextView classname_tv;
		TextView classteacher_tv;
		TextView classaddress_tv;
		TextView class_time_tv;
		TextView class_state_number_tv;
	}
}
