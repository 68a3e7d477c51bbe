/*
 * Shows the people who joined a class as avatar-and-name cells. The nickname list and the photo
 * list of one ClassInfoJoinerBean are read at the same position. getCount follows the nickname
 * list, so the photo list must be at least as long. Every call inflates a new cell and never
 * reuses convertView.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.ClassInfoJoinerBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

public class ClassInfoJoinerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private ClassInfoJoinerBean classInfoJoinerBean;
	public ClassInfoJoinerAdapter(Context context,ClassInfoJoinerBean c)
	{
		this.context = context;
		this.classInfoJoinerBean = c;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The row count comes from the nickname list alone.
		return classInfoJoinerBean.getNickname().size();
	}
	@Override
	public Object getItem(int position) {
		return classInfoJoinerBean.getNickname().get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call, ignoring convertView.
		View view = layoutInflater.inflate(R.layout.item_class_info_joiner_gv, null);
		ImageView iv = (ImageView)view.findViewById(R.id.item_class_info_joiner_header_iv);
		TextView tv = (TextView)view.findViewById(R.id.item_class_info_joiner_name_tv);
		String url = classInfoJoinerBean.getPhoto().get(position);
		if(url.startsWith("http://")||url.startsWith("https://"))
		{
			ShowImage.ShowImage(iv, url);
		}
		else
		{
			ShowImage.ShowImage(iv, "http://203.0.113.10/mobile.app.example/public_html/app/userphoto/"+url);
		}
		tv.setText(classInfoJoinerBean.getNickname().get(position));
		return view;
	}
}
