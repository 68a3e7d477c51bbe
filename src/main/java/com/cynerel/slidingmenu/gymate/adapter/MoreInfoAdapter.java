/*
 * Shows feedback messages as chat rows. Every row layout holds both a left bubble and a right
 * bubble, and one of them is hidden for each item. The item's user id is compared with the id
 * stored under "userid3" in the "setting" preferences. A match means the message is the user's own
 * and goes in the right bubble; anything else goes in the left bubble. A ViewHolder kept in the
 * row's tag caches the view lookups across recycling.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class MoreInfoAdapter extends ArrayAdapter {
	private int resourceID;

	public MoreInfoAdapter(Context context, int textViewResourceId,
			List<MoreInfoCell> objects) {
		super(context, textViewResourceId, objects);

		resourceID = textViewResourceId;

	}

	/**
	 * The layout used is the resource id given to the constructor, so that layout must contain
	 * every id looked up below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreInfoCell moreitem = (MoreInfoCell) getItem(position);
		ViewHolder holder;
		// The holder is built only when a new row is inflated. It is attached with setTag so a
		// recycled row can skip findViewById and read its views back through getTag.
		if (convertView == null) {
			LayoutInflater lif = LayoutInflater.from(getContext());
			convertView = lif.inflate(resourceID, null);
			holder = new ViewHolder();
			holder.feedbackleft_rl = (RelativeLayout) convertView
					.findViewById(R.id.feedbackleft_rl);
			holder.feedbackright_rl = (RelativeLayout) convertView
					.findViewById(R.id.feedbackright_rl);
			holder.feedbackhead1_iv = (ImageView) convertView
					.findViewById(R.id.feedbackhead1_iv);
			holder.feedbackhead1_tv = (TextView) convertView
					.findViewById(R.id.feedbackhead1_tv);
			holder.feedbackcontent1_tv = (TextView) convertView
					.findViewById(R.id.feedbackcontent1_tv);
			holder.feedbackhead_iv = (ImageView) convertView
					.findViewById(R.id.feedbackhead_iv);
			holder.feedbackhead_tv = (TextView) convertView
					.findViewById(R.id.feedbackhead_tv);
			holder.feedbackcontent_tv = (TextView) convertView
					.findViewById(R.id.feedbackcontent_tv);
			holder.feedbacktime_tv = (TextView) convertView
					.findViewById(R.id.feedbacktime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The preferences are read on every call, so a change to the stored user id shows up the
		// next time a row is bound.
		SharedPreferences preference4 = getContext().getSharedPreferences(
				"setting", getContext().MODE_PRIVATE);
		String selfUserId = preference4.getString("userid3", "");
		// getUserid and the other getters are called with toString, so a null field in the cell
		// throws a NullPointerException while the row is being bound.
		if (moreitem.getUserid().toString().equals(selfUserId)) {
			// Both visibilities are set on every call. A recycled row may have shown the other
			// side last time, and leaving either one unset would show the previous item's bubble.
			holder.feedbackright_rl.setVisibility(View.VISIBLE);
			holder.feedbackleft_rl.setVisibility(View.GONE);
			holder.feedbackcontent1_tv
					.setText(moreitem.getComment().toString());
			// The avatar URL is the fixed userphoto prefix followed by the cell's photo file name.
			ShowImage.ShowImage(holder.feedbackhead1_iv,"http://203.0.113.10/mobile.gymate.org/public_html/gymate/userphoto/"+moreitem.getPhoto().toString());		
			holder.feedbackhead1_tv.setText(moreitem.getNickname().toString());
			// 时间处理
			holder.feedbacktime_tv.setText(moreitem.getCreatetime().toString());

		} else {
			// In the left bubble the same data goes into the views without the "1" suffix. The
			// time view is shared by both branches.
			holder.feedbackright_rl.setVisibility(View.GONE);
			holder.feedbackleft_rl.setVisibility(View.VISIBLE);
			holder.feedbackcontent_tv.setText(moreitem.getComment().toString());
			ShowImage.ShowImage(holder.feedbackhead_iv,"http://203.0.113.10/mobile.gymate.org/public_html/gymate/userphoto/"+moreitem.getPhoto().toString());		
			holder.feedbackhead_tv.setText(moreitem.getNickname().toString());
			holder.feedbacktime_tv.setText(moreitem.getCreatetime().toString());
		}
		return convertView;
	}

	/**
	 * Fields with a "1" suffix belong to the right bubble (own messages). Those without it belong
	 * to the left bubble.
	 */
	class ViewHolder {
		RelativeLayout feedbackleft_rl;
		RelativeLayout feedbackright_rl;
		ImageView feedbackhead1_iv;
		TextView feedbackhead1_tv;
		TextView feedbackcontent1_tv;
		ImageView feedbackhead_iv;
		TextView feedbackhead_tv;
		TextView feedbackcontent_tv;
		TextView feedbacktime_tv;
	}
}
