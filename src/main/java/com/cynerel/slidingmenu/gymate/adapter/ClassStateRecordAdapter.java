/*
 * Lists appointment records from a GmyclubInfoBean, one row per entry in getAppoint_time. The
 * matching getStatus entry at the same index is turned into a status label. Rows are recycled
 * through a viewHolder kept in the view's tag.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.GmyclubInfoBean;

public class ClassStateRecordAdapter extends BaseAdapter
{
	private LayoutInflater minflater;
	private  GmyclubInfoBean gmyclubInfoBean;
	class viewHolder
	{
		TextView classstaterecord_time_tv,classstaterecord_state_tv;
	}
	public ClassStateRecordAdapter(Context context,GmyclubInfoBean gmyclubInfoBean )
	{
		this.minflater = LayoutInflater.from(context);

		this.gmyclubInfoBean = gmyclubInfoBean;
		
	}
	
	@Override
	public int getCount() {
		// The row count comes from the appointment-time list, so the status list must be at least
		// as long.
		return gmyclubInfoBean.getAppoint_time().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder view = null;

		// The inflate and findViewById calls happen only for new rows; recycled rows bring their
		// holder in the tag.
		if (convertView == null) {

			view = new viewHolder();
			convertView = minflater.inflate(R.layout.classstaterecorditem, null);
			view.classstaterecord_state_tv = (TextView) convertView
					.findViewById(R.id.classstaterecord_state_tv);
			view.classstaterecord_time_tv = (TextView) convertView
					.findViewById(R.id.classstaterecord_time_tv);

			convertView.setTag(view);

		} else
			view = (viewHolder) convertView.getTag();
		// Drops the last three characters, so "12:30:45" becomes "12:30". A string shorter than
		// three characters throws StringIndexOutOfBoundsException.
		String time = gmyclubInfoBean.getAppoint_time().get(position); 
		// 去掉时间末尾的三个字符
		view.classstaterecord_time_tv.setText(time.substring(0, time.length()-3));
		
		String state = gmyclubInfoBean.getStatus().get(position);
		// Codes 1, 3 and 4 all show the apponted label, and 2 shows coachApply. Any other code
		// sets no text, so a recycled row keeps its earlier state text.
		if(state.equals("0"))
			view.classstaterecord_state_tv.setText(R.string.memberapplying); //会员申请中
		else if (state.equals("1"))          //状态为1时，已经被接受了
			view.classstaterecord_state_tv.setText(R.string.apponted);  
		else if (state.equals("2"))
        	view.classstaterecord_state_tv.setText(R.string.coachApply);
		else if (state.equals("3"))
			view.classstaterecord_state_tv.setText(R.string.apponted);
		else if (state.equals("4"))
			view.classstaterecord_state_tv.setText(R.string.apponted);
		
		
		return convertView;
	}

}
