/*
 * Binds sign-in records from a TrainSignDataRoot to rows showing the branch name, creation time,
 * class and coach, plus a confirm button that is visible for status "0". Every button shares one
 * MyTrainSignListener and carries its row position as its tag; the listener reads that tag and
 * passes the position and button to the subclass's myOnclick. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.cynerel.slidingmenu.gymate.ui.myclub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

public class TrainSignAdapter extends BaseAdapter
{

	private LayoutInflater mInflater = null;

	private TrainSignDataRoot data;

	private MyTrainSignListener myTrainSignListener;
	private String name;

	public TrainSignAdapter(Context context, TrainSignDataRoot list, MyTrainSignListener listener, String name)
	{
		mInflater = LayoutInflater.from(context);
		data = list;
		myTrainSignListener = listener;
		this.name = name;
	}

	@Override
	public int getCount()
	{
		// data must be non-null; the row count is the number of class records.
		return data.getClass_records().size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the record.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.trainsignitem, null);
			holder.branchname_tv = (TextView) convertView.findViewById(R.id.branchname_tv);
			holder.trainsign_time_tv = (TextView) convertView.findViewById(R.id.trainsign_time_tv);
			holder.trainsign_classname_tv = (TextView) convertView.findViewById(R.id.trainsign_classname_tv);
			holder.trainsign_confirm_btn = (Button) convertView.findViewById(R.id.trainsign_confirm_btn);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// 状态为1时隐藏签到按钮，为0时显示
		if (data.getClass_records().get(position).getStatus().equals("1"))
		{
			holder.trainsign_confirm_btn.setVisibility(View.GONE);
		} else if (data.getClass_records().get(position).getStatus().equals("0"))
		{
			holder.trainsign_confirm_btn.setVisibility(View.VISIBLE);
		}
		holder.branchname_tv.setText(name);
		holder.trainsign_time_tv.setText(data.getClass_records().get(position).getCreated_at());
		holder.trainsign_classname_tv.setText("课程：" + data.getClass_records().get(position).getClassname() + "  教练名:"
				+ data.getClass_records().get(position).getCoachname());
		// Re-tagged on every bind because a recycled button may previously have belonged to
		// another row.
		holder.trainsign_confirm_btn.setTag(position);

		holder.trainsign_confirm_btn.setOnClickListener(myTrainSignListener);

		return convertView;
	}

	public abstract static class MyTrainSignListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Relies on getView having set an Integer position tag on the button.
			int position = (Integer) v.getTag();
			myOnclick(position, v);

		}

		public abstract void myOnclick(int position, View v);

	}

	public class ViewHolder
	{
		TextView branchname_tv;
		TextView trainsign_time_tv;
		TextView trainsign_classname_tv;
		public Button trainsign_confirm_btn;

	}

}
