/*
 * Fills a GridView with sports. The SportsBean holds parallel lists: counts (kk), names, and
 * background resource ids, all read at the same index. The number of cells comes from the kk list.
 * An ImageLoader is built in the constructor for the given grid.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.SportsBean;
import com.cynerel.slidingmenu.gymate.utils.ImageLoader;

public class SportsGVAdapter extends BaseAdapter {

	private Context context;
	private SportsBean sportsBean;
	private GridView gv;
	private ImageLoader imageLoader;

	public SportsGVAdapter(Context context, GridView gv, SportsBean sportsBean) {

		this.context = context;
		this.gv = gv;
		this.sportsBean = sportsBean;
		imageLoader = new ImageLoader(context, gv);

	}

	@Override
	public int getCount() {
		// The kk list sets the count, so the name and icon lists must be at least as long.
		return sportsBean.getKk().size();
	}

	@Override
	public Object getItem(int i) {
		return sportsBean.getKk().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Logs the whole sport-name list together with the index on every bind.
		Log.i("sportsbean", this.sportsBean.getSportName().toString() + "////"
				+ i);

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_sport_gv, null);
			viewHolder holder = new viewHolder();
			holder.Tvname = (TextView) convertView.findViewById(R.id.tvsportname);
			holder.Tvkk = (TextView) convertView.findViewById(R.id.tvkk);
			holder.ivicon = (ImageView) convertView.findViewById(R.id.ivicon);
			convertView.setTag(holder);
		}
		// The holder is read from the tag on both paths, because new rows store it just above.
		viewHolder holder = (viewHolder) convertView.getTag();
		// Each cell's background is the drawable resource id stored in the icon list at the same
		// index.
		convertView.setBackgroundResource(sportsBean.getIconid().get(i));
		holder.Tvname.setText(sportsBean.getSportName().get(i));
		// The count is turned into a String first, because setText with a plain int would be
		// treated as a string resource id.
		holder.Tvkk.setText(sportsBean.getKk().get(i).toString());
		return convertView;
	}

	/**
	 * Caches the name, count and icon views of an item_sport_gv cell.
	 */
	class viewHolder {
		private TextView Tvname, Tvkk;
		private ImageView ivicon;
	}

}
