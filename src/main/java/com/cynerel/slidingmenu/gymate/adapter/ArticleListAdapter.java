/*
 * Fills article rows from ArticleListCell items. Each row shows a photo loaded from the server
 * path plus getPhoto(), the title from getHealthname, the summary from getHealthcontent, and the
 * creation time made readable by ShowTime.friendly_time. Rows are reused through convertView, but
 * their child views are looked up again on every call.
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
import com.cynerel.slidingmenu.gymate.utils.ShowTime;

import java.util.List;

public class ArticleListAdapter extends ArrayAdapter<ArticleListCell> {

	private int resourceId;

	public ArticleListAdapter(Context context, int textViewResourceId,
			List<ArticleListCell> objects) {
		super(context, textViewResourceId, objects);
		// Kept so that getView inflates the layout passed to the constructor.
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleListCell articlelistcell = getItem(position);
		RelativeLayout articlelistcellL = null;

		// The row layout's root must be a RelativeLayout, because both recycled and newly inflated
		// views are cast to it.
		if (convertView != null) {
			articlelistcellL = (RelativeLayout) convertView;
		} else
			articlelistcellL = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(resourceId, null);
		
		
	
		
		// No holder is kept, so these four lookups run for every row shown.
		ImageView iv1 = (ImageView) articlelistcellL
				.findViewById(R.id.articlelist_iv);
		TextView tv1 = (TextView) articlelistcellL
				.findViewById(R.id.articletitle1_tv);
		TextView tv2 = (TextView) articlelistcellL
				.findViewById(R.id.articlebrifeintroduce_tv);
		TextView tv3 = (TextView) articlelistcellL
				.findViewById(R.id.articletime_tv);
		
		// 加载图片
		ShowImage.ShowImage(iv1,"http://203.0.113.10/mobile.app.example/public_html/"+articlelistcell.getPhoto());
		
		// Every field is set again because a recycled row still holds the previous article's
		// content and picture.
		tv1.setText(articlelistcell.getHealthname());
		
		//格式化时间		
		tv3.setText(ShowTime.friendly_time(articlelistcell.getCreated_at()));
		// Cells made with the three- or four-argument constructors leave healthcontent null.
		tv2.setText(articlelistcell.getHealthcontent());
		return articlelistcellL;
	}

}
