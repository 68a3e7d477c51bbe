/*
 * Shows a feedback conversation with two row types. Type 0 uses the feedbackright layout for the
 * user's own messages, and type 1 uses feedbackleft for everyone else's. The constructor reads the
 * own user id and avatar from the "setting" preferences once. getItemViewType compares each item's
 * user id against that stored id. Because getViewTypeCount reports 2, the list hands a recycled
 * row only to items of the same type, so the layout inflated in getView always matches the item.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.utils.ShowTime;

import java.util.List;

public class MoreInfoItemAdapter extends BaseAdapter {

	private List<MoreInfoCell> mData;

	private LayoutInflater mInflater;
	private String photoUrl="1442547549.png";
	private String selfPhotoUrl;
	private String selfuserid;
	/**
	 * Preferences are read only here. An id or photo saved later is not seen until a new adapter
	 * is built, and with no stored id the default "0" is compared against.
	 */
	public MoreInfoItemAdapter(Context context, List<MoreInfoCell> mData) {
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
		SharedPreferences preference = context.getSharedPreferences("setting", context.MODE_PRIVATE);
		this.selfuserid=preference.getString("userid3", "0");
		this.selfPhotoUrl=preference.getString("photo","");
	}

	/**
	 * 关键是重写getViewTypeCount()和getItemViewType(int position)两个方法
	 */

	@Override
	public int getItemViewType(int position) {

		/**
		 * 判断当前listview Item是 左侧还是右侧
		 */

		if (mData.get(position).getUserid().equals(selfuserid)) {

			// 0 marks the user's own message, which is drawn with the right-side layout.
			return 0;

		} else {

			// 1 marks any other user's message, including every item whose user id differs from
			// the stored one.
			return 1;

		}

	}

	@Override
	public int getViewTypeCount() {

		// This must equal the number of distinct values getItemViewType can return (0 and 1).
		// Otherwise the list could pass a row of the wrong layout as convertView.
		return 2;

	}

	@Override
	public int getCount() {

		return mData.size();

	}

	@Override
	public Object getItem(int position) {

		// Returns the index itself rather than the MoreInfoCell; getView reads cells directly from
		// mData.
		return position;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// The layout is chosen by view type only when inflating, because type-aware recycling
		// guarantees a reused row already has the matching layout.
		if (convertView == null) {

			holder = new ViewHolder();

			/**
			 * 判断当前显示类型
			 */

			if (getItemViewType(position) == 0) {

				convertView = mInflater.inflate(R.layout.feedbackright, null);

			} else {

				convertView = mInflater.inflate(R.layout.feedbackleft, null);

			}

			// Both layouts must define feedbackhead_iv, feedbackcontent_tv and feedbacktime_tv,
			// since one holder type serves both.
			holder.feedbackhead_iv = (ImageView)convertView.findViewById(R.id.feedbackhead_iv);

			holder.feedbackcontent_tv = (TextView) convertView
					.findViewById(R.id.feedbackcontent_tv);

			holder.feedbacktime_tv = (TextView) convertView
					.findViewById(R.id.feedbacktime_tv);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// 默认显示图片
		if (getItemViewType(position) == 0) {
			// Own rows show the avatar stored under the "photo" preference. The photoUrl field
			// decides whether it is used as is or given the userphoto server prefix.
			if (photoUrl.contains("http://")) {
				ShowImage.ShowImage(holder.feedbackhead_iv,
						selfPhotoUrl);
			} else {
				ShowImage.ShowImage(holder.feedbackhead_iv,"http://203.0.113.10/mobile.gymate.org/public_html/gymate/userphoto/"+selfPhotoUrl);
			}
		} else {
			// Other users' rows show the fixed photoUrl file, with the server prefix added when it
			// is not already an http address.
			if (photoUrl.contains("http://")) {
				ShowImage.ShowImage(holder.feedbackhead_iv,photoUrl);
			} else {
				ShowImage.ShowImage(holder.feedbackhead_iv,"http://203.0.113.10/mobile.gymate.org/public_html/gymate/userphoto/"+photoUrl);

			}

		}
		MoreInfoCell moreitem = mData.get(position);
		holder.feedbackcontent_tv.setText(moreitem.getComment());
		holder.feedbacktime_tv.setVisibility(View.VISIBLE);
		// The first row has no previous message, so it always shows its time.
		if (position == 0) {
			holder.feedbacktime_tv.setText(moreitem.getCreatetime());
		} else {
			String time1 = moreitem.getCreatetime();
			String time2 = mData.get(position - 1).getCreatetime();

			// Two consecutive messages whose createtime strings give the same
			// ShowTime.friendly_time result share one time label. Only the earlier message shows
			// it.
			if (ShowTime.friendly_time(time1).equals(ShowTime.friendly_time(time2))) {
				holder.feedbacktime_tv.setVisibility(View.GONE);
			} else {
				holder.feedbacktime_tv.setText(moreitem.getCreatetime());
			}
		}
		return convertView;

	}

	/**
	 * Caches the three views common to both layouts so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView feedbackhead_iv;
		TextView feedbackcontent_tv;
		TextView feedbacktime_tv;
	}
}
